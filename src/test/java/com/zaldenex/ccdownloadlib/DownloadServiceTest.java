/*
 * Checks that DownloadService, once started in the foreground, keeps the queue downloading until
 * every queued video is finished. It sends refresh broadcasts while it runs and stops them once
 * destroyed. Each test starts the app through DownloadTestSupport and closes the store afterwards.
 */
package com.zaldenex.ccdownloadlib;

import android.app.Application;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;

import com.zaldenex.ccdownloadlib.downloadutil.DownloadController;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {
    private Application app;

    @Before
    public void setUp() {
        app = DownloadTestSupport.startApp();
    }

    @After
    public void tearDown() throws Exception {
        DownloadTestSupport.stopApp();
    }

    /**
     * Counts every recorded broadcast with the action "com.service.action" since the app started.
     */
    private int refreshBroadcasts() {
        int n = 0;
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if ("com.service.action".equals(intent.getAction())) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void startedAsTheAppStartsItTheQueuedVideosDownloadToTheEndWhileItRuns() throws Exception {
        DownloadController.addTask("v1001a", "v1001a");
        DownloadController.addTask("v1005a", "v1005a");
        DownloadController.addTask("v1002a", "v1002a");
        // On Android O and later the service is started through startForegroundService, whose
        // recorded intent then builds the service under test.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            app.startForegroundService(new Intent(app, DownloadService.class));
        }
        ServiceController<DownloadService> service = Robolectric.buildService(DownloadService.class,
                shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        assertNotNull(shadowOf(service.get()).getLastForegroundNotification());

        assertTrue(DownloadTestSupport.runUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return DownloadController.getFinishedTasks().size() == 3;
            }
        }));
        // At least three refresh broadcasts are expected while the three downloads finish.
        assertTrue(refreshBroadcasts() >= 3);

        // Once the service is destroyed, a new task and 3 s of looper time must add no refresh
        // broadcast, and the task must stay at status 100.
        service.destroy();
        int sent = refreshBroadcasts();
        DownloadController.addTask("v1002b", "v1002b");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(sent, refreshBroadcasts());
        assertEquals(100, DownloadController.findTask("v1002b").getStatus());
    }
}
