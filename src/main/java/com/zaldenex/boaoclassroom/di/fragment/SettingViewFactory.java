/*
 * Hands Dagger the ISettingView stored in SettingModule and fails fast if it is null. create and
 * the static proxy expose the same lookup.
 */
package com.zaldenex.boaoclassroom.di.fragment;

import com.zaldenex.boaoclassroom.mvp.view.iview.ISettingView;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SettingViewFactory implements Factory<ISettingView> {
  private final SettingModule module;

  public SettingViewFactory(SettingModule module) {
    this.module = module;
  }

  @Override
  public ISettingView get() {
    return provideView();
  }

  /**
   * Each call returns the identical view object, since the module only returns its field.
   */
  public ISettingView provideView() {
    return Preconditions.checkNotNull(module.provideView(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static SettingViewFactory create(SettingModule module) {
    return new SettingViewFactory(module);
  }

  public static ISettingView proxyProvideView(SettingModule instance) {
    return Preconditions.checkNotNull(instance.provideView(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
