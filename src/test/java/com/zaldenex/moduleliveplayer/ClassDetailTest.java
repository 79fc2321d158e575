/*
 * Drives the course screen, ClassDetailActivity, under Robolectric. Each test logs in through
 * TestApp, routes a course id from the MainActivity made in setUp, then reads the chapter list,
 * the control bar, toasts and dialogs while the main looper's clock is advanced to make the player
 * run. The fields hold the one course screen that is open: openBare replaces it, close destroys
 * it, and the live and replay screens a lesson starts are built by hand through Players.next and
 * destroyed by the test itself. Tests that stop StubServer rely on tearDown to start it again.
 */
package com.zaldenex.moduleliveplayer;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.TextureView;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.calsalia.baseproject.jimurouter.CompomentStartManager;
import com.calsalia.baseproject.utils.SPUtils;
import com.calsalia.baseproject.view.CustomRatingBar;
import com.zaldenex.TestApp;
import com.zaldenex.boaoclassroom.MainActivity;
import com.zaldenex.ccdownloadlib.DownloadTestSupport;
import com.zaldenex.ccdownloadlib.downloadutil.DownloadController;
import com.zaldenex.moduleliveplayer.mvp.view.activity.ClassDetailActivity;
import com.zaldenex.moduleliveplayer.old.PcLivePlayActivityLive;
import com.zaldenex.moduleliveplayer.old.ReplayActivityLive;
import com.zaldenex.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static com.zaldenex.TestApp.await;
import static com.zaldenex.TestApp.awaitToast;
import static com.zaldenex.TestApp.routed;
import static com.zaldenex.moduleliveplayer.Players.awaitText;
import static com.zaldenex.moduleliveplayer.Players.awaitTime;
import static com.zaldenex.moduleliveplayer.Players.dialogButton;
import static com.zaldenex.moduleliveplayer.Players.dialogMessage;
import static com.zaldenex.moduleliveplayer.Players.play;
import static com.zaldenex.moduleliveplayer.Players.seek;
import static com.zaldenex.moduleliveplayer.Players.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The course screen as the my-class tab opens it, against the stand-in server and the player on
 * the clock.
 */
@RunWith(RobolectricTestRunner.class)
public class ClassDetailTest {
    /**
     * The activity every course screen is routed from; openBare needs it, so setUp must run first.
     */
    private MainActivity main;
    /**
     * Lifecycle of the open course screen, or null when none is open; close() destroys it before
     * another opens, so at most one course screen is alive at a time.
     */
    private ActivityController<ClassDetailActivity> controller;
    private ClassDetailActivity course;

    /**
     * The download support is started before the token and MainActivity so the screens that read
     * download state find it running; TestApp.token() gives the session a working token, which a
     * test that overwrites the token calls again to recover.
     */
    @Before
    public void setUp() {
        DownloadTestSupport.startApp();
        TestApp.token();
        main = TestApp.open(MainActivity.class, new Intent());
    }

    /**
     * The course screen is destroyed before the server and the download support are touched.
     * StubServer is started again because some tests stop it, and the next test expects it up.
     */
    @After
    public void tearDown() throws Exception {
        close();
        StubServer.start();
        DownloadTestSupport.stopApp();
    }

    // ---------------------------------------------------------------- the jobs

    @Test
    public void aCourseShowsItsChaptersAndPlaysTheLessonToStudy() throws Exception {
        // Course 1001 has two chapters; before anything plays, the first lesson is already
        // coloured as the one to study and the status line names its chapter and lesson.
        TestApp.login("13800000001", "a123456");
        open("1001");
        assertEquals("初级会计实务（上）", text(course, R.id.class_detail_tv_class_name));
        assertEquals(2, list().getExpandableListAdapter().getGroupCount());
        assertEquals("会计概念", text(child(0, 0), R.id.class_detail_child_tv_title));
        assertTrue(playing(0, 0));
        assertEquals("开始学习: 第一章 总论会计概念", status());

        playFirstLesson();
        play(30);
        awaitTime(course, 30);
    }

    @Test
    public void leavingCommitsTheWatchRecordsWhichTheCourseResumesFrom() throws Exception {
        TestApp.login("13800000001", "a123456");
        open("1001");
        playFirstLesson();
        play(30);
        awaitTime(course, 30);
        // Tapping the second lesson loads its 09:00 video and moves the playing colour from lesson
        // (0,0) to (0,1).
        tapChild(0, 1);
        awaitText(course, R.id.replay_duration, "09:00");
        assertTrue(playing(0, 1));
        assertFalse(playing(0, 0));
        play(10);
        awaitTime(course, 10);
        // Back asks first; only the positive button lets the screen finish, and the watch records
        // it commits are what the reopened course shows below.
        course.onBackPressed();
        assertEquals("你确认结束观看吗", dialogMessage(course));
        dialogButton(course, AlertDialog.BUTTON_POSITIVE);
        await(finishing());

        // Reopening resumes at the last lesson watched. The marks accept 30 or 31 s and 10 or 11
        // s, because awaitTime also lets the clock reach the second after the one asked for.
        open("1001");
        assertTrue(playing(0, 1));
        assertEquals("继续学习: 第一章 总论会计要素", status());
        assertTrue(text(child(0, 0), R.id.class_detail_child_tv_mark).matches("已学到 00:3[01]"));
        assertTrue(text(child(0, 1), R.id.class_detail_child_tv_mark).matches("已学到 00:1[01]"));
        // Play resumes lesson two from its saved 10 s rather than from zero.
        TestApp.click(course, R.id.replay_center_play_icon);
        awaitText(course, R.id.replay_duration, "09:00");
        awaitTime(course, 10);
    }

    @Test
    public void theEndOfALessonPlaysTheNextAskingFirstOnMobileData() throws Exception {
        TestApp.loginAs("10001");
        open("1001");
        playFirstLesson();
        // 614 s into the 620 s (10:20) first lesson, 7 s more passes its end, so the next lesson
        // (09:00) starts without any prompt.
        seek(course, 614000);
        play(7);
        awaitText(course, R.id.replay_duration, "09:00");
        assertTrue(playing(0, 1));
        // The same end-of-lesson step on mobile data: 534 s into the 540 s lesson plus 7 s reaches
        // its end, and a dialog asks before lesson three plays.
        Players.network(ConnectivityManager.TYPE_MOBILE);
        seek(course, 534000);
        play(7);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "视频结束，当前处于4G网络环境，继续观看下一视频吗?".equals(dialogMessage(course));
            }
        });
        // Confirming starts lesson (0,2), whose video is 08:00 long.
        dialogButton(course, AlertDialog.BUTTON_POSITIVE);
        awaitText(course, R.id.replay_duration, "08:00");
        assertTrue(playing(0, 2));
    }

    @Test
    public void aDownloadedLessonPlaysFromItsFileAndChangesSpeed() throws Exception {
        TestApp.loginAs("10001");
        open("1001");
        // The third lesson carries no mark until its video is downloaded.
        assertEquals("", text(child(0, 2), R.id.class_detail_child_tv_mark));
        DownloadController.addTask("v1001c", "会计等式");
        // Each poll refreshes the download tasks so the list can show the finished state in the
        // lesson's mark.
        assertTrue(DownloadTestSupport.runUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                DownloadController.refreshTasks();
                return "已下载".equals(text(child(0, 2), R.id.class_detail_child_tv_mark));
            }
        }));

        // With StubServer stopped, the lesson can only load from its downloaded file.
        StubServer.stop();
        tapChild(0, 2);
        awaitText(course, R.id.replay_duration, "08:00");
        play(10);
        awaitTime(course, 10);
        // One click sets 1.5x: 10 s on the clock moves the video 15 s, so 10 + 15 = 25.
        TestApp.click(course, R.id.replay_speed);
        assertEquals("1.5x", text(course, R.id.replay_speed));
        play(10);
        awaitTime(course, 25);
    }

    @Test
    public void aLiveLessonCountsDownAndARecordedOneOpensItsReplay() throws Exception {
        TestApp.loginAs("10001");
        open("1001");
        // Expanding the second chapter shows its lessons; lesson (1,1) is a live lesson not yet
        // begun, so the status counts down in hours, minutes and seconds and no play icon shows.
        groupContainer(1).performClick();
        tapChild(1, 1);
        awaitText(course, R.id.tv_live_status_desc, "距离直播2?\\d时\\d+分\\d+秒");
        assertEquals(View.GONE, course.findViewById(R.id.replay_center_play_icon).getVisibility());

        // The first chapter pages its lessons; the button reads page 1 of 2 and a click shows page
        // two, whose first lesson is a finished live with a replay.
        TextView page = group(0).findViewById(R.id.class_detail_group_tv_page_change_btn);
        assertEquals("换页 1/2", page.getText().toString());
        page.performClick();
        assertEquals("总论直播课", text(child(0, 0), R.id.class_detail_child_tv_title));
        tapChild(0, 0);
        assertEquals("直播已结束，有回放视频", status());
        Thread.sleep(1500); // the waiting lesson's countdown stopped when this lesson was shown
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("直播已结束，有回放视频", status());
        // Play opens ReplayActivityLive, which the test must build and hand a surface through
        // Players.next.
        TestApp.click(course, R.id.replay_center_play_icon);
        awaitToast("数据初始化成功");
        ActivityController<ReplayActivityLive> replay = Players.next(course, ReplayActivityLive.class, R.id.live_replay_video_view);
        awaitText(replay.get(), R.id.replay_duration, "1:00:00");
        play(10);
        awaitTime(replay.get(), 10);
        // 600 s plus 2 s lands on 601 or 602, which awaitTime(601) accepts. After the speed click,
        // 10 s at 1.5x adds 15 s to about 617 s, and the pattern allows 10:14 to 10:17 for drift.
        seek(replay.get(), 600000);
        play(2);
        awaitTime(replay.get(), 601);
        TestApp.click(replay.get(), R.id.replay_speed);
        play(10);
        awaitText(replay.get(), R.id.replay_current_time, "10:1[4-7]");
        // This screen is outside controller, so close() would not destroy it.
        replay.pause().stop().destroy();
    }

    @Test
    public void aLiveLessonLogsInToItsRoomWhichPlaysAndTakesTheTappedGiftOrSaysTheLoginFailed() throws Exception {
        // User 10002 owns course 1004, whose lessons (0,1) and (0,2) are both live now.
        TestApp.loginAs("10002");
        open("1004");
        tapChild(0, 1);
        assertEquals("正在直播", status());
        TestApp.click(course, R.id.replay_center_play_icon);
        awaitToast("数据初始化成功");
        // The live room screen is built from the started intent and given its surface.
        ActivityController<PcLivePlayActivityLive> live = Players.next(course, PcLivePlayActivityLive.class, R.id.old_live_video_view);
        awaitText(live.get(), R.id.tv_live_status_desc, "正在直播");
        assertEquals(View.GONE, live.get().findViewById(R.id.old_live_progressBar).getVisibility());
        final RecyclerView gifts = live.get().findViewById(R.id.old_live_rv_gif);
        // The gift list fills after the room is joined; the test waits for its three gifts before
        // tapping the second.
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return gifts.getAdapter().getItemCount() == 3;
            }
        });
        TestApp.tapRow(gifts, 1);
        awaitToast("送出礼物2（20积分）");
        // The live screen is destroyed before going back to the course to try another lesson.
        live.pause().stop().destroy();

        // This live lesson's room login fails, which the course reports by toast instead of
        // opening the room.
        tapChild(0, 2);
        assertEquals("正在直播", status());
        TestApp.click(course, R.id.replay_center_play_icon);
        awaitToast("数据初始化失败");
    }

    @Test
    public void theButtonsOpenDownloadsCopyTheTeachersGroupAndSendARating() throws Exception {
        TestApp.loginAs("10001");
        open("1001");
        TestApp.click(course, R.id.class_detail_ll_download_btn);
        // The download button routes to /class_download with this course's id as the extra.
        assertEquals("1001", routed(course, "/class_download").getStringExtra("class_download_act_start_param_class_id_key"));

        TestApp.click(course, R.id.class_detail_ll_constact_teacher_btn);
        // The contact button opens a popup window showing the teacher group number; copy puts the
        // same text on the clipboard.
        View teacher = popup();
        assertEquals("100100100", text(teacher, R.id.call_teacher_tv_content));
        teacher.findViewById(R.id.call_teacher_btn_copy).performClick();
        assertEquals("已复制", TestApp.toast());
        ClipboardManager clipboard = (ClipboardManager) course.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("100100100", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        TestApp.click(course, R.id.class_detail_ll_evaluate_btn);
        // The rating popup refuses a commit without stars, then without text, and submits once
        // both are set; four stars show their description at once.
        View evaluate = popup();
        evaluate.findViewById(R.id.popupwin_evaluate_rl_commit_btn).performClick();
        assertEquals("你尚未进行评星", TestApp.toast());
        ((CustomRatingBar) evaluate.findViewById(R.id.popupwin_evaluate_rb_rating_bar)).setRating(4);
        assertEquals("4分 满意", text(evaluate, R.id.popupwin_evaluate_tv_desc));
        evaluate.findViewById(R.id.popupwin_evaluate_rl_commit_btn).performClick();
        assertEquals("评论文本不能为空", TestApp.toast());
        ((TextView) evaluate.findViewById(R.id.popupwin_evaluate_edt_content)).setText("讲得清楚");
        evaluate.findViewById(R.id.popupwin_evaluate_rl_commit_btn).performClick();
        awaitToast("提交观评价成功");
    }

    // ---------------------------------------------------------------- rules and error paths

    @Test
    public void aGuestIsSentToLoginACourseMayForbidDownloadsAndTapsAskOnMobileData() throws Exception {
        // A guest gets a toast and is routed to the login screen; open skips its wait because no
        // user id is stored.
        open("1001");
        assertEquals("你尚未登录", TestApp.toast());
        routed(course, "/login_checkphone");

        TestApp.loginAs("10002");
        // Course 1004 forbids downloads, so its download button only toasts.
        open("1004");
        TestApp.click(course, R.id.class_detail_ll_download_btn);
        assertEquals("该课程不允许下载", TestApp.toast());

        // On mobile data a lesson tap asks first; with no network (-1) the tap only toasts.
        Players.network(ConnectivityManager.TYPE_MOBILE);
        tapChild(0, 1);
        assertEquals("当前处于4G网络环境，继续观看吗?", dialogMessage(course));
        dialogButton(course, AlertDialog.BUTTON_POSITIVE);
        assertEquals("正在直播", status());
        Players.network(-1);
        tapChild(0, 0);
        assertEquals("当前无网络连接", TestApp.toast());
    }

    @Test
    public void theCourseRequestReportsAnInvalidTokenAnUnknownOrUnboughtCourseAndANetworkError() throws Exception {
        // openBare is used because a refused request never fills the chapter list, so open would
        // wait in vain.
        TestApp.loginAs("10001");
        SPUtils.putString(RuntimeEnvironment.getApplication(), "token", "unknown");
        openBare("1001");
        awaitToast("");
        TestApp.token();
        // 9999 is not a course, and user 10002 has not bought 1001; each refusal shows its own
        // toast.
        openBare("9999");
        awaitToast("课程不存在");
        TestApp.loginAs("10002");
        openBare("1001");
        awaitToast("请先购买该课程");
        // With the server down the request fails and the screen shows the base module's network
        // error string.
        StubServer.stop();
        openBare("1001");
        awaitToast(course.getString(R.string.base_net_error));
    }

    // ---------------------------------------------------------------- helpers

    /** Opens the course as the my-class tab does, hands it its video surface and waits for its chapters. */
    private void open(String classId) throws Exception {
        // Only a logged-in user (a stored user_ID) gets chapters; for a guest the screen routes to
        // login and the list never fills, so waiting would time out.
        openBare(classId);
        if (!SPUtils.getString(course, "user_ID").isEmpty()) {
            await(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return list().getExpandableListAdapter().getGroupCount() > 0;
                }
            });
        }
    }

    /** Plays the lesson the course opens with, 会计概念 (10:20), once its player is ready. */
    private void playFirstLesson() throws Exception {
        // The center icon starts the player; its duration text shows once the video is loaded.
        TestApp.click(course, R.id.replay_center_play_icon);
        awaitText(course, R.id.replay_duration, "10:20");
    }

    /**
     * Closing first keeps one course screen alive, and resetting toasts makes later toast checks
     * see only this screen's. The intent comes from routing through main, so the screen gets the
     * same extras the app passes. Window focus and a 1080x608 surface handed to the TextureView's
     * listener let the player attach to a surface.
     */
    private void openBare(String classId) throws Exception {
        close();
        ShadowToast.reset();
        CompomentStartManager.startClassDetailActivity(main, classId);
        controller = Robolectric.buildActivity(ClassDetailActivity.class, routed(main, "/live_class_detail")).setup();
        course = controller.get();
        controller.windowFocusChanged(true);
        TextureView video = course.findViewById(R.id.class_detail_video_view);
        video.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 1080, 608);
    }

    /**
     * Pause, stop, destroy walk the lifecycle down in order; nulling the field makes a second call
     * do nothing.
     */
    private void close() {
        if (controller != null) {
            controller.pause().stop().destroy();
            controller = null;
        }
    }

    /**
     * Condition for await: the screen has called finish().
     */
    private Callable<Boolean> finishing() {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return course.isFinishing();
            }
        };
    }

    private String status() {
        return text(course, R.id.tv_live_status_desc);
    }

    /**
     * Measuring and laying the list out at 1080x4000 makes it create row views; without layout
     * getChildAt finds nothing. The height is large enough for the rows these courses show.
     */
    private ExpandableListView list() {
        ExpandableListView list = course.findViewById(R.id.class_detail_expandable_list);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    /**
     * A packed group or child position is turned into a flat list position, then into a child
     * index by subtracting the first visible position.
     */
    private View row(long packed) {
        ExpandableListView list = list();
        return list.getChildAt(list.getFlatListPosition(packed) - list.getFirstVisiblePosition());
    }

    private View group(int group) {
        return row(ExpandableListView.getPackedPositionForGroup(group));
    }

    /**
     * The clickable container inside a group row; clicking it expands or collapses that chapter.
     */
    private View groupContainer(int group) {
        return group(group).findViewById(R.id.class_detail_group_ll_item_container);
    }

    private View child(int group, int child) {
        return row(ExpandableListView.getPackedPositionForChild(group, child));
    }

    /**
     * A lesson counts as playing when its title is drawn in the liveChildPlaying colour.
     */
    private boolean playing(int group, int child) {
        return ((TextView) child(group, child).findViewById(R.id.class_detail_child_tv_title)).getCurrentTextColor()
                == course.getResources().getColor(R.color.liveChildPlaying);
    }

    /** Taps a lesson of the list; toasts shown before are forgotten. */
    private void tapChild(int group, int child) {
        // The click goes through performItemClick with the flat position and its id, so the list
        // dispatches it as a child click. Toasts are reset before, and the main looper is idled
        // after so posted work runs before the caller checks.
        ExpandableListView list = list();
        int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child));
        ShadowToast.reset();
        list.performItemClick(list.getChildAt(flat - list.getFirstVisiblePosition()), flat, list.getItemIdAtPosition(flat));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The latest popup window the application shadow saw, so the one the last button click opened.
     */
    private View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }
}
