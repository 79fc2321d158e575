/*
 * Application-wide callbacks that route each IBaseActivity's lifecycle to its own IActivityLife,
 * stored in lifeMap under the activity's toString(). The entry is created in onActivityCreated,
 * and every other callback looks it up and does nothing when there is none. onActivityDestroyed
 * forwards the call and then removes the entry. onActivityCreated also registers the lazily
 * obtained FragmentLifecycleManager on support fragment managers, so fragment tracking starts when
 * an activity is created. All three fields are set by field injection before any callback can
 * work.
 */
package com.calsalia.easydev.base.activity;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.util.SimpleArrayMap;

import com.calsalia.easydev.base.fragment.FragmentLifecycleManager;

import dagger.Lazy;

import javax.inject.Inject;
import javax.inject.Provider;
import javax.inject.Singleton;

@Singleton
public class ActivityLifecycleManager implements Application.ActivityLifecycleCallbacks {

    /**
     * Entries are keyed by activity.toString(), so two activities that return the same string
     * would share one entry.
     */
    @Inject
    SimpleArrayMap<String, IActivityLife> lifeMap;
    @Inject
    Provider<IActivityLife> lifeProvider;
    @Inject
    Lazy<FragmentLifecycleManager> fragmentCallbacks;


    @Inject
    public ActivityLifecycleManager() {

    }


    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        if (activity instanceof IBaseActivity){
            IActivityLife life = lifeMap.get(activity.toString());
            // An existing entry under the same key is reused, and a new one is asked from the
            // provider only when none is stored.
            if (life == null) {
                life = lifeProvider.get();
                lifeMap.put(activity.toString(), life);
            }
            life.onCreate(activity, savedInstanceState);
        }

        //注册Fragment的生命周期监听
        boolean useFragment = true;
        if (activity instanceof IBaseActivity) {
            useFragment = ((IBaseActivity) activity).isUseFragment();
        }
        // The true argument registers the callbacks recursively, so fragments nested in child
        // fragment managers are reported as well.
        if (activity instanceof FragmentActivity && useFragment) {
            ((FragmentActivity) activity).getSupportFragmentManager()
                    .registerFragmentLifecycleCallbacks(fragmentCallbacks.get(), true);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        IActivityLife life = lifeMap.get(activity.toString());
        if (life != null) {
            life.onStart();
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        IActivityLife life = lifeMap.get(activity.toString());
        if (life != null) {
            life.onResume();
        }

    }

    @Override
    public void onActivityPaused(Activity activity) {
        IActivityLife life = lifeMap.get(activity.toString());
        if (life != null) {
            life.onPause();
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        IActivityLife life = lifeMap.get(activity.toString());
        if (life != null) {
            life.onStop();
        }

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        IActivityLife life = lifeMap.get(activity.toString());
        if (life != null) {
            life.onSaveInstanceState(outState);
        }
    }

    /**
     * The entry is removed even when no life was found, so lifeMap does not keep keys for
     * destroyed activities.
     */
    @Override
    public void onActivityDestroyed(Activity activity) {
        IActivityLife life = lifeMap.get(activity.toString());
        if (life != null) {
            life.onDestroy();
        }
        //移除
        lifeMap.remove(activity.toString());
    }

    /**
     * The key is the activity's toString(). The result is null when no entry exists, and the cast
     * assumes the provider supplies ActivityLifeImpl.
     */
    public ActivityLifeImpl getActivityLife(String key) {
        return (ActivityLifeImpl) lifeMap.get(key);
    }
}
