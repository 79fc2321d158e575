/*
 * Wires the HTTP stack and several shared registries. provideOkHttpClient turns an HttpConfig into
 * an OkHttpClient with an optional timeout, logging, disk cache and headers, plus a progress
 * interceptor. provideRetrofit wraps that client with Gson conversion and RxJava2 call adapters.
 * The two builder methods and the client and Retrofit methods are unscoped, so each Retrofit
 * request runs through fresh builders and a newly built client. The image manager, bus binding,
 * cache backend and the table, cache-info and cache maps are @Singleton.
 */
package com.calsalia.easydev.di.module;

import android.app.Application;
import android.support.v4.util.SimpleArrayMap;
import android.text.TextUtils;

import com.calsalia.easydev.bus.BusManager;
import com.calsalia.easydev.bus.support.IBusManager;
import com.calsalia.easydev.cache.support.CacheBackend;
import com.calsalia.easydev.cache.support.CacheStore;
import com.calsalia.easydev.cache.support.SpCache;
import com.calsalia.easydev.db.support.ITableManger;
import com.calsalia.easydev.http.HttpConfig;
import com.calsalia.easydev.http.support.body.ProgressListener;
import com.calsalia.easydev.http.support.interceptor.HttpCacheInterceptor;
import com.calsalia.easydev.http.support.interceptor.HttpHeaderInterceptor;
import com.calsalia.easydev.http.support.interceptor.HttpLoggingInterceptor;
import com.calsalia.easydev.http.support.interceptor.HttpProgressInterceptor;
import com.calsalia.easydev.image.ImageManager;
import com.calsalia.easydev.image.support.IImageManager;
import com.calsalia.easydev.util.CollectionUtils;
import com.calsalia.easydev.util.FileUtils;

import dagger.Module;
import dagger.Provides;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Singleton;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

@Module
public class NetworkModule {

    @Provides
    @Singleton
    IImageManager provideImageManager() {
        return new ImageManager();
    }

    @Provides
    @Singleton
    IBusManager provideBusManager(BusManager bus) {
        return bus;
    }

    @Provides
    @Singleton
    SimpleArrayMap<Object, ITableManger> provideTableManagerMap() {
        return new SimpleArrayMap<>();
    }

    @Provides
    Retrofit provideRetrofit(Retrofit.Builder builder, OkHttpClient client, HttpConfig config) {
        // The base URL is applied only when non-empty. Retrofit.Builder.build() throws
        // IllegalStateException when no base URL is set, and a builder from provideRetrofitBuilder
        // starts without one, so an empty base URL in HttpConfig makes this method fail.
        if (!TextUtils.isEmpty(config.getBaseUrl())) {
            builder.baseUrl(config.getBaseUrl());
        }
        builder.addConverterFactory(GsonConverterFactory.create());
        builder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
        builder.client(client);
        return builder.build();
    }

    @Provides
    Retrofit.Builder provideRetrofitBuilder() {
        return new Retrofit.Builder();
    }

    @Provides
    OkHttpClient provideOkHttpClient(Application application, OkHttpClient.Builder builder, HttpConfig config, HttpProgressInterceptor progressInterceptor) {

        //超时时间（秒）
        if (config.getConnectTimeout() > 0) {
            // Only positive values are applied; zero or a negative value leaves OkHttp's default
            // connect timeout. For example, 15 gives a 15-second connect timeout.
            builder.connectTimeout(config.getConnectTimeout(), TimeUnit.SECONDS);
        }

        if (config.isUseLog()) {
            HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
            logging.setLevel(HttpLoggingInterceptor.Level.BODY);
            builder.addInterceptor(logging);
        }

        if (config.isUseCache()) {
            HttpCacheInterceptor interceptor = new HttpCacheInterceptor(application, config.getCacheTimeWithNet(), config.getCacheTimeWithoutNet());
            File cacheDir = null;
            // A configured folder is used only when it already exists as a directory. A null or
            // non-directory value falls back to a retrofit_http_cache file under the application's
            // cache directory.
            if (config.getCacheFolder() != null && config.getCacheFolder().isDirectory()) {
                cacheDir = config.getCacheFolder();
            } else {
                cacheDir = FileUtils.getFile(FileUtils.getCacheDirectory(application), "retrofit_http_cache");
            }
            // A size of zero or less means the default of 1024 * 1024 * 20 = 20,971,520 bytes (20
            // MiB).
            Cache cache = new Cache(cacheDir, config.getCacheSize() > 0 ? config.getCacheSize() : 1024L * 1024L * 20L);
            // The same interceptor object is registered both as an application interceptor and as
            // a network interceptor. It therefore sees each call at the outer layer and again on
            // requests that actually go to the network.
            builder.addInterceptor(interceptor);
            builder.addNetworkInterceptor(interceptor);
            builder.cache(cache);
        }



        if (!CollectionUtils.isEmpty(config.getMapHeader())) {
            builder.addInterceptor(new HttpHeaderInterceptor(config.getMapHeader()));
        }

        // progressInterceptor is added as a network interceptor on every build, whatever the config says.
        builder.addNetworkInterceptor(progressInterceptor);

        // Every call builds a new client, because this method is unscoped and provideOkHttpBuilder
        // returns a new builder each time.
        return builder.build();
    }

    @Provides
    OkHttpClient.Builder provideOkHttpBuilder() {
        return new OkHttpClient.Builder();
    }

    @Provides
    SimpleArrayMap<String, List<WeakReference<ProgressListener>>> provideProgressListenerMap() {
        return new SimpleArrayMap<>();
    }


    @Provides
    @Singleton
    SimpleArrayMap<String, SpCache> provideCacheInfoMap() {
        return new SimpleArrayMap<String, SpCache>();
    }

    @Provides
    @Singleton
    SimpleArrayMap<String, CacheStore> provideCacheMap() {
        return new SimpleArrayMap<String, CacheStore>();
    }

    @Provides
    @Singleton
    CacheBackend provideCacheSupport() {
        return new CacheBackend();
    }
}
