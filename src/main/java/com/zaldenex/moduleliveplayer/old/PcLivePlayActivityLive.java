/*
 * Plays a live room that was logged in before this screen opened, with a horizontal gift list
 * below it. BaseActivity calls initView, initData and initListener in that order, so the controls
 * and adapter exist before playManager is built, and the surface listener is set only after
 * playManager exists. When the TextureView's texture becomes available, it is wrapped in a Surface
 * and handed to playManager to start playback. PlayListener callbacks update the controls, and
 * control callbacks for speed, play/pause and orientation go back to playManager; seeking is
 * refused. Gifts are sent as public chat messages, and every public message that comes back is
 * shown as a toast.
 */
package com.zaldenex.moduleliveplayer.old;

import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.WindowManager;

import com.bokecc.sdk.mobile.live.DWLive;
import com.bokecc.sdk.mobile.live.pojo.ChatMessage;
import com.bokecc.sdk.mobile.live.widget.DocView;
import com.calsalia.baseproject.base.BaseActivity;
import com.calsalia.baseproject.utils.SPUtils;
import com.calsalia.easydev.AppHelper;
import com.calsalia.easydev.http.bean.BaseResponse;
import com.calsalia.easydev.http.support.observer.NetRequestCallback;
import com.calsalia.easydev.http.support.throwable.HttpThrowable;
import com.calsalia.easydev.rx.RxLifecycleUtils;
import com.calsalia.easydev.statusbar.StatusBarConfig;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.zaldenex.baseservicemodel.liveplayer.LivePlayerService;
import com.zaldenex.moduleliveplayer.R;
import com.zaldenex.moduleliveplayer.mvp.manager.IPlayManager;
import com.zaldenex.moduleliveplayer.mvp.manager.LivePlayManager;
import com.zaldenex.moduleliveplayer.mvp.manager.PlayerControlManager;
import com.zaldenex.moduleliveplayer.old.adapter.ZhiBoGifAdapter;
import com.zaldenex.moduleliveplayer.old.module.ZhiBoGifBean;

/**
 * 直播观看页面：在DWLive登录之后打开，播放已登录的直播间，下方是礼物列表，点选的礼物送到直播间。
 */
public class PcLivePlayActivityLive extends BaseActivity implements TextureView.SurfaceTextureListener,
        PlayerControlManager.PlayControlCallback, IPlayManager.PlayListener {

    private TextureView videoView;
    private DocView docView;
    private View progressBar;
    private PlayerControlManager playerControlManager;
    private ZhiBoGifAdapter gifAdapter;
    private LivePlayManager playManager;
    private Surface surface;

    @Override
    protected int getLayoutId() {
        return R.layout.old_activity_pc_live_play;
    }

    @Override
    protected boolean isSecureWindow() {
        return false;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The screen stays on during playback.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        StatusBarConfig.create().setColor(Color.BLACK).setAlpha(0).with(this).apply();
        videoView = findViewById(R.id.old_live_video_view);
        docView = findViewById(R.id.old_live_doc_view);
        progressBar = findViewById(R.id.old_live_progressBar);
        // The controls are built over the window's content root and report user actions back to
        // this activity through PlayControlCallback.
        playerControlManager = new PlayerControlManager(this, findViewById(R.id.replay_player_control_layout),
                getWindow().getDecorView().findViewById(android.R.id.content), this);
        // The play icon starts selected because playback begins on its own once the surface is
        // ready.
        playerControlManager.setPlayIconSelected();

        RecyclerView gifList = findViewById(R.id.old_live_rv_gif);
        gifList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        gifAdapter = new ZhiBoGifAdapter(this);
        gifList.setAdapter(gifAdapter);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // 直播间已在打开本页面之前登录；直播间回送的公开消息（送出的礼物）以提示显示
        playManager = new LivePlayManager() {
            @Override
            public void onPublicChatMessage(ChatMessage message) {
                showToast(message.getMessage());
            }
        };
        // This must run before onSurfaceTextureAvailable, which calls into playManager;
        // initListener registers that callback only after initData.
        playManager.initVideoPlayer(this, docView, this);
        // The title is read after initVideoPlayer, from the already logged-in room.
        playerControlManager.setTitle(playManager.getVideoTitle());
        requestGifts();
    }

    @Override
    protected void initListener() {
        videoView.setSurfaceTextureListener(this);
    }

    /**
     * 取礼物列表
     */
    private void requestGifts() {
        // The token is read from shared preferences under the key "token" and sent with the gift
        // request.
        String token = SPUtils.getString(this, "token");
        // bindUntilEvent disposes the request at DESTROY, so none of the callbacks below run on a
        // destroyed activity.
        AppHelper.getHttpManager().commonFilterRequest(AppHelper.getHttpManager().getService(LivePlayerService.class).getLiveGiftList(token),
                RxLifecycleUtils.<BaseResponse<ZhiBoGifBean.DataBean>>bindUntilEvent(this, ActivityEvent.DESTROY),
                new NetRequestCallback<BaseResponse<ZhiBoGifBean.DataBean>>() {
                    @Override
                    public void onSucceed(BaseResponse<ZhiBoGifBean.DataBean> response) {
                        // A response without data leaves the gift list unchanged.
                        if (response.getData() != null) {
                            gifAdapter.addAll(response.getData().getList());
                        }
                    }

                    @Override
                    public void onFailed(String code, String msg) {
                        // A refused request shows the server's message; a network error shows a
                        // generic message instead.
                        showToast(msg);
                    }

                    @Override
                    public void onError(HttpThrowable throwable) {
                        showToast(getString(R.string.base_net_error));
                    }
                });
    }

    /**
     * 送出礼物
     */
    public void getccsendgif(String giftId, String giftPoints) {
        // The gift goes out through the DWLive singleton as a formatted public chat message
        // carrying the id and points, not through playManager; it comes back in
        // onPublicChatMessage.
        DWLive.getInstance().sendPublicChatMsg(getString(R.string.live_send_gift, giftId, giftPoints));
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        // The Surface is kept in a field so onSurfaceTextureDestroyed can release it.
        surface = new Surface(surfaceTexture);
        playManager.setSurface(surface);
        playManager.startPlay(surface);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        // Returning true lets the TextureView release the SurfaceTexture itself; only the Surface
        // wrapper is released here.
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
        // The progress bar hides and the live status appears only once the player reports it is
        // prepared.
        progressBar.setVisibility(View.GONE);
        playerControlManager.setLiveStatusVisible(true);
        playerControlManager.setLiveStatusDesc(getString(R.string.live_playing));
        playerControlManager.showControls();
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
    }

    @Override
    public void onBufferingUpdate(int percent) {
    }

    @Override
    public void onCompletion() {
    }

    @Override
    public boolean onInfo(int what, int extra) {
        // Info events are not handled.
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

    /**
     * 直播不能拖动进度
     */
    @Override
    public boolean isCanSeek(int progress) {
        return false;
    }

    @Override
    public void setSeekPosition(long position) {
    }

    @Override
    protected void onPause() {
        // The play icon is cleared so the controls match the paused player when the screen
        // returns.
        playManager.onPause();
        playerControlManager.clearPlayIconSelected();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The hide timer is cancelled first, so it cannot fire on the controls after the player is
        // released.
        playerControlManager.cancelHideTimer();
        playManager.onDestory();
        super.onDestroy();
    }
}
