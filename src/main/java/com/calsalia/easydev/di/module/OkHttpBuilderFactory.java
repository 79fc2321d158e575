/*
 * Provides a new OkHttpClient.Builder by calling NetworkModule.provideOkHttpBuilder on every
 * get(). The module method is unscoped, so each caller, such as the client-building path, gets its
 * own builder to change. A null result is rejected with a NullPointerException.
 */
package com.calsalia.easydev.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.OkHttpClient;

public final class OkHttpBuilderFactory implements Factory<OkHttpClient.Builder> {
  private final NetworkModule module;

  public OkHttpBuilderFactory(NetworkModule module) {
    this.module = module;
  }

  @Override
  public OkHttpClient.Builder get() {
    return provideOkHttpBuilder();
  }

  public OkHttpClient.Builder provideOkHttpBuilder() {
    return Preconditions.checkNotNull(module.provideOkHttpBuilder(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static OkHttpBuilderFactory create(NetworkModule module) {
    return new OkHttpBuilderFactory(module);
  }

  public static OkHttpClient.Builder proxyProvideOkHttpBuilder(NetworkModule instance) {
    return Preconditions.checkNotNull(instance.provideOkHttpBuilder(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
