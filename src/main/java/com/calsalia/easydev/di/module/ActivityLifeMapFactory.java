/*
 * Hands Dagger the String-keyed SimpleArrayMap of IActivityLife from
 * OtherModule.provideActivityLifeMap, null-checked through Preconditions so a null result throws
 * NullPointerException.
 */
package com.calsalia.easydev.di.module;

import android.support.v4.util.SimpleArrayMap;

import com.calsalia.easydev.base.activity.IActivityLife;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ActivityLifeMapFactory implements Factory<SimpleArrayMap<String, IActivityLife>> {
  private final OtherModule module;

  public ActivityLifeMapFactory(OtherModule module) {
    this.module = module;
  }

  @Override
  public SimpleArrayMap<String, IActivityLife> get() {
    return provideActivityLifeMap();
  }

  public SimpleArrayMap<String, IActivityLife> provideActivityLifeMap() {
    return Preconditions.checkNotNull(module.provideActivityLifeMap(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ActivityLifeMapFactory create(OtherModule module) {
    return new ActivityLifeMapFactory(module);
  }

  /**
   * Same call and check, for code that has only the module.
   */
  public static SimpleArrayMap<String, IActivityLife> proxyProvideActivityLifeMap(OtherModule instance) {
    return Preconditions.checkNotNull(instance.provideActivityLifeMap(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
