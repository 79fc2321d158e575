/*
 * Builds a ClassDetailPresenter by taking a view and a model from their providers and passing them
 * to ClassDetailModule.providePresenter. The providers themselves are stored, not their values, so
 * every get() asks them again. Whether the same view or model comes back depends on how those
 * providers were built.
 */
package com.zaldenex.moduleliveplayer.di.activity;

import com.zaldenex.moduleliveplayer.mvp.model.imodel.IClassDetailModel;
import com.zaldenex.moduleliveplayer.mvp.presenter.ClassDetailPresenter;
import com.zaldenex.moduleliveplayer.mvp.view.iview.IClassDetailView;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ClassDetailPresenterFactory implements Factory<ClassDetailPresenter> {
  private final ClassDetailModule module;

  private final Provider<IClassDetailView> viewProvider;

  private final Provider<IClassDetailModel> modelProvider;

  public ClassDetailPresenterFactory(ClassDetailModule module,
      Provider<IClassDetailView> viewProvider, Provider<IClassDetailModel> modelProvider) {
    this.module = module;
    this.viewProvider = viewProvider;
    this.modelProvider = modelProvider;
  }

  @Override
  public ClassDetailPresenter get() {
    return providePresenter();
  }

  public ClassDetailPresenter providePresenter() {
    // Java evaluates arguments from left to right, so the view is fetched before the model. A null
    // presenter throws NullPointerException with this message.
    return Preconditions.checkNotNull(module.providePresenter(viewProvider.get(), modelProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ClassDetailPresenterFactory create(ClassDetailModule module,
      Provider<IClassDetailView> viewProvider, Provider<IClassDetailModel> modelProvider) {
    return new ClassDetailPresenterFactory(module, viewProvider, modelProvider);
  }

  /**
   * Takes a view and model that are already built and applies the same null check, without going
   * through the providers.
   */
  public static ClassDetailPresenter proxyProvidePresenter(ClassDetailModule instance,
      IClassDetailView view, IClassDetailModel model) {
    return Preconditions.checkNotNull(instance.providePresenter(view, model), "Cannot return null from a non-@Nullable @Provides method");
  }
}
