/*
 * Implements the phone-check component by turning CheckPhoneModule's factories into providers and
 * handing the resulting presenter to a CheckPhoneActivity. A caller gets a builder from builder(),
 * must pass a non-null module to setModule, and then calls build(). The constructor runs
 * initialize once, which creates memoizing view, model and presenter providers; the presenter
 * factory reads the other two. Each inject call passes that one cached presenter to the activity.
 */
package com.zaldenex.modulelogin.di.component.activity;

import com.calsalia.baseproject.base.ActivityMembersInjector;
import com.zaldenex.modulelogin.di.module.CheckPhoneModelFactory;
import com.zaldenex.modulelogin.di.module.CheckPhoneModule;
import com.zaldenex.modulelogin.di.module.CheckPhonePresenterFactory;
import com.zaldenex.modulelogin.di.module.CheckPhoneViewFactory;
import com.zaldenex.modulelogin.mvp.model.imodel.ICheckPhoneModel;
import com.zaldenex.modulelogin.mvp.presenter.CheckPhonePresenter;
import com.zaldenex.modulelogin.mvp.view.activity.CheckPhoneActivity;
import com.zaldenex.modulelogin.mvp.view.iview.ICheckPhoneView;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CheckPhoneActivityComponentImpl implements CheckPhoneActivityComponent {
  private Provider<ICheckPhoneView> view;

  private Provider<ICheckPhoneModel> model;

  private Provider<CheckPhonePresenter> presenter;

  private CheckPhoneActivityComponentImpl(CheckPhoneComponentBuilder builder) {
    initialize(builder);
  }

  public static CheckPhoneComponentBuilder builder() {
    return new CheckPhoneComponentBuilder();
  }

  private void initialize(final CheckPhoneComponentBuilder builder) {
    // DoubleCheck caches the first value each wrapped provider yields, so one component gives out
    // a single view and a single model.
    this.view = DoubleCheck.provider(CheckPhoneViewFactory.create(builder.module));
    this.model = DoubleCheck.provider(CheckPhoneModelFactory.create(builder.module));
    // This must run after view and model are assigned, because the factory receives those provider
    // fields; moving it earlier would pass it null.
    this.presenter =
        DoubleCheck.provider(
            CheckPhonePresenterFactory.create(builder.module, view, model));
  }

  @Override
  public void inject(CheckPhoneActivity view) {
    injectActivity(view);
  }

  private CheckPhoneActivity injectActivity(CheckPhoneActivity instance) {
    // presenter.get() builds the presenter on the first injection only; injecting again through
    // this component hands over the same instance.
    ActivityMembersInjector.setPresenter(instance, presenter.get());
    return instance;
  }

  public static final class CheckPhoneComponentBuilder {
    private CheckPhoneModule module;

    private CheckPhoneComponentBuilder() {}

    public CheckPhoneActivityComponent build() {
      // Calling build() without first calling setModule() fails here with an IllegalStateException
      // naming the module class.
      if (module == null) {
        throw new IllegalStateException(CheckPhoneModule.class.getCanonicalName() + " must be set");
      }
      return new CheckPhoneActivityComponentImpl(this);
    }

    public CheckPhoneComponentBuilder setModule(CheckPhoneModule module) {
      this.module = Preconditions.checkNotNull(module);
      return this;
    }
  }
}
