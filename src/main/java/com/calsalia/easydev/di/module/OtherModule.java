/*
 * Declares the bindings for activity and fragment bookkeeping. The list manager, permission
 * manager, crash diary and the two String-keyed lifecycle maps are @Singleton, while IActivityLife
 * and IFragmentLife are unscoped.
 */
package com.calsalia.easydev.di.module;

import android.support.v4.util.SimpleArrayMap;

import com.calsalia.easydev.base.activity.ActivityLifeImpl;
import com.calsalia.easydev.base.activity.IActivityLife;
import com.calsalia.easydev.base.fragment.FragmentLifeImpl;
import com.calsalia.easydev.base.fragment.IFragmentLife;
import com.calsalia.easydev.other.ActivityListManager;
import com.calsalia.easydev.other.CrashDiary;
import com.calsalia.easydev.other.PermissionManager;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Module
public class OtherModule {

    @Provides
    @Singleton
    ActivityListManager provideActivityListManager() {
        return new ActivityListManager();
    }

    @Provides
    @Singleton
    PermissionManager providePermissionManager() {
        return new PermissionManager();
    }

    @Provides
    @Singleton
    CrashDiary provideCrashDiary() {
        return new CrashDiary();
    }

    @Provides
    @Singleton
    SimpleArrayMap<String, IActivityLife> provideActivityLifeMap() {
        return new SimpleArrayMap<>();
    }

    /**
     * Unscoped, so each request yields a separate ActivityLifeImpl; only the map above is shared.
     */
    @Provides
    IActivityLife provideActivityLife() {
        return new ActivityLifeImpl();
    }

    @Provides
    @Singleton
    SimpleArrayMap<String, IFragmentLife> provideFragmentLifeMap() {
        return new SimpleArrayMap<>();
    }

    /**
     * Also unscoped: each request yields a separate FragmentLifeImpl.
     */
    @Provides
    IFragmentLife provideFragmentLife() {
        return new FragmentLifeImpl();
    }
}
