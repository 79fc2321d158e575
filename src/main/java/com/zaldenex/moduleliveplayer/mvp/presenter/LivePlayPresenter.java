/*
 * Bridges a player screen to one playback manager chosen from the PlayBean's play type: on-demand,
 * live and replay each get their own IPlayManager implementation, and each control or query from
 * the view is forwarded to it. The manager reports back through the two listener interfaces this
 * class implements, and those callbacks are relayed to the view, with playback events posted to
 * the main looper. The expected order is initPlayer, then initVideoPlayer, then startPlay. Until
 * initPlayer has created a manager, control calls do nothing and queries return neutral defaults.
 */
package com.zaldenex.moduleliveplayer.mvp.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import com.bokecc.sdk.mobile.live.widget.DocView;
import com.calsalia.baseproject.base.BasePresenter;
import com.calsalia.baseproject.jimurouter.bean.PlayBean;
import com.calsalia.easydev.other.AppLogger;
import com.zaldenex.moduleliveplayer.mvp.manager.IPlayManager;
import com.zaldenex.moduleliveplayer.mvp.manager.LivePlayManager;
import com.zaldenex.moduleliveplayer.mvp.manager.LiveReplayManager;
import com.zaldenex.moduleliveplayer.mvp.manager.OnlinePlayManager;
import com.zaldenex.moduleliveplayer.mvp.model.imodel.ILivePlayActivityModel;
import com.zaldenex.moduleliveplayer.mvp.view.iview.ILivePlayActivityView;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class LivePlayPresenter extends BasePresenter<ILivePlayActivityView, ILivePlayActivityModel> implements IPlayManager.InitDataListener, IPlayManager.PlayListener {

    private static final String TAG = "ShopDetailPresenter";
    /**
     * Play type copied from the bean on the last initPlayer call; it is stored whether or not it
     * matches one of the three known constants.
     */
    private int playType;

    /**
     * Manager that does the actual playback; null until initPlayer sees a recognised play type,
     * which is why every method below checks it first.
     */
    private IPlayManager playManager;

    public LivePlayPresenter(ILivePlayActivityView view, ILivePlayActivityModel model) {
        super(view, model);
    }


    /**
     * Chooses and initialises the manager, passing this presenter as init listener so
     * initDataSuccess or initDataFail come back here. A null bean, or a type matching none of the
     * three constants, creates nothing and leaves any earlier manager in place.
     */
    public void initPlayer(Context context, PlayBean bean) {
        if (bean != null) {
            playType = bean.getPlayType();
            if (playType == PlayBean.PLAY_TYPE_PLAY) { // 点播
                playManager = new OnlinePlayManager();
                playManager.initData(context, bean, this);
            } else if (playType == PlayBean.PLAY_TYPE_LIVE) {//直播
                playManager = new LivePlayManager();
                playManager.initData(context, bean, this);
            } else if (playType == PlayBean.PLAY_TYPE_REPLAY) {//回放
                playManager = new LiveReplayManager();
                playManager.initData(context, bean, this);
            }
        }
    }

    /**
     * Hands the document view to the manager with this presenter as play listener; a no-op unless
     * initPlayer already created a manager.
     */
    public void initVideoPlayer(Context context, DocView docView) {

        if (playManager != null) {
            playManager.initVideoPlayer(context, docView, this);
        }
    }

    public void startPlay(Surface surface) {
        if (playManager != null) {
            playManager.startPlay(surface);
        }
    }

    public void stopPlay() {
        if (playManager != null) {
            playManager.stopPlay();
        }
    }


    /**
     * 视频宽度
     */
    public int getVideoWidth() {
        // Returns 0 when no manager exists; the same fallback is used for the height below.
        return playManager != null ? playManager.getVideoWidth() : 0;
    }

    /**
     * 视频高度
     */
    public int getVideoHeight() {
        return playManager != null ? playManager.getVideoHeight() : 0;
    }


    public void setPlaySpeed(float speed) {
        if (playManager != null) {
            playManager.setPlaySpeed(speed);
        }
    }

    public float getPlaySpeed() {
        // Without a manager the speed reads as 1.0f, normal speed, rather than 0.
        return playManager != null ? playManager.getPlaySpeed() : 1.0f;
    }

    public void startVideo() {
        if (playManager != null) {
            playManager.startVideo();
        }
    }

    public long getPlayPosition() {
        return playManager != null ? playManager.getPlayPosition() : 0;
    }

    public long getVideoDuration() {
        return playManager != null ? playManager.getVideoDurationTime() : 0;
    }

    public String getVideoTitle() {
        // An empty string, not null, is returned without a manager.
        return playManager != null ? playManager.getVideoTitle() : "";
    }

    public void pauseVideo() {
        if (playManager != null) {
            playManager.pauseVideo();
        }
    }

    public boolean isPlaying() {
        return playManager != null ? playManager.isPlaying() : false;
    }


    public void setSeekPosition(long position) {
        AppLogger.debug(TAG, "setSeekPosition():" + position);
        if (playManager != null) {
            playManager.setSeekPosition(position);
        }

    }


    public void releasePlayer() {
        // Release is delegated to the manager's onDestory; the playManager field itself is not
        // cleared here.
        AppLogger.debug(TAG, "onDestory():");
        if (playManager != null) {
            playManager.onDestory();
        }
    }


    public void pausePlayer() {
        AppLogger.debug(TAG, "onPause():");
        if (playManager != null) {
            playManager.onPause();
        }
    }

    public boolean isPlayComplete() {
        return playManager != null ? playManager.isPlayComplete() : false;
    }

    /*****************************************IPlayManager.InitDataListener********************************************/

    @Override
    public void initDataFail() {
        // Init results are passed to the view on the calling thread, unlike the play callbacks
        // below, which are posted to the main looper.
        if (view != null) {
            view.initDataFail();
        }

    }

    @Override
    public void initDataSuccess() {
        if (view != null) {
            view.initDataSuccess();
        }
    }


    /*****************************************IPlayManager.PlayListener********************************************/
    @Override
    public void onPrepared() {
        AppLogger.debug(TAG, "onPrepared(): ");

        if (view != null) {
            // The view update is posted to the main looper so it runs on the UI thread whichever
            // thread the manager calls from.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    view.onVideoPrepared();
                }
            });

        }
    }

    /**
     * Main-looper handler shared by the buffering start and end branches of onInfo, so
     * removeCallbacks targets the same queue the runnable was posted to.
     */
    Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Holds only the most recent buffering runnable; each buffering start overwrites it, so a
     * buffering end removes only the latest one posted.
     */
    Runnable bufferingTimeoutRunnable;

    @Override
    public boolean onInfo(int what, int extra) {
        AppLogger.debug(TAG, "onInfo(): " + what + "," + extra);

        if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_START) {// 缓冲开始
            bufferingTimeoutRunnable = new Runnable() {
                @Override
                public void run() {

                }
            };
            // Scheduled 10000 ms (10 s) after buffering starts; a buffering end that arrives
            // before then removes it from the queue.
            mainHandler.postDelayed(bufferingTimeoutRunnable, 10000);
        } else if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_END) {// 缓冲结束

            if (bufferingTimeoutRunnable != null) {
                mainHandler.removeCallbacks(bufferingTimeoutRunnable);
            }
        }

        // Always returns false, reporting the info event as not consumed.
        return false;
    }

    @Override
    public void onVideoSizeChanged(final int width, final int height) {

        // Only a size with both sides non-zero is forwarded; for example 1280 by 0 posts nothing,
        // while 1280 by 720 posts setVideoViewWidthHeight(1280, 720).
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
    public void onCompletion() {
        AppLogger.debug(TAG, "onCompletion(): ");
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
    public void onBufferingUpdate(final int percent) {
        if (view != null) {

            // percent is final so the posted runnable can capture it; the Handler delivers the
            // updates on the main thread in the order they were posted.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {

                    view.onBufferingUpdate(percent);

                }
            });
        }
    }
}
