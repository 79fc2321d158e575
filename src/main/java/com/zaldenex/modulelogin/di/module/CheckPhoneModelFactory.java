/*
 * Dagger factory for the check-phone model. Both get() and the static provideModel call
 * CheckPhoneModule.provideModel, which builds a new CheckPhoneModelImpl each time. If the module
 * returns null, checkNotNull throws a NullPointerException carrying the given message. create only
 * wraps the constructor, and the static form needs just a module instance.
 */
package com.zaldenex.modulelogin.di.module;

import com.zaldenex.modulelogin.mvp.model.imodel.ICheckPhoneModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CheckPhoneModelFactory implements Factory<ICheckPhoneModel> {
  private final CheckPhoneModule module;

  public CheckPhoneModelFactory(CheckPhoneModule module) {
    this.module = module;
  }

  @Override
  public ICheckPhoneModel get() {
    return getModel();
  }

  public ICheckPhoneModel getModel() {
    return Preconditions.checkNotNull(module.provideModel(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static CheckPhoneModelFactory create(CheckPhoneModule module) {
    return new CheckPhoneModelFactory(module);
  }

  public static ICheckPhoneModel provideModel(CheckPhoneModule instance) {
    return Preconditions.checkNotNull(instance.provideModel(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
