/*
 * Injects the five fields of an already constructed CacheManager. injectMembers sets them all at
 * once from the stored providers, and the factory sets them one at a time through the static
 * setters. The fields are package-private, which is why these setters live in the same package.
 * Whether managers share the two maps depends on what the providers return.
 */
package com.calsalia.easydev.cache;

import android.app.Application;
import android.support.v4.util.SimpleArrayMap;

import com.calsalia.easydev.cache.support.CacheBackend;
import com.calsalia.easydev.cache.support.CacheStore;
import com.calsalia.easydev.cache.support.SpCache;

import dagger.internal.DoubleCheck;
import dagger.Lazy;
import dagger.MembersInjector;

import javax.inject.Provider;

public final class CacheManagerMembersInjector implements MembersInjector<CacheManager> {
  private final Provider<Application> applicationProvider;

  private final Provider<CacheConfig> configProvider;

  private final Provider<SimpleArrayMap<String, SpCache>> spCachesProvider;

  private final Provider<SimpleArrayMap<String, CacheStore>> diskCachesProvider;

  private final Provider<CacheBackend> cacheLazyProvider;

  public CacheManagerMembersInjector(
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

  public static MembersInjector<CacheManager> create(
      Provider<Application> applicationProvider,
      Provider<CacheConfig> configProvider,
      Provider<SimpleArrayMap<String, SpCache>> spCachesProvider,
      Provider<SimpleArrayMap<String, CacheStore>> diskCachesProvider,
      Provider<CacheBackend> cacheLazyProvider) {
    return new CacheManagerMembersInjector(
        applicationProvider,
        configProvider,
        spCachesProvider,
        diskCachesProvider,
        cacheLazyProvider);
  }

  /**
   * Each call reads every provider again, so injecting twice replaces the config and maps with
   * whatever the providers return then. If those are new maps, stores cached in the earlier maps
   * are no longer reached.
   */
  @Override
  public void injectMembers(CacheManager instance) {
    setApplication(instance, applicationProvider.get());
    setConfig(instance, configProvider.get());
    setSpCaches(instance, spCachesProvider.get());
    setDiskCaches(instance, diskCachesProvider.get());
    // As in the factory, the provider is handed to DoubleCheck.lazy rather than resolved. The result becomes
    // the Lazy that getCache() reads.
    setCacheLazy(instance, DoubleCheck.lazy(cacheLazyProvider));
  }

  /**
   * The setters assign without a null check; passing null makes the methods that read that field
   * fail.
   */
  public static void setApplication(CacheManager instance, Application application) {
    instance.application = application;
  }

  public static void setConfig(CacheManager instance, CacheConfig config) {
    instance.config = config;
  }

  public static void setSpCaches(CacheManager instance, SimpleArrayMap<String, SpCache> spCaches) {
    instance.spCaches = spCaches;
  }

  public static void setDiskCaches(CacheManager instance,
      SimpleArrayMap<String, CacheStore> diskCaches) {
    instance.diskCaches = diskCaches;
  }

  /**
   * Expects a Lazy rather than a CacheBackend, so callers must wrap a provider, as injectMembers
   * and the factory do.
   */
  public static void setCacheLazy(CacheManager instance, Lazy<CacheBackend> cacheLazy) {
    instance.cacheLazy = cacheLazy;
  }
}
