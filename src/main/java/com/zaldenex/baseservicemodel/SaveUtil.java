/*
 * Stores the logged-in user as six SharedPreferences entries and rebuilds a UserBean from them.
 * saveUser2SP, clearUserInfo and getUserBeanFromSP must name the same keys, so a new field needs
 * all three changed.
 */
package com.zaldenex.baseservicemodel;

import android.content.Context;

import com.calsalia.baseproject.PreferenceKeys;
import com.calsalia.baseproject.utils.SPUtils;
import com.zaldenex.baseservicemodel.login.bean.UserBean;

/**
 * 登录用户的信息存取
 */
public class SaveUtil {
    /**
     * Keys defined here rather than in PreferenceKeys; USER_TEL holds a long, and the others hold
     * strings.
     */
    public static final String USER_TEL = "user_tel";
    /**
     * 直播间的观看者密码
     */
    public static final String USER_PWD = "user_pwd";

    public static void saveUser2SP(Context context, UserBean user) {
        // The id is stored as text and parsed back in getUserBeanFromSP; only the phone number
        // goes through putLong.
        SPUtils.putString(context, PreferenceKeys.USER_ID, String.valueOf(user.getUserId()));
        SPUtils.putString(context, PreferenceKeys.USER_NAME, user.getUserName());
        SPUtils.putString(context, PreferenceKeys.USER_NICK_NAME, user.getNickName());
        SPUtils.putString(context, PreferenceKeys.USER_PHOTO, user.getUserPhoto());
        SPUtils.putLong(context, USER_TEL, user.getUserTel());
        SPUtils.putString(context, USER_PWD, user.getUserPwd());
    }

    /**
     * 注销后清除saveUser2SP存的用户信息
     */
    public static void clearUserInfo(Context context) {
        SPUtils.remove(context, PreferenceKeys.USER_ID);
        SPUtils.remove(context, PreferenceKeys.USER_NAME);
        SPUtils.remove(context, PreferenceKeys.USER_NICK_NAME);
        SPUtils.remove(context, PreferenceKeys.USER_PHOTO);
        SPUtils.remove(context, USER_TEL);
        SPUtils.remove(context, USER_PWD);
    }

    public static UserBean getUserBeanFromSP(Context context) {
        UserBean user = new UserBean();
        String userId = SPUtils.getString(context, PreferenceKeys.USER_ID);
        // An empty id maps to 0. Otherwise parseLong needs digits, so "42" gives 42 and a
        // non-numeric value throws NumberFormatException.
        user.setUserId(userId.isEmpty() ? 0 : Long.parseLong(userId));
        user.setUserName(SPUtils.getString(context, PreferenceKeys.USER_NAME));
        user.setNickName(SPUtils.getString(context, PreferenceKeys.USER_NICK_NAME));
        user.setUserPhoto(SPUtils.getString(context, PreferenceKeys.USER_PHOTO));
        user.setUserTel(SPUtils.getLong(context, USER_TEL));
        user.setUserPwd(SPUtils.getString(context, USER_PWD));
        return user;
    }
}
