/*
 * Hands Dagger the Object-keyed SimpleArrayMap of ITableManger from
 * NetworkModule.provideTableManagerMap, rejecting null through Preconditions.checkNotNull.
 */
package com.calsalia.easydev.di.module;

import android.support.v4.util.SimpleArrayMap;

import com.calsalia.easydev.db.support.ITableManger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class TableManagerMapFactory implements Factory<SimpleArrayMap<Object, ITableManger>> {
  private final NetworkModule module;

  public TableManagerMapFactory(NetworkModule module) {
    this.module = module;
  }

  @Override
  public SimpleArrayMap<Object, ITableManger> get() {
    return provideTableManagerMap();
  }

  public SimpleArrayMap<Object, ITableManger> provideTableManagerMap() {
    return Preconditions.checkNotNull(module.provideTableManagerMap(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static TableManagerMapFactory create(NetworkModule module) {
    return new TableManagerMapFactory(module);
  }

  /**
   * Same call and null check, for code holding only the module.
   */
  public static SimpleArrayMap<Object, ITableManger> proxyProvideTableManagerMap(NetworkModule instance) {
    return Preconditions.checkNotNull(instance.provideTableManagerMap(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
