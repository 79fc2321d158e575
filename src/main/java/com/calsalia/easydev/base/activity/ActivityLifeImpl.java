/*
 * Publishes one activity's lifecycle as ActivityEvent values on an RxJava PublishSubject and keeps
 * the app-wide activity manager and event bus in step with it. onCreate must run first, because it
 * stores the activity that every later callback reads. It also adds the activity to the manager's
 * list unless the intent opts out, and registers it on the event bus if it asks for that. onResume
 * marks it as current and onStop clears that mark. onDestroy removes the list entry, unregisters
 * from the bus and then drops the reference.
 */
package com.calsalia.easydev.base.activity;

import android.app.Activity;
import android.os.Bundle;

import com.trello.rxlifecycle2.android.ActivityEvent;
import com.calsalia.easydev.AppHelper;

import io.reactivex.subjects.PublishSubject;

public class ActivityLifeImpl implements IActivityLife {
    private Activity activity;
    /**
     * A PublishSubject does not replay, so a subscriber only sees events emitted after it
     * subscribes.
     */
    private final PublishSubject<ActivityEvent> lifecycleSubject = PublishSubject.create();

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        this.activity = activity;
        lifecycleSubject.onNext(ActivityEvent.CREATE);
        // A null intent counts as no flag, so the activity is still added to the list.
        if (activity.getIntent() == null || !activity.getIntent().getBooleanExtra("is_not_add_activity_list", false)) {//加了该标记之后,就不添加进栈
            AppHelper.getActivityManager().addActivity(activity);
        }
        // The cast relies on ActivityLifecycleManager creating this object only for IBaseActivity
        // instances.
        if (((IBaseActivity) ActivityLifeImpl.this.activity).isUseEventBus()) {
            AppHelper.getEventBus().register(ActivityLifeImpl.this.activity);
        }


    }

    @Override
    public void onStart() {
        lifecycleSubject.onNext(ActivityEvent.START);
    }

    @Override
    public void onResume() {
        AppHelper.getActivityManager().setCurrentActivity(ActivityLifeImpl.this.activity);
        lifecycleSubject.onNext(ActivityEvent.RESUME);


    }

    @Override
    public void onPause() {
        lifecycleSubject.onNext(ActivityEvent.PAUSE);
    }

    @Override
    public void onStop() {
        // The check compares references, so an activity that has already become current is not
        // cleared when an older one stops.
        if (AppHelper.getActivityManager().getCurrentActivity() == ActivityLifeImpl.this.activity) {//不在前台了，此处需要置空
            AppHelper.getActivityManager().setCurrentActivity((Activity) null);
        }
        lifecycleSubject.onNext(ActivityEvent.STOP);


    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public void onDestroy() {
        lifecycleSubject.onNext(ActivityEvent.DESTROY);
        AppHelper.getActivityManager().removeActivity(activity);
        if (((IBaseActivity) ActivityLifeImpl.this.activity).isUseEventBus()) {
            AppHelper.getEventBus().unregister(activity);
        }
        // The reference is cleared last because the isUseEventBus check above still needs the
        // activity.
        activity = null;

    }

    public PublishSubject<ActivityEvent> getLifecycleSubject() {
        return lifecycleSubject;
    }
}
