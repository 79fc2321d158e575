/*
 * Plays a recorded live session on a TextureView, with a document panel under it in portrait.
 * initView injects the presenter and builds the control bar, initData passes the intent's start
 * bean to presenter.login, and initLoginSuccess sets up the player. Playback needs both a finished
 * login and a Surface, so whichever of initLoginSuccess and onSurfaceTextureAvailable comes second
 * calls startPlay. After the video is prepared, two one-second timers run on the main thread: one
 * updates the progress bar and one restarts the replay when the network returns. onPause stops
 * them, onResume restarts them, and onDestroy releases the player.
 */
package com.zaldenex.moduleliveplayer.mvp.view.activity;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.bokecc.sdk.mobile.live.widget.DocView;
import com.luojilab.router.facade.annotation.RouteNode;
import com.mylhyl.superdialog.SuperDialog;
import com.calsalia.baseproject.base.BaseActivity;
import com.calsalia.baseproject.jimurouter.bean.LiveReplayStartBean;
import com.calsalia.easydev.other.AppLogger;
import com.calsalia.easydev.statusbar.StatusBarConfig;
import com.zaldenex.moduleliveplayer.R;
import com.zaldenex.moduleliveplayer.di.component.activity.LiveReplayActivityComponentImpl;
import com.zaldenex.moduleliveplayer.di.activity.LiveReplayModule;
import com.zaldenex.moduleliveplayer.mvp.manager.PlayerControlManager;
import com.zaldenex.moduleliveplayer.mvp.presenter.LiveReplayPresenter;
import com.zaldenex.moduleliveplayer.mvp.view.iview.ILiveReplayView;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

/**
 * 简介: 视频播放界面
 */
@RouteNode(path = "/live_replay", desc = "直播回放界面")
public class LiveReplayActivity extends BaseActivity<LiveReplayPresenter> implements
        TextureView.SurfaceTextureListener,
        View.OnClickListener,
        PlayerControlManager.PlayControlCallback,
        ILiveReplayView {

    private static final String TAG = "LiveReplayActivity";
    private TextureView videoView;
    private DocView docView;
    /**
     * Wraps the TextureView's SurfaceTexture. It is created in onSurfaceTextureAvailable, then
     * released and set to null in onSurfaceTextureDestroyed.
     */
    private Surface surface;
    private WindowManager windowManager;
    private PlayerControlManager playerControlManager;
    private RelativeLayout controlLayout;
    private RelativeLayout videoContainer;
    private ProgressBar progressBar;

    /**
     * Set when playback reaches the end. setSeekPosition reads it to restart the video after a
     * seek, then clears it.
     */
    private boolean isPlayCompleted;
    /**
     * Position to resume from after the network check restarts the replay. onVideoPrepared seeks
     * to it only when it is above zero.
     */
    private long lastPosition;
    /**
     * Handles for the network and progress interval timers, kept so the stop methods can dispose
     * them. Each is null while its timer is not running.
     */
    private Disposable networkDisposable;
    private Disposable progressDisposable;
    /**
     * Becomes true on the first successful login and stays true. onSurfaceTextureAvailable starts
     * playback only when it is set.
     */
    private boolean isInitialized = false;

    //直播回放加载完毕
    boolean isVideoPrepared = false;

    //回放准备完成
    boolean isReplayReady;

    /**
     * Set by onPause so that onResume restarts the timers only after a pause; on the first resume
     * the timers come from onVideoPrepared instead.
     */
    boolean wasPaused = false;

    /**
     * Playback position captured in onPause.
     */
    long savedPosition = 0;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_live_replay;
    }

    @Override
    protected boolean isSecureWindow() {
        return false;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Keeps the display awake while this window is shown, so the screen does not dim during
        // playback.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        StatusBarConfig.create().setColor(Color.BLACK).setAlpha(0).with(this).apply();

        windowManager = getWindowManager();

        // Fills the presenter field. Every later presenter call in this activity relies on this
        // injection having run.
        LiveReplayActivityComponentImpl.builder()
                .setLiveReplayModule(new LiveReplayModule(this))
                .build().inject(this); //注入

        videoView = (TextureView) findViewById(R.id.live_replay_video_view);

        progressBar = (ProgressBar) findViewById(R.id.live_replay_portrait_progressBar);

        //初始化文本控件
        docView = (DocView) findViewById(R.id.live_replay_doc_view);

        controlLayout = (RelativeLayout) findViewById(R.id.replay_player_control_layout);

        videoContainer = (RelativeLayout) findViewById(R.id.live_replay_video_textureview_container);

        View decorView = getWindow().getDecorView();
        View contentView = decorView.findViewById(android.R.id.content);

        // The control manager gets this activity as its callback, plus the window's content root
        // and the control layout it drives.
        playerControlManager = new PlayerControlManager(this, controlLayout, contentView, this);

    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        //获取直播回放活动数据
        Bundle extras = getIntent().getExtras();
        // With no extras, or no bean under the key, login is never attempted, and nothing else in
        // this activity sets up the player.
        if (extras != null) {

            LiveReplayStartBean liveReplayStartBean = extras.getParcelable("replay_act_start_param_key");
            AppLogger.debug(TAG, "liveReplayStartBean:" + liveReplayStartBean);

            if (liveReplayStartBean == null) return;

            presenter.login(liveReplayStartBean);
        }
    }

    @Override
    protected void initListener() {

        // Surface callbacks come back to this activity and help decide when startPlay runs.
        videoView.setSurfaceTextureListener(this);

        // Tapping the video area shows or hides the playback controls.
        videoContainer.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.live_replay_video_textureview_container) {

            playerControlManager.toggleControls();
        }
    }


    @Override
    public void initLoginFail() {
        showToast("初始化登陆失败");
    }

    @Override
    public void initLoginSuccess() {


        showToast("初始化登陆成功");

        // The player is set up with the doc view before any startPlay call.
        presenter.initVideoPlayer(this, docView);

        // Starts playback here only if the Surface already exists; otherwise
        // onSurfaceTextureAvailable starts it once isInitialized is true. The isInitialized check
        // stops a repeated login success from starting play a second time.
        if (!isInitialized && surface != null) {

            presenter.startPlay(surface);
        }

        isInitialized = true;

        playerControlManager.setTitle(presenter.getRoomTitle());

    }


    @Override
    public void onVideoPrepared() {

        isVideoPrepared = true;

        //播放开启续播记录则进行播放
        if (lastPosition > 0) {

            presenter.setSeekPosition(lastPosition);
        }

        //隐藏加载控件
        progressBar.setVisibility(View.GONE);

        controlLayout.setVisibility(View.VISIBLE);

        //显示/隐藏下方文案组件
        if (isPortrait()) {
            //竖屏
            setDocVisibility(View.VISIBLE);

        } else {
            //横屏
            setDocVisibility(View.GONE);
        }

        if (playerControlManager != null) {

            playerControlManager.showControls();

            playerControlManager.setDuration(presenter.getVideoDuration());

            playerControlManager.setPlayIconSelected();
        }

        startProgressTimer();

        // Marked ready before the network check starts. Its first tick fires at once, and with
        // this flag still false and the network up, it would stop and restart the replay.
        isReplayReady = true;

        startNetworkCheck();
    }

    @Override
    public void onVideoPlayComplete() {

        isPlayCompleted = true;

        // Because isPlayCompleted is set, setSeekPosition(0) rewinds, calls startVideo and clears
        // the flag, so a finished replay starts over from the beginning.
        setSeekPosition(0);
    }

    @Override
    public void onBufferingUpdate(int percent) {

        if (playerControlManager != null) {

            playerControlManager.setBufferProgress(percent);
        }
    }

    @Override
    public void setVideoViewWidthHeight(int videoWidth, int videoHeight) {

        // The size comes from buildVideoLayoutParams, which uses the presenter's video dimensions
        // and the screen size rather than these arguments.
        RelativeLayout.LayoutParams layoutParams = buildVideoLayoutParams();

        videoView.setLayoutParams(layoutParams);
    }


    /**
     * 竖屏类型
     *
     * @return
     */
    public boolean isPortrait() {

        // Orientation 2 is Configuration.ORIENTATION_LANDSCAPE; any other value, including
        // undefined, counts as portrait.
        int ori = getApplicationContext().getResources().getConfiguration().orientation;

        if (ori != 2) {

            return true;
        }

        return false;
    }

    /**
     * 开启网络回看监控
     */
    private void startNetworkCheck() {

        // Disposes any running check first, so repeated calls leave only one timer.
        stopNetworkCheck();

        // Ticks immediately and then every second, with results delivered on the main thread where
        // the presenter and views are used.
        Observable.interval(0, 1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                        networkDisposable = d;
                    }

                    @Override
                    public void onNext(Object o) {

                        // interval emits Long tick counts; the value itself is not used.
                        onNetworkTick((Long) o);
                    }

                    public void onNetworkTick(Long aLong) {

                        // Offline ticks clear isReplayReady. The first online tick after that
                        // saves the position, stops the replay, restarts it on the current surface
                        // and sets the flag again. Example: the network drops at position P and
                        // ticks mark the replay not ready; when it returns, lastPosition becomes P
                        // and onVideoPrepared seeks to P the next time it runs.
                        if (isNetworkAvailable()) {

                            if (!isReplayReady) {

                                lastPosition = presenter.getPlayPosition();

                                //network jam
                                presenter.stopReplay();

                                presenter.startPlay(surface);

                                isReplayReady = true;

                            }
                        } else {

                            if (isReplayReady) {

                                isReplayReady = false;
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    private void stopNetworkCheck() {

        if (networkDisposable != null) {

            networkDisposable.dispose();

            networkDisposable = null;
        }

    }

    /**
     * 开启更新进度定时器，1S更新一次
     */
    public void startProgressTimer() {

        // Disposes a running timer first, so only one timer updates the bar.
        stopProgressTimer();

        Observable.interval(0, 1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                        progressDisposable = d;
                    }

                    @Override
                    public void onNext(Object o) {

                        onProgressTick((Long) o);
                    }

                    public void onProgressTick(Long aLong) {

                        //播放时更新进度
                        long playPosition = presenter.getPlayPosition();

                        playerControlManager.setCurrentTime(playPosition);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * 停止更新进度定时器
     */
    public void stopProgressTimer() {
        if (progressDisposable != null) {
            progressDisposable.dispose();
            progressDisposable = null;
        }
    }


    public boolean isNetworkAvailable() {

        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        // getActiveNetworkInfo returns null when there is no active network, which counts as
        // unavailable.
        NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();

        return activeNetworkInfo != null && activeNetworkInfo.isAvailable();
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        super.onConfigurationChanged(newConfig);

        // Controls are shown again after every rotation.
        playerControlManager.setControlsShown(true, true);

        // Portrait leaves fullscreen and shows the doc panel, and landscape goes fullscreen and
        // hides it. setFullScreenSelected receives true in portrait and false in landscape.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setDocVisibility(View.VISIBLE);
            controlLayout.setVisibility(View.VISIBLE);
            playerControlManager.setFullScreenSelected(true);
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setDocVisibility(View.GONE);
            controlLayout.setVisibility(View.VISIBLE);
            playerControlManager.setFullScreenSelected(false);
        }

        // Recomputed because the screen's width and height change with orientation.
        RelativeLayout.LayoutParams layoutParams = buildVideoLayoutParams();

        videoView.setLayoutParams(layoutParams);
    }

    private void setDocVisibility(int visibility) {
        docView.setVisibility(visibility);
    }


    private RelativeLayout.LayoutParams buildVideoLayoutParams() {

        // Display size in the current orientation.
        int screenWidth = windowManager.getDefaultDisplay().getWidth();

        int screenHeight = windowManager.getDefaultDisplay().getHeight();

        int videoWidth = presenter.getVideoWidth();

        int videoHeight = presenter.getVideoHeight();

        int lWidth;

        int lHeight;

        // A zero width or height falls back to 600 or 400, which also keeps the divisions below
        // from dividing by zero.
        if (videoWidth == 0) {

            videoWidth = 600;
        }

        if (videoHeight == 0) {

            videoHeight = 400;
        }

        // When the video fits inside the screen, it is scaled up by the smaller ratio so both
        // sides still fit. Example: screen 1080 by 1920, video 600 by 400; the ratios are 1.8 and
        // 4.8, ratio is 1.8, and the result is 1080 by 720.
        if (screenWidth >= videoWidth && screenHeight >= videoHeight) {

            float wRatio = screenWidth / (float) videoWidth;

            float hRatio = screenHeight / (float) videoHeight;

            float ratio = Math.min(wRatio, hRatio);

            lWidth = (int) Math.ceil((float) videoWidth * ratio);

            lHeight = (int) Math.ceil((float) videoHeight * ratio);

        } else {

            // When either side of the video is larger than the screen, it is scaled down by the
            // larger ratio. Example: screen 1080 by 1920, video 1280 by 720; the ratios are about
            // 1.185 and 0.375, ratio is about 1.185, and the result is about 1080 by 608, keeping
            // the aspect ratio inside the screen width.
            float wRatio = videoWidth / (float) screenWidth;

            float hRatio = videoHeight / (float) screenHeight;

            float ratio = Math.max(wRatio, hRatio);

            lWidth = (int) Math.ceil((float) videoWidth / ratio);

            lHeight = (int) Math.ceil((float) videoHeight / ratio);
        }

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(lWidth, lHeight);

        // Both branches keep the aspect ratio, and the box is centered in the container.
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        return layoutParams;
    }

    //回看进度变化
    @Override
    public void setSeekPosition(long position) {

        presenter.setSeekPosition(position);

        // A seek restarts the video and reselects the play icon only after playback has completed;
        // otherwise it just moves the position.
        if (isPlayCompleted) {

            isPlayCompleted = false;

            presenter.startVideo();

            playerControlManager.setPlayIconSelected();
        }
    }

    //开始，暂停播放
    @Override
    public void setPlayerStatus(boolean isPlay) {

        if (isPlay) {

            presenter.startVideo();
        } else {

            presenter.pauseVideo();
        }
    }


    //切换全屏，横屏
    @Override
    public void setScreenStatus(boolean isLandscape) {

        // This only requests the orientation; the layout for it is adjusted in
        // onConfigurationChanged.
        if (isLandscape) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }


    //回看进度是否变化
    @Override
    public boolean isCanSeek(int playPostion) {

        // Accepts any position up to and including the video duration.
        return playPostion <= presenter.getVideoDuration();
    }

    //播放速度变化
    @Override
    public void setPlaySpeed(float speed) {

        presenter.setPlaySpeed(speed);
    }

    //获取播放速度
    @Override
    public float getPlaySpeed() {

        return presenter.getPlaySpeed();
    }


    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int i, int i1) {

        // A new Surface is made each time the texture becomes available.
        surface = new Surface(surfaceTexture);

        // Starts playback only after login has succeeded; before that, initLoginSuccess starts it
        // using this Surface.
        if (isInitialized) {

            presenter.startPlay(surface);
        }

    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int i, int i1) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {

        // Setting the field to null keeps initLoginSuccess from starting play on a released
        // Surface.
        if (surface != null) {

            surface.release();
        }

        surface = null;
        // Returning true tells TextureView to release the SurfaceTexture by itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

    }

    @Override
    protected void onDestroy() {

        // Stops the control bar's hide timer, releases the player and disposes both timers before
        // the base class tears down.
        if (playerControlManager != null) {

            playerControlManager.cancelHideTimer();
        }

        if (presenter != null) {

            presenter.releasePlayer();
        }

        stopNetworkCheck();

        stopProgressTimer();

        super.onDestroy();

    }


    @Override
    protected void onPause() {

        // Clears the prepared flag, records the position and pauses playback. The timers are
        // stopped here, and wasPaused lets onResume start them again.
        isVideoPrepared = false;

        wasPaused = true;

        savedPosition = presenter.getPlayPosition();

        if (presenter != null) {

            presenter.pausePlayer();
        }

        if (playerControlManager != null) {

            playerControlManager.clearPlayIconSelected();
        }

        stopProgressTimer();

        stopNetworkCheck();

        super.onPause();
    }

    @Override
    protected void onResume() {

        super.onResume();

        // Toggles control visibility on every resume, including the first.
        playerControlManager.toggleControls();

        if (wasPaused) {

            startProgressTimer();

            startNetworkCheck();

            wasPaused = false;
        }
    }

    @Override
    public void onBackPressed() {

        // In landscape, back only rotates to portrait; in portrait it opens the confirmation
        // dialog, so back never finishes the activity directly.
        if (!isPortrait()) {

            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        } else {

            //结束观看弹出警告框
            this.showExitDialog();
        }
    }


    //结束观看
    private void showExitDialog() {

        // Only the confirm button finishes the activity; the cancel listener does nothing.
        new SuperDialog.Builder(this)
                .setAlpha(1.0f)
                .setMessage("你确认结束观看吗")
                .setNegativeButton("取消", new SuperDialog.OnClickNegativeListener() {
                    @Override
                    public void onClick(View v) {

                    }
                })
                .setPositiveButton("确认", new SuperDialog.OnClickPositiveListener() {
                    @Override
                    public void onClick(View v) {

                        finish();
                    }
                }).build();
    }

}
