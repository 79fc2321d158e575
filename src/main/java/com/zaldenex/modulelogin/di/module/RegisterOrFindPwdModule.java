/*
 * Dagger module for the register-or-find-password screen. It stores the view handed to its
 * constructor and supplies that view, a new RegisterOrFindPwdModelImpl, and a
 * RegisterOrFindPwdPresenter built from the view and model it is given. Each binding carries
 * @ActivityScope, so a scoped component holds a single instance of each for its lifetime.
 */
package com.zaldenex.modulelogin.di.module;

import com.calsalia.easydev.di.scope.ActivityScope;
import com.zaldenex.modulelogin.mvp.model.RegisterOrFindPwdModelImpl;
import com.zaldenex.modulelogin.mvp.model.imodel.IRegisterOrFindPwdModel;
import com.zaldenex.modulelogin.mvp.presenter.RegisterOrFindPwdPresenter;
import com.zaldenex.modulelogin.mvp.view.iview.IRegisterOrFindPwdView;

import dagger.Module;
import dagger.Provides;

@Module
public class RegisterOrFindPwdModule {
    private IRegisterOrFindPwdView view;

    public RegisterOrFindPwdModule(IRegisterOrFindPwdView v) {
        view = v;
    }

    @ActivityScope
    @Provides
    IRegisterOrFindPwdView provideView() {
        return view;
    }

    @ActivityScope
    @Provides
    IRegisterOrFindPwdModel provideModel() {
        return new RegisterOrFindPwdModelImpl();
    }

    @ActivityScope
    @Provides
    RegisterOrFindPwdPresenter providePresenter(IRegisterOrFindPwdView view, IRegisterOrFindPwdModel model) {
        return new RegisterOrFindPwdPresenter(view, model);
    }
}
