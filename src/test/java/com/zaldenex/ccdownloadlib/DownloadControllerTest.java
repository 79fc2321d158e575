/*
 * Exercises DownloadController against the stub video server with Wi-Fi on and storage granted. It
 * covers queueing, running two downloads at a time, and finish broadcasts. It also covers
 * reloading the store after a restart, pausing and resuming, network rules, and deleting records
 * with their files. setUp starts the app and registers a receiver that records every ACTION_FINISH
 * intent, and tearDown deletes all tasks and closes the store.
 */
package com.zaldenex.ccdownloadlib;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Environment;

import com.zaldenex.ccdownloadlib.downloadutil.DownloadController;
import com.zaldenex.ccdownloadlib.downloadutil.DownloadTask;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DownloadControllerTest {
    private Application app;
    /**
     * Filled by the receiver registered in setUp, one intent per finished download, and read by
     * refreshUntilFinished.
     */
    private final List<Intent> finished = new ArrayList<>();

    @Before
    public void setUp() {
        app = DownloadTestSupport.startApp();
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                finished.add(intent);
            }
        }, new IntentFilter(DownloadController.ACTION_FINISH));
    }

    @After
    public void tearDown() throws Exception {
        DownloadTestSupport.stopApp();
    }

    private static File file(String videoId) {
        // Finished videos are written as videoId.pcm in the Boaoclassroom folder of external
        // storage.
        return new File(Environment.getExternalStorageDirectory(), "Boaoclassroom/" + videoId + ".pcm");
    }

    private static int status(String videoId) {
        return DownloadController.findTask(videoId).getStatus();
    }

    /** Refreshes as the download service does until count downloads are finished and announced. */
    private boolean refreshUntilFinished(final int count) throws Exception {
        // Refreshes the queue each looper turn for up to 10 s; the count must be matched exactly,
        // so an extra finish broadcast beyond count would never match.
        return DownloadTestSupport.runUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                DownloadController.refreshTasks();
                return finished.size() == count;
            }
        });
    }

    @Test
    public void queuedVideosDownloadTwoAtATimeIntoTheFolderAndStayFinishedAfterARestart() throws Exception {
        assertTrue(DownloadController.addTask("v1001a", "v1001a"));
        assertFalse(DownloadController.addTask("v1001a", "v1001a"));
        DownloadController.addTask("v1001b", "v1001b");
        DownloadController.addTask("v1001c", "v1001c");
        assertEquals(3, DownloadController.getActiveTasks().size());
        // A queued task reads status 100 until a refresh starts it.
        assertEquals(100, status("v1001c"));
        assertTrue(DownloadController.hasRunningTasks());

        DownloadController.refreshTasks();
        DownloadController.refreshTasks();
        DownloadController.refreshTasks();
        // After three refreshes only the first two are at 200 and the third stays at 100, showing
        // that at most two run at once.
        assertEquals(200, status("v1001a"));
        assertEquals(200, status("v1001b"));
        assertEquals(100, status("v1001c"));

        assertTrue(refreshUntilFinished(3));
        assertTrue(DownloadController.getActiveTasks().isEmpty());
        assertFalse(DownloadController.hasRunningTasks());
        assertEquals(3, finished.size());
        assertEquals(310000, file("v1001a").length());
        assertEquals(240000, file("v1001c").length());
        DownloadTask task = DownloadController.findTask("v1001a");
        assertEquals(100, task.getProgress());
        // The progress text reports the 310000-byte file as 310 kB, since 310000 / 1000 = 310.
        assertTrue(task.getProgressText(app).endsWith("310 kB"));

        // Simulates a restart: closing the store, reinitialising and clearing the loaded flag
        // makes loadTasks read the tasks again from the store.
        DownloadController.closeStore();
        DownloadController.init(app);
        DownloadController.setLoaded(false);
        DownloadController.loadTasks();
        assertEquals(3, DownloadController.getFinishedTasks().size());
        // Reloaded finished tasks report status 400; v1001c sits at index 2 of the finished list.
        assertEquals(400, status("v1001b"));
        assertEquals(2, DownloadController.indexOfFinishedTask("v1001c"));
    }

    @Test
    public void aPausedDownloadStaysPausedAfterARestartAndIsCancelled() throws Exception {
        DownloadTestSupport.useSlowVideoCloud();
        DownloadController.addTask("v1001a", "v1001a");
        DownloadController.refreshTasks();
        DownloadController.handleItemClick("v1001a");

        DownloadController.closeStore();
        DownloadController.init(app);
        DownloadController.setLoaded(false);
        DownloadController.loadTasks();
        assertEquals(300, status("v1001a"));

        DownloadController.removeActiveTask(0);
        assertFalse(DownloadController.hasTask("v1001a"));
        assertTrue(DownloadController.getActiveTasks().isEmpty());
        assertTrue(DownloadController.addTask("v1001a", "v1001a"));
    }

    @Test
    public void aThirdDownloadWaitsWhileTwoRunAndAResumedOneQueuesBehindThem() throws Exception {
        DownloadTestSupport.useSlowVideoCloud();
        DownloadController.addTask("v1", "v1");
        DownloadController.addTask("v2", "v2");
        DownloadController.addTask("v3", "v3");
        DownloadController.refreshTasks();
        DownloadController.handleItemClick("v1");
        DownloadController.refreshTasks();
        DownloadController.refreshTasks();
        assertEquals(300, status("v1"));
        assertEquals(200, status("v2"));
        assertEquals(200, status("v3"));

        DownloadController.handleItemClick("v1");
        assertEquals(100, status("v1"));
    }

    @Test
    public void offlineOrOnMobileDataWithoutLeaveEverythingWaits() throws Exception {
        DownloadTestSupport.useSlowVideoCloud();
        DownloadController.addTask("v1001a", "v1001a");
        DownloadController.addTask("v1001b", "v1001b");
        DownloadController.refreshTasks();
        assertEquals(200, status("v1001a"));

        // -1 clears the active network, so both tasks are found without a connection on the next
        // refresh.
        DownloadTestSupport.network(-1);
        DownloadController.refreshTasks();
        assertEquals(100, status("v1001a"));
        assertEquals(100, status("v1001b"));

        DownloadTestSupport.network(ConnectivityManager.TYPE_MOBILE);
        DownloadController.refreshTasks();
        assertEquals(100, status("v1001a"));

        DownloadController.setAllowMobileDownload(true);
        DownloadController.refreshTasks();
        assertEquals(200, status("v1001a"));
    }

    @Test
    public void deletingRemovesTheRecordsAndTheFilesSoAVideoCanBeQueuedAgain() throws Exception {
        DownloadController.addTask("v1001a", "v1001a");
        DownloadController.addTask("v1001b", "v1001b");
        assertTrue(refreshUntilFinished(2));
        assertTrue(file("v1001b").isFile());

        DownloadController.removeFinishedTask(DownloadController.indexOfFinishedTask("v1001a"));
        DownloadController.deleteTaskFile("v1001a");
        assertFalse(file("v1001a").exists());
        assertFalse(DownloadController.hasTask("v1001a"));
        assertNull(DownloadController.findTask("v1001a"));

        DownloadController.deleteAllTasks();
        assertFalse(file("v1001b").exists());
        assertFalse(DownloadController.hasTask("v1001b"));
        assertTrue(DownloadController.getFinishedTasks().isEmpty());
        assertTrue(DownloadController.addTask("v1001b", "v1001b"));
    }
}
