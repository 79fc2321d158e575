/*
 * Adapts MyClassModule.provideView to the Provider interface. get and the static proxy both return
 * the module's stored view, or throw a NullPointerException if it is null.
 */
package com.zaldenex.modulemyclass.di.myclass.module;

import com.zaldenex.modulemyclass.mvp.view.iview.IMyClassView;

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
   * Always returns the view given to the module's constructor. A null view fails here instead of
   * reaching the presenter.
   */
  public IMyClassView provideView() {
    return Preconditions.checkNotNull(module.provideView(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static MyClassViewFactory create(MyClassModule module) {
    return new MyClassViewFactory(module);
  }

  /** Proxies {@link MyClassModule#provideView()}. */
  public static IMyClassView proxyProvideView(MyClassModule instance) {
    return Preconditions.checkNotNull(instance.provideView(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
