/*
 * Plays a replay that was logged in before this screen opened, through LiveReplayManager. Its
 * surface setup matches the live screen: the texture becomes a Surface that is handed to the
 * manager. onPrepared sets the duration, shows the controls and starts progressTask, which reposts
 * itself every second on the main Handler until removed. Buffering percent and completion are
 * passed to the controls. Seeking is allowed up to the video's duration.
 */
package com.zaldenex.moduleliveplayer.old;

import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.os.Bundle;
import android.os.Handler;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.WindowManager;

import com.bokecc.sdk.mobile.live.widget.DocView;
import com.calsalia.baseproject.base.BaseActivity;
import com.calsalia.easydev.statusbar.StatusBarConfig;
import com.zaldenex.moduleliveplayer.R;
import com.zaldenex.moduleliveplayer.mvp.manager.IPlayManager;
import com.zaldenex.moduleliveplayer.mvp.manager.LiveReplayManager;
import com.zaldenex.moduleliveplayer.mvp.manager.PlayerControlManager;

/**
 * 直播回放页面：在DWLiveReplay登录之后打开，播放已登录的回放。
 */
public class ReplayActivityLive extends BaseActivity implements TextureView.SurfaceTextureListener,
        PlayerControlManager.PlayControlCallback, IPlayManager.PlayListener {

    private TextureView videoView;
    private DocView docView;
    private View progressBar;
    private PlayerControlManager playerControlManager;
    private LiveReplayManager playManager;
    private Surface surface;
    /**
     * The Handler is created during activity construction, so it posts to the main thread, where
     * the controls can be updated.
     */
    private Handler handler = new Handler();

    /**
     * 每秒更新播放进度
     */
    private Runnable progressTask = new Runnable() {
        // Each run reposts itself; the loop ends only through removeCallbacks in onPrepared or
        // onDestroy.
        @Override
        public void run() {
            playerControlManager.setCurrentTime(playManager.getPlayPosition());
            handler.postDelayed(this, 1000);
        }
    };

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
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        StatusBarConfig.create().setColor(Color.BLACK).setAlpha(0).with(this).apply();
        videoView = findViewById(R.id.live_replay_video_view);
        docView = findViewById(R.id.live_replay_doc_view);
        progressBar = findViewById(R.id.live_replay_portrait_progressBar);
        // The progress bar stays visible until onPrepared hides it.
        progressBar.setVisibility(View.VISIBLE);
        playerControlManager = new PlayerControlManager(this, findViewById(R.id.replay_player_control_layout),
                getWindow().getDecorView().findViewById(android.R.id.content), this);
        playerControlManager.setPlayIconSelected();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // 回放已在打开本页面之前登录
        playManager = new LiveReplayManager();
        playManager.initVideoPlayer(this, docView, this);
        playerControlManager.setTitle(playManager.getVideoTitle());
    }

    @Override
    protected void initListener() {
        videoView.setSurfaceTextureListener(this);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        surface = new Surface(surfaceTexture);
        playManager.setSurface(surface);
        playManager.startPlay(surface);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        if (surface != null) {
            surface.release();
            surface = null;
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }

    @Override
    public void onPrepared() {
        progressBar.setVisibility(View.GONE);
        playerControlManager.setDuration(playManager.getVideoDurationTime());
        playerControlManager.showControls();
        // Removing the task before posting keeps a repeated onPrepared from starting a second
        // loop; two loops would update the time twice a second.
        handler.removeCallbacks(progressTask);
        handler.post(progressTask);
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
    }

    @Override
    public void onBufferingUpdate(int percent) {
        playerControlManager.setBufferProgress(percent);
    }

    @Override
    public void onCompletion() {
        // Completion only resets the play icon; progressTask keeps running.
        playerControlManager.clearPlayIconSelected();
    }

    @Override
    public boolean onInfo(int what, int extra) {
        return false;
    }

    @Override
    public float getPlaySpeed() {
        return playManager.getPlaySpeed();
    }

    @Override
    public void setPlaySpeed(float speed) {
        playManager.setPlaySpeed(speed);
    }

    @Override
    public void setPlayerStatus(boolean isPlaying) {
        if (isPlaying) {
            playManager.startVideo();
        } else {
            playManager.pauseVideo();
        }
    }

    @Override
    public void setScreenStatus(boolean isLandscape) {
        setRequestedOrientation(isLandscape ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public boolean isCanSeek(int progress) {
        // The limit is inclusive. With a duration of 600, a progress of 600 is accepted and 601 is
        // refused.
        return progress <= playManager.getVideoDurationTime();
    }

    @Override
    public void setSeekPosition(long position) {
        playManager.setSeekPosition(position);
    }

    @Override
    protected void onPause() {
        playManager.onPause();
        playerControlManager.clearPlayIconSelected();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The progress loop is stopped before the manager is released, so no task calls into it
        // afterwards.
        handler.removeCallbacks(progressTask);
        playerControlManager.cancelHideTimer();
        playManager.onDestory();
        super.onDestroy();
    }
}
