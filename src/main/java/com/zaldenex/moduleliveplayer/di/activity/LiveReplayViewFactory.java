/*
 * Supplies ILiveReplayView by returning the view held in LiveReplayModule. The field is set only
 * once, in the constructor, so each get() returns that same object.
 */
package com.zaldenex.moduleliveplayer.di.activity;

import com.zaldenex.moduleliveplayer.mvp.view.iview.ILiveReplayView;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LiveReplayViewFactory implements Factory<ILiveReplayView> {
  private final LiveReplayModule module;

  public LiveReplayViewFactory(LiveReplayModule module) {
    this.module = module;
  }

  @Override
  public ILiveReplayView get() {
    return provideView();
  }

  public ILiveReplayView provideView() {
    // A null view stored in the module throws NullPointerException here rather than passing null
    // to the presenter.
    return Preconditions.checkNotNull(module.provideView(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static LiveReplayViewFactory create(LiveReplayModule module) {
    return new LiveReplayViewFactory(module);
  }

  public static ILiveReplayView proxyProvideView(LiveReplayModule instance) {
    return Preconditions.checkNotNull(instance.provideView(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
