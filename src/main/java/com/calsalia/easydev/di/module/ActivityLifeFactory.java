/*
 * Supplies IActivityLife to Dagger by calling OtherModule.provideActivityLife on each get(). That
 * module method is unscoped and builds a new ActivityLifeImpl, so every get() returns a distinct
 * object. A null result throws NullPointerException with the @Provides message.
 */
package com.calsalia.easydev.di.module;

import com.calsalia.easydev.base.activity.IActivityLife;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ActivityLifeFactory implements Factory<IActivityLife> {
  private final OtherModule module;

  public ActivityLifeFactory(OtherModule module) {
    this.module = module;
  }

  @Override
  public IActivityLife get() {
    return provideActivityLife();
  }

  public IActivityLife provideActivityLife() {
    return Preconditions.checkNotNull(module.provideActivityLife(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ActivityLifeFactory create(OtherModule module) {
    return new ActivityLifeFactory(module);
  }

  /**
   * Static twin of provideActivityLife for callers that hold an OtherModule but no factory, with
   * the same null check.
   */
  public static IActivityLife proxyProvideActivityLife(OtherModule instance) {
    return Preconditions.checkNotNull(instance.provideActivityLife(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
