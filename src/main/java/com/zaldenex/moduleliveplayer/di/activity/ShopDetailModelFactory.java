/*
 * Supplies IShopDetailModel by calling ShopDetailModule.provideModel. No instance is kept here, so
 * every get() yields a new ShopDetailModel.
 */
package com.zaldenex.moduleliveplayer.di.activity;

import com.zaldenex.moduleliveplayer.mvp.model.imodel.IShopDetailModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ShopDetailModelFactory implements Factory<IShopDetailModel> {
  private final ShopDetailModule module;

  public ShopDetailModelFactory(ShopDetailModule module) {
    this.module = module;
  }

  @Override
  public IShopDetailModel get() {
    return provideModel();
  }

  public IShopDetailModel provideModel() {
    // The module's result is checked, and a null throws NullPointerException with this message
    // because the provider is not nullable.
    return Preconditions.checkNotNull(module.provideModel(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ShopDetailModelFactory create(ShopDetailModule module) {
    return new ShopDetailModelFactory(module);
  }

  public static IShopDetailModel proxyProvideModel(ShopDetailModule instance) {
    return Preconditions.checkNotNull(instance.provideModel(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
