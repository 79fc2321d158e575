/*
 * Creates a MyClassPresenter by taking a view and a model from its providers and passing them to
 * MyClassModule.providePresenter. The component supplies caching providers, so every presenter
 * built here shares one view and one model. The component also wraps this factory so that only one
 * presenter exists per component. A null result throws a NullPointerException.
 */
package com.zaldenex.modulemyclass.di.myclass.module;

import com.zaldenex.modulemyclass.mvp.presenter.MyClassPresenter;
import com.zaldenex.modulemyclass.mvp.model.imodel.IMyClassModel;
import com.zaldenex.modulemyclass.mvp.view.iview.IMyClassView;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MyClassPresenterFactory implements Factory<MyClassPresenter> {
  private final MyClassModule module;

  private final Provider<IMyClassView> viewProvider;

  private final Provider<IMyClassModel> modelProvider;

  public MyClassPresenterFactory(
      MyClassModule module,
      Provider<IMyClassView> viewProvider,
      Provider<IMyClassModel> modelProvider) {
    this.module = module;
    this.viewProvider = viewProvider;
    this.modelProvider = modelProvider;
  }

  @Override
  public MyClassPresenter get() {
    return providePresenter();
  }

  /**
   * The view provider is called before the model provider because of Java's left-to-right argument
   * order. Each get here still builds a new presenter.
   */
  public MyClassPresenter providePresenter() {
    return Preconditions.checkNotNull(module.providePresenter(viewProvider.get(), modelProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static MyClassPresenterFactory create(
      MyClassModule module,
      Provider<IMyClassView> viewProvider,
      Provider<IMyClassModel> modelProvider) {
    return new MyClassPresenterFactory(module, viewProvider, modelProvider);
  }

  /**
   * Proxies {@link MyClassModule#providePresenter(IMyClassView, IMyClassModel)}.
   */
  public static MyClassPresenter proxyProvidePresenter(
      MyClassModule instance, IMyClassView view, IMyClassModel model) {
    return Preconditions.checkNotNull(instance.providePresenter(view, model), "Cannot return null from a non-@Nullable @Provides method");
  }
}
