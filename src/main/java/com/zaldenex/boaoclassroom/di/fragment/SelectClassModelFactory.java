/*
 * Supplies an ISelectClassModel by delegating to SelectClassModule.provideModel.
 * Preconditions.checkNotNull converts a null return into a NullPointerException, and the static
 * proxy does the same for a caller-given module.
 */
package com.zaldenex.boaoclassroom.di.fragment;

import com.zaldenex.boaoclassroom.mvp.model.imodel.ISelectClassModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SelectClassModelFactory implements Factory<ISelectClassModel> {
  private final SelectClassModule module;

  public SelectClassModelFactory(SelectClassModule module) {
    this.module = module;
  }

  @Override
  public ISelectClassModel get() {
    return provideModel();
  }

  /**
   * No instance is held, so repeated calls each trigger a new SelectClassModelImpl from the
   * module.
   */
  public ISelectClassModel provideModel() {
    return Preconditions.checkNotNull(module.provideModel(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static SelectClassModelFactory create(SelectClassModule module) {
    return new SelectClassModelFactory(module);
  }

  public static ISelectClassModel proxyProvideModel(SelectClassModule instance) {
    return Preconditions.checkNotNull(instance.provideModel(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
