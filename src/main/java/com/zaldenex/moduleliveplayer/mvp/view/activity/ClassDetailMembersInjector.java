/*
 * Attaches a presenter to a ClassDetailActivity. The provider passed to the constructor or to
 * create is kept, and each injectMembers call asks it for a presenter and hands that presenter to
 * the activity through ActivityMembersInjector.setPresenter.
 */
package com.zaldenex.moduleliveplayer.mvp.view.activity;

import com.calsalia.baseproject.base.ActivityMembersInjector;
import com.zaldenex.moduleliveplayer.mvp.presenter.ClassDetailPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ClassDetailMembersInjector implements MembersInjector<ClassDetailActivity> {
    private final Provider<ClassDetailPresenter> presenterProvider;

    public ClassDetailMembersInjector(Provider<ClassDetailPresenter> presenterProvider) {
        this.presenterProvider = presenterProvider;
    }

    public static MembersInjector<ClassDetailActivity> create(Provider<ClassDetailPresenter> presenterProvider) {
        return new ClassDetailMembersInjector(presenterProvider);
    }

    @Override
    public void injectMembers(ClassDetailActivity instance) {
        // Every call asks the provider again, so whether two injections share one presenter
        // depends on how the provider is bound.
        ActivityMembersInjector.setPresenter(instance, this.presenterProvider.get());
    }
}
