/*
 * Dagger factory for the register-or-find-password model. get() and the static provideModel both
 * call RegisterOrFindPwdModule.provideModel, which returns a new RegisterOrFindPwdModelImpl every
 * time. checkNotNull turns a null return into a NullPointerException with the given message.
 * create just calls the constructor, and the static form needs only a module instance.
 */
package com.zaldenex.modulelogin.di.module;

import com.zaldenex.modulelogin.mvp.model.imodel.IRegisterOrFindPwdModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RegisterOrFindPwdModelFactory implements Factory<IRegisterOrFindPwdModel> {
  private final RegisterOrFindPwdModule module;

  public RegisterOrFindPwdModelFactory(RegisterOrFindPwdModule module) {
    this.module = module;
  }

  @Override
  public IRegisterOrFindPwdModel get() {
    return getModel();
  }

  public IRegisterOrFindPwdModel getModel() {
    return Preconditions.checkNotNull(module.provideModel(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static RegisterOrFindPwdModelFactory create(RegisterOrFindPwdModule module) {
    return new RegisterOrFindPwdModelFactory(module);
  }

  public static IRegisterOrFindPwdModel provideModel(RegisterOrFindPwdModule instance) {
    return Preconditions.checkNotNull(instance.provideModel(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
