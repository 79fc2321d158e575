/*
 * Thin wrapper over SharedPreferences for string values. Writes use apply, so they reach disk
 * asynchronously while reads see the new value at once; put and remove return this for chaining.
 */
package com.calsalia.easydev.cache.support;

import android.content.SharedPreferences;

/**
 * SharedPreferences缓存
 */
public class SpCache {
    private final SharedPreferences sp;

    public SpCache(SharedPreferences sp) {
        this.sp = sp;
    }

    public SpCache put(String key, String value) {
        sp.edit().putString(key, value).apply();
        return this;
    }

    public String getString(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public SpCache remove(String key) {
        sp.edit().remove(key).apply();
        return this;
    }
}
