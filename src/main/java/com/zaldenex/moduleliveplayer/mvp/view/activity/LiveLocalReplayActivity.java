/*
 * Plays a locally stored replay video into a TextureView, with a DocView shown beside it in
 * portrait and a control overlay run by PlayerControlManager. Playback is started by whichever
 * comes second: initData handing the intent's video path to the presenter, or the TextureView
 * supplying a surface. Once the presenter reports the video prepared, two one-second RxJava
 * intervals run on the main thread. One pushes the play position to the controls; the other polls
 * connectivity and restarts the player when the network comes back. onPause stops both intervals
 * and pauses the player, onResume restarts them after a pause, and onDestroy releases the player.
 */
package com.zaldenex.moduleliveplayer.mvp.view.activity;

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
import com.calsalia.easydev.statusbar.StatusBarConfig;
import com.calsalia.easydev.other.AppLogger;
import com.zaldenex.moduleliveplayer.R;
import com.zaldenex.moduleliveplayer.di.activity.LiveLocalReplayModule;
import com.zaldenex.moduleliveplayer.di.component.activity.LiveLocalReplayActivityComponentImpl;
import com.zaldenex.moduleliveplayer.mvp.manager.PlayerControlManager;
import com.zaldenex.moduleliveplayer.mvp.presenter.LiveLocalReplayPresenter;
import com.zaldenex.moduleliveplayer.mvp.view.iview.ILiveLocalReplayView;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

@RouteNode(path = "/live_local_replay" , desc = "直播回放界面")
public class LiveLocalReplayActivity
        extends
        BaseActivity<LiveLocalReplayPresenter> implements TextureView.SurfaceTextureListener, View.OnClickListener, PlayerControlManager.PlayControlCallback, ILiveLocalReplayView {

    private static final String TAG = "LiveLocalReplayActivity";

    private TextureView videoTextureView;
    private Surface surface;
    private WindowManager windowManager;

    private PlayerControlManager playerControlManager;
    private RelativeLayout controlLayout;
    private DocView docView;
    private ProgressBar progressBar;

    private RelativeLayout textureContainer;
    /**
     * Set when playback reaches the end; setSeekPosition reads and clears it so that seeking after
     * completion also restarts the video.
     */
    private boolean playComplete;
    /**
     * Play position captured just before a network-triggered restart; onVideoPrepared seeks to it
     * when it is above zero and then resets it to 0, so 0 means nothing to restore.
     */
    private long savedSeekPosition;
    /**
     * True once the video is prepared; the network poll clears it when connectivity is lost and
     * uses the false value to decide to restart playback when connectivity returns.
     */
    boolean playerReady;

    /**
     * Each is non-null only while its interval is subscribed; the stop methods dispose it and null
     * it so that a repeated stop does nothing.
     */
    private Disposable networkDisposable, progressDisposable;

    /**
     * Becomes true once initData has given the presenter a video path, which tells
     * onSurfaceTextureAvailable that it may start playback.
     */
    private boolean sourceSet = false;

    boolean prepared = false;
    /**
     * Set in onPause so that onResume knows to restart the intervals that onPause stopped.
     */
    boolean resumedFromPause = false;
    long pausedPosition = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_live_local_replay;
    }

    @Override
    protected boolean isSecureWindow() {
        return false;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        StatusBarConfig.create().setColor(Color.BLACK).setAlpha(0).with(this).apply();

        LiveLocalReplayActivityComponentImpl.builder()
                .setLiveLocalReplayModule(new LiveLocalReplayModule(this))
                .build()
                .inject(this);

        windowManager = getWindowManager();
        videoTextureView = (TextureView) findViewById(R.id.live_local_replay_video_view);
        progressBar = (ProgressBar) findViewById(R.id.live_local_replay_portrait_progressBar);
        docView = (DocView) findViewById(R.id.live_local_replay_doc_view);
        controlLayout = (RelativeLayout) findViewById(R.id.replay_player_control_layout);
        textureContainer = (RelativeLayout) findViewById(R.id.live_local_replay_video_textureview_container);
        View contentView = getWindow().getDecorView().findViewById(android.R.id.content);
        // The activity itself is passed as the manager's callback, and controlLayout is the
        // overlay the manager shows and hides.
        playerControlManager = new PlayerControlManager(this, controlLayout, contentView,

                this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            String localVideoDir = bundle.getString("local_replay_act_start_param_url_key");
            AppLogger.debug(TAG,
                    "localVideoDir:" + localVideoDir);
            if (null != localVideoDir) {
                presenter.initVideoPlayer(docView, localVideoDir);
                // The surface is non-null here only if the TextureView became available before
                // this point; otherwise onSurfaceTextureAvailable starts playback once it sees
                // sourceSet.
                if (!sourceSet && surface != null) {
                    presenter.startPlay(surface);
                }
                // Set even when no surface exists yet, so that the later surface callback knows a
                // source is ready.
                sourceSet = true;
                playerControlManager.setTitle(presenter.getVideoTitle());
            }
        }
    }

    @Override
    protected void initListener() {
        videoTextureView.setSurfaceTextureListener(this);
        textureContainer.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.live_local_replay_video_textureview_container) {
            playerControlManager.toggleControls();
        }
    }

    @Override
    public void onVideoPrepared() {
        prepared = true;
        // A positive value is left over from a network restart, so the new session resumes where
        // the old one stopped instead of from the start.
        if (savedSeekPosition > 0) {
            presenter.setSeekPosition(savedSeekPosition);
            savedSeekPosition = 0;
        }
        progressBar.setVisibility(View.GONE);
        controlLayout.setVisibility(View.VISIBLE);
        // The document view is shown only in portrait; in landscape the video has the screen.
        if (isPortrait()) {
            setDocVisibility(View.VISIBLE);
        } else {
            setDocVisibility(View.GONE);
        }
        if (null != playerControlManager) {
            playerControlManager.showControls();
            playerControlManager.setDuration(presenter.getVideoDurationTime());
            playerControlManager.setPlayIconSelected();
        }
        // Both intervals begin only after preparation, so neither asks the presenter for a
        // position before a video is loaded.
        startProgressTimer();
        // Set before the network poll starts so that its first tick, with a network present, does
        // not restart the player that has just been prepared.
        playerReady = true;
        startNetworkCheck();
    }

    @Override
    public void onVideoPlayComplete() {
        playComplete = true;
        // Because playComplete is now true, seeking to 0 both rewinds and restarts the video.
        setSeekPosition(0);
    }

    @Override
    public void onBufferingUpdate(int percent) {
        if (null != playerControlManager) {
            playerControlManager.setBufferProgress(percent);
        }
    }

    public boolean isPortrait() {
        // Any orientation other than landscape, including an undefined one, counts as portrait.
        return getApplicationContext().getResources().getConfiguration().orientation
                != Configuration.ORIENTATION_LANDSCAPE;
    }

    //轮询网络变化
    private void startNetworkCheck() {
        // Stopping first keeps repeated starts, from each prepare and each resume, from stacking
        // several intervals.
        stopNetworkCheck();
        Observable.interval(0, 1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        networkDisposable = d;
                    }

                    @Override
                    public void onNext(Long aLong) {
                        onTick(aLong.longValue());
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }

                    // Example: the network drops, so a tick clears playerReady; a later tick finds
                    // the network back, saves the position, stops the player, starts it again on
                    // the current surface and sets playerReady, and onVideoPrepared then seeks to
                    // the saved position.
                    private void onTick(long ticks) {
                        if (isNetworkAvailable()) {
                            if (!playerReady) {
                                savedSeekPosition = presenter.getPlayPosition();
                                presenter.stopPlay();
                                presenter.startPlay(surface);
                                playerReady = true;
                            }
                        } else if (playerReady) {
                            playerReady = false;
                        }
                    }
                });
    }

    private void stopNetworkCheck() {
        if (networkDisposable != null) {
            networkDisposable.dispose();
            networkDisposable = null;
        }
    }


    public void startProgressTimer() {
        // Any running interval is disposed first, so at most one position ticker drives the
        // controls.
        stopProgressTimer();
        Observable.interval(0, 1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        progressDisposable = d;
                    }

                    @Override
                    public void onNext(Long aLong) {
                        onTick(aLong.longValue());
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }

                    private void onTick(long ticks) {
                        // Refreshes the shown current time once per second from the presenter's
                        // position.
                        playerControlManager.setCurrentTime(presenter.getPlayPosition());
                    }
                });
    }

    public void stopProgressTimer() {
        if (progressDisposable != null) {
            progressDisposable.dispose();
            progressDisposable = null;
        }
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager connectivity = (ConnectivityManager) this.getSystemService(this.CONNECTIVITY_SERVICE);
        NetworkInfo ni = connectivity.getActiveNetworkInfo();
        // A null NetworkInfo means there is no active network, and that counts as unavailable.
        if (ni != null && ni.isAvailable()) {
            return true;
        }

        return false;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Controls are shown again on every rotation so the user sees the new layout's buttons.
        playerControlManager.setControlsShown(true, true);
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setDocVisibility(View.VISIBLE);
            controlLayout.setVisibility(View.VISIBLE);
            playerControlManager.setFullScreenSelected(true);
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setDocVisibility((View.GONE));
            controlLayout.setVisibility(View.VISIBLE);
            playerControlManager.setFullScreenSelected(false);
        }
        // The video is resized to the rotated window's width and height.
        videoTextureView.setLayoutParams(buildVideoLayoutParams());
    }

    private void setDocVisibility(int visibility) {
        this.docView.setVisibility(visibility);
    }

    /**
     * Scales the video to fit the window while keeping its aspect ratio, and centres the result.
     */
    private RelativeLayout.LayoutParams buildVideoLayoutParams() {
        int windowWidth = windowManager.getDefaultDisplay().getWidth();
        int windowHeight = windowManager.getDefaultDisplay().getHeight();
        int videoWidth = presenter.getVideoWidth();
        int videoHeight = presenter.getVideoHeight();
        // A dimension of 0 means the size is not yet known; the 600 by 400 fallback keeps the
        // ratios below from dividing by zero.
        if (videoWidth == 0) {
            videoWidth = 600;
        }
        if (videoHeight == 0) {
            videoHeight = 400;
        }

        float widthRatio = (float) windowWidth / videoWidth;
        float heightRatio = (float) windowHeight / videoHeight;

        int realWidth;
        int realHeight;
        // If the video fits in the window it is enlarged by the smaller ratio, e.g. 640x360 in a
        // 1080x1920 window gives ratios 1.6875 and about 5.33, so 1080 by ceil(607.5)=608.
        if (videoWidth <= windowWidth && videoHeight <= windowHeight) {
            float ratio = Math.min(widthRatio, heightRatio);
            realWidth = (int) Math.ceil(videoWidth * ratio);
            realHeight = (int) Math.ceil(videoHeight * ratio);
        } else {
            // If the video is larger than the window it is shrunk by the larger overflow ratio,
            // e.g. 2000x1000 in a 1000x1000 window gives ratios 2 and 1, so 1000 by 500.
            float ratio = Math.max((float) videoWidth / windowWidth, (float) videoHeight / windowHeight);
            realWidth = (int) Math.ceil(videoWidth / ratio);
            realHeight = (int) Math.ceil(videoHeight / ratio);
        }
        RelativeLayout.LayoutParams videoParams = new RelativeLayout.LayoutParams(realWidth, realHeight);
        videoParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        return videoParams;
    }

    @Override
    public void setSeekPosition(long progress) {
        presenter.setSeekPosition(progress);
        // After completion a seek alone would leave playback stopped, so the video is restarted
        // and the play icon is selected again.
        if (playComplete) {
            playComplete = false;
            presenter.startVideo();
            playerControlManager.setPlayIconSelected();
        }
    }

    @Override
    public void setPlayerStatus(boolean isPlay) {
        if (isPlay) {
            presenter.startVideo();
        } else {
            presenter.pauseVideo();
        }
    }

    @Override
    public void setScreenStatus(boolean isLandscape) {
        if (isLandscape) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    public boolean isCanSeek(int seekProgress) {
        // A seek is allowed up to and including the duration the presenter reports, in the same
        // units.
        return seekProgress <= presenter.getVideoDurationTime();
    }

    @Override
    public void setPlaySpeed(float speed) {
        presenter.setPlaySpeed(speed);
    }

    @Override
    public float getPlaySpeed() {
        return presenter.getPlaySpeed();
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // The SurfaceTexture is wrapped in a Surface for the player; if no source is set yet,
        // initData starts playback later with this surface.
        this.surface = new Surface(surface);
        if (sourceSet) {
            presenter.startPlay(this.surface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Released and cleared so that no later start is given a surface that has been destroyed.
        if (this.surface != null) {
            this.surface.release();
        }
        this.surface = null;
        // Returning true tells the TextureView that it may release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    @Override
    protected void onDestroy() {
        if (playerControlManager != null) {
            playerControlManager.cancelHideTimer();
        }
        if (presenter != null) {
            // The player is released before the intervals are disposed and before the superclass
            // teardown.
            presenter.releasePlayer();
        }
        stopNetworkCheck();
        stopProgressTimer();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        prepared = false;
        resumedFromPause = true;
        // The paused position and the cleared prepared flag are recorded before the player is
        // paused.
        pausedPosition = presenter.getPlayPosition();
        if (null != presenter) {
            presenter.pausePlayer();
        }
        if (null != playerControlManager) {

            playerControlManager.clearPlayIconSelected();
        }
        // Both intervals stop while paused, so the network poll cannot restart the player in the
        // background.
        stopProgressTimer();
        stopNetworkCheck();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The controls' visibility is toggled on every resume, including the first one.
        playerControlManager.toggleControls();

        // Only a resume that follows a pause restarts the intervals; on the first resume,
        // onVideoPrepared starts them instead.
        if (resumedFromPause) {
            startProgressTimer();
            startNetworkCheck();

            resumedFromPause = false;
        }

    }

    @Override
    public void onBackPressed() {
        // In landscape, back rotates to portrait rather than asking to leave.
        if (!isPortrait()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            showExitDialog();
        }
    }

    private void showExitDialog() {
        // Only the positive button ends the activity; the negative button's handler does nothing.
        new SuperDialog.Builder(this)
                .setAlpha(1f)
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
                })
                .build();
    }
}
