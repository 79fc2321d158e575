/*
 * Supplies ILiveLocalReplayView by returning the view held by LiveLocalReplayModule. Because that
 * field is set only in the constructor, repeated get() calls return the same object.
 */
package com.zaldenex.moduleliveplayer.di.activity;

import com.zaldenex.moduleliveplayer.mvp.view.iview.ILiveLocalReplayView;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LiveLocalReplayViewFactory implements Factory<ILiveLocalReplayView> {
  private final LiveLocalReplayModule module;

  public LiveLocalReplayViewFactory(LiveLocalReplayModule module) {
    this.module = module;
  }

  @Override
  public ILiveLocalReplayView get() {
    return provideView();
  }

  public ILiveLocalReplayView provideView() {
    // If the module was built with a null view, this throws NullPointerException with the message
    // rather than passing null to the presenter.
    return Preconditions.checkNotNull(module.provideView(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static LiveLocalReplayViewFactory create(LiveLocalReplayModule module) {
    return new LiveLocalReplayViewFactory(module);
  }

  public static ILiveLocalReplayView proxyProvideView(LiveLocalReplayModule instance) {
    return Preconditions.checkNotNull(instance.provideView(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
