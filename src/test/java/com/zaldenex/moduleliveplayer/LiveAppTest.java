/*
 * Runs the module as its own program under LivePlayerApplication. Opening LiveMainActivity stores
 * a token and a private key, opening it again stores a different token, and its jump button routes
 * a guest to the login route but starts nothing once a user is logged in.
 */
package com.zaldenex.moduleliveplayer;

import android.content.Intent;

import com.calsalia.baseproject.utils.SPUtils;
import com.zaldenex.TestApp;
import com.zaldenex.moduleliveplayer.runalone.LiveMainActivity;
import com.zaldenex.moduleliveplayer.runalone.LivePlayerApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static com.zaldenex.TestApp.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = LivePlayerApplication.class)
public class LiveAppTest {

    @Test
    public void theRunAloneProgramGetsAndRefreshesItsTokenAndOpensTheLoginForAGuest() throws Exception {
        TestApp.start();
        LiveMainActivity main = TestApp.open(LiveMainActivity.class, new Intent());
        // The first token is kept so the second open can be checked to replace it.
        String first = TestApp.awaitNewToken("");
        assertEquals(false, SPUtils.getString(RuntimeEnvironment.getApplication(), "private_key").isEmpty());
        TestApp.open(LiveMainActivity.class, new Intent());
        TestApp.awaitNewToken(first);

        click(main, R.id.tv_jump_btn);
        TestApp.routed(main, "/login_checkphone");
        TestApp.loginAs("10001");
        // Once logged in, the same button starts no activity at all.
        click(main, R.id.tv_jump_btn);
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
