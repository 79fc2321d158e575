/*
 * Drives the product page, ShopDetailActivity, under Robolectric as MainActivity routes it. Tests
 * open a shop id, read the tab strip and the fragments' lists, and play the page's video by
 * advancing the main looper's clock, with waitReal for the timers that need wall-clock time. main,
 * controller and shop hold the one open page: openBare replaces it, close destroys it, and
 * tearDown starts StubServer again after tests that stop it. network and connectivity set the
 * shadow connection state, the second also broadcasting the change; the dialog helpers read the
 * fragment tagged "SuperDialog". Unlike Players, awaitText here compares exactly and awaitTime
 * parses mm:ss into seconds.
 */
package com.zaldenex.moduleliveplayer;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.SurfaceTexture;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.calsalia.baseproject.jimurouter.CompomentStartManager;
import com.calsalia.baseproject.utils.SPUtils;
import com.calsalia.baseproject.view.web.WebCommoActivity;
import com.zaldenex.TestApp;
import com.zaldenex.boaoclassroom.MainActivity;
import com.zaldenex.moduleliveplayer.fragment.FreeListenFragment;
import com.zaldenex.moduleliveplayer.fragment.RelevantClassFragment;
import com.zaldenex.moduleliveplayer.fragment.ShopDetailFragment;
import com.zaldenex.moduleliveplayer.fragment.ShopDirFragment;
import com.zaldenex.moduleliveplayer.mvp.view.activity.ClassDetailActivity;
import com.zaldenex.moduleliveplayer.mvp.view.activity.ShopDetailActivity;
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
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static com.zaldenex.TestApp.await;
import static com.zaldenex.TestApp.awaitToast;
import static com.zaldenex.TestApp.routed;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The shop page as the home tab opens it, against the stand-in server and the player on the clock.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopDetailTest {
    /**
     * The activity every shop page is routed from; setUp creates it before any test opens a page.
     */
    private MainActivity main;
    /**
     * Lifecycle of the open page, or null when none; close() destroys it before the next opens.
     */
    private ActivityController<ShopDetailActivity> controller;
    private ShopDetailActivity shop;

    @Before
    public void setUp() {
        // Wi-Fi by default, so playback asks nothing unless a test switches to mobile data.
        TestApp.start();
        TestApp.token();
        network(ConnectivityManager.TYPE_WIFI);
        main = TestApp.open(MainActivity.class, new Intent());
    }

    @After
    public void tearDown() {
        close();
        StubServer.start();
    }

    // ---------------------------------------------------------------- the five jobs

    @Test
    public void aCourseShowsItsDetail() throws Exception {
        // Shop 101 is a course: three tabs, a detail list of one text row then picture rows, and a
        // visible apply button.
        open("101");
        assertEquals("[详情, 目录, 试听]", tabs().toString());
        ShopDetailFragment detail = TestApp.fragment(shop, ShopDetailFragment.class);
        assertEquals("初级会计实务精讲班", text(detail.rootView, R.id.item_detail_tv_shop_name));
        assertEquals("￥ 299.0", text(detail.rootView, R.id.item_detail_tv_shop_price));
        RecyclerView desc = detail.rootView.findViewById(R.id.detail_frag_rv_recyclerview);
        assertEquals("适合零基础考生，覆盖全部考点。", text(row(desc, 0), R.id.shop_detail_tv_txt));
        assertTrue(row(desc, 1).findViewById(R.id.shop_detail_tv_pic) != null);
        assertTrue(row(desc, 2).findViewById(R.id.shop_detail_tv_pic) != null);
        assertEquals(View.VISIBLE, shop.findViewById(R.id.shop_detail_btn_apply).getVisibility());
    }

    @Test
    public void theDirectoryListsTheClassesAndOpensOneAfterALogin() throws Exception {
        // The directory tab loads its two class rows; a guest's tap asks to log in, the positive
        // button routes to login, and after login the tap starts ClassDetailActivity with class id
        // 1001.
        open("101");
        final RecyclerView dir = TestApp.fragment(shop, ShopDirFragment.class).rootView.findViewById(R.id.catalog_frag_rv_recyclerview);
        await(rows(dir, 2));
        assertEquals("初级会计实务（上）", text(row(dir, 0), R.id.item_catalog_tv_title));
        assertEquals("直播  2课时  视频  5课时", text(row(dir, 0), R.id.item_catalog_tv_calss_count));
        assertEquals("习题  8课时", text(row(dir, 0), R.id.item_catalog_tv_test_count));
        TestApp.tapRow(dir, 0);
        assertEquals("你尚未登陆，请先登陆", dialogMessage());
        dialogButton(AlertDialog.BUTTON_POSITIVE);
        routed(shop, "/login_checkphone");
        TestApp.loginAs("10002");
        TestApp.tapRow(dir, 0);
        Intent course = shadowOf(shop).getNextStartedActivity();
        assertEquals(ClassDetailActivity.class.getName(), course.getComponent().getClassName());
        assertEquals("1001", course.getStringExtra("shop_detail_act_start_param_class_id_key"));
    }

    @Test
    public void aFreeListenLessonPlays() throws Exception {
        // Page index 2 is the free-listen tab; the idle lets its fragment create its view before
        // the list is read.
        open("101");
        ((ViewPager) shop.findViewById(R.id.shop_detail_vp_viewpager)).setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView listen = TestApp.fragment(shop, FreeListenFragment.class).rootView.findViewById(R.id.freelisten_frag_rv_recyclerview);
        await(rows(listen, 2));
        assertEquals("总论试听", text(row(listen, 0), R.id.item_free_listen_tv_title));
        assertEquals("11分钟", text(row(listen, 0), R.id.item_free_listen_tv_time));
        // The listen button plays in this page's own player, so the cover image hides and the
        // 10:20 video runs.
        row(listen, 0).findViewById(R.id.item_free_listen_tv_listen_btn).performClick();
        awaitText(R.id.replay_duration, "10:20");
        assertEquals(View.GONE, shop.findViewById(R.id.live_detail_img_video_cover).getVisibility());
        play(10);
        awaitTime(10);
    }

    @Test
    public void applyOpensTheConsultPage() throws Exception {
        TestApp.loginAs("10002");
        open("101");
        // Apply opens WebCommoActivity with a title and a URL extra, checked as given.
        TestApp.click(shop, R.id.shop_detail_btn_apply);
        WebCommoActivity consult = TestApp.next(shop, WebCommoActivity.class);
        assertEquals("在线咨询", consult.getIntent().getStringExtra("title_key"));
        assertEquals("http://consult.example/app/consult.html", consult.getIntent().getStringExtra("url_key"));
    }

    @Test
    public void aVideoPlaysPausesSeeksAndChangesSpeed() throws Exception {
        // Shop 105 is a free video with two tabs. After 10 s the first pause click holds the bar
        // at 10 s through 10 more; the second click resumes, the seek lands at 120 s and 1 s gives
        // 121. At 1.5x, 10 s adds 15 s: 121 + 15 = 136.
        playVideo("105");
        assertEquals("[详情, 相关课程]", tabs().toString());
        assertEquals("免费", text(TestApp.fragment(shop, ShopDetailFragment.class).rootView, R.id.item_detail_tv_shop_price));
        play(10);
        awaitTime(10);

        TestApp.click(shop, R.id.replay_play_icon);
        play(10);
        awaitTime(10);
        TestApp.click(shop, R.id.replay_play_icon);
        seek(120000);
        play(1);
        awaitTime(121);

        TestApp.click(shop, R.id.replay_speed);
        assertEquals("1.5x", text(shop.getWindow().getDecorView(), R.id.replay_speed));
        play(10);
        awaitTime(136);
    }

    @Test
    public void fullScreenTurnsToLandscapeAndBack() throws Exception {
        // Full screen only requests landscape; rotate then applies the orientation change, after
        // which the content container hides and the button is no longer selected. The second click
        // requests portrait.
        playVideo("105");
        TestApp.click(shop, R.id.replay_full_screen);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, shop.getRequestedOrientation());
        rotate("land");
        assertEquals(View.GONE, shop.findViewById(R.id.live_detail_fl_content_container).getVisibility());
        assertFalse(shop.findViewById(R.id.replay_full_screen).isSelected());
        TestApp.click(shop, R.id.replay_full_screen);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, shop.getRequestedOrientation());
        rotate("port");
        assertEquals(View.VISIBLE, shop.findViewById(R.id.live_detail_fl_content_container).getVisibility());
    }

    @Test
    public void theRelatedTabOpensAnotherShop() throws Exception {
        // Shop 105's related tab lists three shops; a free one shows its price as free, and a tap
        // opens another ShopDetailActivity for shop 103.
        open("105");
        RecyclerView related = TestApp.fragment(shop, RelevantClassFragment.class).rootView.findViewById(R.id.relevant_frag_rv_recyclerview);
        await(rows(related, 3));
        assertEquals("一级建造师项目管理", text(row(related, 0), R.id.item_relevant_tv_shopname));
        assertEquals("￥ 599.0", text(row(related, 0), R.id.item_relevant_tv_shopprice));
        assertEquals("免费", text(row(related, 1), R.id.item_relevant_tv_shopprice));
        TestApp.tapRow(related, 0);
        Intent other = shadowOf(shop).getNextStartedActivity();
        assertEquals(ShopDetailActivity.class.getName(), other.getComponent().getClassName());
        assertEquals("103", other.getStringExtra("shop_detail_act_start_param_shop_id_key"));
    }

    @Test
    public void aLiveShopShowsItsStateAndPlayLogsInToTheLiveOrTheReplay() throws Exception {
        // 106 is a live not yet started: the countdown reads 1 h 59 min and some seconds or
        // exactly 2 h, and no play icon shows. 110 has ended with no play icon.
        open("106");
        assertEquals("[详情, 相关课程]", tabs().toString());
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return status().matches("距离直播(1时59分\\d+秒|2时)");
            }
        });
        assertEquals(View.GONE, shop.findViewById(R.id.replay_center_play_icon).getVisibility());
        open("110");
        assertEquals("直播结束", status());
        assertEquals(View.GONE, shop.findViewById(R.id.replay_center_play_icon).getVisibility());

        // 107 is live now: a guest is asked to log in; after the negative button and a login, play
        // shows a success toast and starts PcLivePlayActivityLive.
        open("107");
        assertEquals("正在直播", status());
        TestApp.click(shop, R.id.replay_center_play_icon);
        assertEquals("登陆可观看直播", dialogMessage());
        dialogButton(AlertDialog.BUTTON_NEGATIVE);
        TestApp.loginAs("10001");
        TestApp.click(shop, R.id.replay_center_play_icon);
        awaitToast("数据初始化成功");
        assertEquals(PcLivePlayActivityLive.class.getName(), shadowOf(shop).getNextStartedActivity().getComponent().getClassName());

        // 108 ended with a replay; its replay screen starts after further work, so the started
        // intents are polled until ReplayActivityLive appears.
        open("108");
        assertEquals("直播已结束，有回放视频", status());
        TestApp.click(shop, R.id.replay_center_play_icon);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Intent started = shadowOf(shop).getNextStartedActivity();
                return started != null && ReplayActivityLive.class.getName().equals(started.getComponent().getClassName());
            }
        });
    }

    @Test
    public void onMobileDataPlayAsksOfflineItSaysSoAndTheConnectionPausesAndResumes() throws Exception {
        // Mobile data before opening makes play ask first; after the positive button the 05:00
        // video plays to 20 s.
        network(ConnectivityManager.TYPE_MOBILE);
        open("104");
        TestApp.click(shop, R.id.replay_center_play_icon);
        assertEquals("当前处于4G网络环境，继续观看吗?", dialogMessage());
        dialogButton(AlertDialog.BUTTON_POSITIVE);
        awaitText(R.id.replay_duration, "05:00");
        play(20);
        awaitTime(20);

        // The broadcast tells the page of mobile data while playing: it toasts and pauses, so 10 s
        // more leave the bar at 20.
        connectivity(ConnectivityManager.TYPE_MOBILE);
        awaitToast("当前处于4G网络");
        assertFalse(shop.findViewById(R.id.replay_play_icon).isSelected());
        play(10);
        awaitTime(20);

        // With no network the page toasts and refuses to resume. After 6 s the controls are
        // hidden; 2 s of real time run the page's timers, then Wi-Fi comes back without a
        // broadcast and the test waits for the controls to show again before playback reaches 30
        // s.
        connectivity(-1);
        awaitToast("当前无网络连接");
        TestApp.click(shop, R.id.replay_play_icon);
        assertEquals("当前无网络连接", TestApp.toast());
        play(6);
        final View controls = shop.findViewById(R.id.replay_play_control_bottom);
        assertEquals(View.INVISIBLE, controls.getVisibility());
        waitReal(2000);
        network(ConnectivityManager.TYPE_WIFI);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return controls.getVisibility() == View.VISIBLE;
            }
        });
        play(10);
        awaitTime(30);
    }

    @Test
    public void backTurnsLandscapeToPortraitAndWhilePlayingAsksBeforeLeaving() throws Exception {
        // In landscape, back only asks for portrait and the page stays. In portrait while playing,
        // back pauses and asks; the negative button keeps the page, and after resuming, back and
        // the positive button finish it.
        open("104");
        startVideo();
        awaitText(R.id.replay_duration, "05:00");
        rotate("land");
        shop.onBackPressed();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, shop.getRequestedOrientation());
        assertFalse(shop.isFinishing());
        rotate("port");

        shop.onBackPressed();
        assertEquals("你确认结束观看吗", dialogMessage());
        assertFalse(shop.findViewById(R.id.replay_play_icon).isSelected());
        dialogButton(AlertDialog.BUTTON_NEGATIVE);
        assertFalse(shop.isFinishing());
        TestApp.click(shop, R.id.replay_play_icon);
        shop.onBackPressed();
        dialogButton(AlertDialog.BUTTON_POSITIVE);
        assertTrue(shop.isFinishing());
    }

    // ---------------------------------------------------------------- rules and error paths

    @Test
    public void aBoughtCourseEntersStudyAndApplyWantsALogin() throws Exception {
        // A guest's apply on shop 102 asks to log in first.
        open("102");
        TestApp.click(shop, R.id.shop_detail_btn_apply);
        assertEquals("请先登录", dialogMessage());
        dialogButton(AlertDialog.BUTTON_NEGATIVE);

        // User 10001 has bought 101, so apply reads 进入学习; the click toasts, finishes the page and
        // moves MainActivity's pager to page 2.
        TestApp.loginAs("10001");
        open("101");
        assertEquals("进入学习", text(shop.getWindow().getDecorView(), R.id.shop_detail_btn_apply));
        TestApp.click(shop, R.id.shop_detail_btn_apply);
        assertEquals("进入学习", TestApp.toast());
        assertTrue(shop.isFinishing());
        assertEquals(2, ((ViewPager) main.findViewById(R.id.vp_main_viewpager)).getCurrentItem());
    }

    @Test
    public void aFreeListenHasNoGuestLimitAndPlaysOnceAtATime() throws Exception {
        // Shop 103's free listen plays its 12:00 lesson for a guest with no login tip, past 310 s
        // and past a seek to 400 s, with no dialog.
        open("103");
        ((ViewPager) shop.findViewById(R.id.shop_detail_vp_viewpager)).setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView listen = TestApp.fragment(shop, FreeListenFragment.class).rootView.findViewById(R.id.freelisten_frag_rv_recyclerview);
        await(rows(listen, 1));
        row(listen, 0).findViewById(R.id.item_free_listen_tv_listen_btn).performClick();
        awaitText(R.id.replay_duration, "12:00");
        assertEquals(View.GONE, shop.findViewById(R.id.live_detail_tv_login_tip).getVisibility());
        play(310);
        awaitTime(310);
        assertNull(dialogMessage());
        seek(400000);
        play(1);
        awaitTime(401);

        // A second tap while playing only toasts; on mobile data it asks, and with no network it
        // toasts.
        ShadowToast.reset();
        row(listen, 0).findViewById(R.id.item_free_listen_tv_listen_btn).performClick();
        assertEquals("视频正在播放", TestApp.toast());
        network(ConnectivityManager.TYPE_MOBILE);
        row(listen, 0).findViewById(R.id.item_free_listen_tv_listen_btn).performClick();
        assertEquals("当前处于4G网络环境，继续观看吗?", dialogMessage());
        dialogButton(AlertDialog.BUTTON_NEGATIVE);
        network(-1);
        row(listen, 0).findViewById(R.id.item_free_listen_tv_listen_btn).performClick();
        assertEquals("当前无网络连接", TestApp.toast());
    }

    @Test
    public void aGuestIsStoppedAtFiveMinutes() throws Exception {
        // A guest on video 105 sees the login tip; 290 s plus 15 s crosses the 300 s limit, so a
        // dialog shows, playback pauses and the bar stays at 305 s. A seek to 330 s asks again,
        // and neither 10 s of looper clock nor 1.1 s of real time moves the bar.
        playVideo("105");
        assertEquals(View.VISIBLE, shop.findViewById(R.id.live_detail_tv_login_tip).getVisibility());
        seek(290000);
        play(15);
        await(dialogShows("登陆APP，可免费观看完整视频"));
        assertFalse(shop.findViewById(R.id.replay_play_icon).isSelected());
        awaitTime(305);
        String stopped = time();
        dialogButton(AlertDialog.BUTTON_NEGATIVE);
        seek(330000);
        assertEquals("登陆APP，可免费观看完整视频", dialogMessage());
        dialogButton(AlertDialog.BUTTON_NEGATIVE);
        play(10);
        waitReal(1100);
        assertEquals(stopped, time());
    }

    @Test
    public void aLoggedInUserWatchesPastFiveMinutes() throws Exception {
        // Logged in, the same video passes the limit: a seek to 330 s plus 1 s shows 331 with no
        // dialog.
        TestApp.loginAs("10002");
        playVideo("105");
        assertEquals(View.GONE, shop.findViewById(R.id.live_detail_tv_login_tip).getVisibility());
        seek(330000);
        play(1);
        awaitTime(331);
        assertNull(dialogMessage());
    }

    @Test
    public void theShopRequestReportsAMissingTokenARefusalAndANetworkError() throws Exception {
        // Each failing request leaves the tab strip empty, so openBare is used instead of open,
        // whose wait would not end. The cases are an empty token, an unknown shop 999, an unknown
        // token, and a stopped server, which shows the base module's network error string.
        SPUtils.putString(RuntimeEnvironment.getApplication(), "token", "");
        openBare("101");
        awaitToast("");
        assertEquals(0, tabs().size());

        TestApp.token();
        openBare("999");
        awaitToast("商品不存在");
        assertEquals(0, tabs().size());

        SPUtils.putString(RuntimeEnvironment.getApplication(), "token", "unknown");
        openBare("101");
        awaitToast("");

        TestApp.token();
        StubServer.stop();
        openBare("101");
        awaitToast(shop.getString(R.string.base_net_error));
    }

    // ---------------------------------------------------------------- helpers

    /** Opens the shop page as the home tab does, hands it its video surface and waits for its tabs. */
    private void open(String shopId) throws Exception {
        // The tabs appear once the shop request has succeeded.
        openBare(shopId);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !tabs().isEmpty();
            }
        });
    }

    /**
     * The previous page is destroyed and toasts reset before routing, so checks see only this
     * page. The intent comes from routing through main with the same extras the app passes; window
     * focus and a 1080x608 surface handed to the TextureView's listener let the player attach.
     */
    private void openBare(String shopId) throws Exception {
        close();
        ShadowToast.reset();
        CompomentStartManager.startShopDetailActivity(main, shopId);
        controller = Robolectric.buildActivity(ShopDetailActivity.class, routed(main, "/live_shop_detail")).setup();
        shop = controller.get();
        controller.windowFocusChanged(true);
        TextureView video = shop.findViewById(R.id.live_detail_video_view);
        video.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 1080, 608);
    }

    private void close() {
        if (controller != null) {
            controller.pause().stop().destroy();
            controller = null;
        }
    }

    private void startVideo() {
        TestApp.click(shop, R.id.replay_center_play_icon);
    }

    /** Opens the shop page of a video and starts it. */
    private void playVideo(String shopId) throws Exception {
        // The videos these tests open this way are 06:00 long; the duration text shows once
        // loaded.
        open(shopId);
        startVideo();
        awaitText(R.id.replay_duration, "06:00");
    }

    /** Lets the player's clock run. */
    private static void play(int seconds) {
        // Advances the main looper's clock by this many seconds and runs what falls due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Real time for the screen's one-second timers, running the main looper. */
    private static void waitReal(long millis) throws InterruptedException {
        // Sleeping in 20 ms steps while idling the looper lets timers that go by the wall clock
        // fire and post their work, which each idle then runs.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** A drag of the progress bar to this position. */
    private void seek(int millis) {
        SeekBar bar = shop.findViewById(R.id.replay_progressbar);
        SeekBar.OnSeekBarChangeListener listener = shadowOf(bar).getOnSeekBarChangeListener();
        listener.onStartTrackingTouch(bar);
        listener.onProgressChanged(bar, millis, true);
        listener.onStopTrackingTouch(bar);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void rotate(String orientation) {
        // The qualifier change plus configurationChange delivers a new orientation to the page;
        // shop stays the same object because controller.get() is not read again.
        RuntimeEnvironment.setQualifiers("+" + orientation);
        controller.configurationChange();
    }

    /** The active network: ConnectivityManager.TYPE_WIFI or TYPE_MOBILE, or -1 for none. */
    private static void network(int type) {
        // Null network info means no connection; otherwise a connected, available network of this
        // type.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** The network changes to this one and the system says so. */
    private static void connectivity(int type) {
        // The broadcast lets receivers registered for connectivity changes react; the idle
        // delivers it before the caller checks.
        network(type);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<String> tabs() {
        List<String> titles = new ArrayList<>();
        // The tab layout's first child is read as the strip of tab views, each read as a TextView.
        // An empty list means the tabs are not built yet.
        ViewGroup strip = (ViewGroup) ((ViewGroup) shop.findViewById(R.id.shop_detail_tablayout)).getChildAt(0);
        for (int i = 0; i < strip.getChildCount(); i++) {
            titles.add(((TextView) strip.getChildAt(i)).getText().toString());
        }
        return titles;
    }

    private String status() {
        return text(shop.getWindow().getDecorView(), R.id.tv_live_status_desc);
    }

    private void awaitText(final int id, final String expected) throws Exception {
        try {
            await(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    // Exact comparison, not a regular expression. On timeout, assertEquals reports
                    // the expected and the shown text.
                    return expected.equals(text(shop.getWindow().getDecorView(), id));
                }
            });
        } catch (AssertionError e) {
            assertEquals(expected, text(shop.getWindow().getDecorView(), id));
        }
    }

    private String time() {
        return text(shop.getWindow().getDecorView(), R.id.replay_current_time);
    }

    /**
     * Waits until the control bar shows this position; the host's clock runs on a little while the
     * looper idles, so the next second counts too.
     */
    private void awaitTime(final int seconds) throws Exception {
        final String[] shown = new String[1];
        try {
            await(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    shown[0] = time();
                    // Parses mm:ss: 02:01 gives 2 × 60 + 1 = 121. The second after also counts, so
                    // a looper clock that runs slightly on still passes.
                    int at = Integer.parseInt(shown[0].substring(0, 2)) * 60 + Integer.parseInt(shown[0].substring(3));
                    return at == seconds || at == seconds + 1;
                }
            });
        } catch (AssertionError e) {
            throw new AssertionError("at " + shown[0] + ", not " + seconds + " s");
        }
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static Callable<Boolean> rows(final RecyclerView list, final int count) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The adapter may be null before the data loads; the count must match exactly.
                return list.getAdapter() != null && list.getAdapter().getItemCount() == count;
            }
        };
    }

    private static View row(RecyclerView list, int position) {
        // Measure and layout make the RecyclerView bind its holders; a position not laid out has
        // no holder, and the call then throws NullPointerException.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private AlertDialog dialog() {
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment fragment = (DialogFragment) shop.getSupportFragmentManager().findFragmentByTag("SuperDialog");
        // Null unless the fragment exists, its dialog is made and showing; the idle first lets a
        // posted dialog show.
        return fragment == null || fragment.getDialog() == null || !fragment.getDialog().isShowing() ? null : (AlertDialog) fragment.getDialog();
    }

    private String dialogMessage() {
        AlertDialog dialog = dialog();
        return dialog == null ? null : ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /**
     * Condition for await: the showing dialog's message equals this one.
     */
    private Callable<Boolean> dialogShows(final String message) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return message.equals(dialogMessage());
            }
        };
    }

    private void dialogButton(int which) {
        // A dialog must be showing, since dialog() returns null otherwise; the idle runs the
        // button's handler.
        dialog().getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
