/*
 * Gives EventBus a prebuilt map from each subscriber class to its handler methods, so registering
 * these classes needs no reflective method scan; TinkerApplicationLike installs it into the bus
 * config.
 */
package com.zaldenex.boaoclassroom;

import com.zaldenex.baseservicemodel.ExitLoginEvent;
import com.zaldenex.baseservicemodel.LoginSuccessEvent;
import com.zaldenex.baseservicemodel.MainPageChangeEvent;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

public class MyEventBusIndex implements SubscriberInfoIndex {
    private static final Map<Class<?>, SubscriberInfo> SUBSCRIBER_INDEX;

    static {
        SUBSCRIBER_INDEX = new HashMap<Class<?>, SubscriberInfo>();

        // MyClassFragment has two onDataSynEvent overloads, one for LoginSuccessEvent and one for
        // ExitLoginEvent, both delivered on the main thread.
        putIndex(new SimpleSubscriberInfo(com.zaldenex.boaoclassroom.mvp.view.fragment.MyClassFragment .class,
                true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onDataSynEvent", LoginSuccessEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onDataSynEvent", ExitLoginEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.zaldenex.boaoclassroom.MainActivity .class,
                true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onDataSynEvent", MainPageChangeEvent.class, ThreadMode.MAIN),
        }));

    }

    private static void putIndex(SubscriberInfo info) {
        SUBSCRIBER_INDEX.put(info.getSubscriberClass(), info);
    }

    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        // Classes not in the map get null, and EventBus then finds their handlers by reflection.
        SubscriberInfo info = SUBSCRIBER_INDEX.get(subscriberClass);
        if (info != null) {
            return info;
        } else {
            return null;
        }
    }
}
