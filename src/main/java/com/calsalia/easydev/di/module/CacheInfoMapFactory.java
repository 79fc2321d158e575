/*
 * Gives Dagger the String-to-SpCache SimpleArrayMap from NetworkModule.provideCacheInfoMap, with a
 * null check so that a null map fails at once.
 */
package com.calsalia.easydev.di.module;

import android.support.v4.util.SimpleArrayMap;

import com.calsalia.easydev.cache.support.SpCache;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CacheInfoMapFactory implements Factory<SimpleArrayMap<String, SpCache>> {
  private final NetworkModule module;

  public CacheInfoMapFactory(NetworkModule module) {
    this.module = module;
  }

  @Override
  public SimpleArrayMap<String, SpCache> get() {
    return provideCacheInfoMap();
  }

  public SimpleArrayMap<String, SpCache> provideCacheInfoMap() {
    return Preconditions.checkNotNull(module.provideCacheInfoMap(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static CacheInfoMapFactory create(NetworkModule module) {
    return new CacheInfoMapFactory(module);
  }

  public static SimpleArrayMap<String, SpCache> proxyProvideCacheInfoMap(NetworkModule instance) {
    return Preconditions.checkNotNull(instance.provideCacheInfoMap(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
