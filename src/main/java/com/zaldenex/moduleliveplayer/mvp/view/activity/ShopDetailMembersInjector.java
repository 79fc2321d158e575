/*
 * Hands a ShopDetailActivity its presenter. injectMembers takes a presenter from the provider
 * saved at construction and passes it to ActivityMembersInjector.setPresenter together with the
 * activity.
 */
package com.zaldenex.moduleliveplayer.mvp.view.activity;

import com.calsalia.baseproject.base.ActivityMembersInjector;
import com.zaldenex.moduleliveplayer.mvp.presenter.ShopDetailPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ShopDetailMembersInjector implements MembersInjector<ShopDetailActivity> {
    private final Provider<ShopDetailPresenter> presenterProvider;

    public ShopDetailMembersInjector(Provider<ShopDetailPresenter> presenterProvider) {
        this.presenterProvider = presenterProvider;
    }

    public static MembersInjector<ShopDetailActivity> create(Provider<ShopDetailPresenter> presenterProvider) {
        return new ShopDetailMembersInjector(presenterProvider);
    }

    @Override
    public void injectMembers(ShopDetailActivity instance) {
        // A separate provider lookup happens on every injection, so the provider's binding decides
        // whether instances repeat.
        ActivityMembersInjector.setPresenter(instance, presenterProvider.get());
    }
}
