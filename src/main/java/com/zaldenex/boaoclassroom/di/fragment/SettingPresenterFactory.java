/*
 * Creates a SettingPresenter by pulling a view and a model from the stored providers and feeding
 * them to SettingModule.providePresenter. Because the providers are held instead of their results,
 * each get() consults them again. create assembles the factory, and the static proxy takes a view
 * and model the caller already has and skips the providers.
 */
package com.zaldenex.boaoclassroom.di.fragment;

import com.zaldenex.boaoclassroom.mvp.model.imodel.ISettingModel;
import com.zaldenex.boaoclassroom.mvp.presenter.SettingPresenter;
import com.zaldenex.boaoclassroom.mvp.view.iview.ISettingView;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SettingPresenterFactory implements Factory<SettingPresenter> {
  private final SettingModule module;

  private final Provider<ISettingView> viewProvider;

  private final Provider<ISettingModel> modelProvider;

  public SettingPresenterFactory(
      SettingModule module,
      Provider<ISettingView> viewProvider,
      Provider<ISettingModel> modelProvider) {
    this.module = module;
    this.viewProvider = viewProvider;
    this.modelProvider = modelProvider;
  }

  @Override
  public SettingPresenter get() {
    return providePresenter();
  }

  /**
   * Left-to-right evaluation means the view provider runs before the model provider. A null result
   * from the module makes checkNotNull throw a NullPointerException with this message.
   */
  public SettingPresenter providePresenter() {
    return Preconditions.checkNotNull(
        module.providePresenter(viewProvider.get(), modelProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static SettingPresenterFactory create(
      SettingModule module,
      Provider<ISettingView> viewProvider,
      Provider<ISettingModel> modelProvider) {
    return new SettingPresenterFactory(module, viewProvider, modelProvider);
  }

  public static SettingPresenter proxyProvidePresenter(
      SettingModule instance, ISettingView view, ISettingModel model) {
    return Preconditions.checkNotNull(
        instance.providePresenter(view, model),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
