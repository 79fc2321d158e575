/*
 * Declares the activity-scoped component that builds its objects from ClassDetailModule and
 * injects them into a ClassDetailActivity.
 */
package com.zaldenex.moduleliveplayer.di.component.activity;

import com.calsalia.easydev.di.scope.ActivityScope;
import com.zaldenex.moduleliveplayer.di.activity.ClassDetailModule;
import com.zaldenex.moduleliveplayer.mvp.view.activity.ClassDetailActivity;

import dagger.Component;

@ActivityScope
@Component(modules = {ClassDetailModule.class})
public interface ClassDetailActivityComponent {

    void inject(ClassDetailActivity activity);
}
