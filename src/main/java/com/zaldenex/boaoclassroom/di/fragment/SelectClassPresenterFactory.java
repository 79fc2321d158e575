/*
 * Builds a SelectClassPresenter by asking the two stored providers for a view and a model and
 * passing them to SelectClassModule.providePresenter. The providers, not their values, are kept,
 * so each get() asks them again. create wires the module and both providers, and the static proxy
 * builds directly from a view and model the caller supplies, bypassing the providers.
 */
package com.zaldenex.boaoclassroom.di.fragment;

import com.zaldenex.boaoclassroom.mvp.model.imodel.ISelectClassModel;
import com.zaldenex.boaoclassroom.mvp.presenter.SelectClassPresenter;
import com.zaldenex.boaoclassroom.mvp.view.iview.ISelectClassView;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SelectClassPresenterFactory implements Factory<SelectClassPresenter> {
  private final SelectClassModule module;

  private final Provider<ISelectClassView> viewProvider;

  private final Provider<ISelectClassModel> modelProvider;

  public SelectClassPresenterFactory(
      SelectClassModule module,
      Provider<ISelectClassView> viewProvider,
      Provider<ISelectClassModel> modelProvider) {
    this.module = module;
    this.viewProvider = viewProvider;
    this.modelProvider = modelProvider;
  }

  @Override
  public SelectClassPresenter get() {
    return providePresenter();
  }

  /**
   * The view is fetched before the model because of left-to-right argument evaluation. A null
   * presenter makes checkNotNull throw a NullPointerException with the given text.
   */
  public SelectClassPresenter providePresenter() {
    return Preconditions.checkNotNull(
        module.providePresenter(viewProvider.get(), modelProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static SelectClassPresenterFactory create(
      SelectClassModule module,
      Provider<ISelectClassView> viewProvider,
      Provider<ISelectClassModel> modelProvider) {
    return new SelectClassPresenterFactory(module, viewProvider, modelProvider);
  }

  public static SelectClassPresenter proxyProvidePresenter(
      SelectClassModule instance, ISelectClassView view, ISelectClassModel model) {
    return Preconditions.checkNotNull(
        instance.providePresenter(view, model),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
