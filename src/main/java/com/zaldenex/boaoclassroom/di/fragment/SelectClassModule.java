/*
 * Declares the bindings for the class-selection fragment: the view passed at construction, a
 * freshly made SelectClassModelImpl, and a SelectClassPresenter that combines them. Every binding
 * carries @FragmentScope.
 */
package com.zaldenex.boaoclassroom.di.fragment;

import com.calsalia.easydev.di.scope.FragmentScope;
import com.zaldenex.boaoclassroom.mvp.model.SelectClassModelImpl;
import com.zaldenex.boaoclassroom.mvp.model.imodel.ISelectClassModel;
import com.zaldenex.boaoclassroom.mvp.presenter.SelectClassPresenter;
import com.zaldenex.boaoclassroom.mvp.view.iview.ISelectClassView;

import dagger.Module;
import dagger.Provides;

@Module
public class SelectClassModule {

    /**
     * Written only by the constructor. If it stays null, SelectClassViewFactory throws when the
     * view is first requested.
     */
    private ISelectClassView view;

    public SelectClassModule(ISelectClassView view) {
        this.view = view;
    }

    @FragmentScope
    @Provides
    ISelectClassView provideView() {
        return view;
    }

    @FragmentScope
    @Provides
    ISelectClassModel provideModel() {
        return new SelectClassModelImpl();
    }

  /**
   * Dagger fills both parameters from the view and model bindings above, so the presenter gets the
   * module's stored view.
   */
  @FragmentScope
  @Provides
  SelectClassPresenter providePresenter(ISelectClassView view, ISelectClassModel model) {
      return new SelectClassPresenter(view,model);
  }
}
