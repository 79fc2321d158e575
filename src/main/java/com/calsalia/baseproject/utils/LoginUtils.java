/*
 * Decides login state from the stored user id that DeviceUtils.setAlias writes; a null or empty id
 * counts as logged out.
 */
package com.calsalia.baseproject.utils;

import android.content.Context;
import android.text.TextUtils;

import com.calsalia.baseproject.PreferenceKeys;

/**
 * 登录状态：保存了用户id即为已登录
 */
public class LoginUtils {

    public static boolean isLogin(Context context) {
        return !TextUtils.isEmpty(SPUtils.getString(context, PreferenceKeys.USER_ID));
    }
}
