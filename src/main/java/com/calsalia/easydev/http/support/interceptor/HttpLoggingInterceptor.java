/*
 * Adapter over OkHttp's logging interceptor: it exposes its own Level and Logger types and
 * forwards each log line to the given Logger, which by default is AppLogger.debug with tag
 * "OkHttp". Interception itself is delegated unchanged.
 */
package com.calsalia.easydev.http.support.interceptor;

import com.calsalia.easydev.other.AppLogger;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * 打印请求和响应，交给OkHttp的日志拦截器完成
 */
public class HttpLoggingInterceptor implements Interceptor {
    private final okhttp3.logging.HttpLoggingInterceptor delegate;

    public enum Level {
        BASIC, BODY
    }

    public interface Logger {
        void log(String message);
    }

    public HttpLoggingInterceptor() {
        this(new Logger() {
            @Override
            public void log(String message) {
                AppLogger.debug("OkHttp", message);
            }
        });
    }

    public HttpLoggingInterceptor(final Logger logger) {
        delegate = new okhttp3.logging.HttpLoggingInterceptor(new okhttp3.logging.HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                logger.log(message);
            }
        });
    }

    public HttpLoggingInterceptor setLevel(Level level) {
        // Maps by enum name, so each Level constant must match an OkHttp level name or valueOf
        // throws. Until this is called, the delegate keeps OkHttp's default NONE and logs nothing.
        delegate.setLevel(okhttp3.logging.HttpLoggingInterceptor.Level.valueOf(level.name()));
        return this;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        return delegate.intercept(chain);
    }
}
