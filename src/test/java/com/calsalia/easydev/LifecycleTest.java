/*
 * Checks how the library follows host screens through their lifecycle. It covers EventBus
 * registration from create to destroy, the activity manager's current activity between resume and
 * pause, completion of RxLifecycle-bound streams at DESTROY, and finishing every tracked activity
 * at once. Each test builds its hosts only after AppHelper.init has been given the Robolectric
 * application.
 */
package com.calsalia.easydev;

import com.calsalia.easydev.TestHosts.HostActivity;
import com.calsalia.easydev.TestHosts.HostFragment;
import com.calsalia.easydev.rx.RxLifecycleHelper;
import com.calsalia.easydev.rx.RxLifecycleUtils;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.trello.rxlifecycle2.android.FragmentEvent;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import io.reactivex.Observable;
import io.reactivex.observers.TestObserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LifecycleTest {

    @Before
    public void setUp() {
        AppHelper.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void activityIsTrackedFromCreateToDestroy() {
        // Only create() runs, so registration is checked right after onCreate, before start or
        // resume.
        ActivityController<HostActivity> controller = Robolectric.buildActivity(HostActivity.class).create();
        HostActivity activity = controller.get();
        assertTrue(EventBus.getDefault().isRegistered(activity));
        // Observable.never neither emits nor ends, so only the lifecycle binding can complete this
        // stream.
        TestObserver<Object> stream = Observable.never()
                .compose(RxLifecycleUtils.bindUntilEvent(activity, ActivityEvent.DESTROY)).test();

        controller.start().resume();
        assertSame(activity, AppHelper.getActivityManager().getCurrentActivity());
        controller.pause().stop();
        // After pause and stop there is no current activity, yet the stream stays open because
        // DESTROY has not come.
        assertNull(AppHelper.getActivityManager().getCurrentActivity());
        stream.assertNotComplete();

        // The activity is still registered while stopped, so the posted String reaches its
        // subscriber method.
        AppHelper.getEventBus().postEvent("hello");
        assertEquals("[hello]", activity.events.toString());

        controller.destroy();
        stream.assertComplete();
        assertFalse(EventBus.getDefault().isRegistered(activity));
    }

    @Test
    public void fragmentIsTrackedFromCreateToDestroy() {
        ActivityController<HostActivity> controller = Robolectric.buildActivity(HostActivity.class).setup();
        HostFragment fragment = new HostFragment();
        // commitNow adds the fragment synchronously, so its lifecycle has run before the
        // assertion.
        controller.get().getSupportFragmentManager().beginTransaction().add(fragment, "f").commitNow();
        assertTrue(EventBus.getDefault().isRegistered(fragment));
        TestObserver<Object> stream = Observable.never()
                .compose(RxLifecycleHelper.bindUntilEvent(fragment, FragmentEvent.DESTROY)).test();

        // Removing the fragment destroys it, which both completes the bound stream and unregisters
        // it.
        controller.get().getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
        stream.assertComplete();
        assertFalse(EventBus.getDefault().isRegistered(fragment));
    }

    @Test
    public void trackedActivitiesAreFinishedTogether() {
        HostActivity first = Robolectric.buildActivity(HostActivity.class).setup().get();
        HostActivity second = Robolectric.buildActivity(HostActivity.class).setup().get();
        // Both activities were set up and so tracked; one call marks each of them as finishing.
        AppHelper.getActivityManager().finishAllActivities();
        assertTrue(first.isFinishing());
        assertTrue(second.isFinishing());
    }
}
