/*
 * Provides ActivityListManager by delegating get() to OtherModule.provideActivityListManager,
 * which constructs a new manager, and rejects a null result through Preconditions.checkNotNull.
 */
package com.calsalia.easydev.di.module;

import com.calsalia.easydev.other.ActivityListManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ActivityListManagerFactory implements Factory<ActivityListManager> {
  private final OtherModule module;

  public ActivityListManagerFactory(OtherModule module) {
    this.module = module;
  }

  @Override
  public ActivityListManager get() {
    return provideActivityListManager();
  }

  public ActivityListManager provideActivityListManager() {
    return Preconditions.checkNotNull(module.provideActivityListManager(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ActivityListManagerFactory create(OtherModule module) {
    return new ActivityListManagerFactory(module);
  }

  /**
   * Lets code that already has an OtherModule get the manager without building a factory, with the
   * same delegation and null check as the instance method.
   */
  public static ActivityListManager proxyProvideActivityListManager(OtherModule instance) {
    return Preconditions.checkNotNull(instance.provideActivityListManager(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
