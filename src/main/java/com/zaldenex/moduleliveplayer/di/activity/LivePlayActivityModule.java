/*
 * Declares the view, model and presenter for the live play screen: the view from the constructor,
 * a new LivePlayActivityModel, and a LivePlayPresenter built from the two. The presenter type is
 * LivePlayPresenter, not a name ending in Activity. All three bindings carry the activity scope.
 */
package com.zaldenex.moduleliveplayer.di.activity;

import com.calsalia.easydev.di.scope.ActivityScope;
import com.zaldenex.moduleliveplayer.mvp.model.LivePlayActivityModel;
import com.zaldenex.moduleliveplayer.mvp.model.imodel.ILivePlayActivityModel;
import com.zaldenex.moduleliveplayer.mvp.presenter.LivePlayPresenter;
import com.zaldenex.moduleliveplayer.mvp.view.iview.ILivePlayActivityView;

import dagger.Module;
import dagger.Provides;

@Module
public class LivePlayActivityModule {

    private ILivePlayActivityView view;

    /**
     * provideView returns this field unchanged, so a null here only fails later, inside the view
     * factory's null check.
     */
    public LivePlayActivityModule(ILivePlayActivityView view) {
        this.view = view;
    }

    @Provides
    @ActivityScope
    ILivePlayActivityView provideView() {
        return view;
    }

    @Provides
    @ActivityScope
    ILivePlayActivityModel provideModel() { return new LivePlayActivityModel();}

    @Provides
    @ActivityScope
    LivePlayPresenter providePresenter(ILivePlayActivityView view, ILivePlayActivityModel model){
        return new LivePlayPresenter(view, model);
    }
}
