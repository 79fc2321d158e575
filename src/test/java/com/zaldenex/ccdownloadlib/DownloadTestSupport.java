package com.zaldenex.ccdownloadlib;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.zaldenex.TestApp;
import com.zaldenex.ccdownloadlib.downloadutil.DownloadController;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.IOException;
import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the download tests share: the app set up as its Application would (framework, stub server,
 * a fresh download store), a network to be on, and a slow video cloud for pausing a running
 * download.
 */
public final class DownloadTestSupport {
    private static MockWebServer slowCloud;

    private DownloadTestSupport() {
    }

    /** The app started (its Application opened the download store), storage granted, on Wi-Fi. */
    public static Application startApp() {
        Application app = TestApp.start();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        network(ConnectivityManager.TYPE_WIFI);
        DownloadController.setAllowMobileDownload(false);
        DownloadController.setLoaded(false);
        DownloadController.loadTasks();
        return app;
    }

    /** Stops every download and closes the store; back to the stub server's video cloud. */
    public static void stopApp() throws IOException {
        DownloadController.deleteAllTasks();
        DownloadController.closeStore();
        System.clearProperty("cc.server");
        if (slowCloud != null) {
            slowCloud.shutdown();
            slowCloud = null;
        }
    }

    /** The active network: ConnectivityManager.TYPE_WIFI or TYPE_MOBILE, or -1 for none. */
    public static void network(int type) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(type < 0 ? null
                : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** Videos come from a cloud that sends 400 kB at 4 kB per 20 ms, so a download runs 2 s. */
    public static void useSlowVideoCloud() throws IOException {
        slowCloud = new MockWebServer();
        slowCloud.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setBody(new Buffer().write(new byte[400 * 1024])).throttleBody(4096, 20, TimeUnit.MILLISECONDS);
            }
        });
        slowCloud.start();
        System.setProperty("cc.server", slowCloud.url("/cc").toString());
    }

    /** Lets the main looper and its timers run (the clock moves 100 ms a turn) until the condition holds, 10 s at most. */
    public static boolean runUntil(Callable<Boolean> condition) throws Exception {
        long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(10);
        while (System.nanoTime() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.call()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }
}
