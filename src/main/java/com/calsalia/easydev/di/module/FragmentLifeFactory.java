/*
 * Supplies IFragmentLife by delegating to OtherModule.provideFragmentLife. That method is unscoped
 * and builds a new FragmentLifeImpl, so each get() returns a distinct object, and a null result
 * raises NullPointerException.
 */
package com.calsalia.easydev.di.module;

import com.calsalia.easydev.base.fragment.IFragmentLife;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class FragmentLifeFactory implements Factory<IFragmentLife> {
  private final OtherModule module;

  public FragmentLifeFactory(OtherModule module) {
    this.module = module;
  }

  @Override
  public IFragmentLife get() {
    return provideFragmentLife();
  }

  public IFragmentLife provideFragmentLife() {
    return Preconditions.checkNotNull(module.provideFragmentLife(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static FragmentLifeFactory create(OtherModule module) {
    return new FragmentLifeFactory(module);
  }

  /**
   * Static variant for callers holding an OtherModule instead of the factory.
   */
  public static IFragmentLife proxyProvideFragmentLife(OtherModule instance) {
    return Preconditions.checkNotNull(instance.provideFragmentLife(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
