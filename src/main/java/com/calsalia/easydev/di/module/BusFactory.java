/*
 * Bridges CoreModule.provideBus into Dagger's Factory interface: get() calls the module, which
 * returns a default-constructed BusConfig, and a null result becomes a NullPointerException.
 */
package com.calsalia.easydev.di.module;

import com.calsalia.easydev.bus.BusConfig;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class BusFactory implements Factory<BusConfig> {
  private final CoreModule module;

  public BusFactory(CoreModule module) {
    this.module = module;
  }

  @Override
  public BusConfig get() {
    return provideBus();
  }

  public BusConfig provideBus() {
    return Preconditions.checkNotNull(module.provideBus(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static BusFactory create(CoreModule module) {
    return new BusFactory(module);
  }

  /**
   * Static form of provideBus that takes the module directly.
   */
  public static BusConfig proxyProvideBus(CoreModule instance) {
    return Preconditions.checkNotNull(instance.provideBus(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
