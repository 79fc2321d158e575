/*
 * Returns to Dagger the ISelectClassView kept in SelectClassModule, throwing at once if it is
 * null. Both create and the static proxy route through the same module method.
 */
package com.zaldenex.boaoclassroom.di.fragment;

import com.zaldenex.boaoclassroom.mvp.view.iview.ISelectClassView;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SelectClassViewFactory implements Factory<ISelectClassView> {
  private final SelectClassModule module;

  public SelectClassViewFactory(SelectClassModule module) {
    this.module = module;
  }

  @Override
  public ISelectClassView get() {
    return provideView();
  }

  /**
   * Gives back one and the same view on every call, because the module returns its stored field
   * rather than building anything.
   */
  public ISelectClassView provideView() {
    return Preconditions.checkNotNull(module.provideView(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static SelectClassViewFactory create(SelectClassModule module) {
    return new SelectClassViewFactory(module);
  }

  public static ISelectClassView proxyProvideView(SelectClassModule instance) {
    return Preconditions.checkNotNull(instance.provideView(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
