/*
 * Shared hosts and a polling helper for the library tests. HostActivity opts into EventBus and
 * fragment tracking and keeps every String event it receives in events. HostFragment opts into
 * EventBus with empty handlers. waitFor alternates between draining the main looper and sleeping,
 * so main-thread work posted from background threads can run before the condition is read.
 */
package com.calsalia.easydev;

import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.calsalia.easydev.base.activity.IBaseActivity;
import com.calsalia.easydev.base.fragment.IBaseFragment;

import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * Plain host screens for the library's tests: an activity and a fragment that the framework tracks.
 */
public class TestHosts {

    public static class HostActivity extends FragmentActivity implements IBaseActivity {
        public final List<Object> events = new ArrayList<>();

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // An empty FrameLayout gives the activity a content view, so android.R.id.content
            // exists for the tests that need it.
            setContentView(new android.widget.FrameLayout(this));
        }

        @Subscribe
        public void onEvent(String event) {
            events.add(event);
        }

        @Override
        public boolean isUseEventBus() {
            // Returning true lets the library's lifecycle handling register this activity with
            // EventBus, which LifecycleTest checks.
            return true;
        }

        @Override
        public boolean isUseFragment() {
            return true;
        }
    }

    public static class HostFragment extends Fragment implements IBaseFragment {
        @Subscribe
        public void onEvent(String event) {
        }

        @Override
        public boolean isUseEventBus() {
            return true;
        }

        @Override
        public void onSaveState(Bundle outState) {
        }

        @Override
        public void onRestoreState(Bundle savedState) {
        }
    }

    /** Runs the main looper until the condition holds or five seconds pass. */
    public static boolean waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            // Idling first runs any callbacks queued on the main thread before the condition is
            // checked.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return true;
            }
            // The 20 ms pause gives background threads time to work, and the loop keeps checking
            // until the five-second deadline.
            Thread.sleep(20);
        }
        return false;
    }
}
