/*
 * Builds a MainPagePresenter by taking a view and a model from the two providers and passing them
 * to MainPageModule.providePresenter. The providers themselves are stored rather than their
 * values, so each get() asks them again. create wires the module and both providers, while the
 * static proxy skips the providers and takes a view and model the caller already has.
 */
package com.zaldenex.boaoclassroom.di.fragment;

import com.zaldenex.boaoclassroom.mvp.model.imodel.IMainPageModel;
import com.zaldenex.boaoclassroom.mvp.presenter.MainPagePresenter;
import com.zaldenex.boaoclassroom.mvp.view.iview.IMainPageView;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MainPagePresenterFactory implements Factory<MainPagePresenter> {
  private final MainPageModule module;

  private final Provider<IMainPageView> viewProvider;

  private final Provider<IMainPageModel> modelProvider;

  public MainPagePresenterFactory(
      MainPageModule module,
      Provider<IMainPageView> viewProvider,
      Provider<IMainPageModel> modelProvider) {
    this.module = module;
    this.viewProvider = viewProvider;
    this.modelProvider = modelProvider;
  }

  @Override
  public MainPagePresenter get() {
    return providePresenter();
  }

  /**
   * Java evaluates arguments left to right, so the view provider is queried before the model
   * provider. A null presenter makes Preconditions.checkNotNull throw a NullPointerException with
   * the message below.
   */
  public MainPagePresenter providePresenter() {
    return Preconditions.checkNotNull(
        module.providePresenter(viewProvider.get(), modelProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static MainPagePresenterFactory create(
      MainPageModule module,
      Provider<IMainPageView> viewProvider,
      Provider<IMainPageModel> modelProvider) {
    return new MainPagePresenterFactory(module, viewProvider, modelProvider);
  }

  public static MainPagePresenter proxyProvidePresenter(
      MainPageModule instance, IMainPageView view, IMainPageModel model) {
    return Preconditions.checkNotNull(
        instance.providePresenter(view, model),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
