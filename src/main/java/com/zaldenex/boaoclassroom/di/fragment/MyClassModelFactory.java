/*
 * Supplies an IMyClassModel by calling MyClassModule.provideModel and rejecting null through
 * Preconditions.checkNotNull. The static proxy applies the same check to a module the caller
 * supplies.
 */
package com.zaldenex.boaoclassroom.di.fragment;

import com.zaldenex.boaoclassroom.mvp.model.imodel.IMyClassModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MyClassModelFactory implements Factory<IMyClassModel> {
  private final MyClassModule module;

  public MyClassModelFactory(MyClassModule module) {
    this.module = module;
  }

  @Override
  public IMyClassModel get() {
    return provideModel();
  }

  /**
   * This factory keeps no instance, so each call makes the module build a new MyClassModelImpl.
   */
  public IMyClassModel provideModel() {
    return Preconditions.checkNotNull(module.provideModel(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static MyClassModelFactory create(MyClassModule module) {
    return new MyClassModelFactory(module);
  }

  public static IMyClassModel proxyProvideModel(MyClassModule instance) {
    return Preconditions.checkNotNull(instance.provideModel(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
