/*
 * Sets the two injectable fields of an already constructed FragmentLifecycleManager. This is the
 * field injection its @Inject annotations require, and the factory reuses the same static setters.
 * The map is resolved once for each instance filled. The IFragmentLife provider is stored
 * unresolved, because the manager asks it for a new life each time a fragment attaches.
 */
package com.calsalia.easydev.base.fragment;

import android.support.v4.util.SimpleArrayMap;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FragmentLifecycleManagerMembersInjector
        implements MembersInjector<FragmentLifecycleManager> {
    private final Provider<SimpleArrayMap<String, IFragmentLife>> lifeMapProvider;
    private final Provider<IFragmentLife> lifeProvider;

    public FragmentLifecycleManagerMembersInjector(
            Provider<SimpleArrayMap<String, IFragmentLife>> lifeMapProvider,
            Provider<IFragmentLife> lifeProvider) {
        this.lifeMapProvider = lifeMapProvider;
        this.lifeProvider = lifeProvider;
    }

    public static MembersInjector<FragmentLifecycleManager> create(
            Provider<SimpleArrayMap<String, IFragmentLife>> lifeMapProvider,
            Provider<IFragmentLife> lifeProvider) {
        return new FragmentLifecycleManagerMembersInjector(lifeMapProvider, lifeProvider);
    }

    @Override
    public void injectMembers(FragmentLifecycleManager instance) {
        injectFields(instance);
    }

    /**
     * Each call asks the map provider again, so whether managers share a map depends on that
     * provider.
     */
    public void injectFields(FragmentLifecycleManager instance) {
        setLifeMap(instance, lifeMapProvider.get());
        setLifeProvider(instance, lifeProvider);
    }

    /**
     * The setter assigns the field directly, which works because lifeMap is package-private and
     * this class is in the same package.
     */
    public static void setLifeMap(FragmentLifecycleManager instance,
                                  SimpleArrayMap<String, IFragmentLife> lifeMap) {
        instance.lifeMap = lifeMap;
    }

    public static void setLifeProvider(FragmentLifecycleManager instance,
                                       Provider<IFragmentLife> lifeProvider) {
        instance.lifeProvider = lifeProvider;
    }
}
