/*
 * Declares the bindings for the main page fragment: the view given at construction, a newly built
 * MainPageModelImpl, and a MainPagePresenter that joins the two. Each binding is marked
 * @FragmentScope.
 */
package com.zaldenex.boaoclassroom.di.fragment;

import com.calsalia.easydev.di.scope.FragmentScope;
import com.zaldenex.boaoclassroom.mvp.model.MainPageModelImpl;
import com.zaldenex.boaoclassroom.mvp.model.imodel.IMainPageModel;
import com.zaldenex.boaoclassroom.mvp.presenter.MainPagePresenter;
import com.zaldenex.boaoclassroom.mvp.view.iview.IMainPageView;

import dagger.Module;
import dagger.Provides;

@Module
public class MainPageModule {

    /**
     * Set only by the constructor. If it is null, MainPageViewFactory's null check throws when the
     * view is requested.
     */
    private IMainPageView view;

    public MainPageModule(IMainPageView view) {
        this.view = view;
    }

    @FragmentScope
    @Provides
    IMainPageView provideView() {
        return view;
    }

    @FragmentScope
    @Provides
    IMainPageModel provideModel() {
        return new MainPageModelImpl();
    }

    @FragmentScope
    @Provides
    MainPagePresenter providePresenter(IMainPageView view,IMainPageModel model) {
        return new MainPagePresenter(view,model);
    }
}
