/*
 * Stand-in for the JPush client: a plain stand-in of the push service. init() registers the
 * device (a registration id, announced with the REGISTRATION broadcast); setAlias() delivers the
 * operation's result to the app's JPushMessageReceiver, as the service does, through the
 * RECEIVE_MESSAGE broadcast.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;

import java.util.UUID;

public class JPushInterface {
    public static final String ACTION_REGISTRATION = "cn.jpush.android.intent.REGISTRATION";
    public static final String ACTION_RECEIVE_MESSAGE = "cn.jpush.android.intent.RECEIVE_MESSAGE";
    private static String registrationId;

    public static synchronized void init(Context context) {
        if (registrationId == null) {
            registrationId = UUID.randomUUID().toString().replace("-", "").substring(0, 18);
        }
        context.sendBroadcast(new Intent(ACTION_REGISTRATION).setPackage(context.getPackageName())
                .putExtra("cn.jpush.android.REGISTRATION_ID", registrationId));
    }

    public static void setAlias(Context context, int sequence, String newAlias) {
        context.sendBroadcast(new Intent(ACTION_RECEIVE_MESSAGE).setPackage(context.getPackageName())
                .putExtra(JPushMessage.EXTRA_OPERATION, JPushMessage.OPERATION_ALIAS)
                .putExtra(JPushMessage.EXTRA_SEQUENCE, sequence)
                .putExtra(JPushMessage.EXTRA_ALIAS, newAlias));
    }
}
