/*
 * Callbacks registered on each support FragmentManager that route every IBaseFragment's lifecycle
 * to its own IFragmentLife, stored in lifeMap under the fragment's toString(). The entry is
 * created or replaced in onFragmentAttached. Every later callback looks it up by the same key and
 * does nothing when there is none. onFragmentDestroyed forwards the call and then removes the
 * entry, so a callback that arrives after that finds nothing to forward to. Both fields are set by
 * field injection before the first callback.
 */
package com.calsalia.easydev.base.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.util.SimpleArrayMap;
import android.view.View;

import javax.inject.Inject;
import javax.inject.Provider;
import javax.inject.Singleton;

/**
 * Fragment的生命周期管理
 */
@Singleton
public class FragmentLifecycleManager extends FragmentManager.FragmentLifecycleCallbacks {
    /**
     * One map serves every fragment this manager is registered for, so keys from different
     * activities share it.
     */
    @Inject
    SimpleArrayMap<String, IFragmentLife> lifeMap;
    @Inject
    Provider<IFragmentLife> lifeProvider;

    @Inject
    public FragmentLifecycleManager() {

    }

    @Override
    public void onFragmentAttached(FragmentManager fm, Fragment f, Context context) {
        // Fragments that are not IBaseFragment never get an entry, so every other callback skips
        // them.
        if (f instanceof IBaseFragment){
            IFragmentLife life = lifeMap.get(f.toString());
            // An entry is replaced when its life reports isAdded() false. For example, after
            // onDestroy has cleared its fragment, a later attach under the same key gets a new
            // life and a new subject instead of the old one.
            if (life == null || !life.isAdded()) {
                life = lifeProvider.get();
                lifeMap.put(f.toString(), life);
            }
            // onAttach is called on the reused or new life, so the life stores this fragment
            // before onCreate reads it.
            life.onAttach(f, context);
        }
    }

    @Override
    public void onFragmentCreated(FragmentManager fm, Fragment f, Bundle savedInstanceState) {
        IFragmentLife life = lifeMap.get(f.toString());
        if (life != null) {
            life.onCreate(savedInstanceState);
        }
    }


    @Override
    public void onFragmentActivityCreated(FragmentManager fm, Fragment f, Bundle savedInstanceState) {
        IFragmentLife life = lifeMap.get(f.toString());
        if (life != null) {
            life.onActivityCreate(savedInstanceState);
        }
    }

    @Override
    public void onFragmentViewCreated(FragmentManager fm, Fragment f, View v, Bundle savedInstanceState) {
        IFragmentLife life = lifeMap.get(f.toString());
        if (life != null) {
            life.onCreateView(v, savedInstanceState);
        }
    }

    @Override
    public void onFragmentStarted(FragmentManager fm, Fragment f) {
        IFragmentLife life = lifeMap.get(f.toString());
        if (life != null) {
            life.onStart();
        }
    }

    @Override
    public void onFragmentResumed(FragmentManager fm, Fragment f) {
        IFragmentLife life = lifeMap.get(f.toString());
        if (life != null) {
            life.onResume();
        }
    }

    @Override
    public void onFragmentPaused(FragmentManager fm, Fragment f) {
        IFragmentLife life = lifeMap.get(f.toString());
        if (life != null) {
            life.onPause();
        }
    }

    @Override
    public void onFragmentStopped(FragmentManager fm, Fragment f) {

        IFragmentLife life = lifeMap.get(f.toString());
        if (life != null) {
            life.onStop();
        }
    }

    @Override
    public void onFragmentSaveInstanceState(FragmentManager fm, Fragment f, Bundle outState) {
        IFragmentLife life = lifeMap.get(f.toString());
        if (life != null) {
            life.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onFragmentViewDestroyed(FragmentManager fm, Fragment f) {
        IFragmentLife life = lifeMap.get(f.toString());
        if (life != null) {
            life.onDestroyView();
        }
    }

    @Override
    public void onFragmentDestroyed(FragmentManager fm, Fragment f) {
        IFragmentLife life = lifeMap.get(f.toString());
        if (life != null) {
            life.onDestroy();
        }
        // The key is removed even when no life was found, so lifeMap does not grow with destroyed
        // fragments.
        lifeMap.remove(f.toString());
    }

    @Override
    public void onFragmentDetached(FragmentManager fm, Fragment f) {
        // This forwards only if the fragment still has an entry, and onFragmentDestroyed removes
        // that entry.
        IFragmentLife life = lifeMap.get(f.toString());
        if (life != null) {
            life.onDetach();
        }
    }

    /**
     * The key is the fragment's toString(). The result is null when no entry exists, and the cast
     * assumes the provider supplies FragmentLifeImpl.
     */
    public FragmentLifeImpl getFragmentLife(String key) {
        return (FragmentLifeImpl) lifeMap.get(key);
    }
}
