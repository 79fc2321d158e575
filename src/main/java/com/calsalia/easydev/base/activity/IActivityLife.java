/*
 * Per-Activity lifecycle hooks. Only onCreate receives the Activity, so an implementation keeps
 * that reference for the later calls.
 */
package com.calsalia.easydev.base.activity;

import android.app.Activity;
import android.os.Bundle;

/**
 * Activity的生命周期回调，由ActivityLifecycleManager按Activity分发
 */
public interface IActivityLife {
    void onCreate(Activity activity, Bundle savedInstanceState);

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onSaveInstanceState(Bundle outState);

    void onDestroy();
}
