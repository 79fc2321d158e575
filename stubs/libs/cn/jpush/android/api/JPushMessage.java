/*
 * Stand-in for the JPush client's operation result (alias, tags, mobile number).
 */
package cn.jpush.android.api;

import android.content.Intent;

public class JPushMessage {
    static final String EXTRA_OPERATION = "operation";
    static final String EXTRA_SEQUENCE = "sequence";
    static final String EXTRA_ALIAS = "alias";
    public static final String OPERATION_ALIAS = "alias";
    private final int sequence;
    private final String alias;

    public JPushMessage(int sequence, String alias) {
        this.sequence = sequence;
        this.alias = alias;
    }

    /**
     * JPush itself has no such factory; here sequence and alias come from broadcast extras.
     */
    public static JPushMessage fromIntent(Intent intent) {
        return new JPushMessage(intent.getIntExtra(EXTRA_SEQUENCE, 0), intent.getStringExtra(EXTRA_ALIAS));
    }

    public static String operationOf(Intent intent) {
        return intent.getStringExtra(EXTRA_OPERATION);
    }

    public int getSequence() {
        return sequence;
    }

    public String getAlias() {
        return alias;
    }
}
