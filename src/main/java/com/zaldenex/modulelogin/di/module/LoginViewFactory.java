/*
 * Dagger factory for the login view. get() and the static provideView both return the single view
 * stored in LoginModule, the same object every call. A null stored view makes checkNotNull throw a
 * NullPointerException with the message. create only wraps the constructor.
 */
package com.zaldenex.modulelogin.di.module;

import com.zaldenex.modulelogin.mvp.view.iview.ILoginView;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LoginViewFactory implements Factory<ILoginView> {
  private final LoginModule module;

  public LoginViewFactory(LoginModule module) {
    this.module = module;
  }

  @Override
  public ILoginView get() {
    return getView();
  }

  public ILoginView getView() {
    return Preconditions.checkNotNull(module.provideView(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static LoginViewFactory create(LoginModule module) {
    return new LoginViewFactory(module);
  }

  public static ILoginView provideView(LoginModule instance) {
    return Preconditions.checkNotNull(instance.provideView(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
