/*
 * Per-Fragment lifecycle hooks that mirror the support Fragment callbacks. onAttach is the only
 * one given the Fragment and Context, so an implementation keeps them for the later calls.
 */
package com.calsalia.easydev.base.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

/**
 * Fragment的生命周期回调，由FragmentLifecycleManager按Fragment分发
 */
public interface IFragmentLife {
    void onAttach(Fragment fragment, Context context);

    void onCreate(Bundle savedInstanceState);

    void onCreateView(View view, Bundle savedInstanceState);

    void onActivityCreate(Bundle savedInstanceState);

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onSaveInstanceState(Bundle outState);

    void onDestroyView();

    void onDestroy();

    void onDetach();

    /**
     * Reports whether the tracked Fragment is currently added to its Activity.
     */
    boolean isAdded();
}
