package com.zaldenex.modulelogin.di.module;

import com.zaldenex.modulelogin.mvp.view.iview.ISIMCodeLoginView;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Dagger factory for the SIM-code login view. get() and the static provideView both return the
 * view stored in SIMCodeLoginModule, the same object every call. A null stored view makes
 * checkNotNull throw a NullPointerException with the message. create only wraps the constructor.
 */
public final class SIMCodeLoginViewFactory implements Factory<ISIMCodeLoginView> {
  private final SIMCodeLoginModule module;

  public SIMCodeLoginViewFactory(SIMCodeLoginModule module) {
    this.module = module;
  }

  @Override
  public ISIMCodeLoginView get() {
    return getView();
  }

  public ISIMCodeLoginView getView() {
    return Preconditions.checkNotNull(module.provideView(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static SIMCodeLoginViewFactory create(SIMCodeLoginModule module) {
    return new SIMCodeLoginViewFactory(module);
  }

  public static ISIMCodeLoginView provideView(SIMCodeLoginModule instance) {
    return Preconditions.checkNotNull(instance.provideView(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
