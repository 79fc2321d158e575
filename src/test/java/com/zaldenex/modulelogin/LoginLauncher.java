package com.zaldenex.modulelogin;

import android.content.Intent;
import android.os.Looper;

import com.zaldenex.TestApp;
import com.zaldenex.modulelogin.runalone.LoginApplication;
import com.zaldenex.modulelogin.runalone.LoginMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the login run-alone program (README "Run"): LoginApplication and LoginMainActivity
 * against the stand-in backend, then prints the screen that shows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LoginApplication.class)
public class LoginLauncher {

    @Test
    public void run() {
        TestApp.start();
        LoginMainActivity main = TestApp.open(LoginMainActivity.class, new Intent());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        System.out.println(TestApp.screen(main));
    }
}
