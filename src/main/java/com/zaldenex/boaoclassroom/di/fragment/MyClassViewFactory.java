/*
 * Gives Dagger the IMyClassView stored in MyClassModule and fails fast on null. create and the
 * static proxy cover the instance and static paths.
 */
package com.zaldenex.boaoclassroom.di.fragment;

import com.zaldenex.boaoclassroom.mvp.view.iview.IMyClassView;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MyClassViewFactory implements Factory<IMyClassView> {
  private final MyClassModule module;

  public MyClassViewFactory(MyClassModule module) {
    this.module = module;
  }

  @Override
  public IMyClassView get() {
    return provideView();
  }

  /**
   * Every call yields the same view object, since the module returns its field.
   */
  public IMyClassView provideView() {
    return Preconditions.checkNotNull(module.provideView(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static MyClassViewFactory create(MyClassModule module) {
    return new MyClassViewFactory(module);
  }

  public static IMyClassView proxyProvideView(MyClassModule instance) {
    return Preconditions.checkNotNull(instance.provideView(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
