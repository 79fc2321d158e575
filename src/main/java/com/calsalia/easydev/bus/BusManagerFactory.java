/*
 * Builds BusManager instances for Dagger: get() calls the empty constructor and then sets the
 * config field through the members injector, because field injection cannot happen inside the
 * constructor.
 */
package com.calsalia.easydev.bus;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BusManagerFactory implements Factory<BusManager> {
  private final Provider<BusConfig> configProvider;

  public BusManagerFactory(Provider<BusConfig> configProvider) {
    this.configProvider = configProvider;
  }

  @Override
  public BusManager get() {
    BusManager instance = new BusManager();
    BusManagerMembersInjector.setConfig(instance, configProvider.get());
    return instance;
  }

  public static BusManagerFactory create(Provider<BusConfig> configProvider) {
    return new BusManagerFactory(configProvider);
  }

  /**
   * The returned manager's config is still null, so installIndex cannot run on it until config is
   * set.
   */
  public static BusManager newBusManager() {
    return new BusManager();
  }
}
