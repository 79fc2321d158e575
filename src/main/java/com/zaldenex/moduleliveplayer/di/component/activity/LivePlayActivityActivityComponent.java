/*
 * Declares the activity-scoped component that builds its objects from LivePlayActivityModule and
 * injects them into a LivePlayActivity.
 */
package com.zaldenex.moduleliveplayer.di.component.activity;

import com.calsalia.easydev.di.scope.ActivityScope;
import com.zaldenex.moduleliveplayer.di.activity.LivePlayActivityModule;
import com.zaldenex.moduleliveplayer.mvp.view.activity.LivePlayActivity;

import dagger.Component;

@ActivityScope
@Component(modules = {LivePlayActivityModule.class})
public interface LivePlayActivityActivityComponent {

    void inject(LivePlayActivity activity);
}
