/*
 * Adapts MyClassModule.provideModel to the Provider interface so the fragment component can cache
 * it. Both get and the static proxy call the module and throw a NullPointerException on a null
 * result.
 */
package com.zaldenex.modulemyclass.di.myclass.module;

import com.zaldenex.modulemyclass.mvp.model.imodel.IMyClassModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MyClassModelFactory implements Factory<IMyClassModel> {
  private final MyClassModule module;

  public MyClassModelFactory(MyClassModule module) {
    this.module = module;
  }

  @Override
  public IMyClassModel get() {
    return provideModel();
  }

  /**
   * Each call yields a new MyClassModel from the module. The single instance per component comes
   * from the DoubleCheck wrapper, not from this factory.
   */
  public IMyClassModel provideModel() {
    return Preconditions.checkNotNull(module.provideModel(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static MyClassModelFactory create(MyClassModule module) {
    return new MyClassModelFactory(module);
  }

  /** Proxies {@link MyClassModule#provideModel()}. */
  public static IMyClassModel proxyProvideModel(MyClassModule instance) {
    return Preconditions.checkNotNull(instance.provideModel(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
