/*
 * Drives a LoadLayout through its loading, content, failed and empty states and checks which child
 * view is visible in each. It also counts how often the load listener fires. The expected counts
 * 1, 2 and 3 show that one load is triggered each time loading is entered, whether by a direct
 * call or by a tap on the failed or empty view. The counter lives on the test instance and only
 * the listener changes it.
 */
package com.calsalia.baseproject;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.calsalia.baseproject.view.loadlayout.LoadLayout;
import com.calsalia.baseproject.view.loadlayout.OnLoadListener;
import com.calsalia.baseproject.view.loadlayout.State;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class LoadLayoutTest {
    /**
     * Only the OnLoadListener increments this; JUnit makes a fresh test instance for each test, so
     * it starts at zero.
     */
    private int loads;

    @Test
    public void eachStateShowsItsViewAndATapOnFailedOrEmptyLoadsAgain() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LoadLayout layout = new LoadLayout(activity);
        TextView content = new TextView(activity);
        layout.setContentView(content);
        layout.setOnLoadListener(new OnLoadListener() {
            @Override
            public void onLoad() {
                loads++;
            }
        });

        layout.setLayoutState(State.STATE_LOADING);
        assertEquals(View.VISIBLE, layout.getLoadingView().getVisibility());
        assertEquals(View.GONE, content.getVisibility());
        // Setting the loading state by code already calls onLoad once, so the first load needs no
        // tap.
        assertEquals(1, loads);

        layout.setLayoutState(State.STATE_CONTENT);
        assertEquals(View.VISIBLE, content.getVisibility());
        assertEquals(View.GONE, layout.getLoadingView().getVisibility());

        layout.setLayoutState(State.STATE_FAILED);
        assertEquals(View.VISIBLE, layout.getFailedView().getVisibility());
        // The tap switches the layout back to loading, which hides the failed view and fires the
        // second load.
        layout.getFailedView().performClick();
        assertEquals(State.STATE_LOADING, layout.getLayoutState());
        assertEquals(View.GONE, layout.getFailedView().getVisibility());
        assertEquals(2, loads);

        layout.setLayoutState(State.STATE_EMPTY);
        assertEquals(View.VISIBLE, layout.getNoDataView().getVisibility());
        // The empty view behaves like the failed one: a tap shows the loading view and brings the
        // count to three.
        layout.getNoDataView().performClick();
        assertEquals(View.VISIBLE, layout.getLoadingView().getVisibility());
        assertEquals(3, loads);
    }
}
