/*
 * Creates HttpConfig objects and fills their two builder fields with lazy handles rather than
 * finished builders. The component wraps this factory in DoubleCheck.provider, so one HttpConfig
 * is made per component.
 */
package com.calsalia.easydev.http;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class HttpConfig_Factory implements Factory<HttpConfig> {
  private final Provider<OkHttpClient.Builder> mOkHttpClientBuilderProvider;

  private final Provider<Retrofit.Builder> mRetrofitBuilderProvider;

  public HttpConfig_Factory(
      Provider<OkHttpClient.Builder> mOkHttpClientBuilderProvider,
      Provider<Retrofit.Builder> mRetrofitBuilderProvider) {
    this.mOkHttpClientBuilderProvider = mOkHttpClientBuilderProvider;
    this.mRetrofitBuilderProvider = mRetrofitBuilderProvider;
  }

  @Override
  public HttpConfig get() {
    // Every get() makes a new HttpConfig with its own DoubleCheck.lazy wrappers. Each builder is
    // requested from its provider only on the first get() of that Lazy, and then reused.
    HttpConfig instance = new HttpConfig();
    HttpConfig_MembersInjector.injectMOkHttpClientBuilder(instance, DoubleCheck.lazy(mOkHttpClientBuilderProvider));
    HttpConfig_MembersInjector.injectMRetrofitBuilder(instance, DoubleCheck.lazy(mRetrofitBuilderProvider));
    return instance;
  }

  public static HttpConfig_Factory create(
      Provider<OkHttpClient.Builder> mOkHttpClientBuilderProvider,
      Provider<Retrofit.Builder> mRetrofitBuilderProvider) {
    return new HttpConfig_Factory(mOkHttpClientBuilderProvider, mRetrofitBuilderProvider);
  }

  public static HttpConfig newHttpConfig() {
    return new HttpConfig();
  }
}
