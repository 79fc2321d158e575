/*
 * Produces a MyClassPresenter by drawing a view and a model from the stored providers and handing
 * both to MyClassModule.providePresenter. Because the providers are held instead of their results,
 * every get() queries them anew. create assembles the factory, and the static proxy builds a
 * presenter from a view and model that are already in hand.
 */
package com.zaldenex.boaoclassroom.di.fragment;

import com.zaldenex.boaoclassroom.mvp.model.imodel.IMyClassModel;
import com.zaldenex.boaoclassroom.mvp.presenter.MyClassPresenter;
import com.zaldenex.boaoclassroom.mvp.view.iview.IMyClassView;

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
   * The view provider is called before the model provider because arguments evaluate left to
   * right. If the module returns null, checkNotNull throws a NullPointerException with this
   * message.
   */
  public MyClassPresenter providePresenter() {
    return Preconditions.checkNotNull(
        module.providePresenter(viewProvider.get(), modelProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static MyClassPresenterFactory create(
      MyClassModule module,
      Provider<IMyClassView> viewProvider,
      Provider<IMyClassModel> modelProvider) {
    return new MyClassPresenterFactory(module, viewProvider, modelProvider);
  }

  public static MyClassPresenter proxyProvidePresenter(
      MyClassModule instance, IMyClassView view, IMyClassModel model) {
    return Preconditions.checkNotNull(
        instance.providePresenter(view, model),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
