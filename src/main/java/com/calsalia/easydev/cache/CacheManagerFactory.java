/*
 * Creates CacheManager objects for Dagger by calling the empty constructor and then filling its
 * five injected fields through CacheManagerMembersInjector's static setters. The application, the
 * config and both maps are taken from their providers at once, in the same order the field
 * injector uses. The CacheBackend provider is only wrapped, so building a CacheManager does not
 * build the backend. create and the constructor are equivalent; newCacheManager skips injection.
 */
package com.calsalia.easydev.cache;

import android.app.Application;
import android.support.v4.util.SimpleArrayMap;

import com.calsalia.easydev.cache.support.CacheBackend;
import com.calsalia.easydev.cache.support.CacheStore;
import com.calsalia.easydev.cache.support.SpCache;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class CacheManagerFactory implements Factory<CacheManager> {
  private final Provider<Application> applicationProvider;

  private final Provider<CacheConfig> configProvider;

  private final Provider<SimpleArrayMap<String, SpCache>> spCachesProvider;

  private final Provider<SimpleArrayMap<String, CacheStore>> diskCachesProvider;

  private final Provider<CacheBackend> cacheLazyProvider;

  public CacheManagerFactory(
      Provider<Application> applicationProvider,
      Provider<CacheConfig> configProvider,
      Provider<SimpleArrayMap<String, SpCache>> spCachesProvider,
      Provider<SimpleArrayMap<String, CacheStore>> diskCachesProvider,
      Provider<CacheBackend> cacheLazyProvider) {
    this.applicationProvider = applicationProvider;
    this.configProvider = configProvider;
    this.spCachesProvider = spCachesProvider;
    this.diskCachesProvider = diskCachesProvider;
    this.cacheLazyProvider = cacheLazyProvider;
  }

  @Override
  public CacheManager get() {
    // The fields stay null until the setters below run, so no method of the instance may be called
    // before get() returns.
    CacheManager instance = new CacheManager();
    CacheManagerMembersInjector.setApplication(instance, applicationProvider.get());
    CacheManagerMembersInjector.setConfig(instance, configProvider.get());
    CacheManagerMembersInjector.setSpCaches(instance, spCachesProvider.get());
    CacheManagerMembersInjector.setDiskCaches(instance, diskCachesProvider.get());
    // Unlike the other fields, the provider itself goes to DoubleCheck.lazy instead of its get() result. The
    // returned value fills the Lazy field that getCache() reads.
    CacheManagerMembersInjector.setCacheLazy(instance, DoubleCheck.lazy(cacheLazyProvider));
    // DoubleCheck.lazy calls the provider on the first getCache() and returns that same object on
    // every later call.
    return instance;
  }

  public static CacheManagerFactory create(
      Provider<Application> applicationProvider,
      Provider<CacheConfig> configProvider,
      Provider<SimpleArrayMap<String, SpCache>> spCachesProvider,
      Provider<SimpleArrayMap<String, CacheStore>> diskCachesProvider,
      Provider<CacheBackend> cacheLazyProvider) {
    return new CacheManagerFactory(
        applicationProvider,
        configProvider,
        spCachesProvider,
        diskCachesProvider,
        cacheLazyProvider);
  }

  /**
   * Every field of the returned instance is null, so getDiskCache and the SpCache getters would
   * throw until the fields are injected.
   */
  public static CacheManager newCacheManager() {
    return new CacheManager();
  }
}
