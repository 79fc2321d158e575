/*
 * Dagger module for the check-phone screen. It holds the view passed to its constructor and
 * supplies that view, a new CheckPhoneModelImpl, and a CheckPhonePresenter built from the two.
 * Every binding is @ActivityScope, so a scoped component keeps one of each per component instance.
 */
package com.zaldenex.modulelogin.di.module;

import com.calsalia.easydev.di.scope.ActivityScope;
import com.zaldenex.modulelogin.mvp.model.CheckPhoneModelImpl;
import com.zaldenex.modulelogin.mvp.model.imodel.ICheckPhoneModel;
import com.zaldenex.modulelogin.mvp.presenter.CheckPhonePresenter;
import com.zaldenex.modulelogin.mvp.view.iview.ICheckPhoneView;

import dagger.Module;
import dagger.Provides;

@Module
public class CheckPhoneModule {
    private ICheckPhoneView view;

    public CheckPhoneModule(ICheckPhoneView v) {
        view = v;
    }

    @ActivityScope
    @Provides
    ICheckPhoneView provideView() {
        return view;
    }

    @ActivityScope
    @Provides
    ICheckPhoneModel provideModel() {
        return new CheckPhoneModelImpl();
    }

    @ActivityScope
    @Provides
    CheckPhonePresenter providePresenter(ICheckPhoneView view, ICheckPhoneModel model) {
        return new CheckPhonePresenter(view, model);
    }
}
