/*
 * Builds a Retrofit instance by reading a builder, an OkHttpClient and the HttpConfig from their
 * providers on every get(). It passes them to NetworkModule.provideRetrofit and null-checks the
 * result. Because the client provider is read each time, each new Retrofit also causes a new
 * client build when that provider is unscoped.
 */
package com.calsalia.easydev.di.module;

import com.calsalia.easydev.http.HttpConfig;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

public final class RetrofitFactory implements Factory<Retrofit> {
  private final NetworkModule module;

  private final Provider<Retrofit.Builder> builderProvider;

  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<HttpConfig> configProvider;

  public RetrofitFactory(NetworkModule module, Provider<Retrofit.Builder> builderProvider,
      Provider<OkHttpClient> okHttpClientProvider, Provider<HttpConfig> configProvider) {
    this.module = module;
    this.builderProvider = builderProvider;
    this.okHttpClientProvider = okHttpClientProvider;
    this.configProvider = configProvider;
  }

  @Override
  public Retrofit get() {
    return provideRetrofit();
  }

  /**
   * Providers are read in argument order: builder, then client, then config. When the config's
   * base URL is empty and the builder has none, Retrofit.Builder.build() inside provideRetrofit
   * throws IllegalStateException.
   */
  public Retrofit provideRetrofit() {
    return Preconditions.checkNotNull(module.provideRetrofit(builderProvider.get(), okHttpClientProvider.get(), configProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static RetrofitFactory create(NetworkModule module,
      Provider<Retrofit.Builder> builderProvider, Provider<OkHttpClient> okHttpClientProvider,
      Provider<HttpConfig> configProvider) {
    return new RetrofitFactory(module, builderProvider, okHttpClientProvider, configProvider);
  }

  public static Retrofit proxyProvideRetrofit(NetworkModule instance, Retrofit.Builder builder,
      OkHttpClient okHttpClient, HttpConfig config) {
    return Preconditions.checkNotNull(instance.provideRetrofit(builder, okHttpClient, config), "Cannot return null from a non-@Nullable @Provides method");
  }
}
