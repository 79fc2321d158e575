/*
 * Robolectric tests that drive the class download manager screen through its two fragments:
 * DownListFragment, whose expandable list holds chapters and their lessons to queue, and
 * LocalVideoFragment, which lists finished files to delete. Each test opens the screen with
 * open(), which builds the activity from the intent the router recorded. It then waits for the
 * list or a toast with runUntil and flushes posted main-looper work with idle() before it reads
 * any view. setUp stores a token and a user id in SPUtils before any screen opens, and the tests
 * change these to reach the not-logged-in, no-token, expired-token and not-bought paths. tearDown
 * destroys the service, if one was started, before the screen, then stops the app.
 */
package com.zaldenex.modulemyclass;

import android.app.Application;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.calsalia.baseproject.jimurouter.CompomentStartManager;
import com.calsalia.baseproject.utils.SPUtils;
import com.calsalia.easydev.AppHelper;
import com.google.gson.JsonParser;
import com.zaldenex.baseservicemodel.CrashDataSaveUtil;
import com.zaldenex.baseservicemodel.myclass.bean.DownChapterChildBean;
import com.zaldenex.ccdownloadlib.DownloadService;
import com.zaldenex.ccdownloadlib.DownloadTestSupport;
import com.zaldenex.ccdownloadlib.downloadutil.DownloadController;
import com.zaldenex.modulemyclass.applike.MyClassLike;
import com.zaldenex.modulemyclass.mvp.view.activity.DownloadManagerActivity;
import com.zaldenex.modulemyclass.mvp.view.fragment.DownListFragment;
import com.zaldenex.modulemyclass.mvp.view.fragment.LocalVideoFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

import okhttp3.mockwebserver.MockWebServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DownloadManagerActivityTest {
    private Application app;
    /**
     * Set by open(); a test that reopens the screen destroys the old one first, so tearDown only
     * has the last one to close.
     */
    private ActivityController<DownloadManagerActivity> screen;
    /**
     * Set only by startService(); stays null in tests that never start the download service.
     */
    private ServiceController<DownloadService> service;

    @Before
    public void setUp() throws Exception {
        app = DownloadTestSupport.startApp();
        // Runs the module's onCreate for every test, before any screen is opened through the
        // router.
        new MyClassLike().onCreate();
        // A token fetched from the server by newToken(), so the first two tests load the class
        // with a token the server accepts; the last two tests overwrite it with an empty, an
        // expired or a fresh one.
        SPUtils.putString(app, "token", newToken());
        // User 10001 is the one for whom class 1001 loads; the tests switch to an empty id for the
        // not-logged-in case and to 10002 for a class not bought.
        SPUtils.putString(app, "user_ID", "10001");
    }

    @After
    public void tearDown() throws Exception {
        // Each controller is null when the test never created it, so only what was started is torn
        // down.
        if (service != null) {
            service.destroy();
        }
        if (screen != null) {
            screen.pause().stop().destroy();
        }
        DownloadTestSupport.stopApp();
    }

    /** A token from the server, as the splash screen gets it. */
    private static String newToken() throws Exception {
        // Expects a server on local port 18765; the form fields psdcode and vercode are sent as
        // the request body.
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:18765/app/sys/getinittoken.do").openConnection();
        // Enabling output makes HttpURLConnection send a POST rather than a GET.
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write("psdcode=test&vercode=1".getBytes(StandardCharsets.UTF_8));
        }
        // Reads data.token from the JSON reply; a reply without that shape throws, failing setUp
        // or the test that asked for the token.
        return new JsonParser().parse(new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8))
                .getAsJsonObject().getAsJsonObject("data").get("token").getAsString();
    }

    /** Opens the download manager of a class as the class detail screen does. */
    private DownloadManagerActivity open(String classId) {
        // Under Robolectric the router's start is only recorded on the application, so the next
        // line takes that recorded intent, class id included, and the activity is built from it.
        CompomentStartManager.startDownloadManagerActivity(app, classId);
        Intent intent = shadowOf(app).getNextStartedActivity();
        // setup() takes the activity through create, start, resume and visible, so the fragment
        // lookups that follow find its fragments attached.
        screen = Robolectric.buildActivity(DownloadManagerActivity.class, intent).setup();
        screen.windowFocusChanged(true);
        return screen.get();
    }

    /**
     * Returns the first fragment of the given type attached to the screen's support fragment
     * manager, and fails with the type's simple name when none is attached.
     */
    private <T extends Fragment> T fragment(Class<T> type) {
        for (Fragment f : screen.get().getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError(type.getSimpleName());
    }

    /**
     * Runs the main-looper tasks that are due, so posted UI work such as adapter refreshes and row
     * rebuilds is done before the test reads views.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Callers assert the result true, so a condition that never holds fails the test.
     */
    private static boolean runUntil(Callable<Boolean> condition) throws Exception {
        return DownloadTestSupport.runUntil(condition);
    }

    /** The row of the list whose title starts with the text. */
    private static View row(ExpandableListView list, String title) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(R.id.child_tv_title);
            if (t == null) {
                t = list.getChildAt(i).findViewById(R.id.group_tv_title);
            }
            if (t.getText().toString().startsWith(title)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + title);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * From Android O the foreground start is recorded here; below O this method starts nothing
     * itself, and the next recorded service start is used as it stands.
     */
    private void startService() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            app.startForegroundService(new Intent(app, DownloadService.class));
        }
        // Creates the service and delivers onStartCommand with flags 0 and start id 1, after which
        // the queued tasks run.
        service = Robolectric.buildService(DownloadService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
    }

    @Test
    public void theChaptersLoadARowIsQueuedDownloadsWithTheServiceAndIsDeletedFromLocalVideos() throws Exception {
        // Class 1001 loads with two chapters; the list is ready once its adapter reports two
        // groups.
        open("1001");
        final DownListFragment down = fragment(DownListFragment.class);
        final ExpandableListView list = down.rootView.findViewById(R.id.downloadlist_expandable_list);
        assertTrue(runUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getExpandableListAdapter().getGroupCount() == 2;
            }
        }));
        assertEquals("下载管理", text(screen.get().getWindow().getDecorView(), R.id.base_tv_title));

        // Clicking the first chapter opens it so its lessons are laid out, and selecting one
        // lesson makes the button read 下载(1).
        row(list, "第一章 总论").findViewById(R.id.group_ll_item_container).performClick();
        idle();
        row(list, "会计概念").findViewById(R.id.child_fl_isselect_btn).performClick();
        idle();
        assertEquals("下载(1)", text(down.rootView, R.id.downloadlist_tv_download_btn));
        // Pressing download queues task v1001a for that lesson and records class 1001 in the crash
        // data store, read back as "[1001]".
        down.rootView.findViewById(R.id.downloadlist_tv_download_btn).performClick();
        assertTrue(DownloadController.hasTask("v1001a"));
        assertEquals("[1001]", CrashDataSaveUtil.getDownloadClassId(app).toString());

        // The queued task only runs once the service starts; child (0, 0) is the lesson selected
        // above.
        startService();
        final DownChapterChildBean lesson = (DownChapterChildBean) list.getExpandableListAdapter().getChild(0, 0);
        // Status 400 is the finished state: once it is reached, the row title gains "  [已下载]" and
        // the video file exists.
        assertTrue(runUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return lesson.getDownloadStatus() == 400;
            }
        }));
        idle();
        assertEquals("会计概念  [已下载]", text(row(list, "会计概念"), R.id.child_tv_title));
        // The file is named after the task id with a .pcm suffix inside Boaoclassroom on external
        // storage, and must hold all 310000 bytes.
        File video = new File(Environment.getExternalStorageDirectory(), "Boaoclassroom/v1001a.pcm");
        assertEquals(310000, video.length());

        // Switching to local videos shows the one finished lesson as one chapter with one child.
        screen.get().findViewById(R.id.down_tv_local_video_btn).performClick();
        idle();
        LocalVideoFragment local = fragment(LocalVideoFragment.class);
        ExpandableListView localList = local.rootView.findViewById(R.id.localvideo_expandable_list);
        assertEquals(1, localList.getExpandableListAdapter().getGroupCount());
        assertEquals(1, localList.getExpandableListAdapter().getChildrenCount(0));
        // Delete with nothing selected only toasts 当前没选择删除任务; after select all the button reads
        // 删除(1), and the second delete removes the chapter from the list, the file from storage
        // and the task from the controller.
        local.rootView.findViewById(R.id.localvideo_tv_delete_btn).performClick();
        assertEquals("当前没选择删除任务", ShadowToast.getTextOfLatestToast());
        local.rootView.findViewById(R.id.localvideo_tv_select_all_btn).performClick();
        assertEquals("删除(1)", text(local.rootView, R.id.localvideo_tv_delete_btn));
        local.rootView.findViewById(R.id.localvideo_tv_delete_btn).performClick();
        assertEquals(0, localList.getExpandableListAdapter().getGroupCount());
        assertFalse(video.exists());
        assertFalse(DownloadController.hasTask("v1001a"));
    }

    @Test
    public void tappingARunningRowPausesItAndTappingAgainResumesIt() throws Exception {
        // A slow video source keeps the downloads running long enough to be paused.
        DownloadTestSupport.useSlowVideoCloud();
        open("1001");
        final DownListFragment down = fragment(DownListFragment.class);
        final ExpandableListView list = down.rootView.findViewById(R.id.downloadlist_expandable_list);
        assertTrue(runUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getExpandableListAdapter().getGroupCount() == 2;
            }
        }));
        // Select all toggles: the first click selects every lesson, the second clears them to
        // 下载(0), and the third selects all again, giving 下载(5) for the five lessons of both
        // chapters.
        down.rootView.findViewById(R.id.downloadlist_tv_select_all_btn).performClick();
        down.rootView.findViewById(R.id.downloadlist_tv_select_all_btn).performClick();
        assertEquals("下载(0)", text(down.rootView, R.id.downloadlist_tv_download_btn));
        down.rootView.findViewById(R.id.downloadlist_tv_select_all_btn).performClick();
        assertEquals("下载(5)", text(down.rootView, R.id.downloadlist_tv_download_btn));
        // Download queues all five lessons as active tasks before the service is started.
        down.rootView.findViewById(R.id.downloadlist_tv_download_btn).performClick();
        assertEquals(5, DownloadController.getActiveTasks().size());
        row(list, "第一章 总论").findViewById(R.id.group_ll_item_container).performClick();
        idle();

        // With the service running, the first lesson's status is 200, downloading.
        startService();
        idle();
        DownChapterChildBean lesson = (DownChapterChildBean) list.getExpandableListAdapter().getChild(0, 0);
        assertEquals(200, lesson.getDownloadStatus());
        // Tapping the status area of a running lesson pauses its task at once: the controller
        // reports 300 for v1001a.
        row(list, "会计概念").findViewById(R.id.child_ll_download_status_container).performClick();
        assertEquals(300, DownloadController.findTask("v1001a").getStatus());

        // The lesson bean and its row lag behind the task; after one second of main-looper time
        // the bean reads 300 and the row says 暂停下载, while v1001b keeps downloading at 200.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals(300, lesson.getDownloadStatus());
        assertEquals(200, DownloadController.findTask("v1001b").getStatus());
        assertEquals("暂停下载", text(row(list, "会计概念"), R.id.child_tv_download_status_desc));
        // A second tap on the paused row sets v1001a back to 200.
        row(list, "会计概念").findViewById(R.id.child_ll_download_status_container).performClick();
        assertEquals(200, DownloadController.findTask("v1001a").getStatus());
    }

    @Test
    public void notLoggedInOrWithoutATokenNothingIsAsked() throws Exception {
        // Every HTTP call is routed to this mock server, so its request count shows whether the
        // screen asked the server at all.
        MockWebServer server = new MockWebServer();
        server.start();
        AppHelper.init(app);
        AppHelper.getHttpConfig().setBaseUrl(server.url("/app/").toString());
        AppHelper.initHttpManager();

        // With an empty user id, opening the screen toasts 你尚未登录.
        SPUtils.putString(app, "user_ID", "");
        open("1001");
        assertEquals("你尚未登录", ShadowToast.getTextOfLatestToast());
        screen.pause().stop().destroy();

        SPUtils.putString(app, "user_ID", "10001");
        // With a user id but an empty token, the screen shows a toast with empty text; neither
        // case sends a request.
        SPUtils.putString(app, "token", "");
        open("1001");
        idle();
        assertEquals("", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.getRequestCount());
        server.shutdown();
    }

    @Test
    public void anExpiredTokenGivesTheEmptyToastAndAClassNotBoughtTheServersMessage() throws Exception {
        // The expired token reaches the server, whose reply ends in a single toast with empty
        // text, while the screen stays open.
        SPUtils.putString(app, "token", "expired");
        open("1001");
        assertTrue(runUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.shownToastCount() == 1;
            }
        }));
        assertEquals("", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.get().isFinishing());
        screen.pause().stop().destroy();

        // A fresh token with user 10002, who has not bought class 1001, gives the server's message
        // 请先购买该课程, and the download list fragment still has its view.
        SPUtils.putString(app, "token", newToken());
        SPUtils.putString(app, "user_ID", "10002");
        open("1001");
        assertTrue(runUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "请先购买该课程".equals(ShadowToast.getTextOfLatestToast());
            }
        }));
        assertNotNull(fragment(DownListFragment.class).rootView);
    }
}
