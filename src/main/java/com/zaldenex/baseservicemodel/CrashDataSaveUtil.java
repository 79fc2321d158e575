/*
 * Stores two most-recent-first string lists, search keywords and download class ids, each as one
 * SharedPreferences string joined by PreferenceKeys.SEPARATOR. Every save reads, edits and
 * rewrites the whole string.
 */
package com.zaldenex.baseservicemodel;

import android.content.Context;
import android.text.TextUtils;

import com.calsalia.baseproject.PreferenceKeys;
import com.calsalia.baseproject.utils.SPUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 搜索记录和有下载任务的课程id，以"#"分隔保存在SharedPreferences中
 */
public class CrashDataSaveUtil {

    /**
     * 最新的记录在最前，重复的记录移到最前
     */
    public static void saveSearchRecord(Context context, String keyword) {
        addFirst(context, PreferenceKeys.SEARCH_RECORD, keyword);
    }

    public static List<String> getSearchRecord(Context context) {
        return read(context, PreferenceKeys.SEARCH_RECORD);
    }

    public static void saveDownloadClassId(Context context, String classId) {
        addFirst(context, PreferenceKeys.DOWNLOAD_CLASS_ID_MAP, classId);
    }

    public static List<String> getDownloadClassId(Context context) {
        return read(context, PreferenceKeys.DOWNLOAD_CLASS_ID_MAP);
    }

    public static void clearDownloadClassId(Context context) {
        SPUtils.putString(context, PreferenceKeys.DOWNLOAD_CLASS_ID_MAP, "");
    }

    private static void addFirst(Context context, String key, String value) {
        List<String> values = read(context, key);
        // With SEPARATOR "#", stored "a#b" plus value "b" gives [a], then [b, a], written back as
        // "b#a".
        values.remove(value);
        values.add(0, value);
        SPUtils.putString(context, key, TextUtils.join(PreferenceKeys.SEPARATOR, values));
    }

    private static List<String> read(Context context, String key) {
        String stored = SPUtils.getString(context, key);
        // A null or empty string yields a new empty list, which is also how clearDownloadClassId's
        // "" reads back.
        if (TextUtils.isEmpty(stored)) {
            return new ArrayList<>();
        }
        // split takes a regular expression and drops trailing empty parts; copying into an
        // ArrayList makes the list modifiable for addFirst.
        return new ArrayList<>(Arrays.asList(stored.split(PreferenceKeys.SEPARATOR)));
    }
}
