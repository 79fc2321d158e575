/*
 * Fills the package-private config field of an existing BusManager. injectMembers takes the value
 * from the stored provider, while the static setConfig takes it directly and is also what the
 * factory calls.
 */
package com.calsalia.easydev.bus;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BusManagerMembersInjector implements MembersInjector<BusManager> {
  private final Provider<BusConfig> configProvider;

  public BusManagerMembersInjector(Provider<BusConfig> configProvider) {
    this.configProvider = configProvider;
  }

  public static MembersInjector<BusManager> create(Provider<BusConfig> configProvider) {
    return new BusManagerMembersInjector(configProvider);
  }

  @Override
  public void injectMembers(BusManager instance) {
    setConfig(instance, configProvider.get());
  }

  public static void setConfig(BusManager instance, BusConfig config) {
    instance.config = config;
  }
}
