/*
 * Supplies the fragment-scoped bindings for the class screen: the view passed to the constructor,
 * a new MyClassModel, and a presenter combining the two.
 */
package com.zaldenex.modulemyclass.di.myclass.module;

import com.calsalia.easydev.di.scope.FragmentScope;
import com.zaldenex.modulemyclass.mvp.presenter.MyClassPresenter;
import com.zaldenex.modulemyclass.mvp.model.MyClassModel;
import com.zaldenex.modulemyclass.mvp.model.imodel.IMyClassModel;
import com.zaldenex.modulemyclass.mvp.view.iview.IMyClassView;

import dagger.Module;
import dagger.Provides;

@Module
public class MyClassModule {

    /**
     * Returned unchanged by provideView. A null view makes that binding fail at the view factory's
     * null check.
     */
    private IMyClassView view;

    public MyClassModule(IMyClassView view){
        this.view = view;
    }

    @FragmentScope
    @Provides
    IMyClassView provideView(){
        return view;
    }

    @FragmentScope
    @Provides
    IMyClassModel provideModel(){
        return new MyClassModel();
    }

    @FragmentScope
    @Provides
    MyClassPresenter providePresenter(IMyClassView view, IMyClassModel model){
        return new MyClassPresenter(view, model);
    }

}
