package com.zaldenex.modulelogin.di.module;

import com.zaldenex.modulelogin.mvp.model.imodel.IRegisterOrFindPwdModel;
import com.zaldenex.modulelogin.mvp.presenter.RegisterOrFindPwdPresenter;
import com.zaldenex.modulelogin.mvp.view.iview.IRegisterOrFindPwdView;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger factory for RegisterOrFindPwdPresenter. On every get() it asks the view provider and the
 * model provider for their objects and passes both to RegisterOrFindPwdModule.providePresenter,
 * which constructs a new presenter each time. Whether the same view or model reaches several
 * presenters is decided by the providers supplied at construction, not by this class. A null
 * presenter raises a NullPointerException carrying the message. The static providePresenter
 * bypasses the providers and works with a view and model already in hand.
 */
public final class RegisterOrFindPwdPresenterFactory implements Factory<RegisterOrFindPwdPresenter> {
  private final RegisterOrFindPwdModule module;

  private final Provider<IRegisterOrFindPwdView> viewProvider;

  private final Provider<IRegisterOrFindPwdModel> modelProvider;

  public RegisterOrFindPwdPresenterFactory(RegisterOrFindPwdModule module,
      Provider<IRegisterOrFindPwdView> viewProvider,
      Provider<IRegisterOrFindPwdModel> modelProvider) {
    this.module = module;
    this.viewProvider = viewProvider;
    this.modelProvider = modelProvider;
  }

  @Override
  public RegisterOrFindPwdPresenter get() {
    return getPresenter();
  }

  public RegisterOrFindPwdPresenter getPresenter() {
    return Preconditions.checkNotNull(module.providePresenter(viewProvider.get(), modelProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static RegisterOrFindPwdPresenterFactory create(RegisterOrFindPwdModule module,
      Provider<IRegisterOrFindPwdView> viewProvider,
      Provider<IRegisterOrFindPwdModel> modelProvider) {
    return new RegisterOrFindPwdPresenterFactory(module, viewProvider, modelProvider);
  }

  public static RegisterOrFindPwdPresenter providePresenter(RegisterOrFindPwdModule instance,
      IRegisterOrFindPwdView view, IRegisterOrFindPwdModel model) {
    return Preconditions.checkNotNull(instance.providePresenter(view, model), "Cannot return null from a non-@Nullable @Provides method");
  }
}
