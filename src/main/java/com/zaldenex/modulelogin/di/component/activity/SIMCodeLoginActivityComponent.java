/*
 * Dagger component contract for the SIM-code login screen, which uses SIMCodeLoginModule in
 * activity scope to inject a SIMCodeLoginActivity.
 */
package com.zaldenex.modulelogin.di.component.activity;

import com.calsalia.easydev.di.scope.ActivityScope;
import com.zaldenex.modulelogin.di.module.SIMCodeLoginModule;
import com.zaldenex.modulelogin.mvp.view.activity.SIMCodeLoginActivity;

import dagger.Component;

@ActivityScope
@Component(modules = SIMCodeLoginModule.class)
public interface SIMCodeLoginActivityComponent {
    void inject(SIMCodeLoginActivity activity);
}
