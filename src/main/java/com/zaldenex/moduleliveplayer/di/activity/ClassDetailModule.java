/*
 * Declares how one screen's view, model and presenter are built: the view passed to the
 * constructor, a new ClassDetailModel, and a ClassDetailPresenter made from those two. All three
 * carry the activity scope.
 */
package com.zaldenex.moduleliveplayer.di.activity;

import com.calsalia.easydev.di.scope.ActivityScope;
import com.zaldenex.moduleliveplayer.mvp.model.ClassDetailModel;
import com.zaldenex.moduleliveplayer.mvp.model.imodel.IClassDetailModel;
import com.zaldenex.moduleliveplayer.mvp.presenter.ClassDetailPresenter;
import com.zaldenex.moduleliveplayer.mvp.view.iview.IClassDetailView;

import dagger.Module;
import dagger.Provides;

@Module
public class ClassDetailModule {

    private IClassDetailView view;

    /**
     * provideView only returns this field, so a null view passed here surfaces later as a
     * NullPointerException in the view factory.
     */
    public ClassDetailModule(IClassDetailView view) {
        this.view = view;
    }

    @Provides
    @ActivityScope
    IClassDetailView provideView() {
        return view;
    }

    @Provides
    @ActivityScope
    IClassDetailModel provideModel() { return new ClassDetailModel();}

    @Provides
    @ActivityScope
    ClassDetailPresenter providePresenter(IClassDetailView view, IClassDetailModel model){
        return new ClassDetailPresenter(view, model);
    }
}
