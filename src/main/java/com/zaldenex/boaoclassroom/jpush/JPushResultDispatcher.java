/*
 * Singleton that receives the push callbacks for tag, alias and mobile-number results. Each
 * handler only logs the operation name and the message's sequence number, and none of them reads
 * the context argument.
 */
package com.zaldenex.boaoclassroom.jpush;

import android.content.Context;

import com.calsalia.easydev.other.AppLogger;

import cn.jpush.android.api.JPushMessage;

/**
 * 描述：推送操作（标签、别名、手机号）结果的分发，记录每次操作的结果
 */
public class JPushResultDispatcher {
    private static final String TAG = "JPushResultDispatcher";
    /**
     * Created eagerly when the class loads, so getInstance needs no locking.
     */
    private static final JPushResultDispatcher instance = new JPushResultDispatcher();

    public static JPushResultDispatcher getInstance() {
        return instance;
    }

    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
        log("tag", jPushMessage);
    }

    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
        log("check tag", jPushMessage);
    }

    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        // The alias is joined into the log text; a null alias is printed as "null".
        log("alias " + jPushMessage.getAlias(), jPushMessage);
    }

    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
        log("mobile number", jPushMessage);
    }

    private void log(String operation, JPushMessage jPushMessage) {
        AppLogger.debug(TAG, operation + " done, sequence " + jPushMessage.getSequence());
    }
}
