/*
 * Dagger component contract for the register-or-find-password screen. It is built from
 * RegisterOrFindPwdModule and injects a RegisterOrFindPwdActivity in activity scope.
 */
package com.zaldenex.modulelogin.di.component.activity;

import com.calsalia.easydev.di.scope.ActivityScope;
import com.zaldenex.modulelogin.di.module.RegisterOrFindPwdModule;
import com.zaldenex.modulelogin.mvp.view.activity.RegisterOrFindPwdActivity;

import dagger.Component;

@ActivityScope
@Component(modules = RegisterOrFindPwdModule.class)
public interface RegisterOrFindPwdActivityComponent {
    void inject(RegisterOrFindPwdActivity activity);
}
