/*
 * Drives replay playback directly. It logs in to the replay service through CCLiveUtil, creates an
 * IjkMediaPlayer, hands it together with the document view to the DWLiveReplay singleton, and then
 * controls both the player and the singleton. The expected order is login (success reaches the
 * view as initLoginSuccess), then initVideoPlayer, then startPlay with a surface, and finally
 * releasePlayer. Player events arrive through the IMediaPlayer listener methods and are posted to
 * the main looper for the view, while the replay listener callbacks are only logged. Completion is
 * tracked in playCompleted so that a later seek can restart playback.
 */
package com.zaldenex.moduleliveplayer.mvp.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import com.bokecc.sdk.mobile.live.Exception.DWLiveException;
import com.bokecc.sdk.mobile.live.replay.DWLiveReplay;
import com.bokecc.sdk.mobile.live.replay.DWLiveReplayListener;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayBroadCastMsg;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayChatMsg;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayPageInfo;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayQAMsg;
import com.bokecc.sdk.mobile.live.widget.DocView;
import com.calsalia.baseproject.base.BasePresenter;
import com.calsalia.baseproject.jimurouter.bean.LiveReplayStartBean;
import com.calsalia.easydev.other.AppLogger;
import com.zaldenex.moduleliveplayer.cc.CCLiveUtil;
import com.zaldenex.moduleliveplayer.mvp.model.imodel.ILiveReplayModel;
import com.zaldenex.moduleliveplayer.mvp.view.iview.ILiveReplayView;

import java.util.ArrayList;
import java.util.TreeSet;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class LiveReplayPresenter extends BasePresenter<ILiveReplayView, ILiveReplayModel> implements DWLiveReplayListener,
        IMediaPlayer.OnVideoSizeChangedListener,
        IMediaPlayer.OnPreparedListener, IMediaPlayer.OnInfoListener, IMediaPlayer.OnCompletionListener,
        IMediaPlayer.OnBufferingUpdateListener {

    private static final String TAG = "LiveReplayPresenter";


    public LiveReplayPresenter(ILiveReplayView view, ILiveReplayModel model) {
        super(view, model);
    }


    /**
     * Player created by initVideoPlayer; it stays null if that call returned early, and the
     * getters then fall back to 0.
     */
    private IjkMediaPlayer mediaPlayer;


    /**
     * The login result is reported only through the view's initLoginSuccess or initLoginFail;
     * nothing is stored in the presenter.
     */
    public void login(LiveReplayStartBean liveReplayStartBean) {

        CCLiveUtil.login(liveReplayStartBean, new CCLiveUtil.PlayLoginLoginListener() {
            @Override
            public void onLoginSuccess() {
                if (view != null) {
                    AppLogger.debug(TAG, "onLoginSuccess()");
                    view.initLoginSuccess();
                }
            }

            @Override
            public void onLoginFail() {

                if (view != null) {
                    view.initLoginFail();
                }
            }
        });
    }


    public void initVideoPlayer(Context context, DocView docView) {
        AppLogger.debug(TAG, "initVideoPlayer()");
        // Returns before any player is created, so with a null context or docView, mediaPlayer
        // keeps its previous value and the replay singleton is not configured.
        if (context == null || docView == null) {
            AppLogger.debug(TAG, "context or docView is null");
            return;
        }

        // Each call builds a fresh player and registers this presenter for all five of its
        // listener types before the player is handed on.
        mediaPlayer = new IjkMediaPlayer();
        // 设置准备监听器
        mediaPlayer.setOnPreparedListener(this);

        mediaPlayer.setOnInfoListener(this);// 设置信息监听器
        mediaPlayer.setOnVideoSizeChangedListener(this);// 设置视频分辨率改变监听器
        mediaPlayer.setOnCompletionListener(this);// 设置播放完成监听器
        mediaPlayer.setOnBufferingUpdateListener(this);//设置缓冲监听器

        // The singleton receives this presenter as replay listener together with the same player
        // and docView, so the getters below read the player the singleton was given.
        DWLiveReplay.getInstance().setReplayParams(this, context,
                mediaPlayer, docView);

    }


    /**
     * 播放观看视频，在initVideoPlayer之后调用
     *
     * @param surface 填入承载视频或ppt的控件载体surface
     */
    public void startPlay(Surface surface) {
        if (surface != null) {
            DWLiveReplay.getInstance().start(surface);
            AppLogger.debug(TAG, " DWLiveReplay.getInstance().start()");
        } else {
            AppLogger.debug(TAG, "surface is null");
        }
    }

    /**
     * Stops the singleton only; mediaPlayer is neither paused nor released here.
     */
    public void stopReplay() {
        DWLiveReplay.getInstance().stop();

    }

    /**
     * 视频宽度
     */
    public int getVideoWidth() {
        return mediaPlayer != null ? mediaPlayer.getVideoWidth() : 0;
    }

    /**
     * 视频高度
     */
    public int getVideoHeight() {
        return mediaPlayer != null ? mediaPlayer.getVideoHeight() : 0;
    }


    public void setPlaySpeed(float speed) {
        // Speed is set and read through the singleton, while position and duration come from
        // mediaPlayer.
        DWLiveReplay.getInstance().setSpeed(speed);
    }

    public float getPlaySpeed() {
        return DWLiveReplay.getInstance().getSpeed();
    }

    public void startVideo() {
        if (mediaPlayer != null) {
            mediaPlayer.start();
        }
    }

    public long getPlayPosition() {
        return mediaPlayer != null ? mediaPlayer.getCurrentPosition() : 0;
    }

    public long getVideoDuration() {
        return mediaPlayer != null ? mediaPlayer.getDuration() : 0;
    }



    /**
     * Fetches the room info again for each check; returns the room name, or an empty string when
     * either the room info or its name is null.
     */
    public String getRoomTitle() {
        if (DWLiveReplay.getInstance().getRoomInfo() != null) {
            if (DWLiveReplay.getInstance().getRoomInfo().getName() != null) {
                return DWLiveReplay.getInstance().getRoomInfo().getName();
            }
        }
        return "";
    }

    public void pauseVideo() {
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
    }

    /**
     * The seek goes straight to the player. If onCompletion has fired since the last restart, the
     * player is started again and the flag is cleared. For example, seeking to 30000 ms after the
     * end resumes playback from there, while a seek during normal play leaves the play state
     * alone.
     */
    public void setSeekPosition(long position) {
        AppLogger.debug(TAG, "setSeekPosition():" + position);

        if (mediaPlayer != null) {

            mediaPlayer.seekTo(position);

            if (playCompleted) {
                // 视频播放完成了，重新再播放
                mediaPlayer.start();
                playCompleted = false;

            }
        }
    }


    /**
     * Tears down in a fixed order: pause, stop and release the player, then stop the replay
     * singleton and call its onDestroy. The two singleton steps run even when mediaPlayer is null.
     */
    public void releasePlayer() {
        AppLogger.debug(TAG, "onDestory():");
        if (mediaPlayer != null) {
            mediaPlayer.pause();
            mediaPlayer.stop();
            mediaPlayer.release();
        }

        DWLiveReplay.getInstance().stop();

        // 释放回放资源
        DWLiveReplay.getInstance().onDestroy();
    }

    public void pausePlayer() {
        AppLogger.debug(TAG, "onPause():");
        // Pauses only while the player is actually playing, so a paused or unprepared player is
        // left untouched.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    /**
     * Set by onCompletion and cleared only by a seek that restarts playback.
     */
    private boolean playCompleted = false;

    public boolean isPlayComplete() {
        return playCompleted;
    }
    /*******************************************DWLiveReplayListener********************************************/

    @Override
    public void onQuestionAnswer(TreeSet<ReplayQAMsg> treeSet) {
        // The replay listener callbacks only log their payload; questions, chat, broadcasts, page
        // data and exceptions are not passed to the view.
        AppLogger.debug(TAG, "onQuestionAnswer():" + treeSet.toString());
    }

    @Override
    public void onChatMessage(TreeSet<ReplayChatMsg> treeSet) {
        AppLogger.debug(TAG, "onChatMessage():" + treeSet.toString());
    }

    @Override
    public void onBroadCastMessage(ArrayList<ReplayBroadCastMsg> arrayList) {
        AppLogger.debug(TAG, "onBroadCastMessage():" + arrayList.toString());

    }

    @Override
    public void onPageInfoList(ArrayList<ReplayPageInfo> arrayList) {
        AppLogger.debug(TAG, "onPageInfoList():" + arrayList.toString());
    }

    @Override
    public void onPageChange(String s, String s1, int i, int i1) {
        AppLogger.debug(TAG, "onPageChange(): s" + s + i + i1);
    }

    @Override
    public void onException(DWLiveException e) {
        AppLogger.debug(TAG, "onException(): " + e.toString());
    }

    @Override
    public void onInitFinished() {

        // 初始化完成
        AppLogger.debug(TAG, "onInitFinished(): ");
    }

    /*******************************************IMediaPlayer********************************************/

    @Override
    public void onPrepared(IMediaPlayer iMediaPlayer) {
        AppLogger.debug(TAG, "onPrepared(): ");

        // Playback starts as soon as the player is prepared, so the view is told only after
        // start() has been issued.
        if (mediaPlayer != null) {
            mediaPlayer.start();
        }

        if (view != null) {

            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    view.onVideoPrepared();
                }
            });

        }
    }

    /**
     * Handler on the main looper that onInfo uses both to post and to cancel the buffering
     * runnable.
     */
    Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Only the latest buffering runnable is kept; a second buffering start before an end
     * overwrites it, and the end then removes just that one.
     */
    Runnable bufferingTimeoutRunnable;


    @Override
    public boolean onInfo(IMediaPlayer iMediaPlayer, int what, int extra) {
        AppLogger.debug(TAG, "onInfo(): " + what + "," + extra);

        if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_START) {// 缓冲开始
            bufferingTimeoutRunnable = new Runnable() {
                @Override
                public void run() {

                }
            };
            // The delay is 10000 ms, that is 10 s after buffering starts.
            mainHandler.postDelayed(bufferingTimeoutRunnable, 10000);
        } else if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_END) {// 缓冲结束

            if (bufferingTimeoutRunnable != null) {
                mainHandler.removeCallbacks(bufferingTimeoutRunnable);
            }
        }

        // Returning false tells the player that this info event was not handled here.
        return false;
    }


    @Override
    public void onVideoSizeChanged(IMediaPlayer iMediaPlayer, final int width, final int height, int i1, int i2) {

        // Dimensions with a zero side are dropped: 640 by 360 is posted to the view, 640 by 0 is
        // not. The last two arguments are ignored.
        if (width != 0 && height != 0 && view != null) {

            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    view.setVideoViewWidthHeight(width, height);
                }
            });
        }

    }


    @Override
    public void onCompletion(IMediaPlayer iMediaPlayer) {
        AppLogger.debug(TAG, "onCompletion(): ");
        // The flag is set before the view notification is posted, so isPlayComplete already
        // returns true when onVideoPlayComplete runs.
        playCompleted = true;
        if (view != null) {

            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    view.onVideoPlayComplete();
                }
            });
        }
    }


    @Override
    public void onBufferingUpdate(IMediaPlayer iMediaPlayer, final int i) {
        if (view != null) {

            // The buffer percent i is captured by the runnable and delivered to the view on the
            // main thread.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {

                    view.onBufferingUpdate(i);

                }
            });
        }
    }
}
