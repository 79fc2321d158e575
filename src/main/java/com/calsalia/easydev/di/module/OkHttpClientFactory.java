/*
 * Produces an OkHttpClient by pulling the Application, a builder, the HttpConfig and the progress
 * interceptor from their providers and passing them to NetworkModule.provideOkHttpClient, which
 * configures and builds the client. All four providers are read on every get(), so a builder is
 * configured afresh each time, and the resulting client is null-checked before it is returned.
 */
package com.calsalia.easydev.di.module;

import android.app.Application;

import com.calsalia.easydev.http.HttpConfig;
import com.calsalia.easydev.http.support.interceptor.HttpProgressInterceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class OkHttpClientFactory implements Factory<OkHttpClient> {
  private final NetworkModule module;

  private final Provider<Application> applicationProvider;

  /**
   * The builders handed out must not be shared, because provideOkHttpClient appends interceptors
   * to the builder it gets. Reusing one builder would pile up duplicate interceptors across calls.
   */
  private final Provider<OkHttpClient.Builder> okHttpBuilderProvider;

  private final Provider<HttpConfig> configProvider;

  private final Provider<HttpProgressInterceptor> interceptorProvider;

  public OkHttpClientFactory(NetworkModule module, Provider<Application> applicationProvider,
      Provider<OkHttpClient.Builder> okHttpBuilderProvider, Provider<HttpConfig> configProvider,
      Provider<HttpProgressInterceptor> interceptorProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
    this.okHttpBuilderProvider = okHttpBuilderProvider;
    this.configProvider = configProvider;
    this.interceptorProvider = interceptorProvider;
  }

  @Override
  public OkHttpClient get() {
    return provideOkHttpClient();
  }

  public OkHttpClient provideOkHttpClient() {
    return Preconditions.checkNotNull(module.provideOkHttpClient(applicationProvider.get(), okHttpBuilderProvider.get(), configProvider.get(), interceptorProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static OkHttpClientFactory create(NetworkModule module,
      Provider<Application> applicationProvider, Provider<OkHttpClient.Builder> okHttpBuilderProvider,
      Provider<HttpConfig> configProvider, Provider<HttpProgressInterceptor> interceptorProvider) {
    return new OkHttpClientFactory(module, applicationProvider, okHttpBuilderProvider, configProvider, interceptorProvider);
  }

  /**
   * Lets a caller pass all four inputs directly instead of through providers.
   */
  public static OkHttpClient proxyProvideOkHttpClient(NetworkModule instance, Application application,
      OkHttpClient.Builder builder, HttpConfig config, HttpProgressInterceptor progressInterceptor) {
    return Preconditions.checkNotNull(instance.provideOkHttpClient(application, builder, config, progressInterceptor), "Cannot return null from a non-@Nullable @Provides method");
  }
}
