/*
 * Supplies CacheBackend by delegating to NetworkModule.provideCacheSupport, which constructs a new
 * CacheBackend; a null result is converted to a NullPointerException.
 */
package com.calsalia.easydev.di.module;

import com.calsalia.easydev.cache.support.CacheBackend;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CacheSupportFactory implements Factory<CacheBackend> {
  private final NetworkModule module;

  public CacheSupportFactory(NetworkModule module) {
    this.module = module;
  }

  @Override
  public CacheBackend get() {
    return provideCacheSupport();
  }

  public CacheBackend provideCacheSupport() {
    return Preconditions.checkNotNull(module.provideCacheSupport(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static CacheSupportFactory create(NetworkModule module) {
    return new CacheSupportFactory(module);
  }

  /**
   * Static version for code holding the module. No provider is involved because the module method
   * takes no arguments.
   */
  public static CacheBackend proxyProvideCacheSupport(NetworkModule instance) {
    return Preconditions.checkNotNull(instance.provideCacheSupport(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
