/*
 * Dagger factory for the check-phone view. get() and the static provideView both return the view
 * CheckPhoneModule was constructed with, the same object on each call. checkNotNull throws a
 * NullPointerException with the message if the module was given null. create only wraps the
 * constructor.
 */
package com.zaldenex.modulelogin.di.module;

import com.zaldenex.modulelogin.mvp.view.iview.ICheckPhoneView;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CheckPhoneViewFactory implements Factory<ICheckPhoneView> {
  private final CheckPhoneModule module;

  public CheckPhoneViewFactory(CheckPhoneModule module) {
    this.module = module;
  }

  @Override
  public ICheckPhoneView get() {
    return getView();
  }

  public ICheckPhoneView getView() {
    return Preconditions.checkNotNull(module.provideView(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static CheckPhoneViewFactory create(CheckPhoneModule module) {
    return new CheckPhoneViewFactory(module);
  }

  public static ICheckPhoneView provideView(CheckPhoneModule instance) {
    return Preconditions.checkNotNull(instance.provideView(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
