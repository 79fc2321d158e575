/*
 * Supplies ILiveLocalReplayModel by calling LiveLocalReplayModule.provideModel. This object stores
 * only the module, so each get() produces a new LiveLocalReplayModel instead of reusing an earlier
 * one.
 */
package com.zaldenex.moduleliveplayer.di.activity;

import com.zaldenex.moduleliveplayer.mvp.model.imodel.ILiveLocalReplayModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LiveLocalReplayModelFactory implements Factory<ILiveLocalReplayModel> {
  private final LiveLocalReplayModule module;

  public LiveLocalReplayModelFactory(LiveLocalReplayModule module) {
    this.module = module;
  }

  @Override
  public ILiveLocalReplayModel get() {
    return provideModel();
  }

  public ILiveLocalReplayModel provideModel() {
    // The module's result is checked, and a null throws NullPointerException with this message
    // instead of being returned.
    return Preconditions.checkNotNull(module.provideModel(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static LiveLocalReplayModelFactory create(LiveLocalReplayModule module) {
    return new LiveLocalReplayModelFactory(module);
  }

  public static ILiveLocalReplayModel proxyProvideModel(LiveLocalReplayModule instance) {
    return Preconditions.checkNotNull(instance.provideModel(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
