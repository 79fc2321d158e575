/*
 * File helpers that choose the cache directory and build a child file path.
 */
package com.calsalia.easydev.util;

import android.content.Context;

import java.io.File;

public class FileUtils {

    /**
     * 应用缓存目录，有外部存储时用外部的
     */
    public static File getCacheDirectory(Context context) {
        File dir = context.getExternalCacheDir();
        // The external cache is null when shared storage is unavailable, hence the internal
        // fallback.
        return dir != null ? dir : context.getCacheDir();
    }

    public static File getFile(File parent, String name) {
        return new File(parent, name);
    }
}
