/*
 * In-memory cache that counts entries, not bytes: LruCache's default sizeOf is 1, so at most 100
 * objects are kept.
 */
package com.calsalia.easydev.cache.support;

import android.util.LruCache;

/**
 * 内存缓存，最多保留最近使用的100项
 */
public class CacheBackend extends LruCache<String, Object> {
    private static final int MAX_ENTRIES = 100;

    public CacheBackend() {
        super(MAX_ENTRIES);
    }
}
