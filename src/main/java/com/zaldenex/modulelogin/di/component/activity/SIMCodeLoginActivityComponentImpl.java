/*
 * Assembles the SIM-code login screen. A caller obtains a builder, supplies a non-null
 * SIMCodeLoginModule, and builds. initialize wraps the module's view, model and presenter
 * factories in DoubleCheck, so each object is created once per component. The presenter factory is
 * given the view and model providers. inject fetches the cached presenter and sets it on the
 * SIMCodeLoginActivity through ActivityMembersInjector.
 */
package com.zaldenex.modulelogin.di.component.activity;

import com.calsalia.baseproject.base.ActivityMembersInjector;
import com.zaldenex.modulelogin.di.module.SIMCodeLoginModelFactory;
import com.zaldenex.modulelogin.di.module.SIMCodeLoginModule;
import com.zaldenex.modulelogin.di.module.SIMCodeLoginPresenterFactory;
import com.zaldenex.modulelogin.di.module.SIMCodeLoginViewFactory;
import com.zaldenex.modulelogin.mvp.model.imodel.ISIMCodeLoginModel;
import com.zaldenex.modulelogin.mvp.presenter.SIMCodeLoginPresenter;
import com.zaldenex.modulelogin.mvp.view.activity.SIMCodeLoginActivity;
import com.zaldenex.modulelogin.mvp.view.iview.ISIMCodeLoginView;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SIMCodeLoginActivityComponentImpl implements SIMCodeLoginActivityComponent {
  private Provider<ISIMCodeLoginView> view;

  private Provider<ISIMCodeLoginModel> model;

  private Provider<SIMCodeLoginPresenter> presenter;

  private SIMCodeLoginActivityComponentImpl(SIMCodeLoginComponentBuilder builder) {
    initialize(builder);
  }

  public static SIMCodeLoginComponentBuilder builder() {
    return new SIMCodeLoginComponentBuilder();
  }

  private void initialize(final SIMCodeLoginComponentBuilder builder) {
    // DoubleCheck makes these providers lazy singletons: nothing is created here, only on the
    // first get().
    this.view = DoubleCheck.provider(SIMCodeLoginViewFactory.create(builder.module));
    this.model = DoubleCheck.provider(SIMCodeLoginModelFactory.create(builder.module));
    // This has to follow the view and model assignments, since the factory is handed those
    // provider fields and would receive null if built first.
    this.presenter =
        DoubleCheck.provider(
            SIMCodeLoginPresenterFactory.create(builder.module, view, model));
  }

  @Override
  public void inject(SIMCodeLoginActivity activity) {
    injectActivity(activity);
  }

  private SIMCodeLoginActivity injectActivity(SIMCodeLoginActivity instance) {
    // Only the presenter is set on the activity; the view and model reach it through the presenter
    // factory, not directly.
    ActivityMembersInjector.setPresenter(instance, presenter.get());
    return instance;
  }

  public static final class SIMCodeLoginComponentBuilder {
    private SIMCodeLoginModule module;

    private SIMCodeLoginComponentBuilder() {}

    public SIMCodeLoginActivityComponent build() {
      // If setModule() was skipped, construction stops here with IllegalStateException, before any
      // factory sees the missing module.
      if (module == null) {
        throw new IllegalStateException(SIMCodeLoginModule.class.getCanonicalName() + " must be set");
      }
      return new SIMCodeLoginActivityComponentImpl(this);
    }

    public SIMCodeLoginComponentBuilder setModule(SIMCodeLoginModule module) {
      this.module = Preconditions.checkNotNull(module);
      return this;
    }
  }
}
