/*
 * Dagger factory for HttpManager: create wraps the Retrofit provider in a factory, and get builds
 * the manager from it.
 */
package com.calsalia.easydev.http;

import com.calsalia.easydev.cache.support.CacheBackend;
import com.calsalia.easydev.http.support.interceptor.HttpProgressInterceptor;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit2.Retrofit;

/**
 * Each get() builds a new HttpManager on the Retrofit the provider returns at that moment.
 */
public final class HttpManager_Factory implements Factory<HttpManager> {
  /**
   * Queried on every get(), so a scoped provider shares one Retrofit while an unscoped one may
   * supply a fresh one each time.
   */
  private final Provider<Retrofit> retrofitProvider;

  public HttpManager_Factory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public HttpManager get() {
    return new HttpManager(retrofitProvider.get());
  }

  public static HttpManager_Factory create(Provider<HttpProgressInterceptor> progressInterceptorProvider,
      Provider<Retrofit> retrofitProvider, Provider<CacheBackend> cacheProvider, Provider<HttpConfig> configProvider) {
    return new HttpManager_Factory(retrofitProvider);
  }
}
