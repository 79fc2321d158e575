/*
 * Gives a LiveLocalReplayActivity its presenter. The stored provider is queried inside
 * injectMembers rather than at construction, and the result goes to the activity via
 * ActivityMembersInjector.setPresenter.
 */
package com.zaldenex.moduleliveplayer.mvp.view.activity;

import com.calsalia.baseproject.base.ActivityMembersInjector;
import com.zaldenex.moduleliveplayer.mvp.presenter.LiveLocalReplayPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LiveLocalReplayMembersInjector implements MembersInjector<LiveLocalReplayActivity> {
    private final Provider<LiveLocalReplayPresenter> presenterProvider;

    public LiveLocalReplayMembersInjector(Provider<LiveLocalReplayPresenter> presenterProvider) {
        this.presenterProvider = presenterProvider;
    }

    public static MembersInjector<LiveLocalReplayActivity> create(Provider<LiveLocalReplayPresenter> presenterProvider) {
        return new LiveLocalReplayMembersInjector(presenterProvider);
    }

    @Override
    public void injectMembers(LiveLocalReplayActivity instance) {
        // The presenter is obtained at injection time, so building this injector does not create a
        // presenter; create is a static shortcut for the constructor.
        ActivityMembersInjector.setPresenter(instance, presenterProvider.get());
    }
}
