/*
 * Combines two jobs for one screen. The first is three HTTP calls through LivePlayerService:
 * fetching details, saving a watch record and posting a rating. Each call first checks the stored
 * token, is tied to the activity lifecycle, and reports back to the view keyed by its endpoint
 * path. The second is playback: initPlayer picks an IPlayManager from the PlayBean play type, and
 * every later player method delegates to that manager or returns a default when none exists. The
 * presenter also serves as the manager's init and playback listener, so events travel manager,
 * then presenter, then view, with most playback events posted to the main looper.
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
import com.zaldenex.baseservicemodel.liveplayer.bean.ClassDetailBean;
import com.zaldenex.moduleliveplayer.mvp.manager.IPlayManager;
import com.zaldenex.moduleliveplayer.mvp.manager.LocalPlayManager;
import com.zaldenex.moduleliveplayer.mvp.manager.LiveReplayManager;
import com.zaldenex.moduleliveplayer.mvp.manager.OnlinePlayManager;
import com.zaldenex.moduleliveplayer.mvp.model.imodel.IClassDetailModel;
import com.zaldenex.moduleliveplayer.mvp.view.iview.IClassDetailView;

import io.reactivex.Observable;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class ClassDetailPresenter extends BasePresenter<IClassDetailView, IClassDetailModel> implements IPlayManager.InitDataListener, IPlayManager.PlayListener{
    private static final String TAG = "ClassDetailPresenter";

    /**
     * Only initPlayer sets this, and it stays null until then. Every delegating method checks it
     * first, so calls made before initPlayer do nothing or return a fallback value.
     */
    private IPlayManager playManager;

    private int playType;

    public ClassDetailPresenter(IClassDetailView view, IClassDetailModel model) {
        super(view, model);
    }



    /**
     * An empty stored token short-circuits to view.tokenInvalid() with no request sent. Otherwise
     * the response is sorted into requestSuccess, requestFail or requestError, each tagged with
     * "ktkc/getktkcinfo.do" so the view can tell this call from the other two.
     */
    public void getClassDetail(final Activity activity, String ktkc_ID, String ktxd_ID) {
        String token = SPUtils.getString(activity, "token");
        if (TextUtils.isEmpty(token)) {
            if (this.view != null) {
                this.view.tokenInvalid();
            }
            return;
        }
        Observable observable = AppHelper.getHttpManager().getService(LivePlayerService.class).getClassDetail(token, ktkc_ID, ktxd_ID);
        // bindUntilEvent ties the request to the activity, so it is disposed when the activity
        // reaches DESTROY and its callbacks no longer fire after that.
        AppHelper.getHttpManager().commonFilterRequest(observable, RxLifecycleUtils.bindUntilEvent(activity, ActivityEvent.DESTROY), new NetRequestCallback<BaseResponse<ClassDetailBean>>() {
            @Override
            public void onSucceed(BaseResponse<ClassDetailBean> response) {
                if (view != null) {
                    ClassDetailBean bean = response.getData();
                    AppLogger.error("ClassDetailBean:" + String.valueOf(bean));
                    view.requestSuccess("ktkc/getktkcinfo.do", bean);
                }
            }

            @Override
            public void onFailed(String code, String errorMessage) {
                if (view != null) {
                    // A failure code of "L" is routed to tokenInvalid instead of requestFail. The
                    // other two requests in this class follow the same rule.
                    if (code.equals("L")) {
                        view.tokenInvalid();
                    } else {
                        view.requestFail("ktkc/getktkcinfo.do", code, errorMessage);
                    }
                }
            }

            @Override
            public void onError(HttpThrowable throwable) {
                if (view != null) {
                    view.requestError("ktkc/getktkcinfo.do", throwable.getMessage());
                }
            }
        });
    }



    //更新视频播放记录
    public void commitVideoLookRecord(final Activity activity, long ktkc_ID, long kcxq_ID, long startTime, long endTime, long lookTime) {
        String token = SPUtils.getString(activity, "token");
        if (TextUtils.isEmpty(token)) {
            if (this.view != null) {
                this.view.tokenInvalid();
            }
            return;
        }
        // user_ID must hold a numeric string, because Long.parseLong below throws
        // NumberFormatException for a missing or non-numeric value before any request is built.
        String user_ID = SPUtils.getString(activity, "user_ID");

        AppLogger.error("commit:" + startTime + "," + endTime);
        // Arguments reach the service in this order: token, user, ktkc_ID, kcxq_ID, startTime,
        // endTime, lookTime. The log line above records only the start and end values.
        Observable<BaseResponse<Object>> observable = AppHelper.getHttpManager().getService(LivePlayerService.class)
                .commitVideoLookRecord(token,
                        Long.parseLong(user_ID),
                        ktkc_ID, kcxq_ID, startTime, endTime, lookTime);
        AppHelper.getHttpManager().commonFilterRequest(observable, RxLifecycleUtils.bindUntilEvent(activity, ActivityEvent.DESTROY), new NetRequestCallback<BaseResponse<Object>>() {
            @Override
            public void onSucceed(BaseResponse<Object> response) {
                if (view != null) {
                    // The response body is ignored, so the view receives null data and gets only
                    // the endpoint key as confirmation.
                    view.requestSuccess("ktkc/updatekcplay.do", null);
                }
            }

            @Override
            public void onFailed(String code, String errorMessage) {
                if (view != null) {
                    if (code.equals("L")) {
                        view.tokenInvalid();
                    } else {
                        view.requestFail("ktkc/updatekcplay.do", code, errorMessage);
                    }
                }
            }

            @Override
            public void onError(HttpThrowable throwable) {
                if (view != null) {
                    view.requestError("ktkc/updatekcplay.do", throwable.getMessage());
                }
            }
        });
    }


    //评分和评价
    public void classEvaluate(final Activity activity, long ktkc_ID, int grades, String pjnr) {
        String token = SPUtils.getString(activity, "token");
        if (TextUtils.isEmpty(token)) {
            if (this.view != null) {
                this.view.tokenInvalid();
            }
            return;
        }
        String user_ID = SPUtils.getString(activity, "user_ID");
        // Here ktkc_ID comes before the user ID, which is the reverse of commitVideoLookRecord, so
        // match the service signature when editing either call.
        Observable<BaseResponse<Object>> observable = AppHelper.getHttpManager().getService(LivePlayerService.class)
                .classEvaluate(token,
                        ktkc_ID, Long.parseLong(user_ID), grades, pjnr);
        AppHelper.getHttpManager().commonFilterRequest(observable, RxLifecycleUtils.bindUntilEvent(activity, ActivityEvent.DESTROY), new NetRequestCallback<BaseResponse<Object>>() {
            @Override
            public void onSucceed(BaseResponse<Object> response) {
                if (view != null) {
                    view.requestSuccess("ktkc/updatekcpj.do", null);
                }
            }

            @Override
            public void onFailed(String code, String errorMessage) {
                if (view != null) {
                    if (code.equals("L")) {
                        view.tokenInvalid();
                    } else {
                        view.requestFail("ktkc/updatekcpj.do", code, errorMessage);
                    }
                }
            }

            @Override
            public void onError(HttpThrowable throwable) {
                if (view != null) {
                    view.requestError("ktkc/updatekcpj.do", throwable.getMessage());
                }
            }
        });
    }



    /*
     * 初始化播放器
     */
    public void initPlayer(Context context, PlayBean bean) {
        // A null bean leaves both playType and playManager untouched.
        if (bean != null) {
            this.playType = bean.getPlayType();
            // PLAY_TYPE_LIVE and any unknown type create no manager. playManager keeps whatever it
            // held before, which is null on a fresh presenter, and the delegating methods then
            // fall back to their defaults.
            if (playType == PlayBean.PLAY_TYPE_PLAY) {
                //视频播放
                playManager = new OnlinePlayManager();
                // Passing this as the InitDataListener means the manager reports back through
                // initDataSuccess or initDataFail below.
                playManager.initData(context, bean, this);
            }else if (playType == PlayBean.PLAY_TYPE_LIVE) {
                //直播

            }else if (playType == PlayBean.PLAY_TYPE_REPLAY) {
                //回放
                playManager = new LiveReplayManager();
                playManager.initData(context, bean, this);
            }else if (playType == PlayBean.PLAY_TYPE_LOCAL_PLAY) {
                //离线播放
                playManager = new LocalPlayManager();
                playManager.initData(context, bean, this);
            }
        }
    }

    /**
     * This registers the presenter as the manager's PlayListener, which routes onPrepared, onInfo,
     * onVideoSizeChanged, onCompletion and onBufferingUpdate into the overrides at the end of this
     * class.
     */
    public void initVideoPlayer(Context context, DocView docView) {
        if (this.playManager != null) {
            this.playManager.initVideoPlayer(context, docView, this);
        }
    }

    public void startPlay(Surface surface) {
        if (this.playManager != null) {
            this.playManager.startPlay(surface);
        }
    }

    public void stopPlay() {
        if (this.playManager != null) {
            this.playManager.stopPlay();
        }
    }

    /**
     * Without a manager, width and height both return 0, which callers should treat as an unknown
     * size.
     */
    public int getVideoWidth() {
        if (this.playManager != null) {
            return this.playManager.getVideoWidth();
        }
        return 0;
    }
    public int getVideoHeight() {
        if (this.playManager != null) {
            return this.playManager.getVideoHeight();
        }
        return 0;
    }

    public void setPlaySpeed(float speed) {
        if (this.playManager != null) {
            this.playManager.setPlaySpeed(speed);
        }
    }
    /**
     * Without a manager this returns 1f, meaning normal speed.
     */
    public float getPlaySpeed() {
        if (this.playManager != null) {
            return this.playManager.getPlaySpeed();
        }
        return 1f;
    }

    /*
     * 视频播放
     */
    public void startVideo() {
        if (this.playManager != null) {
            this.playManager.startVideo();
        }
    }

    public long getPlayPosition() {
        if (this.playManager != null) {
            return this.playManager.getPlayPosition();
        }
        return 0;
    }

    public long getVideoDurationTime() {
        if (this.playManager != null) {
            return this.playManager.getVideoDurationTime();
        }
        return 0;
    }

    public String getVideoTitle() {
        if (this.playManager != null) {
            return this.playManager.getVideoTitle();
        }
        return "";
    }

    public void pauseVideo() {
        if (this.playManager != null) {
            this.playManager.pauseVideo();
        }
    }

    public boolean isPlaying() {
        if (this.playManager != null) {
            return this.playManager.isPlaying();
        }
        return false;
    }

    //设置播放进度
    public void setSeekPosition(long position) {
        AppLogger.debug(TAG, "setSeekPosition():" + position);
        if (this.playManager != null) {
            this.playManager.setSeekPosition(position);
        }
    }

    //销毁播放器
    public void releasePlayer() {
        // This only forwards to the manager's onDestory. playManager is left in place, so later
        // calls still reach the same manager.
        AppLogger.debug(TAG, "onDestory():");

        if (this.playManager != null) {
            this.playManager.onDestory();
        }
    }

    //暂停播放器
    public void pausePlayer() {
        AppLogger.debug(TAG, "onPause():");
        if (this.playManager != null) {
            this.playManager.onPause();
        }
    }

    public void bindSurface(Surface surface) {
        if (this.playManager != null) {
            this.playManager.setSurface(surface);
        }
    }

    //判断是否播放完成
    public boolean isPlayComplete() {
        if (this.playManager != null) {
            return this.playManager.isPlayComplete();
        }
        return false;
    }

    /**
     * Unlike the playback events, the init results are passed straight to the view without
     * posting, so they run on whichever thread the manager calls from.
     */
    @Override
    public void initDataFail() {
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

    /**
     * Posting to the main looper runs view.onVideoPrepared on the UI thread no matter which thread
     * raised the event.
     */
    @Override
    public void onPrepared() {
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
     * This holds the most recently scheduled buffering task so BUFFERING_END can remove it.
     * handler is bound to the main looper, so the task would run on the UI thread.
     */
    private Runnable bufferingTimeoutTask;
    private Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public boolean onInfo(int what, int extra) {
        AppLogger.debug(TAG, "onInfo(): " + what + "," + extra);
        // BUFFERING_START schedules a task and BUFFERING_END cancels it. Any other info code is
        // only logged.
        if (what == IjkMediaPlayer.MEDIA_INFO_BUFFERING_START) {
            //开始缓冲
            bufferingTimeoutTask = new Runnable() {
                @Override
                public void run() {
                }
            };
            // The task runs 10000 ms after buffering starts. If BUFFERING_END arrives before then,
            // for example at 4000 ms, the removeCallbacks below stops it from running.
            handler.postDelayed(bufferingTimeoutTask, 10000);
        } else if (what == IjkMediaPlayer.MEDIA_INFO_BUFFERING_END) {
            //结束缓冲
            if (bufferingTimeoutTask != null) {
                // The null check covers a BUFFERING_END that arrives before any BUFFERING_START
                // has set the field.
                handler.removeCallbacks(bufferingTimeoutTask);
            }
        }
        // false is returned for every info code, including the two buffering codes handled above.
        return false;
    }

    @Override
    public void onVideoSizeChanged(final int width, final int height) {
        // A size with either side equal to 0, such as 1280x0, is dropped, so the view only gets
        // sizes it can lay out.
        if (!(width == 0 || height == 0) && this.view != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    view.setVideoViewWidthHeight(width, height);
                }
            });
        }
    }

    /**
     * Completion is posted to the main looper before view.onVideoPlayComplete runs, the same
     * pattern as onPrepared.
     */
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

    /**
     * The percent value is captured as final so the posted Runnable can pass it to the view on the
     * UI thread.
     */
    @Override
    public void onBufferingUpdate(final int percent) {
        if (this.view != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    view.onBufferingUpdate(percent);
                }
            });
        }
    }

}
