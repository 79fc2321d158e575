/*
 * Dagger module for the login screen. It keeps the view given to its constructor and supplies that
 * view, a new LoginModelImpl, and a LoginPresenter made from both. All three bindings are
 * @ActivityScope, so a scoped component reuses one of each.
 */
package com.zaldenex.modulelogin.di.module;

import com.calsalia.easydev.di.scope.ActivityScope;
import com.zaldenex.modulelogin.mvp.model.LoginModelImpl;
import com.zaldenex.modulelogin.mvp.model.imodel.ILoginModel;
import com.zaldenex.modulelogin.mvp.presenter.LoginPresenter;
import com.zaldenex.modulelogin.mvp.view.iview.ILoginView;

import dagger.Module;
import dagger.Provides;

@Module
public class LoginModule {
    private ILoginView view;

    public LoginModule(ILoginView v) {
        view = v;
    }

    @ActivityScope
    @Provides
    ILoginView provideView() {
        return view;
    }

    @ActivityScope
    @Provides
    ILoginModel provideModel() {
        return new LoginModelImpl();
    }

    @ActivityScope
    @Provides
    LoginPresenter providePresenter(ILoginView view, ILoginModel model) {
        return new LoginPresenter(view, model);
    }

}
