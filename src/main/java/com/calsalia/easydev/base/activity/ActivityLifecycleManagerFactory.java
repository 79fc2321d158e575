/*
 * Builds an ActivityLifecycleManager by constructing it and then setting its three fields through
 * the members injector's static setters. The map provider is asked once for each instance built.
 * The IActivityLife provider is passed through as is, so the manager can ask it once per activity.
 * The fragment callbacks provider is wrapped so FragmentLifecycleManager is only obtained when
 * first used. get() does no caching of its own and returns a new manager on every call.
 */
package com.calsalia.easydev.base.activity;

import android.support.v4.util.SimpleArrayMap;

import com.calsalia.easydev.base.fragment.FragmentLifecycleManager;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class ActivityLifecycleManagerFactory implements Factory<ActivityLifecycleManager> {
    private final Provider<SimpleArrayMap<String, IActivityLife>> lifeMapProvider;
    private final Provider<IActivityLife> lifeProvider;
    private final Provider<FragmentLifecycleManager> fragmentCallbacksProvider;

    public ActivityLifecycleManagerFactory(Provider<SimpleArrayMap<String, IActivityLife>> lifeMapProvider,
                                           Provider<IActivityLife> lifeProvider,
                                           Provider<FragmentLifecycleManager> fragmentCallbacksProvider) {
        this.lifeMapProvider = lifeMapProvider;
        this.lifeProvider = lifeProvider;
        this.fragmentCallbacksProvider = fragmentCallbacksProvider;
    }

    @Override
    public ActivityLifecycleManager get() {
        return createInstance();
    }

    public ActivityLifecycleManager createInstance() {
        ActivityLifecycleManager instance = new ActivityLifecycleManager();
        ActivityLifecycleManagerMembersInjector.setLifeMap(instance, lifeMapProvider.get());
        ActivityLifecycleManagerMembersInjector.setLifeProvider(instance, lifeProvider);
        // DoubleCheck.lazy calls the provider on the first get() and returns that same object on
        // every later call.
        ActivityLifecycleManagerMembersInjector.setFragmentCallbacks(instance, DoubleCheck.lazy(fragmentCallbacksProvider));
        return instance;
    }

    public static ActivityLifecycleManagerFactory create(Provider<SimpleArrayMap<String, IActivityLife>> lifeMapProvider,
                                                         Provider<IActivityLife> lifeProvider, Provider<FragmentLifecycleManager> fragmentCallbacksProvider) {
        return new ActivityLifecycleManagerFactory(lifeMapProvider, lifeProvider, fragmentCallbacksProvider);
    }

    /**
     * The returned manager has null fields, so its callbacks would throw on lifeMap until the
     * fields are injected.
     */
    public static ActivityLifecycleManager newInstance() {
        return new ActivityLifecycleManager();
    }
}
