/*
 * Supplies a LivePlayActivity with its presenter. injectMembers pulls one presenter from the
 * provider kept at construction and passes it, with the activity, to
 * ActivityMembersInjector.setPresenter.
 */
package com.zaldenex.moduleliveplayer.mvp.view.activity;

import com.calsalia.baseproject.base.ActivityMembersInjector;
import com.zaldenex.moduleliveplayer.mvp.presenter.LivePlayPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LivePlayMembersInjector implements MembersInjector<LivePlayActivity> {
    private final Provider<LivePlayPresenter> presenterProvider;

    public LivePlayMembersInjector(Provider<LivePlayPresenter> presenterProvider) {
        this.presenterProvider = presenterProvider;
    }

    public static MembersInjector<LivePlayActivity> create(Provider<LivePlayPresenter> presenterProvider) {
        return new LivePlayMembersInjector(presenterProvider);
    }

    @Override
    public void injectMembers(LivePlayActivity instance) {
        // Each call to this method fetches from the provider again rather than reusing a cached
        // presenter.
        ActivityMembersInjector.setPresenter(instance, presenterProvider.get());
    }
}
