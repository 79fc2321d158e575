/*
 * Reads the saved access token through the Application held by AppHelper, so AppHelper.init must
 * have run first.
 */
package com.calsalia.baseproject.utils;

import com.calsalia.baseproject.PreferenceKeys;
import com.calsalia.easydev.AppHelper;

/**
 * 保存的访问令牌
 */
public class TokenUtils {

    public static String getToken() {
        return SPUtils.getString(AppHelper.getComponent().application(), PreferenceKeys.TOKEN);
    }
}
