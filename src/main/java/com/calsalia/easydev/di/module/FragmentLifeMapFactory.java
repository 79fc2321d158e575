/*
 * Hands Dagger the String-keyed SimpleArrayMap of IFragmentLife from
 * OtherModule.provideFragmentLifeMap, null-checked through Preconditions.
 */
package com.calsalia.easydev.di.module;

import android.support.v4.util.SimpleArrayMap;

import com.calsalia.easydev.base.fragment.IFragmentLife;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class FragmentLifeMapFactory implements Factory<SimpleArrayMap<String, IFragmentLife>> {
  private final OtherModule module;

  public FragmentLifeMapFactory(OtherModule module) {
    this.module = module;
  }

  @Override
  public SimpleArrayMap<String, IFragmentLife> get() {
    return provideFragmentLifeMap();
  }

  public SimpleArrayMap<String, IFragmentLife> provideFragmentLifeMap() {
    return Preconditions.checkNotNull(module.provideFragmentLifeMap(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static FragmentLifeMapFactory create(OtherModule module) {
    return new FragmentLifeMapFactory(module);
  }

  /**
   * Same call and check, for code that has only the module.
   */
  public static SimpleArrayMap<String, IFragmentLife> proxyProvideFragmentLifeMap(OtherModule instance) {
    return Preconditions.checkNotNull(instance.provideFragmentLifeMap(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
