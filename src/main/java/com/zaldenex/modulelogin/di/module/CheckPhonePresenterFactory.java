/*
 * Dagger factory that assembles CheckPhonePresenter. get() pulls the view and the model from the
 * two injected providers and passes them to CheckPhoneModule.providePresenter, which constructs a
 * new presenter on every call. Whether the view and model are shared between calls depends only on
 * the providers handed in, not on this class. A null from the module raises a NullPointerException
 * with the message. The static providePresenter skips the providers and takes a ready view and
 * model.
 */
package com.zaldenex.modulelogin.di.module;

import com.zaldenex.modulelogin.mvp.model.imodel.ICheckPhoneModel;
import com.zaldenex.modulelogin.mvp.presenter.CheckPhonePresenter;
import com.zaldenex.modulelogin.mvp.view.iview.ICheckPhoneView;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CheckPhonePresenterFactory implements Factory<CheckPhonePresenter> {
  private final CheckPhoneModule module;

  private final Provider<ICheckPhoneView> viewProvider;

  private final Provider<ICheckPhoneModel> modelProvider;

  public CheckPhonePresenterFactory(CheckPhoneModule module,
      Provider<ICheckPhoneView> viewProvider, Provider<ICheckPhoneModel> modelProvider) {
    this.module = module;
    this.viewProvider = viewProvider;
    this.modelProvider = modelProvider;
  }

  @Override
  public CheckPhonePresenter get() {
    return getPresenter();
  }

  public CheckPhonePresenter getPresenter() {
    return Preconditions.checkNotNull(module.providePresenter(viewProvider.get(), modelProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static CheckPhonePresenterFactory create(CheckPhoneModule module,
      Provider<ICheckPhoneView> viewProvider, Provider<ICheckPhoneModel> modelProvider) {
    return new CheckPhonePresenterFactory(module, viewProvider, modelProvider);
  }

  public static CheckPhonePresenter providePresenter(CheckPhoneModule instance,
      ICheckPhoneView view, ICheckPhoneModel model) {
    return Preconditions.checkNotNull(instance.providePresenter(view, model), "Cannot return null from a non-@Nullable @Provides method");
  }
}
