/*
 * Mutable holder of network settings that are read when the HTTP stack is built. The setters
 * return this, so calls can be chained.
 */
package com.calsalia.easydev.http;

import dagger.Lazy;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

/**
 * 网络请求配置，在AppHelper.initHttpManager()之前设置
 */
public class HttpConfig {
    /**
     * Dagger Lazy defers creating these builders until get() is first called.
     */
    Lazy<OkHttpClient.Builder> mOkHttpClientBuilder;
    Lazy<Retrofit.Builder> mRetrofitBuilder;

    private String baseUrl;
    private int connectTimeout;//超时时间（秒）
    private boolean isUseLog;
    private boolean isUseCache;
    private int cacheTimeWithNet;
    private int cacheTimeWithoutNet;
    private File cacheFolder;
    private long cacheSize;
    /**
     * Final, and returned directly by getMapHeader, so callers add headers by changing the
     * returned map itself.
     */
    private final Map<String, String> mapHeader = new HashMap<>();

    public String getBaseUrl() {
        return baseUrl;
    }

    public HttpConfig setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
        return this;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public HttpConfig setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
        return this;
    }

    public boolean isUseLog() {
        return isUseLog;
    }

    public HttpConfig setIsUseLog(boolean isUseLog) {
        this.isUseLog = isUseLog;
        return this;
    }

    public boolean isUseCache() {
        return isUseCache;
    }

    public int getCacheTimeWithNet() {
        return cacheTimeWithNet;
    }

    public int getCacheTimeWithoutNet() {
        return cacheTimeWithoutNet;
    }

    public File getCacheFolder() {
        return cacheFolder;
    }

    public long getCacheSize() {
        return cacheSize;
    }

    public Map<String, String> getMapHeader() {
        return mapHeader;
    }
}
