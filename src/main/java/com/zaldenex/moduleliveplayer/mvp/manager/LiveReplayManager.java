/*
 * Plays a recorded live session through the DWLiveReplay singleton, which logs in, drives an
 * IjkMediaPlayer and feeds replay data back to this object. Callers run initData first; its login
 * callback creates the player and reports success. After that, initVideoPlayer registers this
 * object on the player and hands the player, context and DocView to DWLiveReplay. Start, stop and
 * speed go through DWLiveReplay, while position, size, pause and seek act on the player directly.
 * Player events are forwarded to the PlayListener stored by initVideoPlayer, and playComplete lets
 * a seek after the end restart playback.
 */
package com.zaldenex.moduleliveplayer.mvp.manager;

import android.content.Context;
import android.view.Surface;

import com.bokecc.sdk.mobile.live.Exception.DWLiveException;
import com.bokecc.sdk.mobile.live.pojo.TemplateInfo;
import com.bokecc.sdk.mobile.live.replay.DWLiveReplay;
import com.bokecc.sdk.mobile.live.replay.DWLiveReplayListener;
import com.bokecc.sdk.mobile.live.replay.DWLiveReplayLoginListener;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayBroadCastMsg;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayChatMsg;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayLoginInfo;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayPageInfo;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayQAMsg;
import com.bokecc.sdk.mobile.live.widget.DocView;
import com.calsalia.baseproject.jimurouter.bean.PlayBean;
import com.calsalia.easydev.other.AppLogger;

import java.util.ArrayList;
import java.util.TreeSet;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class LiveReplayManager implements IPlayManager, DWLiveReplayListener, IMediaPlayer.OnBufferingUpdateListener,
        IMediaPlayer.OnCompletionListener, IMediaPlayer.OnInfoListener, IMediaPlayer.OnPreparedListener, IMediaPlayer.OnVideoSizeChangedListener {

    private static final String TAG = "LiveReplayManager";
    /**
     * Created either in the login callback or on demand in initVideoPlayer; until then it is null,
     * which is why the getters fall back to 0 or false.
     */
    private IjkMediaPlayer player = null;
    private PlayListener listener;
    /**
     * Set only by onCompletion and cleared only by setSeekPosition, so it stays true through pause
     * and resume until the user seeks.
     */
    private boolean playComplete = false;   //播放是否结束

    /**
     * Copies each non-null field of the bean into a new ReplayLoginInfo and leaves the others
     * unset; a null bean yields an empty info object instead of failing. The video id becomes the
     * live id, the user name the viewer name, and the user password the viewer token.
     */
    public ReplayLoginInfo buildLoginInfo(PlayBean bean) {
        ReplayLoginInfo mInfo = new ReplayLoginInfo();
        if (bean != null) {
            if (bean.getUserId() != null)
                mInfo.setUserId(bean.getUserId());
            if (bean.getRoomId() != null)
                mInfo.setRoomId(bean.getRoomId());
            if (bean.getVideoId() != null)
                mInfo.setLiveId(bean.getVideoId());
            if (bean.getRecordId() != null)
                mInfo.setRecordId(bean.getRecordId());
            if (bean.getUserName() != null)
                mInfo.setViewerName(bean.getUserName());
            if (bean.getUserPwd() != null)
                mInfo.setViewerToken(bean.getUserPwd());
        }
        return mInfo;
    }

    @Override
    public void initData(Context context, PlayBean bean, InitDataListener listener) {
        // The login listener and params must be registered before startLogin, since these
        // callbacks are the only way the result comes back; the listener used inside is the method
        // parameter, not the field set by initVideoPlayer.
        DWLiveReplay.getInstance().setLoginParams(new DWLiveReplayLoginListener() {
            @Override
            public void onException(DWLiveException dwLiveException) {
                if (listener != null)
                    listener.initDataFail();
            }

            @Override
            public void onLogin(TemplateInfo templateInfo) {
                if (listener != null) {
                    // The player is created here only when a listener is present; otherwise
                    // initVideoPlayer creates it.
                    player = new IjkMediaPlayer();
                    listener.initDataSuccess();
                }
            }
        }, buildLoginInfo(bean));
        DWLiveReplay.getInstance().startLogin();
    }

    @Override
    public void initVideoPlayer(Context context, final DocView docView, PlayListener listener) {
        AppLogger.debug(TAG, "initVideoPlayer()");
        this.listener = listener;
        // The listener is stored even when context or DocView is null, but then the player is
        // neither wired nor handed to DWLiveReplay.
        if (context != null && docView != null) {
            if (player == null)
                player = new IjkMediaPlayer();
            player.setOnPreparedListener(this);
            player.setOnInfoListener(this);
            player.setOnVideoSizeChangedListener(this);
            player.setOnCompletionListener(this);
            player.setOnBufferingUpdateListener(this);
            // Passing this as the replay listener routes chat, Q&A, broadcast, page and exception
            // callbacks to the logging methods at the end of the class.
            DWLiveReplay.getInstance().setReplayParams(this, context, player, docView);
        } else {
            AppLogger.debug(TAG, "context or docView is null");
        }
    }

    @Override
    public void startPlay(Surface surface) {
        if (surface != null) {
            // The surface goes to DWLiveReplay rather than straight to the player, so the SDK
            // starts playback itself.
            DWLiveReplay.getInstance().start(surface);
            AppLogger.debug(TAG, " DWLiveReplay.getInstance().start()");
        } else {
            AppLogger.debug(TAG, "surface is null");
        }
    }

    @Override
    public void stopPlay() {
        DWLiveReplay.getInstance().stop();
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
        DWLiveReplay.getInstance().setSpeed(speed);
    }

    @Override
    public float getPlaySpeed() {
        return DWLiveReplay.getInstance().getSpeed();
    }

    @Override
    public void startVideo() {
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
        // Falls back to an empty string when the room info or its name is not available, for
        // example before login has completed.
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
        // Example: after onCompletion sets playComplete, seeking to 30000 restarts the player and
        // clears the flag; a seek during normal play or pause leaves the playing state unchanged.
        if (player != null) {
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
        // DWLiveReplay is stopped and destroyed even when no player was ever created.
        if (player != null) {
            player.pause();
            player.stop();
            player.release();
        }
        DWLiveReplay.getInstance().stop();
        DWLiveReplay.getInstance().onDestroy();
    }

    @Override
    public void onPause() {
        AppLogger.debug(TAG, "onPause():");
        // Pausing only while playing makes repeated onPause calls harmless.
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
        if (listener != null)
            listener.onPrepared();
    }

    @Override
    public boolean onInfo(IMediaPlayer mp, int what, int extra) {
        // Reports the listener's answer as whether the event was handled, or false when no
        // listener is set.
        return listener != null ? listener.onInfo(what, extra) : false;
    }

    @Override
    public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sar_num, int sar_den) {
        if (listener != null)
            listener.onVideoSizeChanged(width, height);
    }

    @Override
    public void onCompletion(IMediaPlayer mp) {
        // The flag is set before the listener is notified, so a listener that calls isPlayComplete
        // sees true.
        playComplete = true;
        if (listener != null)
            listener.onCompletion();
    }

    @Override
    public void onBufferingUpdate(IMediaPlayer mp, int percent) {
        if (listener != null)
            listener.onBufferingUpdate(percent);
    }

    /**
     * The replay data callbacks only log; none of them changes playback state.
     */
    @Override
    public void onQuestionAnswer(TreeSet<ReplayQAMsg> treeSet) {
        AppLogger.debug("replay: onQuestionAnswer->" + treeSet.toString());
    }

    @Override
    public void onChatMessage(TreeSet<ReplayChatMsg> treeSet) {
        AppLogger.debug("replay: onChatMessage->" + treeSet.toString());
    }

    @Override
    public void onBroadCastMessage(ArrayList<ReplayBroadCastMsg> arrayList) {
        AppLogger.debug("replay: onBroadCastMessage->" + arrayList.toString());
    }

    @Override
    public void onPageInfoList(ArrayList<ReplayPageInfo> arrayList) {
        AppLogger.debug("replay: onPageInfoList->" + arrayList.toString());
    }

    @Override
    public void onPageChange(String s, String s1, int i, int i1) {
        AppLogger.debug("replay: onPageChange->");
    }

    @Override
    public void onException(DWLiveException e) {
        AppLogger.debug("replay: oonException->" + e.toString());
    }

    @Override
    public void onInitFinished() {
        AppLogger.debug("replay: onInitFinished->");
    }
}
