/*
 * Supplies IClassDetailView by returning the view stored in ClassDetailModule. Because the
 * module's field has no setter, repeated get() calls return the object that was passed to the
 * module's constructor.
 */
package com.zaldenex.moduleliveplayer.di.activity;

import com.zaldenex.moduleliveplayer.mvp.view.iview.IClassDetailView;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ClassDetailViewFactory implements Factory<IClassDetailView> {
  private final ClassDetailModule module;

  public ClassDetailViewFactory(ClassDetailModule module) {
    this.module = module;
  }

  @Override
  public IClassDetailView get() {
    return provideView();
  }

  public IClassDetailView provideView() {
    // A module built with a null view fails here with NullPointerException instead of passing null
    // to the presenter.
    return Preconditions.checkNotNull(module.provideView(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ClassDetailViewFactory create(ClassDetailModule module) {
    return new ClassDetailViewFactory(module);
  }

  public static IClassDetailView proxyProvideView(ClassDetailModule instance) {
    return Preconditions.checkNotNull(instance.provideView(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
