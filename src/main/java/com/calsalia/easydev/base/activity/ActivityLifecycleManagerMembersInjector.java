/*
 * Sets the injectable fields of an already constructed ActivityLifecycleManager. This is the field
 * injection that its @Inject annotations require. The static setters write the package-private
 * fields directly, and the factory reuses them so both paths fill the fields the same way. Only
 * the map is resolved immediately. The IActivityLife provider is stored unresolved, and the
 * fragment callbacks are wrapped lazily.
 */
package com.calsalia.easydev.base.activity;

import android.support.v4.util.SimpleArrayMap;

import com.calsalia.easydev.base.fragment.FragmentLifecycleManager;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.DoubleCheck;

import javax.inject.Provider;

public final class ActivityLifecycleManagerMembersInjector
        implements MembersInjector<ActivityLifecycleManager> {
    private final Provider<SimpleArrayMap<String, IActivityLife>> lifeMapProvider;
    private final Provider<IActivityLife> lifeProvider;
    private final Provider<FragmentLifecycleManager> fragmentCallbacksProvider;

    public ActivityLifecycleManagerMembersInjector(Provider<SimpleArrayMap<String, IActivityLife>> lifeMapProvider,
                                                   Provider<IActivityLife> lifeProvider,
                                                   Provider<FragmentLifecycleManager> fragmentCallbacksProvider) {
        this.lifeMapProvider = lifeMapProvider;
        this.lifeProvider = lifeProvider;
        this.fragmentCallbacksProvider = fragmentCallbacksProvider;
    }

    /**
     * The three providers are held, not resolved, so each injectMembers call resolves them again
     * for the instance it fills.
     */
    public static MembersInjector<ActivityLifecycleManager> create(
            Provider<SimpleArrayMap<String, IActivityLife>> lifeMapProvider, Provider<IActivityLife> lifeProvider,
            Provider<FragmentLifecycleManager> fragmentCallbacksProvider) {
        return new ActivityLifecycleManagerMembersInjector(lifeMapProvider, lifeProvider, fragmentCallbacksProvider);
    }

    @Override
    public void injectMembers(ActivityLifecycleManager instance) {
        injectFields(instance);
    }

    /**
     * injectFields calls the map provider once for each instance it fills, so whether managers
     * share one map depends on that provider.
     */
    public void injectFields(ActivityLifecycleManager instance) {
        setLifeMap(instance, lifeMapProvider.get());
        setLifeProvider(instance, lifeProvider);
        setFragmentCallbacks(instance, DoubleCheck.lazy(fragmentCallbacksProvider));
    }

    /**
     * The setter assigns the field directly, which works because lifeMap is package-private and
     * this class is in the same package.
     */
    public static void setLifeMap(ActivityLifecycleManager instance,
                                  SimpleArrayMap<String, IActivityLife> lifeMap) {
        instance.lifeMap = lifeMap;
    }

    public static void setLifeProvider(ActivityLifecycleManager instance,
                                       Provider<IActivityLife> lifeProvider) {
        instance.lifeProvider = lifeProvider;
    }

    /**
     * The caller must pass a Lazy that is already wrapped; injectFields wraps it with
     * DoubleCheck.lazy.
     */
    public static void setFragmentCallbacks(ActivityLifecycleManager instance,
                                            Lazy<FragmentLifecycleManager> fragmentCallbacks) {
        instance.fragmentCallbacks = fragmentCallbacks;
    }
}
