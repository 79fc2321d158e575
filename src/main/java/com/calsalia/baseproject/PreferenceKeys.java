/*
 * Names of SharedPreferences keys for the signed-in user's token, private key, id, account,
 * nickname and photo, and for settings such as Wi-Fi downloads, the main page label, search
 * records and the download class id map. BaseActivity.clearUserInfo writes over the id, account,
 * nickname and photo entries. SEPARATOR holds a '#' delimiter rather than a key name.
 */
package com.calsalia.baseproject;

/**
 * SharedPreferences的key
 */

public class PreferenceKeys {

    /**
     * 用户token
     */
    public final static String TOKEN = "token";

    /**
     * 私钥
     */
    public final static String PRIVATE_KEY = "private_key";

    /**
     * 用户id
     */
    public static final String USER_ID = "user_ID";

    public static final String EMPTY_KEY_D = "";

    /**
     * 用户帐号
     */
    public static final String USER_NAME = "user_name";
    /**
     * 用户昵称
     */
    public static final String USER_NICK_NAME = "user_nick_name";
    /**
     * 用户头像
     */
    public static final String USER_PHOTO = "user_photo";

    public static final String EMPTY_KEY_H = "";

    public static final String EMPTY_KEY_I = "";

    /**
     * 用户用WIFI下载设置
     */
    public static final String WIFI_DOWNLOAD_CLOSED = "user_wifi_download_is_close";


    /**
     * 分割符#
     */
    public static final String SEPARATOR = "#";

    /*主页标签id*/
    public static final String MAIN_PAGE_LABEL_ID = "main_page_label_id";

    /**
     * 搜索记录
     */
    public static final String SEARCH_RECORD = "search_record";

    /**
     * 下载任务类id映射
     */
    public static final String DOWNLOAD_CLASS_ID_MAP = "download_class_id_map";
}
