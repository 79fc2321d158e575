/*
 * Declares the activity-scoped component that builds its objects from LiveReplayModule and injects
 * them into a LiveReplayActivity.
 */
package com.zaldenex.moduleliveplayer.di.component.activity;

import com.calsalia.easydev.di.scope.ActivityScope;
import com.zaldenex.moduleliveplayer.di.activity.LiveReplayModule;
import com.zaldenex.moduleliveplayer.mvp.view.activity.LiveReplayActivity;

import dagger.Component;

@ActivityScope
@Component(modules = {LiveReplayModule.class})
public interface LiveReplayActivityComponent {

    void inject(LiveReplayActivity activity);
}
