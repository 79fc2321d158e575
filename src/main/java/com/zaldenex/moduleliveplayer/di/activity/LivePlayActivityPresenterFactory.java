/*
 * Produces a LivePlayPresenter by taking a view and a model from their providers and passing them
 * to LivePlayActivityModule.providePresenter. The providers are stored rather than their values,
 * so each get() asks them again and the module builds a new presenter every time. Whether the view
 * and model are shared between calls depends on those providers.
 */
package com.zaldenex.moduleliveplayer.di.activity;

import com.zaldenex.moduleliveplayer.mvp.model.imodel.ILivePlayActivityModel;
import com.zaldenex.moduleliveplayer.mvp.presenter.LivePlayPresenter;
import com.zaldenex.moduleliveplayer.mvp.view.iview.ILivePlayActivityView;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LivePlayActivityPresenterFactory implements Factory<LivePlayPresenter> {
  private final LivePlayActivityModule module;

  private final Provider<ILivePlayActivityView> viewProvider;

  private final Provider<ILivePlayActivityModel> modelProvider;

  public LivePlayActivityPresenterFactory(LivePlayActivityModule module,
      Provider<ILivePlayActivityView> viewProvider, Provider<ILivePlayActivityModel> modelProvider) {
    this.module = module;
    this.viewProvider = viewProvider;
    this.modelProvider = modelProvider;
  }

  @Override
  public LivePlayPresenter get() {
    return providePresenter();
  }

  public LivePlayPresenter providePresenter() {
    // The view is obtained before the model because Java evaluates arguments from left to right. A
    // null presenter throws NullPointerException with this message.
    return Preconditions.checkNotNull(module.providePresenter(viewProvider.get(), modelProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static LivePlayActivityPresenterFactory create(LivePlayActivityModule module,
      Provider<ILivePlayActivityView> viewProvider,
      Provider<ILivePlayActivityModel> modelProvider) {
    return new LivePlayActivityPresenterFactory(module, viewProvider, modelProvider);
  }

  /**
   * Builds the presenter from a view and model passed directly, applying the same null check
   * without using any provider.
   */
  public static LivePlayPresenter proxyProvidePresenter(LivePlayActivityModule instance,
      ILivePlayActivityView view, ILivePlayActivityModel model) {
    return Preconditions.checkNotNull(instance.providePresenter(view, model), "Cannot return null from a non-@Nullable @Provides method");
  }
}
