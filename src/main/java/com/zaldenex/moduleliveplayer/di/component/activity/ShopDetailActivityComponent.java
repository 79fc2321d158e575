/*
 * Declares the activity-scoped component that builds its objects from ShopDetailModule and injects
 * them into a ShopDetailActivity.
 */
package com.zaldenex.moduleliveplayer.di.component.activity;

import com.calsalia.easydev.di.scope.ActivityScope;
import com.zaldenex.moduleliveplayer.di.activity.ShopDetailModule;
import com.zaldenex.moduleliveplayer.mvp.view.activity.ShopDetailActivity;

import dagger.Component;

@ActivityScope
@Component(modules = {ShopDetailModule.class})
public interface ShopDetailActivityComponent {

    void inject(ShopDetailActivity activity);
}
