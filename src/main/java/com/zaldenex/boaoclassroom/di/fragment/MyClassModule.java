/*
 * Declares the bindings for the class-list fragment: the view passed in at construction, a new
 * MyClassModelImpl, and a MyClassPresenter built from that view and model. All of them are
 * @FragmentScope.
 */
package com.zaldenex.boaoclassroom.di.fragment;

import com.calsalia.easydev.di.scope.FragmentScope;
import com.zaldenex.boaoclassroom.mvp.model.MyClassModelImpl;
import com.zaldenex.boaoclassroom.mvp.model.imodel.IMyClassModel;
import com.zaldenex.boaoclassroom.mvp.presenter.MyClassPresenter;
import com.zaldenex.boaoclassroom.mvp.view.iview.IMyClassView;

import dagger.Module;
import dagger.Provides;

@Module
public class MyClassModule {

    /**
     * Assigned once in the constructor. A null value surfaces later as a NullPointerException from
     * MyClassViewFactory.
     */
    private IMyClassView view;

    public MyClassModule(IMyClassView view) {
        this.view = view;
    }

    @FragmentScope
    @Provides
    IMyClassView provideView() {
        return view;
    }

    @FragmentScope
    @Provides
    IMyClassModel provideModel() {
        return new MyClassModelImpl();
    }

    @FragmentScope
    @Provides
    MyClassPresenter providePresenter(IMyClassView view,IMyClassModel model) {
        return new MyClassPresenter(view,model);
    }
}
