/*
 * Builds the login screen's object graph. The builder must receive a non-null LoginModule before
 * build(). initialize then wraps the module's view, model and presenter factories in providers
 * that each create their object at most once. The presenter provider is fed the view and model
 * providers, and inject passes its single presenter to the LoginActivity through
 * ActivityMembersInjector.
 */
package com.zaldenex.modulelogin.di.component.activity;

import com.calsalia.baseproject.base.ActivityMembersInjector;
import com.zaldenex.modulelogin.di.module.LoginModelFactory;
import com.zaldenex.modulelogin.di.module.LoginModule;
import com.zaldenex.modulelogin.di.module.LoginPresenterFactory;
import com.zaldenex.modulelogin.di.module.LoginViewFactory;
import com.zaldenex.modulelogin.mvp.model.imodel.ILoginModel;
import com.zaldenex.modulelogin.mvp.presenter.LoginPresenter;
import com.zaldenex.modulelogin.mvp.view.activity.LoginActivity;
import com.zaldenex.modulelogin.mvp.view.iview.ILoginView;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LoginActivityComponentImpl implements LoginActivityComponent {
  private Provider<ILoginView> view;

  private Provider<ILoginModel> model;

  private Provider<LoginPresenter> presenter;

  private LoginActivityComponentImpl(LoginComponentBuilder builder) {
    initialize(builder);
  }

  public static LoginComponentBuilder builder() {
    return new LoginComponentBuilder();
  }

  private void initialize(final LoginComponentBuilder builder) {
    // Wrapping in DoubleCheck makes every get() after the first return the cached view; the model
    // line below behaves the same way.
    this.view = DoubleCheck.provider(LoginViewFactory.create(builder.module));
    this.model = DoubleCheck.provider(LoginModelFactory.create(builder.module));
    // This is assigned last because LoginPresenterFactory takes the view and model provider
    // fields, which stay null until the two lines above run.
    this.presenter =
        DoubleCheck.provider(
            LoginPresenterFactory.create(builder.module, view, model));
  }

  @Override
  public void inject(LoginActivity activity) {
    injectActivity(activity);
  }

  private LoginActivity injectActivity(LoginActivity instance) {
    ActivityMembersInjector.setPresenter(instance, presenter.get());
    return instance;
  }

  public static final class LoginComponentBuilder {
    private LoginModule module;

    private LoginComponentBuilder() {}

    public LoginActivityComponent build() {
      // This guards against build() being called before setModule(). Preconditions.checkNotNull in
      // setModule already rejects a null module with a NullPointerException.
      if (module == null) {
        throw new IllegalStateException(LoginModule.class.getCanonicalName() + " must be set");
      }
      return new LoginActivityComponentImpl(this);
    }

    public LoginComponentBuilder setModule(LoginModule module) {
      this.module = Preconditions.checkNotNull(module);
      return this;
    }
  }
}
