/*
 * Wires the register-or-find-password screen. The nested builder collects a
 * RegisterOrFindPwdModule, and build() refuses to continue without one. The constructor then calls
 * initialize, which turns the module's three factories into memoizing providers. The presenter
 * provider depends on the view and model providers created just before it. inject asks the
 * presenter provider for its instance and gives it to the activity, so every activity injected
 * through one component shares one presenter, view and model.
 */
package com.zaldenex.modulelogin.di.component.activity;

import com.calsalia.baseproject.base.ActivityMembersInjector;
import com.zaldenex.modulelogin.di.module.RegisterOrFindPwdModelFactory;
import com.zaldenex.modulelogin.di.module.RegisterOrFindPwdModule;
import com.zaldenex.modulelogin.di.module.RegisterOrFindPwdPresenterFactory;
import com.zaldenex.modulelogin.di.module.RegisterOrFindPwdViewFactory;
import com.zaldenex.modulelogin.mvp.model.imodel.IRegisterOrFindPwdModel;
import com.zaldenex.modulelogin.mvp.presenter.RegisterOrFindPwdPresenter;
import com.zaldenex.modulelogin.mvp.view.activity.RegisterOrFindPwdActivity;
import com.zaldenex.modulelogin.mvp.view.iview.IRegisterOrFindPwdView;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RegisterOrFindPwdActivityComponentImpl
    implements RegisterOrFindPwdActivityComponent {
  private Provider<IRegisterOrFindPwdView> view;

  private Provider<IRegisterOrFindPwdModel> model;

  private Provider<RegisterOrFindPwdPresenter> presenter;

  private RegisterOrFindPwdActivityComponentImpl(RegisterOrFindPwdComponentBuilder builder) {
    initialize(builder);
  }

  public static RegisterOrFindPwdComponentBuilder builder() {
    return new RegisterOrFindPwdComponentBuilder();
  }

  private void initialize(final RegisterOrFindPwdComponentBuilder builder) {
    // Each DoubleCheck wrapper calls the underlying factory only on its first get() and returns
    // that same object afterwards.
    this.view = DoubleCheck.provider(RegisterOrFindPwdViewFactory.create(builder.module));
    this.model = DoubleCheck.provider(RegisterOrFindPwdModelFactory.create(builder.module));
    // The order matters: the presenter factory captures the view and model provider fields, so
    // they must already be set, or it would hold nulls.
    this.presenter =
        DoubleCheck.provider(
            RegisterOrFindPwdPresenterFactory.create(builder.module, view, model));
  }

  @Override
  public void inject(RegisterOrFindPwdActivity activity) {
    injectActivity(activity);
  }

  private RegisterOrFindPwdActivity injectActivity(RegisterOrFindPwdActivity instance) {
    // The first call builds the presenter, which in turn pulls the view and model through their
    // providers; later calls reuse it.
    ActivityMembersInjector.setPresenter(instance, presenter.get());
    return instance;
  }

  public static final class RegisterOrFindPwdComponentBuilder {
    private RegisterOrFindPwdModule module;

    private RegisterOrFindPwdComponentBuilder() {}

    public RegisterOrFindPwdActivityComponent build() {
      // The module is the component's only input, so build() throws IllegalStateException rather
      // than create a graph whose factories would receive null.
      if (module == null) {
        throw new IllegalStateException(
            RegisterOrFindPwdModule.class.getCanonicalName() + " must be set");
      }
      return new RegisterOrFindPwdActivityComponentImpl(this);
    }

    public RegisterOrFindPwdComponentBuilder setModule(RegisterOrFindPwdModule module) {
      // A null argument throws NullPointerException here, so the only way module stays null is if
      // setModule is never called.
      this.module = Preconditions.checkNotNull(module);
      return this;
    }
  }
}
