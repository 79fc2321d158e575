/*
 * Supplies IShopDetailView by returning the view stored in ShopDetailModule. The field is assigned
 * only in the constructor, so every get() returns the same object.
 */
package com.zaldenex.moduleliveplayer.di.activity;

import com.zaldenex.moduleliveplayer.mvp.view.iview.IShopDetailView;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ShopDetailViewFactory implements Factory<IShopDetailView> {
  private final ShopDetailModule module;

  public ShopDetailViewFactory(ShopDetailModule module) {
    this.module = module;
  }

  @Override
  public IShopDetailView get() {
    return provideView();
  }

  public IShopDetailView provideView() {
    // A module built with a null view throws NullPointerException here, so null never reaches the
    // presenter.
    return Preconditions.checkNotNull(module.provideView(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ShopDetailViewFactory create(ShopDetailModule module) {
    return new ShopDetailViewFactory(module);
  }

  public static IShopDetailView proxyProvideView(ShopDetailModule instance) {
    return Preconditions.checkNotNull(instance.provideView(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
