/*
 * Builds a transformer that ends a stream when the given fragment emits an event. It uses the
 * lifecycle subject that the component's fragment callback holds under that fragment's toString
 * key.
 */
package com.calsalia.easydev.rx;

import android.support.v4.app.Fragment;

import com.calsalia.easydev.AppHelper;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.RxLifecycle;
import com.trello.rxlifecycle2.android.FragmentEvent;

/**
 * 把请求绑定到Fragment的生命周期
 */
public class RxLifecycleHelper {

    /**
     * 在Fragment发出event时结束
     */
    public static <T> LifecycleTransformer<T> bindUntilEvent(Fragment fragment, FragmentEvent event) {
        return RxLifecycle.bindUntilEvent(AppHelper.getComponent().fragmentLifeCallback()
                .getFragmentLife(fragment.toString()).getLifecycleSubject(), event);
    }
}
