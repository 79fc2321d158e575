/*
 * Supplies the map from String keys to lists of WeakReference<ProgressListener> by calling
 * NetworkModule.provideProgressListenerMap. That method is unscoped and returns a new empty
 * SimpleArrayMap on each call. Preconditions.checkNotNull turns a null result into a
 * NullPointerException.
 */
package com.calsalia.easydev.di.module;

import android.support.v4.util.SimpleArrayMap;

import com.calsalia.easydev.http.support.body.ProgressListener;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.lang.ref.WeakReference;
import java.util.List;

public final class ProgressListenerMapFactory implements Factory<SimpleArrayMap<String, List<WeakReference<ProgressListener>>>> {
  private final NetworkModule module;

  public ProgressListenerMapFactory(NetworkModule module) {
    this.module = module;
  }

  @Override
  public SimpleArrayMap<String, List<WeakReference<ProgressListener>>> get() {
    return provideProgressListenerMap();
  }

  public SimpleArrayMap<String, List<WeakReference<ProgressListener>>> provideProgressListenerMap() {
    return Preconditions.checkNotNull(module.provideProgressListenerMap(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ProgressListenerMapFactory create(NetworkModule module) {
    return new ProgressListenerMapFactory(module);
  }

  /**
   * Static form for callers holding the module; each call again yields a separate empty map.
   */
  public static SimpleArrayMap<String, List<WeakReference<ProgressListener>>> proxyProvideProgressListenerMap(
      NetworkModule instance) {
    return Preconditions.checkNotNull(instance.provideProgressListenerMap(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
