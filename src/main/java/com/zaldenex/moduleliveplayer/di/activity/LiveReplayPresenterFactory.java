/*
 * Builds a LiveReplayPresenter by fetching a view and a model from their providers and passing
 * them to LiveReplayModule.providePresenter. Because the providers themselves are stored, every
 * get() queries them again and the module constructs a new presenter. Sharing of the view or model
 * between calls depends on how those providers were built.
 */
package com.zaldenex.moduleliveplayer.di.activity;

import com.zaldenex.moduleliveplayer.mvp.model.imodel.ILiveReplayModel;
import com.zaldenex.moduleliveplayer.mvp.presenter.LiveReplayPresenter;
import com.zaldenex.moduleliveplayer.mvp.view.iview.ILiveReplayView;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LiveReplayPresenterFactory implements Factory<LiveReplayPresenter> {
  private final LiveReplayModule module;

  private final Provider<ILiveReplayView> viewProvider;

  private final Provider<ILiveReplayModel> modelProvider;

  public LiveReplayPresenterFactory(LiveReplayModule module, Provider<ILiveReplayView> viewProvider,
      Provider<ILiveReplayModel> modelProvider) {
    this.module = module;
    this.viewProvider = viewProvider;
    this.modelProvider = modelProvider;
  }

  @Override
  public LiveReplayPresenter get() {
    return providePresenter();
  }

  public LiveReplayPresenter providePresenter() {
    // The view is fetched first and the model second. A null presenter throws NullPointerException
    // with this message.
    return Preconditions.checkNotNull(module.providePresenter(viewProvider.get(), modelProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static LiveReplayPresenterFactory create(LiveReplayModule module,
      Provider<ILiveReplayView> viewProvider, Provider<ILiveReplayModel> modelProvider) {
    return new LiveReplayPresenterFactory(module, viewProvider, modelProvider);
  }

  /**
   * Uses a view and model that are already built and keeps the same null check, bypassing the
   * providers.
   */
  public static LiveReplayPresenter proxyProvidePresenter(LiveReplayModule instance,
      ILiveReplayView view, ILiveReplayModel model) {
    return Preconditions.checkNotNull(instance.providePresenter(view, model), "Cannot return null from a non-@Nullable @Provides method");
  }
}
