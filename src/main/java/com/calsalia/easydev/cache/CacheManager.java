/*
 * Hands out disk caches and SharedPreferences wrappers. Each is created on its first request and
 * reused afterwards from one of two injected maps, keyed by name. Disk caches sit under the
 * configured directory when it exists and under the app cache directory otherwise, and take their
 * limits from CacheConfig. The separately injected backend is resolved only when getCache is first
 * called.
 */
package com.calsalia.easydev.cache;

import android.app.Application;
import android.content.SharedPreferences;
import android.support.v4.util.SimpleArrayMap;

import com.calsalia.easydev.cache.support.CacheBackend;
import com.calsalia.easydev.cache.support.CacheStore;
import com.calsalia.easydev.cache.support.SpCache;
import com.calsalia.easydev.util.FileUtils;

import dagger.Lazy;

import java.io.File;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * 缓存工具，保存，以键的形式保存相应数据
 */
@Singleton
public class CacheManager {
    private static final long DEFAULT_MAX_SIZE = Long.MAX_VALUE;
    private static final int DEFAULT_MAX_COUNT = Integer.MAX_VALUE;
    private static final String DEFAULT_SP_NAME = "default_sp_name_";

    @Inject
    Application application;
    @Inject
    CacheConfig config;
    @Inject
    SimpleArrayMap<String, SpCache> spCaches;//SharedPreferences缓存
    @Inject
    SimpleArrayMap<String, CacheStore> diskCaches;//磁盘缓存
    @Inject
    Lazy<CacheBackend> cacheLazy;

    @Inject
    public CacheManager() {
    }

    /**
     * 根据配置的缓存信息获取缓存，如果缓存过就直接获取，否则初始化一个缓存
     * @param cacheName 缓存名
     * @return 磁盘缓存
     */
    public CacheStore getDiskCache(String cacheName) {
        // A null, empty or whitespace-only name maps to one shared default cache.
        if (isBlank(cacheName)) {
            cacheName = "cache_default";
        }

        File parentDir;
        // A configured path that does not exist, or that is a plain file, is ignored rather than
        // created.
        if (config.getDirectory() != null && config.getDirectory().isDirectory())
            parentDir = new File(config.getDirectory(), cacheName);
        else
            parentDir = new File(FileUtils.getCacheDirectory(application), cacheName);

        // The key joins the absolute path and the process id. For example, /data/cache/images in
        // process 1234 gives /data/cache/images_1234, so names that resolve to the same folder
        // share one store.
        final String key = parentDir.getAbsoluteFile() + "_" + android.os.Process.myPid();

        CacheStore cacheStore = diskCaches.get(key);
        if (cacheStore == null) {
            // Limits are read only when a store is first created; changing CacheConfig later does
            // not affect stores already in the map.
            long maxSize = config.getMaxSize() > 0 ? config.getMaxSize() : DEFAULT_MAX_SIZE;
            int maxCount = config.getMaxCount() > 0 ? config.getMaxCount() : DEFAULT_MAX_COUNT;
            cacheStore = new CacheStore(application, parentDir, maxSize, maxCount);
            diskCaches.put(key, cacheStore);
        }
        return cacheStore;
    }

    /**
     * Returns true for null and for the empty or whitespace-only string, and false as soon as it
     * finds a non-whitespace character.
     */
    private boolean isBlank(String cacheName) {
        boolean flag = true;
        if (cacheName != null) {
            final int length = cacheName.length();
            for (int i = 0; i < length; i++) {
                if (!Character.isWhitespace(cacheName.charAt(i))) {
                    return false;
                }
            }
        }
        return flag;
    }

    public CacheBackend getCache() {
        return cacheLazy.get();
    }

    /**
     * Mode 0 is Context.MODE_PRIVATE.
     */
    public SpCache getDefaultSpCache() {
        return getSpCacheWithMode(DEFAULT_SP_NAME, 0);
    }

    public SpCache getDefaultSpCache(int mode) {
        return getSpCacheWithMode(DEFAULT_SP_NAME, mode);
    }

    public SpCache getSpCache(String spName) {
        return getSpCacheWithMode(spName, 0);
    }

    public SpCache getSpCacheWithMode(String spName, int mode) {
        // The key is the name with the mode appended, so "user" with mode 0 becomes "user0", and
        // the same file opened with another mode gets its own wrapper.
        SpCache spCache = spCaches.get(spName + mode);
        if (spCache == null) {
            SharedPreferences sp = application.getSharedPreferences(spName, mode);
            spCache = new SpCache(sp);
            spCaches.put(spName + mode, spCache);
        }
        return spCache;
    }
}
