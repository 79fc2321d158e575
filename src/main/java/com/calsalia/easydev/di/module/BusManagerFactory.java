/*
 * Exposes the BusManager reached through busProvider as an IBusManager. get() pulls a BusManager
 * from the provider and passes it to NetworkModule.provideBusManager, which hands back that same
 * object.
 */
package com.calsalia.easydev.di.module;

import com.calsalia.easydev.bus.BusManager;
import com.calsalia.easydev.bus.support.IBusManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class BusManagerFactory implements Factory<IBusManager> {
  private final NetworkModule module;

  /**
   * Read again on each get(), so which BusManager instance arrives depends on how that provider is
   * scoped.
   */
  private final Provider<BusManager> busProvider;

  public BusManagerFactory(NetworkModule module, Provider<BusManager> busProvider) {
    this.module = module;
    this.busProvider = busProvider;
  }

  @Override
  public IBusManager get() {
    return provideBusManager();
  }

  public IBusManager provideBusManager() {
    return Preconditions.checkNotNull(module.provideBusManager(busProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static BusManagerFactory create(NetworkModule module, Provider<BusManager> busProvider) {
    return new BusManagerFactory(module, busProvider);
  }

  /**
   * Takes an already resolved BusManager instead of a provider; the null check still applies.
   */
  public static IBusManager proxyProvideBusManager(NetworkModule instance, BusManager bus) {
    return Preconditions.checkNotNull(instance.provideBusManager(bus), "Cannot return null from a non-@Nullable @Provides method");
  }
}
