/*
 * Plays a video on a TextureView, with a DocView handed to the presenter, and lets the user drive
 * playback through PlayerControlManager while guests get only a timed free preview. Playback
 * starts only after two separate events: the presenter reports a successful load through
 * initDataSuccess, and the TextureView supplies a surface through onSurfaceTextureAvailable.
 * Whichever of the two comes second calls startPlay. Once onVideoPrepared fires, two one-second
 * RxJava timers run on the main thread: one updates progress and enforces the guest limit, the
 * other restarts the player after the network comes back. Rotation switches fullscreen, hides the
 * content pane in landscape and refits the video, and pause and resume stop and restart both
 * timers.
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
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bokecc.sdk.mobile.live.widget.DocView;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.luojilab.router.facade.annotation.RouteNode;
import com.mylhyl.superdialog.SuperDialog;
import com.calsalia.baseproject.base.BaseActivity;
import com.calsalia.baseproject.jimurouter.bean.PlayBean;
import com.calsalia.baseproject.utils.SPUtils;
import com.calsalia.baseproject.view.CustomSlidingTabLayout;
import com.calsalia.baseproject.view.FragmentStateTabAdapter;
import com.calsalia.easydev.statusbar.StatusBarConfig;
import com.calsalia.easydev.other.AppLogger;
import com.zaldenex.baseservicemodel.liveplayer.bean.ShopDescItemBean;
import com.zaldenex.baseservicemodel.liveplayer.bean.ShopInfoBean;
import com.zaldenex.moduleliveplayer.R;
import com.zaldenex.moduleliveplayer.di.activity.LivePlayActivityModule;
import com.zaldenex.moduleliveplayer.di.component.activity.LivePlayActivityActivityComponentImpl;
import com.zaldenex.moduleliveplayer.fragment.FreeListenFragment;
import com.zaldenex.moduleliveplayer.fragment.RelevantClassFragment;
import com.zaldenex.moduleliveplayer.fragment.ShopDetailFragment;
import com.zaldenex.moduleliveplayer.fragment.ShopDirFragment;
import com.zaldenex.moduleliveplayer.mvp.manager.PlayerControlManager;
import com.zaldenex.moduleliveplayer.mvp.presenter.LivePlayPresenter;
import com.zaldenex.moduleliveplayer.mvp.view.iview.ILivePlayActivityView;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RouteNode(path = "/liveplay", desc = "直播观看界面")
public class LivePlayActivity extends BaseActivity<LivePlayPresenter> implements TextureView.SurfaceTextureListener, View.OnClickListener,
        PlayerControlManager.PlayControlCallback, ILivePlayActivityView{

    private static final String LOG_TAG = "LivePlayActivity";

    /**
     * Cleared by the play timer when the network drops. On a tick with network, a false value
     * means the player must be restarted. onVideoPrepared and the restart itself set it back to
     * true.
     */
    boolean playerReady;

    /**
     * Becomes true after the first successful load. It tells onSurfaceTextureAvailable that it may
     * start playback, and it keeps initDataSuccess from starting playback a second time.
     */
    private boolean initialized = false;

    private TextureView videoView;
    private DocView docView;
    private Surface surface;
    private WindowManager windowManager;
    private PlayerControlManager playerControlManager;
    private RelativeLayout playerControlLayout;
    private RelativeLayout textureContainer;
    /**
     * True while the guest login dialog is up. The progress timer checks it so the dialog is not
     * reopened every second, and either dialog button clears it.
     */
    private boolean loginPromptShown = false;
    private ProgressBar loadingProgress;
    /**
     * Set when playback ends. setSeekPosition checks it to restart the video after the seek.
     */
    private boolean playCompleted;
    private FrameLayout contentContainer;
    /**
     * Guest preview length: 5 × 60 × 1000 = 300000 milliseconds, compared with play positions from
     * the presenter.
     */
    public static final int FREE_WATCH_LIMIT_MS = 5 * 60 * 1000;
    private ViewPager viewPager;
    private CustomSlidingTabLayout tabLayout;
    private TextView loginTipView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_live_play;
    }

    @Override
    protected boolean isSecureWindow() {
        return false;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        //设置状态栏
        StatusBarConfig.create().setColor(Color.BLACK).setAlpha(0).with(this).apply();
        windowManager = getWindowManager();
        LivePlayActivityActivityComponentImpl.builder().setLivePlayModule(new LivePlayActivityModule(this)).build().inject(this);
        videoView=(TextureView)findViewById(R.id.live_detail_video_view);
        loadingProgress = (ProgressBar)findViewById(R.id.live_detail_portrait_progressBar);
        docView = (DocView)this.findViewById(R.id.live_detail_doc_view);
        playerControlLayout = (RelativeLayout) findViewById(R.id.replay_player_control_layout);
        textureContainer=(RelativeLayout) findViewById(R.id.live_detail_ll_textureview_container);
        contentContainer = (FrameLayout)findViewById(R.id.live_detail_fl_content_container);
        viewPager=(ViewPager) findViewById(R.id.shop_detail_vp_viewpager);
        tabLayout=(CustomSlidingTabLayout) findViewById(R.id.shop_detail_tablayout);
        loginTipView = (TextView)this.findViewById(R.id.live_detail_tv_login_tip);
        loginTipView.setVisibility(View.GONE);
        View decorView = getWindow().getDecorView();
        View rootView = decorView.findViewById( android.R.id.content );
        // The manager gets the control layout, the content root view and this activity as its
        // callback, so control actions come back into this activity's overridden methods.
        playerControlManager=new PlayerControlManager(
                this,
                playerControlLayout,
                rootView,
                this);
        // Initial control state: play icon selected, centre icon hidden but enabled, bottom
        // controls shown.
        playerControlManager.setPlayIconSelected();
        playerControlManager.setCenterPlayIconVisible(false);

        playerControlManager.setShowCenterIcon(true);
        playerControlManager.setBottomControlsVisible(true);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Bundle extras = getIntent().getExtras();
        if (extras != null){
            // The PlayBean under this extras key is the only launch input. With no extras or no
            // bean, initPlayer is never called.
            PlayBean playBean = extras.getParcelable("live_play_param_playbean_key");
            AppLogger.error(LOG_TAG,"playBean:"+playBean);
            if (playBean!=null){
                if (presenter!=null){
                    presenter.initPlayer(this, playBean);
                }
            }
        }
    }

    @Override
    protected void initListener() {
        videoView.setSurfaceTextureListener(this);
        textureContainer.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // A tap anywhere on the video container shows or hides the playback controls.
        if(view.getId()==R.id.live_detail_ll_textureview_container){
            playerControlManager.toggleControls();
        }
    }

    /**
     * Builds the info tabs under the video. Free classes get two tabs: detail and related courses.
     * Paid classes get three: detail, directory and free listening, and the directory and
     * free-listening tabs share one argument bundle carrying the shop id.
     */
    private void initTabs(boolean isFreeClass ,ShopInfoBean shopInfoBean, ArrayList<ShopDescItemBean> list) {
        String[] titles = null;
        List<Fragment> list2 = new ArrayList<>();
        Bundle bundleOwner = new Bundle();
        Bundle bundleOwner2 = new Bundle();

        Bundle bundleShopDetail = new Bundle();

        // Without shop info the bundles stay empty, so the fragments receive no name, price, id or
        // classification.
        if (shopInfoBean != null){
            String shopName = shopInfoBean.getShopName();
            if (shopName != null){
                bundleShopDetail.putString("shop_name_key",shopName);
            }
            // Price and id are stored as strings through String.valueOf, so the fragments must
            // read them as strings.
            bundleShopDetail.putString("shop_price_key",String.valueOf(shopInfoBean.getShopPrice()));
            if (list != null){
                bundleShopDetail.putSerializable("shop_detail_item_list_key",list);
            }
            bundleOwner.putString("shop_id_key", String.valueOf(shopInfoBean.getShopId()));
            bundleOwner2.putString("secondaryClassificationid", String.valueOf(shopInfoBean.getSecondaryClassificationid()));
        }

        if (isFreeClass){
            titles = new String[]{"详情", "相关课程"};
            bundleOwner.putBoolean("shop_is_free_key",true);
            ShopDetailFragment fragment = new ShopDetailFragment();
            fragment.setArguments(bundleShopDetail);
            RelevantClassFragment fragment2 = new RelevantClassFragment();
            fragment2.setArguments(bundleOwner2);
            list2.add(fragment);
            list2.add(fragment2);
        }else{
            titles = new String[]{"详情", "目录", "试听"};
            bundleOwner.putBoolean("shop_is_free_key",false);
            ShopDetailFragment fragment = new ShopDetailFragment();
            fragment.setArguments(bundleShopDetail);
            ShopDirFragment fragment2 = new ShopDirFragment();
            fragment2.setArguments(bundleOwner);
            FreeListenFragment fragment3 = new FreeListenFragment();
            fragment3.setArguments(bundleOwner);
            list2.add(fragment);
            list2.add(fragment2);
            list2.add(fragment3);
        }
        FragmentManager manager = getSupportFragmentManager();
        FragmentStateTabAdapter adapter = new FragmentStateTabAdapter(manager, list2);
        // Titles must match the fragment list in length and order: two for free, three for paid.
        viewPager.setAdapter(adapter);
        tabLayout.setViewPager(viewPager, titles);
        // Tab taps move the pager, and pager swipes move the tab indicator, so the two stay in
        // step whichever one the user touches.
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                viewPager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                tabLayout.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void initDataFail() {
        showToast("初始化登陆失败");
    }

    @Override
    public void initDataSuccess() {
        showToast("初始化登陆成功");
        // Prepares the player with the DocView first. Playback starts here only if the surface
        // already exists; otherwise onSurfaceTextureAvailable starts it later. initialized is set
        // after the check, because setting it first would skip this start.
        presenter.initVideoPlayer(this,docView);
        if (!initialized&&surface!=null){
            presenter.startPlay(surface);
        }
        initialized = true;

        if (playerControlManager != null){
            playerControlManager.setTitle(presenter.getVideoTitle());
        }
    }

    /**
     * Runs when the player reports the video ready. A positive lastPosition is sought back to, so
     * a player that is prepared again continues from there. It then hides the spinner, shows the
     * controls and duration, and starts both timers.
     */
    @Override
    public void onVideoPrepared() {
        videoPrepared = true;
        // 恢复播放位置
        if (lastPosition > 0) {
            presenter.setSeekPosition(lastPosition);
        }

        // 更新UI
        loadingProgress.setVisibility(View.GONE);
        playerControlLayout.setVisibility(View.VISIBLE);

        // 设置初始屏幕状态
        if (isPortrait()) {
            setContentVisibility(View.VISIBLE);
        } else {
            setContentVisibility(View.GONE);
        }

        if (playerControlManager != null) {
            // 显示控制组件
            playerControlManager.showControls();
            playerControlManager.setDuration(presenter.getVideoDuration());
        }

        startProgressTimer();
        // playerReady is set before the play timer starts. Its first tick fires immediately and
        // would otherwise restart the player.
        playerReady = true;
        startPlayTimer();
    }

    @Override
    public void onVideoPlayComplete() {
        // Marking completion and then seeking to 0 makes setSeekPosition start the video again
        // from the beginning, so playback loops.
        playCompleted = true;
        setSeekPosition(0);
    }

    @Override
    public void onBufferingUpdate(int percent) {
        if (playerControlManager != null) {
            playerControlManager.setBufferProgress(percent);
        }
    }

    @Override
    public void setVideoViewWidthHeight(int videoViewWidth, int videoViewHeight) {
        // The passed size is ignored; the layout is rebuilt from the presenter's video size and
        // the current screen size.
        videoView.setLayoutParams(buildVideoLayoutParams());
    }

    public boolean isPortrait() {
        // Any orientation other than landscape, including undefined, counts as portrait.
        return getApplicationContext().getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * Latest play position, refreshed on every progress tick and just before a network restart.
     */
    private long lastPosition;

    /**
     * True from onVideoPrepared until the next onPause.
     */
    boolean videoPrepared = false;

    /**
     * Set by onPause so onResume restarts the timers only after a real pause. Before the first
     * preparation, onVideoPrepared starts them instead.
     */
    boolean resumeNeeded = false;

    /**
     * Play position captured when the activity pauses.
     */
    long pausedPosition = 0;

    /**
     * Disposable of the running play timer, kept so stopPlayTimer can cancel it; null when the
     * timer is not running.
     */
    private Disposable playTimer;

    private Disposable progressTimer;

    private void startPlayTimer() {
        // Stopping first keeps at most one play timer subscribed, however often this is called.
        stopPlayTimer();
        // interval(0, 1 s) emits at once and then every second. The ticks are observed on the main
        // thread, so onNext may touch views and the player.
        Observable.interval(0, 1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        playTimer = d;
                    }

                    @Override
                    public void onNext(Long aLong) {
                        if (isNetworkAvailable()) {
                            if (!playerReady) {
                                // The position is saved before stopping, so onVideoPrepared can
                                // seek back to it once the restarted player is ready.
                                lastPosition = presenter.getPlayPosition();
                                presenter.stopPlay();
                                presenter.startPlay(surface);
                                // Marked ready right away so later ticks do not restart the player
                                // again while this start is under way.
                                playerReady = true;
                            }
                        }else{
                            // Losing the network only clears the flag and leaves the player alone.
                            // The restart happens on the first tick after connectivity returns.
                            if (playerReady) {
                                playerReady = false;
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

    private void stopPlayTimer() {
        if (playTimer != null) {
            playTimer.dispose();
            playTimer = null;
        }
    }

    public void startProgressTimer() {
        // Stopping first keeps a single progress subscription even if this runs again from
        // onResume or onVideoPrepared.
        stopProgressTimer();
        /**每隔1秒执行一次定时器任务**/
        Observable.interval(0, 1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        progressTimer = d;
                    }

                    @Override
                    public void onNext(Long aLong) {
                        if (presenter != null) {
                            lastPosition = presenter.getPlayPosition();
                            playerControlManager.setCurrentTime(presenter.getPlayPosition());
                            // Example: at position 300500 with an empty user_ID and no dialog up,
                            // a playing video is paused, the play icon is cleared and the dialog
                            // opens. A paused video is left alone. After a button clears
                            // loginPromptShown, the next tick pauses again if play resumed past
                            // the limit.
                            if (presenter.getPlayPosition() >= FREE_WATCH_LIMIT_MS && !isLoggedIn() && !loginPromptShown) {
                                if (presenter.isPlaying()) {
                                    presenter.pausePlayer();
                                    playerControlManager.clearPlayIconSelected();
                                    showLoginDialog("登陆APP，可免费观看完整视频");
                                }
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

    public void stopProgressTimer() {
        if (progressTimer != null) {
            progressTimer.dispose();
            progressTimer = null;
        }
    }

    public boolean isNetworkAvailable() {
        // Only the active network is checked; a null NetworkInfo means there is no connection.
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isAvailable();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The controls are shown on every rotation, before the orientation branch.
        playerControlManager.setControlsShown(true,true);
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            // 竖屏
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setContentVisibility(View.VISIBLE);
            playerControlLayout.setVisibility(View.VISIBLE);
            playerControlManager.setFullScreenSelected(true);

        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //横屏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setContentVisibility(View.GONE);
            playerControlLayout.setVisibility(View.VISIBLE);
            playerControlManager.setFullScreenSelected(false);
        }
        // Refit after rotation, because the screen width and height have swapped.
        videoView.setLayoutParams(buildVideoLayoutParams());
    }

    private void setContentVisibility(int visibility) {
        contentContainer.setVisibility(visibility);
    }

    /**
     * Fits the video inside the screen while keeping its aspect ratio, centred in the parent. A
     * video larger than the screen is shrunk by the larger overflow ratio; a smaller one is grown
     * by the smaller ratio. In both cases the limiting side ends up equal to the screen.
     */
    private RelativeLayout.LayoutParams buildVideoLayoutParams() {
        int screenWidth = windowManager.getDefaultDisplay().getWidth();
        int screenHeight = windowManager.getDefaultDisplay().getHeight();

        int videoWidth = presenter.getVideoWidth();
        int videoHeight = presenter.getVideoHeight();
        // A zero width or height falls back to 600 or 400, so the ratios below never divide by
        // zero.
        if (videoWidth == 0) {
            videoWidth = 600;
        }
        if (videoHeight == 0) {
            videoHeight = 400;
        }

        int playerWidth, playerHeight;

        // Example: a 2560×1440 video on a 1080×1920 screen gives ratios 2.37 and 0.75. Dividing by
        // 2.37 gives 1080×608 after ceil.
        if (videoWidth > screenWidth || videoHeight > screenHeight) {
            // 视频宽或者高超出了屏幕,需要缩放至全屏
            float widthRatio = (float) videoWidth / (float) screenWidth;
            float heightRatio = (float) videoHeight / (float) screenHeight;

            // 缩放倍率
            float scaleRatio = Math.max(widthRatio, heightRatio);

            playerWidth = (int) Math.ceil((float) videoWidth / scaleRatio);
            playerHeight = (int) Math.ceil((float) videoHeight / scaleRatio);
        } else {
            // 视频可直接播放
            float widthRatio = (float) screenWidth / (float) videoWidth;
            float heightRatio = (float) screenHeight / (float) videoHeight;
            float scaleRatio = Math.min(widthRatio, heightRatio);

            playerWidth = (int) Math.ceil((float) videoWidth * scaleRatio);
            playerHeight = (int) Math.ceil((float) videoHeight * scaleRatio);
        }
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(playerWidth, playerHeight);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        return layoutParams;
    }

    @Override
    public void setSeekPosition(long seekPosition) {
        // The seek always reaches the presenter. If playback had ended, this also restarts the
        // video and reselects the play icon.
        presenter.setSeekPosition(seekPosition);
        if (playCompleted) {
            playCompleted = false;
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

    /**
     * Builds a 400 ms translation. fillAfter decides whether the view stays at the end offset when
     * the animation finishes.
     */
    private TranslateAnimation createSlideAnimation(float fromXDelta, float toXDelta, float fromYDelta, float toYDelta, boolean fillAfter) {
        TranslateAnimation translateAnimation = new TranslateAnimation(
                fromXDelta, toXDelta,
                fromYDelta, toYDelta);

        translateAnimation.setFillAfter(fillAfter);
        translateAnimation.setDuration(400);

        return translateAnimation;
    }

    @Override
    public void setScreenStatus(boolean isLandscape) {
        // Requests a fixed orientation, which replaces sensor-driven rotation for this activity.
        if (isLandscape) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    public boolean isCanSeek(int position) {
        // A seek target at or past the 300000 ms preview limit is refused for guests: playback
        // pauses and the login prompt opens. Unlike the progress timer, this ignores
        // loginPromptShown.
        if (position >= FREE_WATCH_LIMIT_MS && !isLoggedIn()) {
            presenter.pausePlayer();
            playerControlManager.clearPlayIconSelected();
            showLoginDialog("登陆APP，可免费观看完整视频");
            return false;
        }
        return true;
    }

    @Override
    public void setPlaySpeed(float playSpeed) {
        AppLogger.error("setPlaySpeed：" +playSpeed);
        if (presenter != null){
            presenter.setPlaySpeed(playSpeed);
        }
    }

    @Override
    public float getPlaySpeed() {
        // Reports normal speed, 1.0, when there is no presenter.
        return presenter!=null?presenter.getPlaySpeed() : 1.0f;
    }

    public boolean isLoggedIn(){
        // A user counts as logged in only when the stored user_ID string is non-empty.
        String uid = SPUtils.getString(LivePlayActivity.this, "user_ID");
        return !TextUtils.isEmpty(uid);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // Wraps the new texture in a Surface. Playback starts here only if the load already
        // succeeded; otherwise initDataSuccess starts it.
        this.surface = new Surface(surface);
        if (initialized) {
            presenter.startPlay(this.surface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // The Surface wrapper is released and dropped, so the next onSurfaceTextureAvailable makes
        // a fresh one.
        if (this.surface != null) {
            this.surface.release();
        }
        this.surface = null;
        // Returning true tells TextureView to release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    @Override
    protected void onDestroy() {
        // The control hide timer and player are released, and both RxJava subscriptions are
        // disposed before the activity is torn down, so no tick reaches a released player.
        if (playerControlManager!=null){
            playerControlManager.cancelHideTimer();
        }
        if (presenter != null) {
            presenter.releasePlayer();
        }
        stopPlayTimer();
        stopProgressTimer();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        videoPrepared = false;
        resumeNeeded = true;
        // Records the position and pauses the player. Both timers are stopped, so no progress
        // updates or network restarts happen while the activity is in the background.
        pausedPosition = presenter.getPlayPosition();
        if (presenter != null) {
            presenter.pausePlayer();
        }
        if (playerControlManager != null) {
            playerControlManager.clearPlayIconSelected();
        }
        stopProgressTimer();
        stopPlayTimer();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The controls are toggled on every resume. The timers restart only if onPause ran before.
        playerControlManager.toggleControls();
        if (resumeNeeded) {
            startProgressTimer();
            startPlayTimer();
            resumeNeeded = false;
        }
    }

    @Override
    public void onBackPressed() {
        // In landscape, back first returns to portrait; only in portrait does it ask to leave the
        // screen.
        if(!isPortrait()){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }else {
            showExitDialog();
        }
    }

    //确认结束观看
    private void showExitDialog() {
        // Only the confirm button finishes the activity; the cancel handler is empty.
        new SuperDialog.Builder(this)
                .setAlpha(1.0f)
                .setMessage("你确认结束观看吗")
                .setNegativeButton("取消", new SuperDialog.OnClickNegativeListener() {
                    @Override
                    public void onClick(View v) {}
                })
                .setPositiveButton("确认", new SuperDialog.OnClickPositiveListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                })
                .build();
    }

    //登陆提示
    private void showLoginDialog(String msg) {
        // The flag is set before the dialog is built, so the progress timer stops prompting at
        // once. The dialog cannot be cancelled, so the user must press a button, and both buttons
        // clear the flag. The login button only shows a toast here.
        loginPromptShown = true;
        new SuperDialog.Builder(this)
                .setAlpha(1.0f)
                .setCancelable(false)
                .setMessage(msg)
                .setWidth(0.8f)
                .setNegativeButton("取消", new SuperDialog.OnClickNegativeListener() {
                    @Override
                    public void onClick(View v) {
                        loginPromptShown=false;
                    }
                })
                .setPositiveButton("登陆", new SuperDialog.OnClickPositiveListener() {
                    @Override
                    public void onClick(View v) {
                        showToast("跳转登陆界面");
                        loginPromptShown=false;
                    }
                })
                .build();
    }
}
