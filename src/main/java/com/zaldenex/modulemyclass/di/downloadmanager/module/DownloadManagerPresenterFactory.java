/*
 * Builds a DownloadManagerPresenter by pulling a view and a model from the providers it was given
 * and passing them to DownloadManagerModule.providePresenter. The component hands it caching
 * providers, so repeated get calls reuse the same view and model but create a new presenter each
 * time. The component therefore wraps this factory as well, so that only one presenter is kept. A
 * null result from the module throws a NullPointerException.
 */
package com.zaldenex.modulemyclass.di.downloadmanager.module;

import com.zaldenex.modulemyclass.mvp.presenter.DownloadManagerPresenter;
import com.zaldenex.modulemyclass.mvp.model.imodel.IDownloadManagerModel;
import com.zaldenex.modulemyclass.mvp.view.iview.IDownloadManagerView;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DownloadManagerPresenterFactory implements Factory<DownloadManagerPresenter> {
  private final DownloadManagerModule module;

  private final Provider<IDownloadManagerView> viewProvider;

  private final Provider<IDownloadManagerModel> modelProvider;

  public DownloadManagerPresenterFactory(
      DownloadManagerModule module,
      Provider<IDownloadManagerView> viewProvider,
      Provider<IDownloadManagerModel> modelProvider) {
    this.module = module;
    this.viewProvider = viewProvider;
    this.modelProvider = modelProvider;
  }

  @Override
  public DownloadManagerPresenter get() {
    return providePresenter();
  }

  /**
   * Java evaluates arguments left to right, so the view provider is called before the model
   * provider. With DoubleCheck-wrapped providers, only the first call of each creates anything.
   */
  public DownloadManagerPresenter providePresenter() {
    return Preconditions.checkNotNull(module.providePresenter(viewProvider.get(), modelProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static DownloadManagerPresenterFactory create(
      DownloadManagerModule module,
      Provider<IDownloadManagerView> viewProvider,
      Provider<IDownloadManagerModel> modelProvider) {
    return new DownloadManagerPresenterFactory(module, viewProvider, modelProvider);
  }

  /**
   * Proxies {@link DownloadManagerModule#providePresenter(IDownloadManagerView,
   * IDownloadManagerModel)}.
   */
  public static DownloadManagerPresenter proxyProvidePresenter(
      DownloadManagerModule instance, IDownloadManagerView view, IDownloadManagerModel model) {
    return Preconditions.checkNotNull(instance.providePresenter(view, model), "Cannot return null from a non-@Nullable @Provides method");
  }
}
