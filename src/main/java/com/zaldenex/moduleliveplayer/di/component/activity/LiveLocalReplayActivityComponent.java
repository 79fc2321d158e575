/*
 * Declares the activity-scoped component that builds its objects from LiveLocalReplayModule and
 * injects them into a LiveLocalReplayActivity.
 */
package com.zaldenex.moduleliveplayer.di.component.activity;

import com.calsalia.easydev.di.scope.ActivityScope;
import com.zaldenex.moduleliveplayer.di.activity.LiveLocalReplayModule;
import com.zaldenex.moduleliveplayer.mvp.view.activity.LiveLocalReplayActivity;

import dagger.Component;

@ActivityScope
@Component(modules = {LiveLocalReplayModule.class})
public interface LiveLocalReplayActivityComponent {

    void inject(LiveLocalReplayActivity activity);
}
