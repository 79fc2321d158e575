/*
 * Provides IImageManager by calling NetworkModule.provideImageManager, which returns a new
 * ImageManager, and turns a null result into a NullPointerException with the @Provides message.
 */
package com.calsalia.easydev.di.module;

import com.calsalia.easydev.image.support.IImageManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ImageManagerFactory implements Factory<IImageManager> {
  private final NetworkModule module;

  public ImageManagerFactory(NetworkModule module) {
    this.module = module;
  }

  @Override
  public IImageManager get() {
    return provideImageManager();
  }

  public IImageManager provideImageManager() {
    return Preconditions.checkNotNull(module.provideImageManager(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ImageManagerFactory create(NetworkModule module) {
    return new ImageManagerFactory(module);
  }

  /**
   * Static counterpart of provideImageManager, working straight from a NetworkModule instance.
   */
  public static IImageManager proxyProvideImageManager(NetworkModule instance) {
    return Preconditions.checkNotNull(instance.provideImageManager(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
