package com.zaldenex.moduleliveplayer;

import android.content.Intent;
import android.os.Looper;

import com.zaldenex.TestApp;
import com.zaldenex.moduleliveplayer.runalone.LiveMainActivity;
import com.zaldenex.moduleliveplayer.runalone.LivePlayerApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the live run-alone program (README "Run"): LivePlayerApplication and LiveMainActivity
 * against the stand-in backend, then prints the screen that shows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LivePlayerApplication.class)
public class LiveLauncher {

    @Test
    public void run() {
        TestApp.start();
        LiveMainActivity main = TestApp.open(LiveMainActivity.class, new Intent());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        System.out.println(TestApp.screen(main));
    }
}
