/*
 * Dagger factory for the SIM-code login model. get() and the static provideModel both call
 * SIMCodeLoginModule.provideModel, which builds a new SIMCodeLoginModelImpl on every call. If the
 * module returns null, checkNotNull throws a NullPointerException with the given message. create
 * is a plain constructor wrapper.
 */
package com.zaldenex.modulelogin.di.module;

import com.zaldenex.modulelogin.mvp.model.imodel.ISIMCodeLoginModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SIMCodeLoginModelFactory implements Factory<ISIMCodeLoginModel> {
  private final SIMCodeLoginModule module;

  public SIMCodeLoginModelFactory(SIMCodeLoginModule module) {
    this.module = module;
  }

  @Override
  public ISIMCodeLoginModel get() {
    return getModel();
  }

  public ISIMCodeLoginModel getModel() {
    return Preconditions.checkNotNull(module.provideModel(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static SIMCodeLoginModelFactory create(SIMCodeLoginModule module) {
    return new SIMCodeLoginModelFactory(module);
  }

  public static ISIMCodeLoginModel provideModel(SIMCodeLoginModule instance) {
    return Preconditions.checkNotNull(instance.provideModel(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
