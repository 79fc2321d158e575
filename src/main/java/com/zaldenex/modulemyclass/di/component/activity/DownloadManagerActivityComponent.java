/*
 * Declares the activity-scoped component that injects a DownloadManagerActivity using bindings
 * from DownloadManagerModule; DaggerDownloadManagerActivityComponent implements it.
 */
package com.zaldenex.modulemyclass.di.component.activity;

import com.calsalia.easydev.di.scope.ActivityScope;
import com.zaldenex.modulemyclass.di.downloadmanager.module.DownloadManagerModule;
import com.zaldenex.modulemyclass.mvp.view.activity.DownloadManagerActivity;

import dagger.Component;

@ActivityScope
@Component(modules = DownloadManagerModule.class)
public interface DownloadManagerActivityComponent {
    void inject(DownloadManagerActivity activity);
}
