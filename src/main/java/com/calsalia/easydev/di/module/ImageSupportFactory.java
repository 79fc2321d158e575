/*
 * Supplies ImageConfig through CoreModule.provideImageSupport, so every config it yields has
 * already been enabled by the module; Preconditions.checkNotNull rejects null.
 */
package com.calsalia.easydev.di.module;

import com.calsalia.easydev.image.support.ImageConfig;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ImageSupportFactory implements Factory<ImageConfig> {
  private final CoreModule module;

  public ImageSupportFactory(CoreModule module) {
    this.module = module;
  }

  @Override
  public ImageConfig get() {
    return provideImageSupport();
  }

  public ImageConfig provideImageSupport() {
    return Preconditions.checkNotNull(module.provideImageSupport(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ImageSupportFactory create(CoreModule module) {
    return new ImageSupportFactory(module);
  }

  /**
   * Static form taking the CoreModule directly, with the same enabled config and null check.
   */
  public static ImageConfig proxyProvideImageSupport(CoreModule instance) {
    return Preconditions.checkNotNull(instance.provideImageSupport(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
