package com.zaldenex.boaoclassroom;

import android.app.Activity;
import android.content.Intent;

import com.zaldenex.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app (README "Run"): ProjectApplication from the manifest, the splash screen against
 * the stand-in backend, its 2 s timer, then prints the screen that shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void run() throws Exception {
        TestApp.start();
        Activity splash = TestApp.open(SplashActivity.class, new Intent());
        System.out.println(TestApp.screen(splash));
        System.out.println(TestApp.screen(TestApp.next(splash, MainActivity.class)));
    }
}
