/*
 * Tests BaseActivity with Robolectric through the TestScreens.Screen subclass. setUp initialises
 * AppHelper and then fully sets up a fresh Screen for each test. The tests cover the startup order
 * and display setup, the loading overlay, toasts and openActivity, and the reaction to logout
 * events delivered through JMessageClient.
 */
package com.calsalia.baseproject;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calsalia.baseproject.TestScreens.Screen;
import com.calsalia.baseproject.utils.SPUtils;
import com.calsalia.easydev.AppHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.event.LoginStateChangeEvent;
import cn.jpush.im.android.api.model.UserInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {
    private Screen screen;

    @Before
    public void setUp() {
        AppHelper.init(RuntimeEnvironment.getApplication());
        screen = Robolectric.buildActivity(Screen.class).setup().get();
    }

    /**
     * Builds a single ACTION_DOWN event at (1,1) with zero times.
     */
    private static MotionEvent touch() {
        return MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0);
    }

    @Test
    public void startsWithLayoutDensityAndStatusBarThenInitsInOrder() {
        assertEquals("[initView, initData, initListener]", screen.calls.toString());
        assertTrue(screen.findViewById(R.id.base_tv_title) instanceof TextView);
        // The density must be the screen width divided by 360. For example, a width of 1080 px
        // gives 3.0.
        float expected = screen.getResources().getDisplayMetrics().widthPixels / 360f;
        assertEquals(expected, screen.getResources().getDisplayMetrics().density, 0.001f);
        assertEquals(Color.parseColor("#007aff"), screen.getWindow().getStatusBarColor());
    }

    @Test
    public void loadingBlocksTouchesToastsAndOpensScreensWithExtras() {
        // The loading overlay is shown twice and the first popup is kept, so the test checks that
        // hideLoading leaves neither popup showing.
        screen.showLoading(screen, "加载中");
        PopupWindow first = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        screen.showLoading(screen, "加载中");
        // While loading, touches are swallowed and the window is dimmed to alpha 0.5; hideLoading
        // restores it to 1.
        assertFalse(screen.dispatchTouchEvent(touch()));
        assertEquals(0.5f, screen.getWindow().getAttributes().alpha, 0.001f);
        screen.hideLoading();
        assertFalse(first.isShowing());
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        assertEquals(1f, screen.getWindow().getAttributes().alpha, 0.001f);

        screen.showToast("你好");
        assertEquals("你好", ShadowToast.getTextOfLatestToast());

        Bundle extras = new Bundle();
        extras.putString("url_key", "http://127.0.0.1/");
        screen.openActivity(Screen.class, extras);
        Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals(Screen.class.getName(), started.getComponent().getClassName());
        assertEquals("http://127.0.0.1/", started.getStringExtra("url_key"));
    }

    @Test
    public void loggedOutElsewhereClearsTheUserAndFinishesEveryScreen() {
        SPUtils.putString(screen, PreferenceKeys.USER_ID, "7");
        SPUtils.putString(screen, PreferenceKeys.USER_NICK_NAME, "li");
        // A second screen is created to check that logout finishes every open screen, not just the
        // one that shows the dialog.
        Screen other = Robolectric.buildActivity(Screen.class).setup().get();

        // A password-change event must not show the "SuperDialog"; only user_logout does.
        JMessageClient.sendEvent(new LoginStateChangeEvent(LoginStateChangeEvent.Reason.user_password_change, new UserInfo("u7", "li")));
        // Event handling is posted to the main looper, so the looper is idled before each check.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(screen.getSupportFragmentManager().findFragmentByTag("SuperDialog"));

        JMessageClient.sendEvent(new LoginStateChangeEvent(LoginStateChangeEvent.Reason.user_logout, new UserInfo("u7", "li")));
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("SuperDialog");
        AlertDialog alert = (AlertDialog) dialog.getDialog();
        assertTrue(alert.isShowing());
        // The logout dialog cannot be cancelled. Its positive button clears the saved user id and
        // nickname to "" and finishes both screens.
        assertFalse(dialog.isCancelable());
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("", SPUtils.getString(screen, PreferenceKeys.USER_ID));
        assertEquals("", SPUtils.getString(screen, PreferenceKeys.USER_NICK_NAME));
        assertTrue(screen.isFinishing());
        assertTrue(other.isFinishing());
    }
}
