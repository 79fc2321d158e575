/*
 * Supplies an IMainPageModel to the Dagger graph. It delegates to MainPageModule.provideModel, and
 * Preconditions.checkNotNull turns a null result into a NullPointerException carrying the message.
 * The static proxy runs the same check on a module that is passed in directly.
 */
package com.zaldenex.boaoclassroom.di.fragment;

import com.zaldenex.boaoclassroom.mvp.model.imodel.IMainPageModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MainPageModelFactory implements Factory<IMainPageModel> {
  private final MainPageModule module;

  public MainPageModelFactory(MainPageModule module) {
    this.module = module;
  }

  @Override
  public IMainPageModel get() {
    return provideModel();
  }

  /**
   * Nothing is cached here, so every call reaches the module again, which builds a fresh
   * MainPageModelImpl.
   */
  public IMainPageModel provideModel() {
    return Preconditions.checkNotNull(module.provideModel(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static MainPageModelFactory create(MainPageModule module) {
    return new MainPageModelFactory(module);
  }

  public static IMainPageModel proxyProvideModel(MainPageModule instance) {
    return Preconditions.checkNotNull(instance.provideModel(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
