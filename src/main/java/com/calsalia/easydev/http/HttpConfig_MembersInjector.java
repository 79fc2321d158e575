/*
 * Sets HttpConfig's two builder fields to Lazy handles over their providers. HttpConfig_Factory
 * calls the static inject methods right after construction. injectMembers does the same for an
 * existing HttpConfig, using fresh lazies.
 */
package com.calsalia.easydev.http;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.DoubleCheck;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class HttpConfig_MembersInjector implements MembersInjector<HttpConfig> {
  private final Provider<OkHttpClient.Builder> mOkHttpClientBuilderProvider;

  private final Provider<Retrofit.Builder> mRetrofitBuilderProvider;

  public HttpConfig_MembersInjector(
      Provider<OkHttpClient.Builder> mOkHttpClientBuilderProvider,
      Provider<Retrofit.Builder> mRetrofitBuilderProvider) {
    this.mOkHttpClientBuilderProvider = mOkHttpClientBuilderProvider;
    this.mRetrofitBuilderProvider = mRetrofitBuilderProvider;
  }

  public static MembersInjector<HttpConfig> create(
      Provider<OkHttpClient.Builder> mOkHttpClientBuilderProvider,
      Provider<Retrofit.Builder> mRetrofitBuilderProvider) {
    return new HttpConfig_MembersInjector(mOkHttpClientBuilderProvider, mRetrofitBuilderProvider);
  }

  @Override
  public void injectMembers(HttpConfig instance) {
    // New DoubleCheck.lazy wrappers are made on every call. Re-injecting an instance therefore
    // drops any builders it had already cached, and the next access builds new ones.
    injectMOkHttpClientBuilder(instance, DoubleCheck.lazy(mOkHttpClientBuilderProvider));
    injectMRetrofitBuilder(instance, DoubleCheck.lazy(mRetrofitBuilderProvider));
  }

  public static void injectMOkHttpClientBuilder(
      HttpConfig instance, Lazy<OkHttpClient.Builder> mOkHttpClientBuilder) {
    // Writes the field directly, so the field must be visible from this package; a null Lazy is
    // stored as is.
    instance.mOkHttpClientBuilder = mOkHttpClientBuilder;
  }

  public static void injectMRetrofitBuilder(
      HttpConfig instance, Lazy<Retrofit.Builder> mRetrofitBuilder) {
    instance.mRetrofitBuilder = mRetrofitBuilder;
  }
}
