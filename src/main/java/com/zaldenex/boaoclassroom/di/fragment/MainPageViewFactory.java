/*
 * Hands Dagger the IMainPageView held by MainPageModule, throwing at once if it is null. create
 * and the static proxy give the same lookup with and without a factory object.
 */
package com.zaldenex.boaoclassroom.di.fragment;

import com.zaldenex.boaoclassroom.mvp.view.iview.IMainPageView;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MainPageViewFactory implements Factory<IMainPageView> {
  private final MainPageModule module;

  public MainPageViewFactory(MainPageModule module) {
    this.module = module;
  }

  @Override
  public IMainPageView get() {
    return provideView();
  }

  /**
   * Returns the same view instance on every call, because the module only hands back its stored
   * field.
   */
  public IMainPageView provideView() {
    return Preconditions.checkNotNull(module.provideView(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static MainPageViewFactory create(MainPageModule module) {
    return new MainPageViewFactory(module);
  }

  public static IMainPageView proxyProvideView(MainPageModule instance) {
    return Preconditions.checkNotNull(instance.provideView(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
