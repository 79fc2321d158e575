/*
 * Runs the login module as its own program under Robolectric with LoginApplication, and walks its
 * main screen: it waits for a token, requires a stored private key, then follows the two buttons
 * to the phone check and register screens.
 */
package com.zaldenex.modulelogin;

import android.content.Intent;

import com.calsalia.baseproject.utils.SPUtils;
import com.zaldenex.TestApp;
import com.zaldenex.modulelogin.mvp.view.activity.CheckPhoneActivity;
import com.zaldenex.modulelogin.mvp.view.activity.RegisterOrFindPwdActivity;
import com.zaldenex.modulelogin.runalone.LoginApplication;
import com.zaldenex.modulelogin.runalone.LoginMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static com.zaldenex.TestApp.click;
import static com.zaldenex.TestApp.next;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = LoginApplication.class)
public class LoginAppTest {

    @Test
    public void theRunAloneProgramGetsAndRefreshesItsTokenAndOpensItsScreens() throws Exception {
        TestApp.start();
        LoginMainActivity main = TestApp.open(LoginMainActivity.class, new Intent());
        String first = TestApp.awaitNewToken("");
        assertEquals(false, SPUtils.getString(RuntimeEnvironment.getApplication(), "private_key").isEmpty());
        TestApp.open(LoginMainActivity.class, new Intent());
        // The first wait passes an empty string and this one passes the value that wait returned,
        // after the main screen has been opened a second time.
        TestApp.awaitNewToken(first);

        click(main, R.id.tv_login_btn);
        next(main, CheckPhoneActivity.class);
        click(main, R.id.tv_register_btn);
        RegisterOrFindPwdActivity register = next(main, RegisterOrFindPwdActivity.class);
        // The register screen carries this phone number even though the test never typed one.
        assertEquals("13800000000", register.getIntent().getStringExtra("intent_phone_key"));
    }
}
