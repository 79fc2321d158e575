/*
 * Exercises UpdateManager against a MockWebServer serving a fake APK in three cases: an accepted
 * prompt, a forced update that skips the prompt, and a chunked body with no length. setUp
 * initialises AppHelper, creates external storage, grants write permission, and registers an
 * installer activity for the APK MIME type, so the install intent has somewhere to resolve. The
 * install intent appears only after the download finishes asynchronously, so each test polls the
 * activity's started intents through awaitInstall.
 */
package com.calsalia.baseproject;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.os.Looper;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calsalia.baseproject.TestScreens.Screen;
import com.calsalia.baseproject.utils.UpdateManager;
import com.calsalia.easydev.AppHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.InputStream;
import java.util.concurrent.Callable;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

import static com.calsalia.easydev.TestHosts.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UpdateManagerTest {
    /**
     * setUp queues a single 30000-byte response on this server, so each test gets exactly one
     * download from it; the chunked test uses its own server.
     */
    private final MockWebServer server = new MockWebServer();
    private Screen screen;

    @Before
    public void setUp() throws Exception {
        AppHelper.init(RuntimeEnvironment.getApplication());
        // Creates the external storage directory in Robolectric's file system, so the download has
        // a place to write.
        Environment.getExternalStorageDirectory().mkdirs();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A fake installer activity that accepts ACTION_VIEW for the APK MIME type, so starting
        // the install intent finds a matching activity.
        ComponentName installer = new ComponentName("com.android.packageinstaller", "InstallActivity");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addDataType("application/vnd.android.package-archive");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(installer);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(installer, filter);
        // The response is queued before start and sent with a Content-Length, so progress can be
        // computed and reach 100.
        server.enqueue(new MockResponse().setBody(new Buffer().write(new byte[30000])));
        server.start();
        screen = Robolectric.buildActivity(Screen.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private Intent awaitInstall() throws Exception {
        // A one-element array lets the anonymous Callable hand back the intent it found, since
        // captured locals must be effectively final.
        final Intent[] install = new Intent[1];
        assertTrue(waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // getNextStartedActivity removes each intent it returns, so polling picks up the
                // next activity started after the update began.
                install[0] = shadowOf(screen).getNextStartedActivity();
                return install[0] != null;
            }
        }));
        return install[0];
    }

    @Test
    public void acceptedPromptDownloadsWithProgressAndInstallsThroughTheFileProvider() throws Exception {
        new UpdateManager(screen, server.url("/app.apk").toString(), screen).checkUpdate();
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("软件版本更新", shadowOf(prompt).getTitle().toString());
        // Accepting starts the download; idling the main looper lets the progress dialog appear
        // before it is fetched as the latest dialog.
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        AlertDialog progress = ShadowAlertDialog.getLatestAlertDialog();
        Intent install = awaitInstall();
        // The bar is read only after the install intent arrives, so it must show the final value:
        // 30000 of 30000 bytes gives 100 and the text "100 %".
        assertEquals(100, ((ProgressBar) progress.findViewById(R.id.progressBar)).getProgress());
        assertEquals("100 %", ((TextView) progress.findViewById(R.id.progressBar_txt)).getText().toString());
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The APK is handed to the installer as a content URI from a FileProvider, with this
        // authority and the package-archive type.
        assertEquals("content", install.getData().getScheme());
        assertEquals("com.zaldenex.boaoclassroom.fileProvider", install.getData().getAuthority());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The server recorded the single request, and its path must match the URL given to the
        // manager.
        assertEquals("/app.apk", server.takeRequest().getPath());
    }

    @Test
    public void forcedUpdateDownloadsWithoutAsking() throws Exception {
        UpdateManager manager = new UpdateManager(screen, server.url("/app.apk").toString(), screen);
        // Must come before checkUpdate: with force set, no prompt is shown and the download starts
        // at once.
        manager.setForceUpdate();
        manager.checkUpdate();
        assertEquals("content", awaitInstall().getData().getScheme());
    }

    @Test
    public void aDownloadWithoutALengthIsInstalledWhole() throws Exception {
        MockWebServer chunked = new MockWebServer();
        // Chunked encoding sends 40000 bytes in 1000-byte pieces with no Content-Length, so the
        // total is unknown while downloading.
        chunked.enqueue(new MockResponse().setChunkedBody(new Buffer().write(new byte[40000]), 1000));
        chunked.start();
        try {
            UpdateManager manager = new UpdateManager(screen, chunked.url("/app.apk").toString(), screen);
            manager.setForceUpdate();
            manager.checkUpdate();
            // Reading the file back through the content resolver checks that every chunk was
            // written, 40000 bytes in all.
            InputStream apk = screen.getContentResolver().openInputStream(awaitInstall().getData());
            assertEquals(40000, new Buffer().readFrom(apk).size());
        } finally {
            // Shutting down in finally closes the extra server even when an assertion fails.
            chunked.shutdown();
        }
    }
}
