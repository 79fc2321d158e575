/*
 * Dagger factory for HttpProgressInterceptor: create wraps the provider of the URL-to-listeners
 * map, and get builds an interceptor around whatever map that provider returns.
 */
package com.calsalia.easydev.http.support.interceptor;

import android.support.v4.util.SimpleArrayMap;

import com.calsalia.easydev.http.support.body.ProgressListener;

import dagger.internal.Factory;

import java.lang.ref.WeakReference;
import java.util.List;

import javax.inject.Provider;

public final class HttpProgressInterceptor_Factory implements Factory<HttpProgressInterceptor> {
  private final Provider<SimpleArrayMap<String, List<WeakReference<ProgressListener>>>> listenersProvider;

  public HttpProgressInterceptor_Factory(
      Provider<SimpleArrayMap<String, List<WeakReference<ProgressListener>>>> listenersProvider) {
    this.listenersProvider = listenersProvider;
  }

  @Override
  public HttpProgressInterceptor get() {
    // Builds a new interceptor per call; it sees registrations only if the provider hands back the
    // same map that listeners are added to.
    return new HttpProgressInterceptor(listenersProvider.get());
  }

  public static HttpProgressInterceptor_Factory create(
      Provider<SimpleArrayMap<String, List<WeakReference<ProgressListener>>>> listenersProvider) {
    return new HttpProgressInterceptor_Factory(listenersProvider);
  }
}
