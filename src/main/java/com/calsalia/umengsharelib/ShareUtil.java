/*
 * Static share setup: configPlatforms sets a flag, and initUmeng stores the key and logs the
 * package name with that flag. Call configPlatforms first for the log to show true.
 */
package com.calsalia.umengsharelib;

import android.app.Application;

import com.calsalia.easydev.other.AppLogger;

/**
 * 分享：应用启动时配置分享平台并以应用key初始化
 */
public class ShareUtil {
    private static final String TAG = "ShareUtil";
    private static boolean platformsConfigured;
    private static String appKey;

    public static void configPlatforms() {
        platformsConfigured = true;
    }

    public static void initUmeng(Application application, String key) {
        appKey = key;
        AppLogger.debug(TAG, "share initialised for " + application.getPackageName() + ", platforms configured: " + platformsConfigured);
    }
}
