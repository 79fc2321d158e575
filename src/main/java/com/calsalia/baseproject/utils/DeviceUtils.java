/*
 * Provides a per-install device id stored through SPUtils, and ties the logged-in user to push
 * notifications.
 */
package com.calsalia.baseproject.utils;

import android.content.Context;
import android.text.TextUtils;

import com.calsalia.baseproject.PreferenceKeys;

import java.util.UUID;

import cn.jpush.android.api.JPushInterface;

/**
 * 设备标识与推送别名
 */
public class DeviceUtils {
    private static final String DEVICE_ID = "device_id";
    private static final int ALIAS_SEQUENCE = 1;

    /**
     * 本机标识（请求中的psdcode），首次使用时生成并保存
     */
    public static String getDeviceId(Context context) {
        String deviceId = SPUtils.getString(context, DEVICE_ID);
        // The id is generated once and stored, so later calls return the same value. A random UUID
        // with its dashes stripped gives 32 hex characters.
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = UUID.randomUUID().toString().replace("-", "");
            SPUtils.putString(context, DEVICE_ID, deviceId);
        }
        return deviceId;
    }

    /**
     * 登录后保存用户id，并以它作为推送别名
     */
    public static void setAlias(String userId, Context context) {
        SPUtils.putString(context, PreferenceKeys.USER_ID, userId);
        // Saving the id above also makes LoginUtils.isLogin report true.
        JPushInterface.setAlias(context, ALIAS_SEQUENCE, userId);
    }
}
