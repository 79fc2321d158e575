/*
 * Publishes one fragment's lifecycle as FragmentEvent values on a PublishSubject and keeps its
 * page state in the fragment's arguments bundle. onAttach must run first, because it stores the
 * fragment that every later method reads. onCreate registers the fragment on the event bus if it
 * asks for that. onDestroy unregisters it and drops the fragment and view references. State is
 * collected through IBaseFragment.onSaveState when instance state is saved and when the view is
 * destroyed. It is stored under SAVED_STATE_KEY in the arguments and handed back through
 * onRestoreState when the activity is created.
 */
package com.calsalia.easydev.base.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.trello.rxlifecycle2.android.FragmentEvent;
import com.calsalia.easydev.AppHelper;

import io.reactivex.subjects.PublishSubject;

/**
 * Fragment的生命周期管理实现类
 */

public class FragmentLifeImpl implements IFragmentLife {
    private final PublishSubject<FragmentEvent> lifecycleSubject = PublishSubject.create();
    /**
     * The key names the nested bundle inside the fragment's arguments that holds the saved page
     * state.
     */
    private static final String SAVED_STATE_KEY = "saved_state";
    private Fragment fragment;
    /**
     * Holds the most recent state bundle, so saveState can still write it out after the fragment
     * has lost its view.
     */
    private Bundle savedState;
    private View view;

    @Override
    public void onAttach(Fragment fragment, Context context) {
        this.fragment = fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        lifecycleSubject.onNext(FragmentEvent.CREATE);
        // The cast relies on FragmentLifecycleManager creating this object only for IBaseFragment
        // instances.
        if (((IBaseFragment) FragmentLifeImpl.this.fragment).isUseEventBus()) {
            AppHelper.getEventBus().register(FragmentLifeImpl.this.fragment);
        }

    }

    @Override
    public void onCreateView(View view, Bundle savedInstanceState) {
        lifecycleSubject.onNext(FragmentEvent.CREATE_VIEW);
        this.view = view;
    }

    @Override
    public void onActivityCreate(Bundle savedInstanceState) {
        // State is restored here and not in onCreate, so the arguments bundle is read once the
        // host activity is created.
        restoreState();
    }

    @Override
    public void onStart() {
        lifecycleSubject.onNext(FragmentEvent.START);
    }

    @Override
    public void onResume() {
        lifecycleSubject.onNext(FragmentEvent.RESUME);
    }

    @Override
    public void onPause() {
        lifecycleSubject.onNext(FragmentEvent.PAUSE);
    }

    @Override
    public void onStop() {
        lifecycleSubject.onNext(FragmentEvent.STOP);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        saveState();
    }

    @Override
    public void onDestroyView() {
        lifecycleSubject.onNext(FragmentEvent.DESTROY_VIEW);
        // The view is taken out of its parent, if it has one, so it no longer belongs to that
        // container after the view is destroyed.
        if (view != null) {
            ViewGroup viewGroup = (ViewGroup) view.getParent();
            if (viewGroup != null) {
                viewGroup.removeView(view);
            }
        }
        // State is saved on view destruction as well as in onSaveInstanceState, so a view that is
        // recreated later can read it from the arguments.
        saveState();
    }

    @Override
    public void onDestroy() {
        lifecycleSubject.onNext(FragmentEvent.DESTROY);
        if (((IBaseFragment) FragmentLifeImpl.this.fragment).isUseEventBus()) {
            AppHelper.getEventBus().unregister(FragmentLifeImpl.this.fragment);
        }

        // Once fragment is null, isAdded() returns false, and FragmentLifecycleManager then builds
        // a fresh life on the next attach.
        view = null;
        fragment = null;
    }

    @Override
    public void onDetach() {
        lifecycleSubject.onNext(FragmentEvent.DETACH);
    }

    @Override
    public boolean isAdded() {
        // This returns false before onAttach and after onDestroy, and otherwise follows
        // Fragment.isAdded().
        return fragment != null && fragment.isAdded();
    }


    /**
     * 保存页面状态
     */
    private void saveState() {

        // Fresh state is requested only while the fragment has a view; otherwise the last bundle
        // in savedState is kept.
        if (FragmentLifeImpl.this.fragment.getView() != null) {
            Bundle toSaveState = new Bundle();
            ((IBaseFragment) FragmentLifeImpl.this.fragment).onSaveState(toSaveState);
            this.savedState = toSaveState;
        }
        if (savedState != null) {
            Bundle argumentsBundle = fragment.getArguments();
            // If the fragment has no arguments bundle, the state stays only in the savedState
            // field and is lost with this object.
            if (argumentsBundle != null) {
                argumentsBundle.putBundle(SAVED_STATE_KEY, savedState);
            }
        }
    }

    /**
     * 恢复页面状态
     */
    private void restoreState() {
        Bundle argumentsBundle = fragment.getArguments();
        if (argumentsBundle != null) {
            // savedState is overwritten even when the key is missing, so it becomes null and
            // onRestoreState is not called.
            this.savedState = argumentsBundle.getBundle(SAVED_STATE_KEY);
            if (savedState != null) {
                ((IBaseFragment) FragmentLifeImpl.this.fragment).onRestoreState(savedState);
            }
        }
    }

    public PublishSubject<FragmentEvent> getLifecycleSubject() {
        return lifecycleSubject;
    }
}
