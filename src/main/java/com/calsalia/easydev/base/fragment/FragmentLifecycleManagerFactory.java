/*
 * Builds a FragmentLifecycleManager by constructing it and then setting its map and IFragmentLife
 * provider through the members injector's static setters. The map provider is asked once for each
 * instance built. get() returns a new manager on every call, so any sharing of one instance comes
 * from whoever wraps this factory.
 */
package com.calsalia.easydev.base.fragment;

import android.support.v4.util.SimpleArrayMap;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FragmentLifecycleManagerFactory implements Factory<FragmentLifecycleManager> {
    private final Provider<SimpleArrayMap<String, IFragmentLife>> lifeMapProvider;
    private final Provider<IFragmentLife> lifeProvider;

    public FragmentLifecycleManagerFactory(Provider<SimpleArrayMap<String, IFragmentLife>> lifeMapProvider,
                                           Provider<IFragmentLife> lifeProvider) {
        this.lifeMapProvider = lifeMapProvider;
        this.lifeProvider = lifeProvider;
    }

    @Override
    public FragmentLifecycleManager get() {
        return createInstance();
    }

    public FragmentLifecycleManager createInstance() {
        FragmentLifecycleManager instance = new FragmentLifecycleManager();
        FragmentLifecycleManagerMembersInjector.setLifeMap(instance, lifeMapProvider.get());
        // The provider is stored, not called, so the manager can ask it for a new life on each
        // attach.
        FragmentLifecycleManagerMembersInjector.setLifeProvider(instance, lifeProvider);
        return instance;
    }

    public static FragmentLifecycleManagerFactory create(
            Provider<SimpleArrayMap<String, IFragmentLife>> lifeMapProvider,
            Provider<IFragmentLife> lifeProvider) {
        return new FragmentLifecycleManagerFactory(lifeMapProvider, lifeProvider);
    }

    /**
     * The returned manager has null fields, so its callbacks would throw on lifeMap until the
     * fields are injected.
     */
    public static FragmentLifecycleManager newInstance() {
        return new FragmentLifecycleManager();
    }
}
