/*
 * Serves a shop detail screen that loads shop data over HTTP and also plays a video.
 * requestShopDetail reads the stored token, builds the getShopDetail request and reports success,
 * failure, token expiry or transport error to the view, with the request tied to the activity's
 * destroy event. The player part dispatches on the play type: initPlayer picks an IPlayManager,
 * after which initVideoPlayer, startPlay and the other controls are forwarded to it. The manager's
 * callbacks are relayed to the view, with playback events posted to the main looper.
 */
package com.zaldenex.moduleliveplayer.mvp.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Surface;

import com.bokecc.sdk.mobile.live.widget.DocView;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.calsalia.baseproject.base.BasePresenter;
import com.calsalia.baseproject.jimurouter.bean.PlayBean;
import com.calsalia.baseproject.utils.SPUtils;
import com.calsalia.easydev.AppHelper;
import com.calsalia.easydev.http.bean.BaseResponse;
import com.calsalia.easydev.http.support.observer.NetRequestCallback;
import com.calsalia.easydev.http.support.throwable.HttpThrowable;
import com.calsalia.easydev.other.AppLogger;
import com.calsalia.easydev.rx.RxLifecycleUtils;
import com.zaldenex.baseservicemodel.liveplayer.LivePlayerService;
import com.zaldenex.baseservicemodel.liveplayer.bean.ShopDetailBean;
import com.zaldenex.moduleliveplayer.mvp.manager.IPlayManager;
import com.zaldenex.moduleliveplayer.mvp.manager.LiveReplayManager;
import com.zaldenex.moduleliveplayer.mvp.manager.OnlinePlayManager;
import com.zaldenex.moduleliveplayer.mvp.model.imodel.IShopDetailModel;
import com.zaldenex.moduleliveplayer.mvp.view.iview.IShopDetailView;

import io.reactivex.Observable;
import tv.danmaku.ijk.media.player.IMediaPlayer;

public class ShopDetailPresenter extends BasePresenter<IShopDetailView, IShopDetailModel> implements IPlayManager.InitDataListener, IPlayManager.PlayListener {

    private static final String TAG = "ShopDetailPresenter";

    public ShopDetailPresenter(IShopDetailView view, IShopDetailModel model) {
        super(view, model);
    }

    public void requestShopDetail(Activity activity, String shopId, String shopCode) {
        // The token is read via SPUtils under the key token; TextUtils.isEmpty treats null and an
        // empty string alike, and both report tokenInvalid without sending a request.
        String token = SPUtils.getString(activity, "token");
        if (TextUtils.isEmpty(token)) {
            if (view != null) {
                view.tokenInvalid();
            }
            return;
        }

        final Observable<BaseResponse<ShopDetailBean>> observable = AppHelper.getHttpManager().getService(LivePlayerService.class).getShopDetail(token, shopId, shopCode);

        // bindUntilEvent disposes the subscription when the activity reaches DESTROY, so the
        // request does not outlive the screen.
        AppHelper.getHttpManager().commonFilterRequest(observable, RxLifecycleUtils.bindUntilEvent(activity, ActivityEvent.DESTROY), new NetRequestCallback<BaseResponse<ShopDetailBean>>() {
            @Override
            public void onSucceed(BaseResponse<ShopDetailBean> shopDetailBeanBaseResponse) {
                handleResponse(shopDetailBeanBaseResponse);
            }

            // Each view callback carries the request path string as an identifier; the response
            // data is forwarded as is.
            public void handleResponse(BaseResponse<ShopDetailBean> response) {

                if (view != null) {
                    ShopDetailBean data = response.getData();
                    view.requestSuccess("ktshop/getktshopinfo.do", data);
                }

            }

            @Override
            public void onFailed(String errorCode, String msg) {
                if (view != null) {
                    // Error code "L" is treated as an expired token and routed to tokenInvalid;
                    // every other code goes to requestFail together with the code and message.
                    if (errorCode.equals("L")) {// token失效
                        view.tokenInvalid();
                    } else {
                        view.requestFail("ktshop/getktshopinfo.do", errorCode, msg);
                    }
                }
            }

            @Override
            public void onError(HttpThrowable throwable) {
                if (view != null) {
                    // Transport errors pass only the throwable's message to the view.
                    view.requestError("ktshop/getktshopinfo.do", throwable.getMessage());
                }
            }
        });

    }


    /**
     * Playback manager; null until initPlayer creates one, so every player method below checks it
     * first and otherwise returns 0, 1.0f, an empty string or false.
     */
    private IPlayManager playManager;
    private int playType;

    /**
     * The on-demand and replay types get a manager initialised with this presenter as init
     * listener. A null bean or any other type creates none and leaves any earlier manager in
     * place.
     */
    public void initPlayer(Context context, PlayBean bean) {
        if (bean != null) {
            playType = bean.getPlayType();
            if (playType == PlayBean.PLAY_TYPE_PLAY) { // 点播
                playManager = new OnlinePlayManager();
                playManager.initData(context, bean, this);
            } else if (playType == PlayBean.PLAY_TYPE_LIVE) {//直播

            } else if (playType == PlayBean.PLAY_TYPE_REPLAY) {//回放
                playManager = new LiveReplayManager();
                playManager.initData(context, bean, this);
            }
        }
    }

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


    /**
     * Release is delegated to the manager's onDestory; playManager itself stays set.
     */
    public void releasePlayer() {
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

    /**
     * Forwards a replacement surface to the manager; a no-op before initPlayer has created one.
     */
    public void setSurface(Surface surface) {
        if (playManager != null) {
            playManager.setSurface(surface);
        }

    }

    public boolean isPlayComplete() {
        return playManager != null ? playManager.isPlayComplete() : false;
    }

    /*****************************************IPlayManager.InitDataListener********************************************/

    @Override
    public void initDataFail() {
        // Init results reach the view on the calling thread, while the play callbacks below are
        // posted to the main looper.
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
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    view.onVideoPrepared();
                }
            });

        }
    }

    /**
     * Main-looper handler that onInfo both posts to and removes from.
     */
    Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Holds only the runnable from the latest buffering start.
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
            // Posted 10000 ms after buffering begins and removed if buffering ends first.
            mainHandler.postDelayed(bufferingTimeoutRunnable, 10000);
        } else if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_END) {// 缓冲结束

            if (bufferingTimeoutRunnable != null) {
                mainHandler.removeCallbacks(bufferingTimeoutRunnable);
            }
        }

        // Always false, so the info event is reported as not consumed.
        return false;
    }

    @Override
    public void onVideoSizeChanged(final int width, final int height) {

        // Sizes with a zero side are skipped: 0 by 720 posts nothing, while 1920 by 1080 reaches
        // setVideoViewWidthHeight.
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

            // Completion is relayed on the main thread; this presenter keeps no completion flag of
            // its own, and isPlayComplete asks the manager instead.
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

            // percent is final so the runnable can capture it for delivery on the main thread.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {

                    view.onBufferingUpdate(percent);

                }
            });
        }
    }
}
