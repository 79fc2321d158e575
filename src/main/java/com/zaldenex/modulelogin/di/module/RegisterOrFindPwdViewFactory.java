package com.zaldenex.modulelogin.di.module;

import com.zaldenex.modulelogin.mvp.view.iview.IRegisterOrFindPwdView;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Dagger factory for the register-or-find-password view. get() and the static provideView both
 * return the view RegisterOrFindPwdModule was constructed with, the same object on every call.
 * checkNotNull throws a NullPointerException with the message when that view is null. create only
 * wraps the constructor.
 */
public final class RegisterOrFindPwdViewFactory implements Factory<IRegisterOrFindPwdView> {
  private final RegisterOrFindPwdModule module;

  public RegisterOrFindPwdViewFactory(RegisterOrFindPwdModule module) {
    this.module = module;
  }

  @Override
  public IRegisterOrFindPwdView get() {
    return getView();
  }

  public IRegisterOrFindPwdView getView() {
    return Preconditions.checkNotNull(module.provideView(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static RegisterOrFindPwdViewFactory create(RegisterOrFindPwdModule module) {
    return new RegisterOrFindPwdViewFactory(module);
  }

  public static IRegisterOrFindPwdView provideView(RegisterOrFindPwdModule instance) {
    return Preconditions.checkNotNull(instance.provideView(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
