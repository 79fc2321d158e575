/*
 * Adapts DownloadManagerModule.provideModel to the Provider interface so the component can wrap it
 * in a caching provider. Both the instance path through get and the static proxy call the module
 * and throw a NullPointerException if it returns null.
 */
package com.zaldenex.modulemyclass.di.downloadmanager.module;

import com.zaldenex.modulemyclass.mvp.model.imodel.IDownloadManagerModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DownloadManagerModelFactory implements Factory<IDownloadManagerModel> {
  private final DownloadManagerModule module;

  public DownloadManagerModelFactory(DownloadManagerModule module) {
    this.module = module;
  }

  @Override
  public IDownloadManagerModel get() {
    return provideModel();
  }

  /**
   * Each call asks the module again, and the module builds a new DownloadManagerModel every time.
   * Reuse comes only from the DoubleCheck wrapper in the component.
   */
  public IDownloadManagerModel provideModel() {
    return Preconditions.checkNotNull(module.provideModel(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static DownloadManagerModelFactory create(DownloadManagerModule module) {
    return new DownloadManagerModelFactory(module);
  }

  /** Proxies {@link DownloadManagerModule#provideModel()}. */
  public static IDownloadManagerModel proxyProvideModel(DownloadManagerModule instance) {
    return Preconditions.checkNotNull(instance.provideModel(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
