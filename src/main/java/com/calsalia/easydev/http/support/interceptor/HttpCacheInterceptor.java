/*
 * OkHttp interceptor that chooses cache behaviour from connectivity: offline requests are forced
 * to the cache, and every response gets a rewritten Cache-Control header built from the two
 * configured second counts.
 */
package com.calsalia.easydev.http.support.interceptor;

import android.app.Application;

import com.calsalia.easydev.util.NetworkUtils;

import java.io.IOException;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 有网时缓存cacheTimeWithNet秒，无网时只读缓存，可用cacheTimeWithoutNet秒
 */
public class HttpCacheInterceptor implements Interceptor {
    private final Application application;
    private final int cacheTimeWithNet;
    private final int cacheTimeWithoutNet;

    public HttpCacheInterceptor(Application application, int cacheTimeWithNet, int cacheTimeWithoutNet) {
        this.application = application;
        this.cacheTimeWithNet = cacheTimeWithNet;
        this.cacheTimeWithoutNet = cacheTimeWithoutNet;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        boolean connected = NetworkUtils.isConnected(application);
        if (!connected) {
            // FORCE_CACHE stops OkHttp from going to the network; with nothing cached, it answers
            // with a 504 instead.
            request = request.newBuilder().cacheControl(CacheControl.FORCE_CACHE).build();
        }
        Response response = chain.proceed(request);
        String cacheControl = connected ? "public, max-age=" + cacheTimeWithNet
                : "public, only-if-cached, max-stale=" + cacheTimeWithoutNet;
        return response.newBuilder().removeHeader("Pragma").header("Cache-Control", cacheControl).build();
    }
}
