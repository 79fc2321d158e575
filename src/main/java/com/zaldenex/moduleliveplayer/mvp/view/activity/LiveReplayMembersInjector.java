/*
 * Injects a LiveReplayActivity with its presenter. The provider given at construction, or through
 * create, is asked for a presenter on each injectMembers call, and
 * ActivityMembersInjector.setPresenter sets that presenter on the activity.
 */
package com.zaldenex.moduleliveplayer.mvp.view.activity;

import com.calsalia.baseproject.base.ActivityMembersInjector;
import com.zaldenex.moduleliveplayer.mvp.presenter.LiveReplayPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LiveReplayMembersInjector implements MembersInjector<LiveReplayActivity> {
    private final Provider<LiveReplayPresenter> presenterProvider;

    public LiveReplayMembersInjector(Provider<LiveReplayPresenter> presenterProvider) {
        this.presenterProvider = presenterProvider;
    }

    public static MembersInjector<LiveReplayActivity> create(Provider<LiveReplayPresenter> presenterProvider) {
        return new LiveReplayMembersInjector(presenterProvider);
    }

    @Override
    public void injectMembers(LiveReplayActivity instance) {
        // The provider is asked only here, at injection time, never when the injector is built.
        ActivityMembersInjector.setPresenter(instance, presenterProvider.get());
    }
}
