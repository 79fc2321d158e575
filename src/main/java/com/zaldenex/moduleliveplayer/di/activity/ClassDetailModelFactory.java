/*
 * Supplies IClassDetailModel by calling ClassDetailModule.provideModel. Each get() calls the
 * module again and so gets a new ClassDetailModel, because this object keeps no instance of its
 * own.
 */
package com.zaldenex.moduleliveplayer.di.activity;

import com.zaldenex.moduleliveplayer.mvp.model.imodel.IClassDetailModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ClassDetailModelFactory implements Factory<IClassDetailModel> {
  private final ClassDetailModule module;

  public ClassDetailModelFactory(ClassDetailModule module) {
    this.module = module;
  }

  @Override
  public IClassDetailModel get() {
    return provideModel();
  }

  public IClassDetailModel provideModel() {
    // A null from the module throws NullPointerException with this message, because the provider
    // method is not marked nullable.
    return Preconditions.checkNotNull(module.provideModel(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ClassDetailModelFactory create(ClassDetailModule module) {
    return new ClassDetailModelFactory(module);
  }

  public static IClassDetailModel proxyProvideModel(ClassDetailModule instance) {
    return Preconditions.checkNotNull(instance.provideModel(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
