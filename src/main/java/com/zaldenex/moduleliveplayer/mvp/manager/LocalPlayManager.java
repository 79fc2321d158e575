/*
 * Plays a DRM-protected video file stored on the device through DWIjkMediaPlayer. initData builds
 * the player, sets the DRM server port and local path, and reports success only when the path is
 * set without error. initVideoPlayer then registers this object for player events and starts
 * asynchronous preparation. stopPlay marks the player stopped, and the next startPlay or
 * startVideo prepares it again before starting. Player events reach the PlayListener, and
 * playComplete lets a seek after the end restart playback.
 */
package com.zaldenex.moduleliveplayer.mvp.manager;

import android.content.Context;
import android.text.TextUtils;
import android.view.Surface;

import com.bokecc.sdk.mobile.exception.DreamwinException;
import com.bokecc.sdk.mobile.live.replay.DWLiveReplay;
import com.bokecc.sdk.mobile.live.widget.DocView;
import com.bokecc.sdk.mobile.play.DWIjkMediaPlayer;
import com.bokecc.sdk.mobile.play.OnDreamWinErrorListener;
import com.calsalia.baseproject.jimurouter.bean.PlayBean;
import com.calsalia.easydev.other.AppLogger;

import java.io.IOException;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class LocalPlayManager implements IPlayManager, OnDreamWinErrorListener, IMediaPlayer.OnBufferingUpdateListener,
        IMediaPlayer.OnCompletionListener, IMediaPlayer.OnInfoListener, IMediaPlayer.OnPreparedListener, IMediaPlayer.OnVideoSizeChangedListener, IMediaPlayer.OnErrorListener {

    private static final String TAG = "LocalPlayManager";
    private DWIjkMediaPlayer player;
    private PlayListener listener;
    private boolean playComplete = false;   //播放是否结束
    /**
     * Set by stopPlay and consumed by prepareIfStopped, because a stopped player has to be
     * prepared again before it can start.
     */
    private boolean stopped = false;

    @Override
    public void initData(Context context, PlayBean bean, InitDataListener listener) {
        if (bean != null && context != null) {
            // A new player is created and reset on every call before the path is checked, so a
            // failed path still leaves a player in the field.
            player = new DWIjkMediaPlayer();
            player.reset();
            player.setDRMServerPort(bean.getDrmServerPort());
            String localPath = bean.getLocalVideoPath();
            // A null or empty path reports failure without throwing; an IOException from
            // setDRMVideoPath also becomes initDataFail.
            if (!TextUtils.isEmpty(localPath)) {
                try {
                    player.setDRMVideoPath(localPath, context);
                    if (listener != null) listener.initDataSuccess();
                } catch (IOException e) {
                    if (listener != null) listener.initDataFail();
                }
            } else {
                if (listener != null) listener.initDataFail();
            }
        } else {
            if (listener != null) listener.initDataFail();
        }
    }

    @Override
    public void initVideoPlayer(Context context, DocView docView, PlayListener listener) {
        AppLogger.debug(TAG, "initVideoPlayer()");
        this.listener = listener;
        // Dereferences player without a check, so initData must already have created it with a
        // non-null bean and context.
        player.setOnPreparedListener(this);
        player.setOnInfoListener(this);
        player.setOnVideoSizeChangedListener(this);
        player.setOnCompletionListener(this);
        player.setOnBufferingUpdateListener(this);
        player.setOnDreamWinErrorListener(this);
        player.setOnErrorListener(this);
        // Preparation is asynchronous; onPrepared later forwards readiness to the listener.
        player.prepareAsync();
    }

    @Override
    public void startPlay(Surface surface) {
        if (player != null && surface != null) {
            player.setSurface(surface);
            // After stopPlay the player needs prepareAsync again; the flag is cleared first so a
            // second call does not prepare twice.
            prepareIfStopped();
            player.start();
        }
    }

    @Override
    public void stopPlay() {
        if (player != null) {
            player.stop();
            stopped = true;
        }
    }

    private void prepareIfStopped() {
        if (stopped) {
            stopped = false;
            player.prepareAsync();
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
            // Passes 1f as the value to use when the player has no speed to report, and returns 1f
            // when there is no player.
            return player.getSpeed(1f);
        }
        return 1f;
    }

    @Override
    public void startVideo() {
        AppLogger.debug("调用startVideo()");
        if (player != null) {
            prepareIfStopped();
            player.start();
        }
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
        if (player != null) {
            // The position is narrowed to int for this player's seekTo; after completion the seek
            // also restarts playback and clears playComplete.
            player.seekTo((int) position);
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

    @Override
    public void onPlayError(DreamwinException e) {

    }

    @Override
    public boolean onError(IMediaPlayer mp, int what, int extra) {
        return false;
    }
}
