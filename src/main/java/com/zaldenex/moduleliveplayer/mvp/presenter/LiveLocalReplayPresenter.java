/*
 * Plays a recorded replay from a local directory. It builds an IjkMediaPlayer, subscribes itself
 * to the player's events, and hands the player, DocView and directory to the DWLiveLocalReplay
 * singleton. Start, stop, speed and title go through that singleton, while pause, seek, position
 * and duration act on the player directly. Player events reach the view on the main looper.
 * Completion sets a flag that the next seek uses to restart playback. Replay data callbacks such
 * as chat, questions, broadcasts and pages are only logged. initVideoPlayer must succeed before
 * the player-backed methods do anything.
 */
package com.zaldenex.moduleliveplayer.mvp.presenter;

import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import com.bokecc.sdk.mobile.live.Exception.DWLiveException;
import com.bokecc.sdk.mobile.live.pojo.RoomInfo;
import com.bokecc.sdk.mobile.live.pojo.TemplateInfo;
import com.bokecc.sdk.mobile.live.replay.DWLiveLocalReplay;
import com.bokecc.sdk.mobile.live.replay.DWLiveLocalReplayListener;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayBroadCastMsg;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayChatMsg;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayPageInfo;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayQAMsg;
import com.bokecc.sdk.mobile.live.widget.DocView;
import com.calsalia.baseproject.base.BasePresenter;
import com.calsalia.easydev.other.AppLogger;
import com.zaldenex.moduleliveplayer.mvp.model.imodel.ILiveLocalReplayModel;
import com.zaldenex.moduleliveplayer.mvp.view.iview.ILiveLocalReplayView;

import java.util.ArrayList;
import java.util.TreeSet;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class LiveLocalReplayPresenter extends BasePresenter<ILiveLocalReplayView, ILiveLocalReplayModel> implements DWLiveLocalReplayListener, IMediaPlayer.OnBufferingUpdateListener, IMediaPlayer.OnCompletionListener, IMediaPlayer.OnInfoListener, IMediaPlayer.OnPreparedListener, IMediaPlayer.OnVideoSizeChangedListener {
    private static final String TAG = "LiveLocalReplayPresente";

    /**
     * Set only in initVideoPlayer when both arguments are non-null. While it is null, the getters
     * return 0 and the control methods do nothing.
     */
    private IjkMediaPlayer player;


    public LiveLocalReplayPresenter(ILiveLocalReplayView view, ILiveLocalReplayModel model) {
        super(view, model);
    }

    public void initVideoPlayer(DocView docView, String localVideoDir) {
        AppLogger.debug(TAG, "initVideoPlayer()");

        // If either argument is null, no player is created and setReplayParams is never called, so
        // the singleton is left unconfigured by this presenter.
        if (docView != null && localVideoDir != null) {
            //创建一个IjkMediaPlayer实例
            player = new IjkMediaPlayer();
            // 设置监听事件
            player.setOnPreparedListener(this);
            // All five listeners point at this presenter, so prepared, info, size, completion and
            // buffering events arrive in the IMediaPlayer overrides below.
            player.setOnInfoListener(this);
            player.setOnVideoSizeChangedListener(this);
            player.setOnCompletionListener(this);
            player.setOnBufferingUpdateListener(this);
            // 设置回放参数
            DWLiveLocalReplay.getInstance().setReplayParams(this, player, docView, localVideoDir);
        } else {
            AppLogger.debug(TAG, "localVideoDir or docView is null");
        }
    }



    /**
     * Set to true by onCompletion and cleared by setSeekPosition. A seek made after playback ends
     * therefore also restarts playback.
     */
    private boolean pendingPlayAfterSeek = false;
    /**
     * 播放
     */
    public void startPlay(Surface surface) {
        // A null surface is logged and the singleton is not started.
        if (surface != null) {
            DWLiveLocalReplay.getInstance().start(surface);
            AppLogger.debug(TAG, " DWLiveReplay.getInstance().start()");
        } else {
            AppLogger.debug(TAG, "surface is null");
        }
    }
    public void stopPlay() {
        DWLiveLocalReplay.getInstance().stop();
    }



    /**
     * 获取视频视频大小
     */
    public int getVideoWidth() {
        // A missing player yields 0 for both dimensions.
        return this.player != null ? this.player.getVideoWidth() : 0;
    }
    public int getVideoHeight() {
        return this.player != null ? this.player.getVideoHeight() : 0;
    }

    //设置播放速度
    public void setPlaySpeed(float speed) {
        DWLiveLocalReplay.getInstance().setSpeed(speed);
    }
    public float getPlaySpeed() {
        return DWLiveLocalReplay.getInstance().getSpeed();
    }


    /**
     * 视频播放状态控制
     */
    public void startVideo() {
        if (this.player != null) {
            this.player.start();
        }
    }


    /**
     * 获取播放进度和时长
     */
    public long getPlayPosition() {
        if (this.player != null) {
            return this.player.getCurrentPosition();
        }
        return 0;
    }
    public long getVideoDurationTime() {
        if (this.player != null) {
            return this.player.getDuration();
        }
        return 0;
    }

    public String getVideoTitle() {
        // The title comes from the singleton's TemplateInfo. It falls back to "" when either the
        // info or its name is null.
        if (DWLiveLocalReplay.getInstance().getTemplateInfo() != null && DWLiveLocalReplay.getInstance().getTemplateInfo().getName() != null) {
            return DWLiveLocalReplay.getInstance().getTemplateInfo().getName();
        }
        return "";
    }

    public void pauseVideo() {
        if (this.player != null) {
            this.player.pause();
        }
    }

    //设置播放进度
    public void setSeekPosition(long position) {
        AppLogger.debug(TAG, "setSeekPosition():" + position);
        if (this.player != null) {
            this.player.seekTo(position);
            // After completion, the first seek, say to 30000, moves the position and then calls
            // start. The flag is then cleared, so later seeks only move the position.
            if (pendingPlayAfterSeek) {
                this.player.start();
                pendingPlayAfterSeek = false;
            }
        }
    }

    //销毁播放器
    public void releasePlayer() {
        AppLogger.debug(TAG, "onDestory():");

        // The player is paused, stopped and released in that order, and only then are the
        // singleton's stop and onDestroy called.
        if (this.player != null) {
            this.player.pause();
            this.player.stop();
            this.player.release();
        }

        DWLiveLocalReplay.getInstance().stop();
        DWLiveLocalReplay.getInstance().onDestroy();
    }

    //暂停播放器
    public void pausePlayer() {
        AppLogger.debug(TAG, "onPause():");
        // The isPlaying check makes pause a no-op when the player is already paused or finished.
        if (this.player != null && this.player.isPlaying()) {
            this.player.pause();
        }
    }

    //播放完成后是否等待拖动时重新开始播放
    public boolean isPendingStart() {
        return pendingPlayAfterSeek;
    }


    /**
     * This and the other DWLiveLocalReplayListener callbacks below only log what they receive.
     * None of them touches the view.
     */
    @Override
    public void onQuestionAnswer(TreeSet<ReplayQAMsg> treeSet) {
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

    /**
     * The template and room info delivered here is ignored. getVideoTitle reads the template from
     * the singleton instead.
     */
    @Override
    public void onInfo(TemplateInfo templateInfo, RoomInfo roomInfo) {

    }

    @Override
    public void onPageInfoList(ArrayList<ReplayPageInfo> arrayList) {
        AppLogger.debug(TAG, "onPageInfoList():" + arrayList.toString());
    }

    @Override
    public void onPageChange(String docId, String pageId, int step, int totalstep) {
        AppLogger.debug(TAG, "onPageChange(): s" + docId + step + totalstep);
    }

    @Override
    public void onException(DWLiveException e) {
        AppLogger.debug(TAG, "onException(): " + e.toString());
    }


    @Override
    public void onInitFinished() {
        AppLogger.debug(TAG, "onInitFinished(): ");
    }

    /**
     * Every player info code is ignored, and false is returned for all of them.
     */
    @Override
    public boolean onInfo(IMediaPlayer iMediaPlayer, int i, int i1) {
        return false;
    }

    @Override
    public void onPrepared(IMediaPlayer iMediaPlayer) {
        AppLogger.debug(TAG, "onPrepared(): ");
        // Playback starts automatically once the player is prepared, so startVideo is not needed
        // for the first start.
        if (player != null) {
            player.start();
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

    @Override
    public void onVideoSizeChanged(IMediaPlayer iMediaPlayer, int width, int height, int sar_num, int sar_den) {
        AppLogger.debug(TAG, "onVideoSizeChanged(): " + width + "," + height + "," + sar_num + "," + sar_den);
    }

    @Override
    public void onCompletion(IMediaPlayer iMediaPlayer) {

        AppLogger.debug(TAG, "onCompletion(): ");

        // The flag is set before the view is notified, so when onVideoPlayComplete runs,
        // isPendingStart already returns true.
        pendingPlayAfterSeek = true;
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
    public void onBufferingUpdate(IMediaPlayer iMediaPlayer, final int percent) {
        // Buffering percentages reach the view on the main looper. The player argument is not
        // used.
        if (view != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    view.onBufferingUpdate(percent);
                }
            });
        }
    }
}
