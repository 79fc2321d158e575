/*
 * Provides PermissionManager by delegating get() to OtherModule.providePermissionManager, which
 * constructs a new PermissionManager on each call. A null result throws NullPointerException with
 * the @Provides message.
 */
package com.calsalia.easydev.di.module;

import com.calsalia.easydev.other.PermissionManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PermissionManagerFactory implements Factory<PermissionManager> {
  private final OtherModule module;

  public PermissionManagerFactory(OtherModule module) {
    this.module = module;
  }

  @Override
  public PermissionManager get() {
    return providePermissionManager();
  }

  public PermissionManager providePermissionManager() {
    return Preconditions.checkNotNull(module.providePermissionManager(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static PermissionManagerFactory create(OtherModule module) {
    return new PermissionManagerFactory(module);
  }

  public static PermissionManager proxyProvidePermissionManager(OtherModule instance) {
    return Preconditions.checkNotNull(instance.providePermissionManager(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
