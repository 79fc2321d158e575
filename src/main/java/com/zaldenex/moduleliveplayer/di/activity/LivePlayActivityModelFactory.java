/*
 * Supplies ILivePlayActivityModel by calling LivePlayActivityModule.provideModel. This factory
 * holds no model instance, so each get() results in a new LivePlayActivityModel.
 */
package com.zaldenex.moduleliveplayer.di.activity;

import com.zaldenex.moduleliveplayer.mvp.model.imodel.ILivePlayActivityModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LivePlayActivityModelFactory implements Factory<ILivePlayActivityModel> {
  private final LivePlayActivityModule module;

  public LivePlayActivityModelFactory(LivePlayActivityModule module) {
    this.module = module;
  }

  @Override
  public ILivePlayActivityModel get() {
    return provideModel();
  }

  public ILivePlayActivityModel provideModel() {
    // The module's result is checked, and a null throws NullPointerException with this message
    // because the provider is not nullable.
    return Preconditions.checkNotNull(module.provideModel(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static LivePlayActivityModelFactory create(LivePlayActivityModule module) {
    return new LivePlayActivityModelFactory(module);
  }

  public static ILivePlayActivityModel proxyProvideModel(LivePlayActivityModule instance) {
    return Preconditions.checkNotNull(instance.provideModel(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
