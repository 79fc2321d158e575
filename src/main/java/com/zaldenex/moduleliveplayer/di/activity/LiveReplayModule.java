/*
 * Declares the view, model and presenter for the replay screen: the constructor's view, a new
 * LiveReplayModel, and a LiveReplayPresenter built from both. All three carry the activity scope.
 */
package com.zaldenex.moduleliveplayer.di.activity;

import com.calsalia.easydev.di.scope.ActivityScope;
import com.zaldenex.moduleliveplayer.mvp.model.LiveReplayModel;
import com.zaldenex.moduleliveplayer.mvp.model.imodel.ILiveReplayModel;
import com.zaldenex.moduleliveplayer.mvp.presenter.LiveReplayPresenter;
import com.zaldenex.moduleliveplayer.mvp.view.iview.ILiveReplayView;

import dagger.Module;
import dagger.Provides;

@Module
public class LiveReplayModule {

    private ILiveReplayView view;

    /**
     * provideView returns this field as-is, so a null view only fails later, when the view factory
     * checks it.
     */
    public LiveReplayModule(ILiveReplayView view) {
        this.view = view;
    }

    @Provides
    @ActivityScope
    ILiveReplayView provideView() {
        return view;
    }

    @Provides
    @ActivityScope
    ILiveReplayModel provideModel() { return new LiveReplayModel();}

    @Provides
    @ActivityScope
    LiveReplayPresenter providePresenter(ILiveReplayView view, ILiveReplayModel model){
        return new LiveReplayPresenter(view, model);
    }
}
