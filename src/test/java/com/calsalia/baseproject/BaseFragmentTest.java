/*
 * Tests the lazy start of the TestScreens.Page fragment: nothing runs until the page is visible,
 * and then initData, initView and initListener run once in that order. It also checks that the
 * loading dialog shows and hides its message. Finally it checks that a page shown after its first
 * activity finished gets a dialog built on its own activity.
 */
package com.calsalia.baseproject;

import android.content.ContextWrapper;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.calsalia.baseproject.TestScreens.Page;
import com.calsalia.baseproject.view.LoadingDialog;
import com.calsalia.easydev.AppHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BaseFragmentTest {

    @Test
    public void lazyLoadRunsOnceWhenFirstVisible() {
        AppHelper.init(RuntimeEnvironment.getApplication());
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Page page = new Page();
        // The hint is cleared before adding, so attaching the page alone must not trigger loading.
        page.setUserVisibleHint(false);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        assertTrue(page.calls.isEmpty());

        // Showing, hiding and showing again must still produce a single round of calls.
        page.setUserVisibleHint(true);
        page.setUserVisibleHint(false);
        page.setUserVisibleHint(true);
        assertEquals("[initData, initView, initListener]", page.calls.toString());

        page.showLoadingDialog("请稍候");
        assertTrue(page.loadingDialog.isShowing());
        assertEquals("请稍候", ((TextView) page.loadingDialog.findViewById(R.id.id_tv_loadingmsg)).getText().toString());
        LoadingDialog dialog = page.loadingDialog;
        // hideLoading2 both dismisses the dialog and clears the field.
        page.hideLoading2();
        assertFalse(dialog.isShowing());
        assertNull(page.loadingDialog);

        // a page in another screen, after the first screen is gone, gets a dialog of its own screen
        page.showLoadingDialog("请稍候");
        host.finish();
        FragmentActivity other = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Page second = new Page();
        other.getSupportFragmentManager().beginTransaction().add(android.R.id.content, second).commitNow();
        // A null message is accepted. The dialog's context wraps the new activity, not the
        // finished one.
        second.showLoadingDialog(null);
        assertSame(other, ((ContextWrapper) second.loadingDialog.getContext()).getBaseContext());
    }
}
