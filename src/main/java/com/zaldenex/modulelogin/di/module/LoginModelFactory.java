/*
 * Dagger factory for the login model. get() and the static provideModel both call
 * LoginModule.provideModel, which creates a new LoginModelImpl each time. A null result becomes a
 * NullPointerException carrying the message. create is a plain constructor wrapper.
 */
package com.zaldenex.modulelogin.di.module;

import com.zaldenex.modulelogin.mvp.model.imodel.ILoginModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LoginModelFactory implements Factory<ILoginModel> {
  private final LoginModule module;

  public LoginModelFactory(LoginModule module) {
    this.module = module;
  }

  @Override
  public ILoginModel get() {
    return getModel();
  }

  public ILoginModel getModel() {
    return Preconditions.checkNotNull(module.provideModel(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static LoginModelFactory create(LoginModule module) {
    return new LoginModelFactory(module);
  }

  public static ILoginModel provideModel(LoginModule instance) {
    return Preconditions.checkNotNull(instance.provideModel(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
