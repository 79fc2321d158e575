/*
 * Dagger module for the SIM-code login screen. It keeps the view passed to its constructor and
 * supplies that view, a new SIMCodeLoginModelImpl, and a SIMCodeLoginPresenter built from the two.
 * All bindings are @ActivityScope, so a scoped component keeps one of each per component instance.
 */
package com.zaldenex.modulelogin.di.module;

import com.calsalia.easydev.di.scope.ActivityScope;
import com.zaldenex.modulelogin.mvp.model.SIMCodeLoginModelImpl;
import com.zaldenex.modulelogin.mvp.model.imodel.ISIMCodeLoginModel;
import com.zaldenex.modulelogin.mvp.presenter.SIMCodeLoginPresenter;
import com.zaldenex.modulelogin.mvp.view.iview.ISIMCodeLoginView;

import dagger.Module;
import dagger.Provides;

@Module
public class SIMCodeLoginModule {
    private ISIMCodeLoginView view;

    public SIMCodeLoginModule(ISIMCodeLoginView v) {
        view = v;
    }

    @ActivityScope
    @Provides
    ISIMCodeLoginView provideView() {
        return view;
    }

    @ActivityScope
    @Provides
    ISIMCodeLoginModel provideModel() {
        return new SIMCodeLoginModelImpl();
    }

    @ActivityScope
    @Provides
    SIMCodeLoginPresenter providePresenter(ISIMCodeLoginView view, ISIMCodeLoginModel model) {
        return new SIMCodeLoginPresenter(view, model);
    }
}
