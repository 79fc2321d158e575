/*
 * Supplies CacheConfig by calling CoreModule.provideCache, which builds a default CacheConfig, and
 * throws NullPointerException with the @Provides message if the module returns null.
 */
package com.calsalia.easydev.di.module;

import com.calsalia.easydev.cache.CacheConfig;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CacheFactory implements Factory<CacheConfig> {
  private final CoreModule module;

  public CacheFactory(CoreModule module) {
    this.module = module;
  }

  @Override
  public CacheConfig get() {
    return provideCache();
  }

  public CacheConfig provideCache() {
    return Preconditions.checkNotNull(module.provideCache(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static CacheFactory create(CoreModule module) {
    return new CacheFactory(module);
  }

  /**
   * Static equivalent of provideCache for callers holding a CoreModule directly.
   */
  public static CacheConfig proxyProvideCache(CoreModule instance) {
    return Preconditions.checkNotNull(instance.provideCache(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
