/*
 * Dagger component contract for the login screen. It is scoped to one activity, fed by
 * LoginModule, and injects a LoginActivity.
 */
package com.zaldenex.modulelogin.di.component.activity;

import com.calsalia.easydev.di.scope.ActivityScope;
import com.zaldenex.modulelogin.di.module.LoginModule;
import com.zaldenex.modulelogin.mvp.view.activity.LoginActivity;

import dagger.Component;

@ActivityScope
@Component(modules = LoginModule.class)
public interface LoginActivityComponent {
    void inject(LoginActivity activity);
}
