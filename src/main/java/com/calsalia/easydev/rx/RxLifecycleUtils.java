/*
 * Same as the fragment version, for activities: the activity's toString key selects its lifecycle
 * subject, and the stream ends when that subject emits the event.
 */
package com.calsalia.easydev.rx;

import android.app.Activity;

import com.calsalia.easydev.AppHelper;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.RxLifecycle;
import com.trello.rxlifecycle2.android.ActivityEvent;

/**
 * 把请求绑定到Activity的生命周期
 */
public class RxLifecycleUtils {

    /**
     * 在Activity发出event时结束
     */
    public static <T> LifecycleTransformer<T> bindUntilEvent(Activity activity, ActivityEvent event) {
        return RxLifecycle.bindUntilEvent(AppHelper.getComponent().activityLifeCallback()
                .getActivityLife(activity.toString()).getLifecycleSubject(), event);
    }
}
