package com.zaldenex.modulelogin.di.module;

import com.zaldenex.modulelogin.mvp.model.imodel.ISIMCodeLoginModel;
import com.zaldenex.modulelogin.mvp.presenter.SIMCodeLoginPresenter;
import com.zaldenex.modulelogin.mvp.view.iview.ISIMCodeLoginView;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger factory for SIMCodeLoginPresenter. get() takes the view and the model from the two
 * injected providers and passes them to SIMCodeLoginModule.providePresenter, which constructs a
 * new presenter on each call. Whether the view and model are reused across calls depends only on
 * the providers handed in. A null from the module raises a NullPointerException carrying the
 * message. The static providePresenter skips the providers and takes a ready view and model.
 */
public final class SIMCodeLoginPresenterFactory implements Factory<SIMCodeLoginPresenter> {
  private final SIMCodeLoginModule module;

  private final Provider<ISIMCodeLoginView> viewProvider;

  private final Provider<ISIMCodeLoginModel> modelProvider;

  public SIMCodeLoginPresenterFactory(SIMCodeLoginModule module,
      Provider<ISIMCodeLoginView> viewProvider,
      Provider<ISIMCodeLoginModel> modelProvider) {
    this.module = module;
    this.viewProvider = viewProvider;
    this.modelProvider = modelProvider;
  }

  @Override
  public SIMCodeLoginPresenter get() {
    return getPresenter();
  }

  public SIMCodeLoginPresenter getPresenter() {
    return Preconditions.checkNotNull(module.providePresenter(viewProvider.get(), modelProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static SIMCodeLoginPresenterFactory create(SIMCodeLoginModule module,
      Provider<ISIMCodeLoginView> viewProvider,
      Provider<ISIMCodeLoginModel> modelProvider) {
    return new SIMCodeLoginPresenterFactory(module, viewProvider, modelProvider);
  }

  public static SIMCodeLoginPresenter providePresenter(SIMCodeLoginModule instance,
      ISIMCodeLoginView view, ISIMCodeLoginModel model) {
    return Preconditions.checkNotNull(instance.providePresenter(view, model), "Cannot return null from a non-@Nullable @Provides method");
  }
}
