/*
 * Provides the String-to-CacheStore SimpleArrayMap by delegating to NetworkModule.provideCacheMap
 * and rejecting null through Preconditions.checkNotNull.
 */
package com.calsalia.easydev.di.module;

import android.support.v4.util.SimpleArrayMap;

import com.calsalia.easydev.cache.support.CacheStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CacheMapFactory implements Factory<SimpleArrayMap<String, CacheStore>> {
  private final NetworkModule module;

  public CacheMapFactory(NetworkModule module) {
    this.module = module;
  }

  @Override
  public SimpleArrayMap<String, CacheStore> get() {
    return provideCacheMap();
  }

  public SimpleArrayMap<String, CacheStore> provideCacheMap() {
    return Preconditions.checkNotNull(module.provideCacheMap(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static CacheMapFactory create(NetworkModule module) {
    return new CacheMapFactory(module);
  }

  public static SimpleArrayMap<String, CacheStore> proxyProvideCacheMap(NetworkModule instance) {
    return Preconditions.checkNotNull(instance.provideCacheMap(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
