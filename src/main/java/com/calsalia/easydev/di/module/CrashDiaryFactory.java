/*
 * Provides CrashDiary by calling OtherModule.provideCrashDiary on every get(), which constructs a
 * new CrashDiary. It throws NullPointerException with the @Provides message if null comes back.
 */
package com.calsalia.easydev.di.module;

import com.calsalia.easydev.other.CrashDiary;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CrashDiaryFactory implements Factory<CrashDiary> {
  private final OtherModule module;

  public CrashDiaryFactory(OtherModule module) {
    this.module = module;
  }

  @Override
  public CrashDiary get() {
    return provideCrashDiary();
  }

  public CrashDiary provideCrashDiary() {
    return Preconditions.checkNotNull(module.provideCrashDiary(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static CrashDiaryFactory create(OtherModule module) {
    return new CrashDiaryFactory(module);
  }

  /**
   * Static entry point that makes the same call and check against a given OtherModule.
   */
  public static CrashDiary proxyProvideCrashDiary(OtherModule instance) {
    return Preconditions.checkNotNull(instance.provideCrashDiary(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
