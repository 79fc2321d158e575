/*
 * Builds a ShopDetailPresenter from a view and a model pulled from their providers, through
 * ShopDetailModule.providePresenter. The providers are held rather than their values, so each
 * get() pulls from them again and the module builds a new presenter. Whether the view and model
 * are shared between calls depends on those providers.
 */
package com.zaldenex.moduleliveplayer.di.activity;

import com.zaldenex.moduleliveplayer.mvp.model.imodel.IShopDetailModel;
import com.zaldenex.moduleliveplayer.mvp.presenter.ShopDetailPresenter;
import com.zaldenex.moduleliveplayer.mvp.view.iview.IShopDetailView;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ShopDetailPresenterFactory implements Factory<ShopDetailPresenter> {
  private final ShopDetailModule module;

  private final Provider<IShopDetailView> viewProvider;

  private final Provider<IShopDetailModel> modelProvider;

  public ShopDetailPresenterFactory(ShopDetailModule module,
      Provider<IShopDetailView> viewProvider, Provider<IShopDetailModel> modelProvider) {
    this.module = module;
    this.viewProvider = viewProvider;
    this.modelProvider = modelProvider;
  }

  @Override
  public ShopDetailPresenter get() {
    return providePresenter();
  }

  public ShopDetailPresenter providePresenter() {
    // Java evaluates the arguments left to right, so the view is fetched before the model. A null
    // presenter throws NullPointerException with this message.
    return Preconditions.checkNotNull(module.providePresenter(viewProvider.get(), modelProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ShopDetailPresenterFactory create(ShopDetailModule module,
      Provider<IShopDetailView> viewProvider, Provider<IShopDetailModel> modelProvider) {
    return new ShopDetailPresenterFactory(module, viewProvider, modelProvider);
  }

  /**
   * Builds the presenter from a view and model passed in directly, without providers, but applies
   * the same null check.
   */
  public static ShopDetailPresenter proxyProvidePresenter(ShopDetailModule instance,
      IShopDetailView view, IShopDetailModel model) {
    return Preconditions.checkNotNull(instance.providePresenter(view, model), "Cannot return null from a non-@Nullable @Provides method");
  }
}
