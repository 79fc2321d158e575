/*
 * Stand-in for the JPush client's result receiver: the app subclasses it and declares it for the
 * RECEIVE_MESSAGE action; each operation result that the service sends reaches its callback.
 */
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushMessage;

public abstract class JPushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (JPushMessage.OPERATION_ALIAS.equals(JPushMessage.operationOf(intent))) {
            onAliasOperatorResult(context, JPushMessage.fromIntent(intent));
        }
    }

    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
    }
}
