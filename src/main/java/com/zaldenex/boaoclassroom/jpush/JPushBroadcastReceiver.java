/*
 * Receives JPush broadcasts and only writes them to the log. First, bundleToString flattens the
 * intent's extras into text. The action string then selects which single field is logged:
 * registration ID, custom message, notification arrival or opening, rich push callback or
 * connection change. Nothing is forwarded elsewhere. Any exception raised while handling an intent
 * is caught and dropped, so onReceive returns normally.
 */
package com.zaldenex.boaoclassroom.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.calsalia.easydev.other.AppLogger;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：极光推送接收者
 */
public class JPushBroadcastReceiver extends BroadcastReceiver {
    /**
     * Tag passed to every AppLogger call in this receiver.
     */
    private static final String TAG = "JIGUANG-JPushBroadcastReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            Bundle bundle = intent.getExtras();
            // The extras are stringified before the action is checked, so a null extras bundle
            // makes bundleToString throw here, and the catch below ends handling before any branch
            // runs.
            AppLogger.debug(TAG, "[JPushBroadcastReceiver] onReceive - " + intent.getAction() + ", extras: " + bundleToString(bundle));
            if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
                //接收Registration Id
                AppLogger.debug(TAG, "[JPushBroadcastReceiver] 接收Registration Id : " + bundle.getString("cn.jpush.android.REGISTRATION_ID"));
            } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
                //接收到推送下来的自定义消息
                AppLogger.debug(TAG, "[JPushBroadcastReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));
            } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
                //接收到推送下来的通知
                AppLogger.debug(TAG, "[JPushBroadcastReceiver] 接收到推送下来的通知");
                // Bundle.getInt returns 0 when the key is absent, so a missing ID is logged as 0.
                int notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
                AppLogger.debug(TAG, "[JPushBroadcastReceiver] 接收到推送下来的通知的ID: " + notifactionId);

            } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
                //用户点击打开了通知
                AppLogger.debug(TAG, "[JPushBroadcastReceiver] 用户点击打开了通知");
            } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
                //用户收到到RICH PUSH CALLBACK
                AppLogger.debug(TAG, "[JPushBroadcastReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));
            } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
                // The connection flag defaults to false when the extra is absent, and it is logged
                // at info level rather than debug.
                boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
                AppLogger.info(TAG, "[JPushBroadcastReceiver]" + intent.getAction() + " connected state change to " + connected);
            } else {
                // Any other action is logged by name only.
                AppLogger.debug(TAG, "[JPushBroadcastReceiver] Unhandled intent - " + intent.getAction());
            }
        } catch (Exception e) {
        }
    }

    // 拼接所有的 intent extra 数据
    private static String bundleToString(Bundle bundle) {
        // Builds one line per extra, each prefixed with a newline, and reads typed values for the
        // known JPush keys. An empty bundle yields an empty string.
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals("cn.jpush.android.EXTRA")) {
                // A missing or empty EXTRA value logs a warning, and the key is then skipped
                // entirely, so it adds no line.
                if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
                    AppLogger.warn(TAG, "This message has no Extra data");
                    continue;
                }

                try {
                    // EXTRA is parsed as a JSON object and each top-level field becomes its own
                    // line. For example, {"a":1,"b":"x"} adds "key:cn.jpush.android.EXTRA, value:
                    // [a - 1]" and "[b - x]".
                    JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                    Iterator<String> it = json.keys();

                    while (it.hasNext()) {
                        String myKey = it.next();
                        sb.append("\nkey:" + key + ", value: [" +
                                myKey + " - " + json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                    // If the EXTRA string is not a JSON object, the constructor throws before any
                    // line is appended, so this key adds nothing but the error log.
                    AppLogger.error(TAG, "Get message extra JSON error!");
                }

            } else {
                // Other values go through Bundle.get and string concatenation, so a null value
                // shows as "null".
                sb.append("\nkey:" + key + ", value:" + bundle.get(key));
            }
        }
        return sb.toString();
    }

}
