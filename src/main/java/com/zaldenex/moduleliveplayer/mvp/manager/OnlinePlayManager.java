/*
 * Streams a video by id through DWIjkMediaPlayer. In initData the player is given the video id,
 * account strings and DRM server port, and initVideoPlayer prepares it asynchronously. Restarting
 * after stopPlay is split across calls: startPlay sees the stopped flag, prepares again and defers
 * the start to onPrepared through startAfterPrepare. Other controls act on the player directly,
 * events are forwarded to the PlayListener, and playComplete lets a seek after the end restart
 * playback.
 */
package com.zaldenex.moduleliveplayer.mvp.manager;

import android.content.Context;
import android.view.Surface;

import com.bokecc.sdk.mobile.live.replay.DWLiveReplay;
import com.bokecc.sdk.mobile.live.widget.DocView;
import com.bokecc.sdk.mobile.play.DWIjkMediaPlayer;
import com.calsalia.baseproject.jimurouter.bean.PlayBean;
import com.calsalia.easydev.other.AppLogger;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class OnlinePlayManager implements IPlayManager, IMediaPlayer.OnBufferingUpdateListener,
        IMediaPlayer.OnCompletionListener, IMediaPlayer.OnInfoListener, IMediaPlayer.OnPreparedListener, IMediaPlayer.OnVideoSizeChangedListener {

    private static final String TAG = "PlayManager";
    private DWIjkMediaPlayer player;
    private PlayListener listener;
    private boolean playComplete = false;   //播放是否结束
    private boolean stopped = false;   //停止后须重新准备
    /**
     * Set only by startPlay after a stop and consumed by onPrepared, so the deferred start happens
     * once.
     */
    private boolean startAfterPrepare = false;   //准备完成后开始播放

    @Override
    public void initData(Context context, PlayBean bean, InitDataListener listener) {
        if (bean != null && context != null) {
            player = new DWIjkMediaPlayer();
            player.reset();
            player.setDRMServerPort(bean.getDrmServerPort());
            // Success is reported right after the play info is set, without waiting for
            // preparation.
            player.setVideoPlayInfo(bean.getVideoId(), "YOUR_CC_USER_ID", "YOUR_CC_API_KEY", context);
            if (listener != null) listener.initDataSuccess();
        } else {
            if (listener != null) listener.initDataFail();
        }
    }

    @Override
    public void initVideoPlayer(Context context, DocView docView, PlayListener listener) {
        AppLogger.debug(TAG, "initVideoPlayer()");
        this.listener = listener;
        // No null check on player: initData must have run first with a non-null bean and context.
        player.setOnPreparedListener(this);
        player.setOnInfoListener(this);
        player.setOnVideoSizeChangedListener(this);
        player.setOnCompletionListener(this);
        player.setOnBufferingUpdateListener(this);
        player.prepareAsync();
    }

    @Override
    public void startPlay(Surface surface) {
        AppLogger.debug("调用startPlay(Surface surface)");
        if (player != null && surface != null) {
            player.setSurface(surface);
            // Example: stopPlay then startPlay clears stopped, sets startAfterPrepare and returns;
            // the player starts in onPrepared once preparation finishes, not here.
            if (stopped) {
                stopped = false;
                startAfterPrepare = true;
                player.prepareAsync();
                return;
            }
            player.start();
        }
    }

    @Override
    public void stopPlay() {
        if (player != null) {
            player.stop();
            stopped = true;
            // Clearing the pending start keeps a preparation already under way from starting
            // playback after the stop.
            startAfterPrepare = false;
        }
    }

    @Override
    public boolean isPlaying() {
        return player != null ? player.isPlaying() : false;
    }

    @Override
    public int getVideoWidth() {
        return player != null ? player.getVideoWidth() : 0;
    }

    @Override
    public int getVideoHeight() {
        return player != null ? player.getVideoHeight() : 0;
    }

    @Override
    public void setPlaySpeed(float speed) {
        if (player != null) {
            player.setSpeed(speed);
        }
    }

    @Override
    public float getPlaySpeed() {
        if (player != null) {
            return player.getSpeed(1f);
        }
        return 1f;
    }

    @Override
    public void startVideo() {
        AppLogger.debug("调用startVideo()");
        // Starts without checking stopped, so it resumes a paused player but does not prepare one
        // that was stopped.
        if (player != null) player.start();
    }

    @Override
    public long getPlayPosition() {
        return player != null ? player.getCurrentPosition() : 0;
    }

    @Override
    public long getVideoDurationTime() {
        return player != null ? player.getDuration() : 0;
    }

    @Override
    public String getVideoTitle() {
        return DWLiveReplay.getInstance().getRoomInfo() != null && DWLiveReplay.getInstance().getRoomInfo().getName() != null ?
                DWLiveReplay.getInstance().getRoomInfo().getName() : "";
    }

    @Override
    public void pauseVideo() {
        if (player != null) player.pause();
    }

    @Override
    public void setSeekPosition(long position) {
        AppLogger.debug(TAG, "setSeekPosition():" + position);
        if (player != null) {
            // After completion the seek also restarts playback and clears playComplete; otherwise
            // the playing state is left as it was.
            player.seekTo(position);
            if (playComplete) {
                player.start();
                playComplete = false;
            }
        }
    }

    @Override
    public void onDestory() {
        AppLogger.debug(TAG, "onDestory():");
        if (player != null) {
            player.pause();
            player.stop();
            player.release();
        }
        // Also stops and destroys the DWLiveReplay singleton, whose room info getVideoTitle reads.
        DWLiveReplay.getInstance().stop();
        DWLiveReplay.getInstance().onDestroy();
    }

    @Override
    public void onPause() {
        AppLogger.debug(TAG, "onPause():");
        if (player != null && player.isPlaying()) {
            player.pause();
        }
    }

    @Override
    public boolean isPlayComplete() {
        return playComplete;
    }

    @Override
    public void setSurface(Surface surface) {
        if (player != null && surface != null)
            player.setSurface(surface);
    }

    @Override
    public void onPrepared(IMediaPlayer mp) {
        // The deferred start runs before the listener is told, so the listener is notified after
        // playback has already been started.
        if (startAfterPrepare && player != null) {
            startAfterPrepare = false;
            player.start();
        }
        if (listener != null) {
            if (listener != null) listener.onPrepared();
        }
    }

    @Override
    public boolean onInfo(IMediaPlayer mp, int what, int extra) {
        return listener != null ? listener.onInfo(what, extra) : false;
    }

    @Override
    public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sar_num, int sar_den) {
        if (listener != null)
            listener.onVideoSizeChanged(width, height);
    }

    @Override
    public void onCompletion(IMediaPlayer mp) {
        playComplete = true;
        if (listener != null)
            listener.onCompletion();
    }

    @Override
    public void onBufferingUpdate(IMediaPlayer mp, int percent) {
        if (listener != null)
            listener.onBufferingUpdate(percent);
    }
}
