/*
 * Builds a LiveLocalReplayPresenter from a view and a model drawn from their providers, through
 * LiveLocalReplayModule.providePresenter. Only the providers are stored, so every get() draws
 * fresh values from them. The module then constructs a new presenter on each such call. Any
 * caching has to come from how these providers or this factory are wrapped.
 */
package com.zaldenex.moduleliveplayer.di.activity;

import com.zaldenex.moduleliveplayer.mvp.model.imodel.ILiveLocalReplayModel;
import com.zaldenex.moduleliveplayer.mvp.presenter.LiveLocalReplayPresenter;
import com.zaldenex.moduleliveplayer.mvp.view.iview.ILiveLocalReplayView;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LiveLocalReplayPresenterFactory implements Factory<LiveLocalReplayPresenter> {
  private final LiveLocalReplayModule module;

  private final Provider<ILiveLocalReplayView> viewProvider;

  private final Provider<ILiveLocalReplayModel> modelProvider;

  public LiveLocalReplayPresenterFactory(LiveLocalReplayModule module,
      Provider<ILiveLocalReplayView> viewProvider, Provider<ILiveLocalReplayModel> modelProvider) {
    this.module = module;
    this.viewProvider = viewProvider;
    this.modelProvider = modelProvider;
  }

  @Override
  public LiveLocalReplayPresenter get() {
    return providePresenter();
  }

  public LiveLocalReplayPresenter providePresenter() {
    // The argument order fetches the view first, then the model. A null presenter from the module
    // throws NullPointerException with this message.
    return Preconditions.checkNotNull(module.providePresenter(viewProvider.get(), modelProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static LiveLocalReplayPresenterFactory create(LiveLocalReplayModule module,
      Provider<ILiveLocalReplayView> viewProvider, Provider<ILiveLocalReplayModel> modelProvider) {
    return new LiveLocalReplayPresenterFactory(module, viewProvider, modelProvider);
  }

  /**
   * Works on a module, view and model that are already in hand, skipping both providers but
   * keeping the same null check.
   */
  public static LiveLocalReplayPresenter proxyProvidePresenter(LiveLocalReplayModule instance,
      ILiveLocalReplayView view, ILiveLocalReplayModel model) {
    return Preconditions.checkNotNull(instance.providePresenter(view, model), "Cannot return null from a non-@Nullable @Provides method");
  }
}
