/*
 * Runs three widget checks. MenuBar is wired to a CustomViewPager through its tab-check listener,
 * and the test checks page switching both ways and the badge count cap. CommonPopupWindow dims the
 * activity window to its alpha while shown and returns it to full opacity on dismiss. ToastWrapper
 * uses the system toast for an activity while notifications are on, uses an overlay that adds no
 * system toast once they are off, and again uses the system toast for an application context even
 * with notifications still off.
 */
package com.calsalia.baseproject;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calsalia.baseproject.utils.toast.ToastWrapper;
import com.calsalia.baseproject.view.CommonPopupWindow;
import com.calsalia.baseproject.view.CustomSlidingTabLayout;
import com.calsalia.baseproject.view.CustomViewPager;
import com.calsalia.baseproject.view.FragmentTabPagerAdapter;
import com.calsalia.baseproject.view.MenuBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {

    @Test
    public void menuBarSwitchesPagesAndBackAndShowsBadges() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        final CustomViewPager pager = new CustomViewPager(activity);
        // The pager is given a unique view id before the adapter attaches page fragments to it.
        pager.setId(View.generateViewId());
        MenuBar menuBar = new MenuBar(activity);
        CustomSlidingTabLayout tabs = new CustomSlidingTabLayout(activity);
        root.addView(tabs);
        // The pager gets a fixed 600-pixel height, between the tabs above and the menu bar below.
        root.addView(pager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 600));
        root.addView(menuBar);
        activity.setContentView(root);

        List<Fragment> pages = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            pages.add(new Fragment());
        }
        pager.setAdapter(new FragmentTabPagerAdapter<>(activity.getSupportFragmentManager(), pages, Arrays.asList("a", "b", "c")));
        tabs.setViewPager(pager, new String[]{"a", "b", "c"});
        // MenuBar moves the pager only through this listener: selecting a tab by code or by click
        // calls onTabSelected with its position.
        menuBar.setOnTabCheckListener(new MenuBar.OnTabCheckListener() {
            @Override
            public void onTabSelected(View v, int position) {
                pager.setCurrentItem(position, false);
            }
        });
        for (int i = 0; i < 3; i++) {
            // Adds one tab per page, three in all, each with the same two drawables.
            menuBar.addTab("t" + i, R.drawable.base_icon_loading, R.drawable.base_icon_no_data);
        }

        // Selecting by code also fires the listener, so the pager follows to page 2.
        menuBar.setCurrentItem(2);
        assertEquals(2, pager.getCurrentItem());
        menuBar.getChildAt(0).performClick();
        assertEquals(0, pager.getCurrentItem());

        menuBar.setTabMessage(1, 120, true);
        // The badge is found inside the second tab by the fixed view id MenuBar gives it.
        TextView badge = menuBar.getChildAt(1).findViewById(0x22);
        assertEquals(View.VISIBLE, badge.getVisibility());
        // A count of 120 is shown capped as "99+".
        assertEquals("99+", badge.getText().toString());
        menuBar.setTabMessage(1, 0, true);
        // A count of zero hides the badge as INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, badge.getVisibility());
    }

    @Test
    public void popupDimsAndUndimsItsActivity() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CommonPopupWindow popup = new CommonPopupWindow.Builder(activity).setContentView(new TextView(activity))
                .setOutsideTouchable(true).setAlpha(0.7f).build();
        // Showing the popup applies its 0.7 alpha to the whole activity window.
        popup.showAtLocation((View) activity.findViewById(android.R.id.content), 0, 0, 0);
        assertEquals(0.7f, activity.getWindow().getAttributes().alpha, 0.001f);
        popup.dismiss();
        assertEquals(1f, activity.getWindow().getAttributes().alpha, 0.001f);
    }

    @Test
    public void toastsUseTheSystemToastOrTheOverlayWhenNotificationsAreOff() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ToastWrapper.makeText(activity, "系统", 0).show();
        assertEquals("系统", ShadowToast.getTextOfLatestToast());

        NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        shadowOf(nm).setNotificationsEnabled(false);
        // Recording the count first lets the next assertion prove that the overlay added no system
        // toast.
        int shown = ShadowToast.shownToastCount();
        // The overlay takes over: no system toast is shown (the host gives toasts no view to lend it).
        ToastWrapper.makeText(activity, "浮层", 0).show();
        assertEquals(shown, ShadowToast.shownToastCount());

        Application app = RuntimeEnvironment.getApplication();
        ToastWrapper.makeText(app, "应用", 0).show();
        // With an Application context the system toast appears again, even though notifications
        // are still disabled.
        assertEquals("应用", ShadowToast.getTextOfLatestToast());
    }
}
