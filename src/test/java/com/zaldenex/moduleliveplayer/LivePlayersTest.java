/*
 * Opens the live, replay and local replay screens by their routes with their start extras through
 * Players.route, then checks that each plays, seeks and changes speed while the main looper's
 * clock is advanced. setUp starts the app with a token and Wi-Fi; screen holds the one open
 * controller, which open replaces and tearDown destroys. seekAndSpeedUp is the shared play, seek
 * and 1.5x check for both replay screens.
 */
package com.zaldenex.moduleliveplayer;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.os.Bundle;

import com.calsalia.baseproject.jimurouter.bean.LiveReplayStartBean;
import com.calsalia.baseproject.jimurouter.bean.PlayBean;
import com.zaldenex.TestApp;
import com.zaldenex.moduleliveplayer.mvp.view.activity.LiveLocalReplayActivity;
import com.zaldenex.moduleliveplayer.mvp.view.activity.LivePlayActivity;
import com.zaldenex.moduleliveplayer.mvp.view.activity.LiveReplayActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import static com.zaldenex.TestApp.await;
import static com.zaldenex.TestApp.awaitToast;
import static com.zaldenex.moduleliveplayer.Players.awaitText;
import static com.zaldenex.moduleliveplayer.Players.awaitTime;
import static com.zaldenex.moduleliveplayer.Players.play;
import static com.zaldenex.moduleliveplayer.Players.seek;
import static com.zaldenex.moduleliveplayer.Players.text;
import static org.junit.Assert.assertEquals;

/**
 * The live, replay and local replay screens opened by their routes with their start data.
 */
@RunWith(RobolectricTestRunner.class)
public class LivePlayersTest {
    /**
     * Wildcard type so one field can hold whichever of the three screens is open.
     */
    private ActivityController<?> screen;

    @Before
    public void setUp() {
        TestApp.start();
        TestApp.token();
        // Wi-Fi keeps the screens from asking about mobile data before playing.
        Players.network(ConnectivityManager.TYPE_WIFI);
    }

    @After
    public void tearDown() {
        close();
    }

    @Test
    public void theLiveScreenPlaysAVideoALiveRoomAndAReplay() throws Exception {
        // The play type needs only a video id; this video is 05:00 long.
        LivePlayActivity video = livePlay(bean(PlayBean.PLAY_TYPE_PLAY, null, null, "v2001"));
        awaitText(video, R.id.replay_duration, "05:00");
        play(5);
        awaitTime(video, 5);

        // The live type logs in to the room; the video view is sized only after that, so the test
        // waits for a positive layout width.
        final LivePlayActivity live = livePlay(bean(PlayBean.PLAY_TYPE_LIVE, "room107", null, null));
        awaitToast("初始化登陆成功");
        assertEquals("room107", text(live, R.id.replay_title));
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return live.findViewById(R.id.live_detail_video_view).getLayoutParams().width > 0;
            }
        });

        // The replay type takes room, record and live ids together.
        LivePlayActivity replay = livePlay(bean(PlayBean.PLAY_TYPE_REPLAY, "room15", "r1001", "live15"));
        awaitText(replay, R.id.replay_duration, "1:00:00");
        play(5);
        awaitTime(replay, 5);

        // A live bean without a room fails its login.
        livePlay(bean(PlayBean.PLAY_TYPE_LIVE, null, null, null));
        awaitToast("初始化登陆失败");
    }

    @Test
    public void theReplayScreenLogsInPlaysSeeksAndChangesSpeedOrSaysTheLoginFailed() throws Exception {
        // Without a record id the replay login fails; the same bean with record r1001 logs in and
        // plays the hour-long replay.
        LiveReplayStartBean start = new LiveReplayStartBean();
        start.setUserId("cc-account");
        start.setRoomId("room15");
        start.setLiveId("live15");
        Bundle extras = new Bundle();
        extras.putParcelable("replay_act_start_param_key", start);
        open("/live_replay", extras, LiveReplayActivity.class, R.id.live_replay_video_view);
        awaitToast("初始化登陆失败");

        start.setRecordId("r1001");
        extras.putParcelable("replay_act_start_param_key", start);
        LiveReplayActivity replay = open("/live_replay", extras, LiveReplayActivity.class, R.id.live_replay_video_view);
        awaitToast("初始化登陆成功");
        awaitText(replay, R.id.replay_duration, "1:00:00");
        seekAndSpeedUp(replay, 1800000, "30:1[4-7]");
    }

    @Test
    public void theLocalReplayScreenPlaysADirectorySeeksAndChangesSpeed() throws Exception {
        // The local replay screen is given a directory path; one file named after the record is
        // written into it before the screen opens, and the title shows r1001.
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "r1001");
        dir.mkdirs();
        FileOutputStream out = new FileOutputStream(new File(dir, "r1001.ccr"));
        out.write("CCMEDIA r1001 3600000\n".getBytes("US-ASCII"));
        out.close();
        Bundle extras = new Bundle();
        extras.putString("local_replay_act_start_param_url_key", dir.getPath());
        LiveLocalReplayActivity replay = open("/live_local_replay", extras, LiveLocalReplayActivity.class, R.id.live_local_replay_video_view);
        assertEquals("r1001", text(replay, R.id.replay_title));
        awaitText(replay, R.id.replay_duration, "1:00:00");
        seekAndSpeedUp(replay, 1800000, "30:1[4-7]");
    }

    // ---------------------------------------------------------------- helpers

    private static PlayBean bean(int type, String roomId, String recordId, String videoId) {
        PlayBean bean = new PlayBean();
        bean.setPlayType(type);
        bean.setUserId("cc-account");
        bean.setRoomId(roomId);
        bean.setRecordId(recordId);
        bean.setVideoId(videoId);
        return bean;
    }

    private LivePlayActivity livePlay(PlayBean bean) throws Exception {
        Bundle extras = new Bundle();
        extras.putParcelable("live_play_param_playbean_key", bean);
        return open("/liveplay", extras, LivePlayActivity.class, R.id.live_detail_video_view);
    }

    /**
     * The previous screen is destroyed before routing so its player stops, and toasts are reset so
     * awaitToast sees only this screen's.
     */
    private <T extends Activity> T open(String path, Bundle extras, Class<T> type, int videoView) throws Exception {
        close();
        ShadowToast.reset();
        ActivityController<T> controller = Players.route(path, extras, type, videoView);
        screen = controller;
        return controller.get();
    }

    private void close() {
        if (screen != null) {
            screen.pause().stop().destroy();
            screen = null;
        }
    }

    /** Plays 10 s, drags to the position and plays 10 s more at 1.5x. */
    private static void seekAndSpeedUp(Activity replay, int millis, String shown) throws Exception {
        play(10);
        awaitTime(replay, 10);
        seek(replay, millis);
        play(2);
        awaitTime(replay, millis / 1000 + 2);
        TestApp.click(replay, R.id.replay_speed);
        assertEquals("1.5x", text(replay, R.id.replay_speed));
        play(8);
        awaitText(replay, R.id.replay_current_time, shown);
    }
}
