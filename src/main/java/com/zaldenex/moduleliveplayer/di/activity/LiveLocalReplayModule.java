/*
 * Declares the view, model and presenter for the local replay screen: the view given to the
 * constructor, a new LiveLocalReplayModel, and a LiveLocalReplayPresenter built from both. Each
 * binding carries the activity scope.
 */
package com.zaldenex.moduleliveplayer.di.activity;

import com.calsalia.easydev.di.scope.ActivityScope;
import com.zaldenex.moduleliveplayer.mvp.model.LiveLocalReplayModel;
import com.zaldenex.moduleliveplayer.mvp.model.imodel.ILiveLocalReplayModel;
import com.zaldenex.moduleliveplayer.mvp.presenter.LiveLocalReplayPresenter;
import com.zaldenex.moduleliveplayer.mvp.view.iview.ILiveLocalReplayView;

import dagger.Module;
import dagger.Provides;

@Module
public class LiveLocalReplayModule {

    private ILiveLocalReplayView view;

    /**
     * The view must be supplied here because provideView only returns this field, and a null view
     * makes the view factory throw.
     */
    public LiveLocalReplayModule(ILiveLocalReplayView view) {
        this.view = view;
    }

    @Provides
    @ActivityScope
    ILiveLocalReplayView provideView() {
        return view;
    }

    @Provides
    @ActivityScope
    ILiveLocalReplayModel provideModel() { return new LiveLocalReplayModel();}

    @Provides
    @ActivityScope
    LiveLocalReplayPresenter providePresenter(ILiveLocalReplayView view, ILiveLocalReplayModel model){
        return new LiveLocalReplayPresenter(view, model);
    }
}
