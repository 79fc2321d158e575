/*
 * Dagger component contract for the phone-check screen. It is built from CheckPhoneModule in
 * activity scope and injects a CheckPhoneActivity.
 */
package com.zaldenex.modulelogin.di.component.activity;

import com.calsalia.easydev.di.scope.ActivityScope;
import com.zaldenex.modulelogin.di.module.CheckPhoneModule;
import com.zaldenex.modulelogin.mvp.view.activity.CheckPhoneActivity;

import dagger.Component;

@ActivityScope
@Component(modules = {CheckPhoneModule.class})
public interface CheckPhoneActivityComponent {
    void inject(CheckPhoneActivity view);
}
