/*
 * Dagger factory for LoginPresenter. Each get() fetches the view and the model from the injected
 * providers and hands them to LoginModule.providePresenter, which always constructs a new
 * presenter. Any sharing of view or model comes from the providers passed in, not from this class.
 * A null return throws a NullPointerException with the message. The static providePresenter takes
 * a view and model directly, without providers.
 */
package com.zaldenex.modulelogin.di.module;

import com.zaldenex.modulelogin.mvp.model.imodel.ILoginModel;
import com.zaldenex.modulelogin.mvp.presenter.LoginPresenter;
import com.zaldenex.modulelogin.mvp.view.iview.ILoginView;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LoginPresenterFactory implements Factory<LoginPresenter> {
  private final LoginModule module;

  private final Provider<ILoginView> viewProvider;

  private final Provider<ILoginModel> modelProvider;

  public LoginPresenterFactory(LoginModule module, Provider<ILoginView> viewProvider,
      Provider<ILoginModel> modelProvider) {
    this.module = module;
    this.viewProvider = viewProvider;
    this.modelProvider = modelProvider;
  }

  @Override
  public LoginPresenter get() {
    return getPresenter();
  }

  public LoginPresenter getPresenter() {
    return Preconditions.checkNotNull(module.providePresenter(viewProvider.get(), modelProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static LoginPresenterFactory create(LoginModule module,
      Provider<ILoginView> viewProvider, Provider<ILoginModel> modelProvider) {
    return new LoginPresenterFactory(module, viewProvider, modelProvider);
  }

  public static LoginPresenter providePresenter(LoginModule instance, ILoginView view,
      ILoginModel model) {
    return Preconditions.checkNotNull(instance.providePresenter(view, model), "Cannot return null from a non-@Nullable @Provides method");
  }
}
