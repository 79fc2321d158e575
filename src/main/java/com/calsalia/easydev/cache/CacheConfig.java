/*
 * Plain chained-setter settings that CacheManager reads when it opens a disk cache: a base
 * directory plus size and count limits.
 */
package com.calsalia.easydev.cache;

import java.io.File;

public class CacheConfig {
    private File directory;//缓存文件路径
    /**
     * A zero or negative value here or in maxCount makes CacheManager use an unlimited maximum
     * instead.
     */
    private int maxSize;//文件总大小
    private int maxCount;//缓存最大个数

    public File getDirectory() {
        return directory;
    }

    public CacheConfig setDirectory(File directory) {
        this.directory = directory;
        return this;
    }

    public int getMaxSize() {
        return maxSize;
    }

    public CacheConfig setMaxSize(int maxSize) {
        this.maxSize = maxSize;
        return this;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public CacheConfig setMaxCount(int maxCount) {
        this.maxCount = maxCount;
        return this;
    }
}
