/*
 * Declares the bindings for the settings fragment: the view given at construction, a new
 * SettingModelImpl, and a SettingPresenter made from both. Each binding is @FragmentScope.
 */
package com.zaldenex.boaoclassroom.di.fragment;

import com.calsalia.easydev.di.scope.FragmentScope;
import com.zaldenex.boaoclassroom.mvp.model.SettingModelImpl;
import com.zaldenex.boaoclassroom.mvp.model.imodel.ISettingModel;
import com.zaldenex.boaoclassroom.mvp.presenter.SettingPresenter;
import com.zaldenex.boaoclassroom.mvp.view.iview.ISettingView;

import dagger.Module;
import dagger.Provides;

@Module
public class SettingModule {

    /**
     * Set once by the constructor. A null here surfaces as a NullPointerException from
     * SettingViewFactory.
     */
    private ISettingView view;

    public SettingModule(ISettingView view) {
        this.view = view;
    }

    @FragmentScope
    @Provides
    ISettingView provideView() {
        return view;
    }

    @FragmentScope
    @Provides
    ISettingModel provideModel() {
        return new SettingModelImpl();
    }

    @FragmentScope
    @Provides
    SettingPresenter providePresenter(ISettingView view,ISettingModel model) {
        return new SettingPresenter(view,model);
    }
}
