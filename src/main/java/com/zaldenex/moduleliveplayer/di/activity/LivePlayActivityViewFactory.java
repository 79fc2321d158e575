/*
 * Supplies ILivePlayActivityView by returning the view stored in LivePlayActivityModule. That
 * field is assigned only in the constructor, so every get() returns the same object.
 */
package com.zaldenex.moduleliveplayer.di.activity;

import com.zaldenex.moduleliveplayer.mvp.view.iview.ILivePlayActivityView;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LivePlayActivityViewFactory implements Factory<ILivePlayActivityView> {
  private final LivePlayActivityModule module;

  public LivePlayActivityViewFactory(LivePlayActivityModule module) {
    this.module = module;
  }

  @Override
  public ILivePlayActivityView get() {
    return provideView();
  }

  public ILivePlayActivityView provideView() {
    // A module constructed with a null view throws NullPointerException here, so no null view
    // reaches the presenter.
    return Preconditions.checkNotNull(module.provideView(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static LivePlayActivityViewFactory create(LivePlayActivityModule module) {
    return new LivePlayActivityViewFactory(module);
  }

  public static ILivePlayActivityView proxyProvideView(LivePlayActivityModule instance) {
    return Preconditions.checkNotNull(instance.provideView(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
