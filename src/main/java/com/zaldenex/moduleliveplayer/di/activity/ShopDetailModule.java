/*
 * Declares the view, model and presenter for the shop detail screen: the view given to the
 * constructor, a new ShopDetailModel, and a ShopDetailPresenter made from the two. All three
 * bindings carry the activity scope.
 */
package com.zaldenex.moduleliveplayer.di.activity;

import com.calsalia.easydev.di.scope.ActivityScope;
import com.zaldenex.moduleliveplayer.mvp.model.ShopDetailModel;
import com.zaldenex.moduleliveplayer.mvp.model.imodel.IShopDetailModel;
import com.zaldenex.moduleliveplayer.mvp.presenter.ShopDetailPresenter;
import com.zaldenex.moduleliveplayer.mvp.view.iview.IShopDetailView;

import dagger.Module;
import dagger.Provides;

@Module
public class ShopDetailModule {

    private IShopDetailView view;

    /**
     * The view is fixed here, and provideView only returns it, so passing null makes the view
     * factory throw later.
     */
    public ShopDetailModule(IShopDetailView view) {
        this.view = view;
    }

    @Provides
    @ActivityScope
    IShopDetailView provideView() {
        return view;
    }

    @Provides
    @ActivityScope
    IShopDetailModel provideModel() { return new ShopDetailModel();}

    @Provides
    @ActivityScope
    ShopDetailPresenter providePresenter(IShopDetailView view, IShopDetailModel model){
        return new ShopDetailPresenter(view, model);
    }
}
