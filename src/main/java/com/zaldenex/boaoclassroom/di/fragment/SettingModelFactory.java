/*
 * Supplies an ISettingModel by calling SettingModule.provideModel and rejecting null via
 * Preconditions.checkNotNull. The static proxy runs the same check on a module handed to it.
 */
package com.zaldenex.boaoclassroom.di.fragment;

import com.zaldenex.boaoclassroom.mvp.model.imodel.ISettingModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SettingModelFactory implements Factory<ISettingModel> {
  private final SettingModule module;

  public SettingModelFactory(SettingModule module) {
    this.module = module;
  }

  @Override
  public ISettingModel get() {
    return provideModel();
  }

  /**
   * Nothing is cached, so each call makes the module construct another SettingModelImpl.
   */
  public ISettingModel provideModel() {
    return Preconditions.checkNotNull(module.provideModel(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static SettingModelFactory create(SettingModule module) {
    return new SettingModelFactory(module);
  }

  public static ISettingModel proxyProvideModel(SettingModule instance) {
    return Preconditions.checkNotNull(instance.provideModel(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
