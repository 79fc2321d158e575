/*
 * Adapts DownloadManagerModule.provideView to the Provider interface for the component. The
 * instance get path and the static proxy both return the module's stored view, or throw a
 * NullPointerException when that view is null.
 */
package com.zaldenex.modulemyclass.di.downloadmanager.module;

import com.zaldenex.modulemyclass.mvp.view.iview.IDownloadManagerView;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DownloadManagerViewFactory implements Factory<IDownloadManagerView> {
  private final DownloadManagerModule module;

  public DownloadManagerViewFactory(DownloadManagerModule module) {
    this.module = module;
  }

  @Override
  public IDownloadManagerView get() {
    return provideView();
  }

  /**
   * Returns whatever view the module was constructed with. A module created with a null view makes
   * this throw with the message below instead of injecting null.
   */
  public IDownloadManagerView provideView() {
    return Preconditions.checkNotNull(module.provideView(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static DownloadManagerViewFactory create(DownloadManagerModule module) {
    return new DownloadManagerViewFactory(module);
  }

  /** Proxies {@link DownloadManagerModule#provideView()}. */
  public static IDownloadManagerView proxyProvideView(DownloadManagerModule instance) {
    return Preconditions.checkNotNull(instance.provideView(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
