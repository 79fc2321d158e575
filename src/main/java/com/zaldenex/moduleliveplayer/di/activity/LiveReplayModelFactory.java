/*
 * Supplies ILiveReplayModel by calling LiveReplayModule.provideModel. Each get() calls the module
 * again and so creates a new LiveReplayModel, because nothing is kept here.
 */
package com.zaldenex.moduleliveplayer.di.activity;

import com.zaldenex.moduleliveplayer.mvp.model.imodel.ILiveReplayModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LiveReplayModelFactory implements Factory<ILiveReplayModel> {
  private final LiveReplayModule module;

  public LiveReplayModelFactory(LiveReplayModule module) {
    this.module = module;
  }

  @Override
  public ILiveReplayModel get() {
    return provideModel();
  }

  public ILiveReplayModel provideModel() {
    // A null from the module throws NullPointerException with this message rather than being
    // returned.
    return Preconditions.checkNotNull(module.provideModel(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static LiveReplayModelFactory create(LiveReplayModule module) {
    return new LiveReplayModelFactory(module);
  }

  public static ILiveReplayModel proxyProvideModel(LiveReplayModule instance) {
    return Preconditions.checkNotNull(instance.provideModel(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
