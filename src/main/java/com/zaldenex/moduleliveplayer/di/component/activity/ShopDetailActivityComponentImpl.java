/*
 * Wires the shop-detail screen together. Callers get a builder from builder(), pass it a
 * ShopDetailModule, and call build(). The constructor's initialize turns the module's view, model
 * and presenter factories into providers that cache their first result. inject then sets that
 * presenter on the ShopDetailActivity. Every object here belongs to one component instance, so a
 * rebuilt component yields a separate presenter, view and model.
 */
package com.zaldenex.moduleliveplayer.di.component.activity;

import com.calsalia.baseproject.base.ActivityMembersInjector;
import com.zaldenex.moduleliveplayer.di.activity.ShopDetailModelFactory;
import com.zaldenex.moduleliveplayer.di.activity.ShopDetailModule;
import com.zaldenex.moduleliveplayer.di.activity.ShopDetailPresenterFactory;
import com.zaldenex.moduleliveplayer.di.activity.ShopDetailViewFactory;
import com.zaldenex.moduleliveplayer.mvp.model.imodel.IShopDetailModel;
import com.zaldenex.moduleliveplayer.mvp.presenter.ShopDetailPresenter;
import com.zaldenex.moduleliveplayer.mvp.view.activity.ShopDetailActivity;
import com.zaldenex.moduleliveplayer.mvp.view.iview.IShopDetailView;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ShopDetailActivityComponentImpl implements ShopDetailActivityComponent {
  /**
   * Assigned only in initialize, so these fields are non-null for the whole lifetime of the
   * component.
   */
  private Provider<IShopDetailView> shopDetailView;

  private Provider<IShopDetailModel> shopDetailModel;

  private Provider<ShopDetailPresenter> shopDetailPresenter;

  private ShopDetailActivityComponentImpl(ShopDetailActivityComponentBuilder builder) {
    initialize(builder);
  }

  public static ShopDetailActivityComponentBuilder builder() {
    return new ShopDetailActivityComponentBuilder();
  }

  private void initialize(final ShopDetailActivityComponentBuilder builder) {
    this.shopDetailView =
        DoubleCheck.provider(ShopDetailViewFactory.create(builder.shopDetailModule));
    this.shopDetailModel =
        DoubleCheck.provider(ShopDetailModelFactory.create(builder.shopDetailModule));
    // This comes after the view and model providers because it takes both as arguments; reordering
    // the steps would hand it nulls.
    this.shopDetailPresenter =
        DoubleCheck.provider(
            ShopDetailPresenterFactory.create(
                builder.shopDetailModule, shopDetailView, shopDetailModel));
  }

  @Override
  public void inject(ShopDetailActivity activity) {
    injectShopDetailActivity(activity);
  }

  private ShopDetailActivity injectShopDetailActivity(ShopDetailActivity instance) {
    // The first get() triggers creation of the presenter, and later calls return the cached
    // presenter.
    ActivityMembersInjector.setPresenter(instance, shopDetailPresenter.get());
    return instance;
  }

  public static final class ShopDetailActivityComponentBuilder {
    private ShopDetailModule shopDetailModule;

    private ShopDetailActivityComponentBuilder() {}

    public ShopDetailActivityComponent build() {
      // The setter rejects null, so this check catches only the case where the setter was never
      // called.
      if (shopDetailModule == null) {
        throw new IllegalStateException(ShopDetailModule.class.getCanonicalName() + " must be set");
      }
      return new ShopDetailActivityComponentImpl(this);
    }

    public ShopDetailActivityComponentBuilder setShopDetailModule(ShopDetailModule shopDetailModule) {
      this.shopDetailModule = Preconditions.checkNotNull(shopDetailModule);
      return this;
    }
  }
}
