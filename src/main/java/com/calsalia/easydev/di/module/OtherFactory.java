/*
 * Supplies OtherConfig by calling CoreModule.provideOther, which returns a default-constructed
 * OtherConfig, and turns a null result into NullPointerException with the @Provides message.
 */
package com.calsalia.easydev.di.module;

import com.calsalia.easydev.other.OtherConfig;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class OtherFactory implements Factory<OtherConfig> {
  private final CoreModule module;

  public OtherFactory(CoreModule module) {
    this.module = module;
  }

  @Override
  public OtherConfig get() {
    return provideOther();
  }

  public OtherConfig provideOther() {
    return Preconditions.checkNotNull(module.provideOther(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static OtherFactory create(CoreModule module) {
    return new OtherFactory(module);
  }

  /**
   * Static variant working on a given CoreModule.
   */
  public static OtherConfig proxyProvideOther(CoreModule instance) {
    return Preconditions.checkNotNull(instance.provideOther(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
