/*
 * Checks that AppHelper's event bus delivers to a subscriber known only through a
 * SubscriberInfoIndex. It covers sticky delivery at register, ordinary posts, a repeated register
 * and silence after unregister. Before configuring and building the bus, setUp clears EventBus's
 * static default instance by reflection, so each test's bus is built anew with the index
 * installed.
 */
package com.calsalia.easydev;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class BusManagerTest {

    /** Its method carries no @Subscribe, so only the index can make it a subscriber. */
    public static class IndexedSubscriber {
        final List<String> received = new ArrayList<>();

        public void onMessage(String message) {
            received.add(message);
        }
    }

    @Before
    public void setUp() throws Exception {
        // One process installs its index once; the test JVM runs many "processes".
        Field defaultInstance = EventBus.class.getDeclaredField("defaultInstance");
        defaultInstance.setAccessible(true);
        // A static field is set by reflection with null as the target object; the next default
        // lookup then builds a new bus.
        defaultInstance.set(null, null);
        AppHelper.init(RuntimeEnvironment.getApplication());
        // The config must be filled before initEventBus builds the bus from it; the index answers
        // null for every other class.
        AppHelper.getBusConfig().setEnabled(true).setSubscriberIndex(new SubscriberInfoIndex() {
            @Override
            public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
                if (subscriberClass != IndexedSubscriber.class) {
                    return null;
                }
                // Maps onMessage to String events on the posting thread with priority 0 and sticky
                // set, so a String posted as sticky earlier reaches it at register.
                return new SimpleSubscriberInfo(IndexedSubscriber.class, true, new SubscriberMethodInfo[]{
                        new SubscriberMethodInfo("onMessage", String.class, ThreadMode.POSTING, 0, true)});
            }
        });
        AppHelper.initEventBus();
    }

    @Test
    public void postsAndStickyEventsReachIndexedSubscribers() {
        IndexedSubscriber subscriber = new IndexedSubscriber();
        // Posted before any subscriber exists, it is delivered only because the indexed method is
        // sticky.
        AppHelper.getEventBus().postStickyEvent("sticky");
        AppHelper.getEventBus().register(subscriber);
        // Registering the same object twice must neither throw nor double delivery: the list still
        // holds each event once.
        AppHelper.getEventBus().register(subscriber);
        AppHelper.getEventBus().postEvent("posted");
        assertEquals("[sticky, posted]", subscriber.received.toString());

        AppHelper.getEventBus().unregister(subscriber);
        AppHelper.getEventBus().postEvent("late");
        // The late event is not delivered after unregister, so the size stays at two.
        assertEquals(2, subscriber.received.size());
    }
}
