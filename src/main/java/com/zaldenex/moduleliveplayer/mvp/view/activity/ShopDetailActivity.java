/*
 * Shows a product detail page with a video area on top and tabbed product info below, and decides
 * from the product's type whether that area plays a video, shows a live countdown or status, or
 * hands off to a live or replay screen. The presenter loads the detail once the window first gains
 * focus, and requestSuccess sets liveState and the tabs. Later play requests from the control bar,
 * the trial list or the buttons branch on liveState. A DRM server port, the TextureView surface
 * and the dataInitialized flag must all be ready before a video can start. Three RxJava timers
 * share playback state: a live countdown, a once-a-second trial-limit and progress check, and a
 * once-a-second network check that restarts playback after a drop.
 */
package com.zaldenex.moduleliveplayer.mvp.view.activity;

import android.content.IntentFilter;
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
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bokecc.sdk.mobile.drm.DRMServer;
import com.bokecc.sdk.mobile.live.DWLive;
import com.bokecc.sdk.mobile.live.DWLiveLoginListener;
import com.bokecc.sdk.mobile.live.Exception.DWLiveException;
import com.bokecc.sdk.mobile.live.pojo.LoginInfo;
import com.bokecc.sdk.mobile.live.pojo.PublishInfo;
import com.bokecc.sdk.mobile.live.pojo.RoomInfo;
import com.bokecc.sdk.mobile.live.pojo.TemplateInfo;
import com.bokecc.sdk.mobile.live.pojo.Viewer;
import com.bokecc.sdk.mobile.live.replay.DWLiveReplay;
import com.bokecc.sdk.mobile.live.replay.DWLiveReplayLoginListener;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayLoginInfo;
import com.bokecc.sdk.mobile.live.widget.DocView;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.luojilab.component.componentlib.router.Router;
import com.luojilab.router.facade.annotation.RouteNode;
import com.mylhyl.superdialog.SuperDialog;
import com.calsalia.baseproject.base.BaseActivity;
import com.calsalia.baseproject.jimurouter.CompomentStartManager;
import com.calsalia.baseproject.jimurouter.bean.PlayBean;
import com.calsalia.baseproject.utils.NetChangeReceiver;
import com.calsalia.baseproject.utils.SPUtils;
import com.calsalia.baseproject.view.CustomSlidingTabLayout;
import com.calsalia.baseproject.view.FragmentStateTabAdapter;
import com.calsalia.baseproject.view.web.WebCommoActivity;
import com.calsalia.easydev.AppHelper;
import com.calsalia.easydev.other.AppLogger;
import com.calsalia.easydev.util.NetworkUtils;
import com.calsalia.easydev.statusbar.StatusBarConfig;
import com.zaldenex.baseservicemodel.MainPageChangeEvent;
import com.zaldenex.baseservicemodel.liveplayer.bean.ShopDescItemBean;
import com.zaldenex.baseservicemodel.liveplayer.bean.ShopDetailBean;
import com.zaldenex.baseservicemodel.liveplayer.bean.ShopInfoBean;
import com.zaldenex.baseservicemodel.liveplayer.bean.ShopListenBean;
import com.zaldenex.baseservicemodel.liveplayer.bean.UserInfoBean;
import com.zaldenex.moduleliveplayer.R;
import com.zaldenex.moduleliveplayer.di.component.activity.ShopDetailActivityComponentImpl;
import com.zaldenex.moduleliveplayer.di.activity.ShopDetailModule;
import com.zaldenex.moduleliveplayer.fragment.FreeListenFragment;
import com.zaldenex.moduleliveplayer.fragment.RelevantClassFragment;
import com.zaldenex.moduleliveplayer.fragment.ShopDetailFragment;
import com.zaldenex.moduleliveplayer.fragment.ShopDirFragment;
import com.zaldenex.moduleliveplayer.mvp.manager.PlayerControlManager;
import com.zaldenex.moduleliveplayer.mvp.presenter.ShopDetailPresenter;
import com.zaldenex.moduleliveplayer.mvp.view.iview.IShopDetailView;
import com.zaldenex.moduleliveplayer.old.PcLivePlayActivityLive;
import com.zaldenex.moduleliveplayer.old.ReplayActivityLive;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

/**
 * Routed screen that acts as the presenter's view, the TextureView surface listener, the click
 * handler, the network-change receiver's callback and the control bar's playback callback, so
 * every path into playback runs through this one class.
 */
@RouteNode(path = "/live_shop_detail", desc = "商品详情界面")
public class ShopDetailActivity extends BaseActivity<ShopDetailPresenter> implements TextureView.SurfaceTextureListener, View.OnClickListener, NetChangeReceiver.NetChangeCallback, PlayerControlManager.PlayControlCallback, IShopDetailView {
    private static final String TAG = "ShopDetailActivity";
    /**
     * liveState values; STATE_VOD and STATE_COURSE play in place, STATE_RECORD and STATE_LIVE need
     * a login and open another screen, and STATE_WAITING and STATE_ENDED only show a status line.
     */
    public static final int STATE_VOD = 1;
    public static final int STATE_RECORD = 2;
    public static final int STATE_WAITING = 3;
    public static final int STATE_LIVE = 4;
    public static final int STATE_ENDED = 5;
    public static final int STATE_COURSE = 6;
    /**
     * Trial limit in milliseconds, 300000 ms or five minutes, compared against
     * presenter.getPlayPosition() for viewers who are not logged in.
     */
    public static final int FREE_PREVIEW_LIMIT_MS = 300000;
    private TextureView videoView;
    private DocView docView;
    private RelativeLayout controlLayout;
    private RelativeLayout videoContainer;
    private FrameLayout contentContainer;
    private WindowManager windowManager;
    private ProgressBar loadingBar;
    private ViewPager viewPager;
    private CustomSlidingTabLayout tabLayout;
    private NetChangeReceiver netChangeReceiver;
    private PlayerControlManager controlManager;
    private Surface surface;
    private DRMServer drmServer;
    /**
     * Last known position in milliseconds, refreshed each second while playing and used by
     * onVideoPrepared to seek back after the player is restarted.
     */
    private long playPosition;
    /**
     * Set when playback completes so the next setSeekPosition also restarts playback.
     */
    private boolean playCompleted;
    private Button consultButton;
    private Button applyButton;
    /**
     * Starts as STATE_ENDED so play requests do nothing until requestSuccess has chosen a state.
     */
    private int liveState = STATE_ENDED;
    private String shopId;
    private String userId;
    private ShopInfoBean shopInfo;
    private UserInfoBean userInfo;
    private ImageView coverImage;
    private Disposable countdownDisposable;
    /**
     * Becomes true only in initDataSuccess; every path that starts a video checks it together with
     * a non-null surface.
     */
    private boolean dataInitialized = false;
    /**
     * True until the first video actually starts; after that, play requests call startVideo
     * instead of building the player again.
     */
    private boolean needsPlayerInit = true;
    /**
     * Video id of the current trial item, used to ignore a second tap on the same item; it is
     * cleared again if starting that video fails.
     */
    private String currentVideoId;
    /**
     * Guards against opening a new login dialog on every one-second tick of the trial timer; both
     * dialog buttons reset it.
     */
    private boolean loginDialogShown = false;
    private boolean purchased = false;
    private TextView loginTip;
    /**
     * Set in onDestroy so the delayed login-tip hide stops instead of touching a finished
     * activity.
     */
    private boolean destroyed;
    /**
     * Lets the login tip appear only on the first prepare, not after later restarts or video
     * switches.
     */
    private boolean firstPrepare = true;
    private boolean loginPending = false;
    /**
     * Set once a trial item is started and never cleared here; while true, the five-minute limit
     * and the login tip are skipped.
     */
    private Boolean freeListenPlaying = false;
    private View coverMask;
    /**
     * Makes the detail request fire only on the first window focus change.
     */
    private boolean needsFocusInit = true;
    private Disposable pollDisposable;
    /**
     * False while the network is down; the network poll uses a false-to-true change to restart
     * playback from playPosition.
     */
    boolean playerReady;
    private Disposable freeTimerDisposable;

    /**
     * Creates the DRM server once, then starts it; its port goes into every PlayBean, so the
     * server must run before any video is set up.
     */
    public void initDrmServer() {
        if (drmServer == null) {
            drmServer = new DRMServer();
            // Requests are retried up to ten times.
            drmServer.setRequestRetryCount(10);
        }
        // A failed start is only logged, so later getPort calls still run against the unstarted
        // server.
        try {
            drmServer.start();
            AppLogger.error("drmServer Port: " + drmServer.getPort());
        } catch (Exception e) {
            AppLogger.error("启动解密服务失败，请检查网络限制情况");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_shop_detail;
    }

    @Override
    protected boolean isSecureWindow() {
        return false;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // 保持屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        StatusBarConfig.create().setColor(Color.BLACK).setAlpha(0).with(this).apply();
        windowManager = ShopDetailActivity.this.getWindowManager();
        // Injects the presenter; the code below and every later callback use presenter, so this
        // has to run first.
        ShopDetailActivityComponentImpl.builder().setShopDetailModule(new ShopDetailModule(this)).build().inject(this);
        // Registers the login component with the router before any login dialog sends the user to
        // the phone-check screen.
        Router.registerComponent("com.zaldenex.modulelogin.applike.LoginLike");
        initDrmServer();
        videoView = findViewById(R.id.live_detail_video_view);
        loadingBar = findViewById(R.id.live_detail_portrait_progressBar);
        docView = findViewById(R.id.live_detail_doc_view);
        controlLayout = findViewById(R.id.replay_player_control_layout);
        videoContainer = findViewById(R.id.live_detail_ll_textureview_container);
        contentContainer = findViewById(R.id.live_detail_fl_content_container);
        viewPager = findViewById(R.id.shop_detail_vp_viewpager);
        tabLayout = findViewById(R.id.shop_detail_tablayout);
        coverImage = findViewById(R.id.live_detail_img_video_cover);
        coverMask = findViewById(R.id.live_detail_img_video_cover_obscuration);
        loginTip = findViewById(R.id.live_detail_tv_login_tip);
        loginTip.setVisibility(View.GONE);
        consultButton = findViewById(R.id.shop_detail_btn_consult);
        applyButton = findViewById(R.id.shop_detail_btn_apply);
        // The control manager gets the window content view along with the control layout and this
        // activity as its callback.
        View contentView = ShopDetailActivity.this.getWindow().getDecorView().findViewById(Window.ID_ANDROID_CONTENT);
        controlManager = new PlayerControlManager(ShopDetailActivity.this, controlLayout, contentView, ShopDetailActivity.this);
        controlManager.clearPlayIconSelected();
        controlManager.setCenterPlayIconVisible(false);
        netChangeReceiver = new NetChangeReceiver(ShopDetailActivity.this);
        // Listens for connectivity changes so onNetChangeCallback can pause playback; onDestroy
        // unregisters this receiver.
        registerReceiver(netChangeReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Reads the product id from the launch extras; the user id falls back to an empty string
        // so the detail request never gets null.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            shopId = bundle.getString("shop_detail_act_start_param_shop_id_key");
            userId = SPUtils.getString(this, "user_ID");
            if (userId == null)
                userId = "";
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The detail request waits for the first focus change rather than onCreate, so the loading
        // dialog and the request run once the window is showing.
        if (needsFocusInit && presenter != null) {
            showLoading(ShopDetailActivity.this);
            presenter.requestShopDetail(ShopDetailActivity.this, shopId, userId);
        }
        // Cleared even when presenter was null, so the request is tried at most once.
        needsFocusInit = false;
    }

    @Override
    protected void initListener() {
        videoView.setSurfaceTextureListener(this);
        videoContainer.setOnClickListener(this);
        consultButton.setOnClickListener(this);
        applyButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.live_detail_ll_textureview_container) {
            controlManager.toggleControls();
        } else if (view.getId() == R.id.shop_detail_btn_consult) {
            // Pauses through the control bar instead of the presenter so the play icon stays in
            // step before the web page opens.
            if (presenter != null && presenter.isPlaying()) {
                controlManager.togglePlay();
            }
            Bundle bundle = new Bundle();
            bundle.putString("url_key", "http://consult.example/app/consult.html");
            bundle.putString("title_key", "在线咨询");
            ShopDetailActivity.this.openActivity(WebCommoActivity.class, bundle);
        } else if (view.getId() == R.id.shop_detail_btn_apply) {
            // A bought product sends logged-in users back to the main page on page index 2; an
            // unbought one opens the same consult page as the consult button, and both paths ask
            // guests to log in first.
            if (purchased) {
                if (!isLoggedIn()) {
                    showLoginDialog("请先登录");
                } else {
                    showToast("进入学习");
                    MainPageChangeEvent event = new MainPageChangeEvent(2);
                    EventBus.getDefault().post(event);
                    finish();
                }
            } else {
                if (!isLoggedIn()) {
                    showLoginDialog("请先登录");
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("url_key", "http://consult.example/app/consult.html");
                    bundle.putString("title_key", "在线咨询");
                    ShopDetailActivity.this.openActivity(WebCommoActivity.class, bundle);
                }
            }
        }
    }

    /**
     * Fills the ViewPager with two tabs for free content (detail, related courses) or three for
     * paid content (detail, directory, trial). The directory and trial tabs share one bundle
     * holding the shop id, and the related tab gets the secondary classification id.
     */
    private void setupTabs(boolean isFree, ShopInfoBean shopInfoBean, ArrayList<ShopDescItemBean> itemBeans) {
        List<Fragment> fragments = new ArrayList<>();
        String[] titles;
        Bundle bundle = new Bundle();
        Bundle bundle2 = new Bundle();
        Bundle bundle3 = new Bundle();
        if (shopInfoBean != null) {
            String shopName = shopInfoBean.getShopName();
            if (shopName != null)
                bundle3.putString("shop_name_key", shopName);
            bundle3.putString("shop_price_key", String.valueOf(shopInfoBean.getShopPrice()));
            if (itemBeans != null)
                bundle3.putSerializable("shop_detail_item_list_key", itemBeans);
            bundle.putString("shop_id_key", String.valueOf(shopInfoBean.getShopId()));
            bundle2.putString("secondaryClassificationid", String.valueOf(shopInfoBean.getSecondaryClassificationid()));
        }
        // requestSuccess passes true for types 2 and 3 and false for type 1, so only type 1 gets
        // the directory and trial tabs.
        if (isFree) {
            titles = new String[]{"详情", "相关课程"};
            bundle3.putBoolean("shop_is_free_key", isFree);
            AppLogger.error("shopPrice: isFree" + isFree);
            Fragment fragment1 = new ShopDetailFragment();
            fragment1.setArguments(bundle3);
            Fragment fragment3 = new RelevantClassFragment();
            fragment3.setArguments(bundle2);
            fragments.add(fragment1);
            fragments.add(fragment3);
        } else {
            titles = new String[]{"详情", "目录", "试听"};
            bundle3.putBoolean("shop_is_free_key", isFree);
            Fragment fragment1 = new ShopDetailFragment();
            fragment1.setArguments(bundle3);
            Fragment fragment2 = new ShopDirFragment();
            fragment2.setArguments(bundle);
            Fragment fragment3 = new FreeListenFragment();
            fragment3.setArguments(bundle);
            fragments.add(fragment1);
            fragments.add(fragment2);
            fragments.add(fragment3);
        }
        FragmentManager manager = getSupportFragmentManager();
        FragmentStateTabAdapter adapter = new FragmentStateTabAdapter(manager, fragments);
        viewPager.setAdapter(adapter);
        tabLayout.setViewPager(viewPager, titles);
        // Tab selection and page swipes each update the other widget, keeping them in step in both
        // directions.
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

    // 根据开始、结束与当前时间判断直播状态，时间无法解析时视为已结束
    private int calcLiveStatus(String start, String end, String now) {
        // All three times are read with the same pattern and default time zone, so only their
        // order matters; with start 10:00 and end 12:00, a now of 09:00 gives WAITING, 11:00 gives
        // LIVE and 13:00 gives ENDED.
        int result = STATE_ENDED;
        if (TextUtils.isEmpty(start) || TextUtils.isEmpty(end) || TextUtils.isEmpty(now))
            return result;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date startDate = sdf.parse(start);
            Date endDate = sdf.parse(end);
            Date nowDate = sdf.parse(now);
            // The three assignments run in order, each overriding the last when its condition
            // holds, so the later checks win.
            result = nowDate.getTime() < startDate.getTime() ? STATE_WAITING : STATE_ENDED;
            result = nowDate.getTime() > startDate.getTime() && nowDate.getTime() < endDate.getTime() ? STATE_LIVE : result;
            result = nowDate.getTime() > endDate.getTime() ? STATE_ENDED : result;
        } catch (ParseException e) {
        }
        return result;
    }

    @Override
    public void requestSuccess(String msg, ShopDetailBean shopDetailBean) {
        hideLoading();
        if (shopDetailBean != null) {
            shopInfo = shopDetailBean.getShopInfo();
            userInfo = shopDetailBean.getUserInfo();
            ArrayList<ShopDescItemBean> itemBeans = shopDetailBean.getShopDescItemList();
            if (shopInfo != null) {
                String type = shopInfo.getType();
                String imgUrl = shopInfo.getImgUrl();
                if (imgUrl != null)
                    AppHelper.getImageLoader().loadNet(imgUrl, coverImage);
                if (type != null) {
                    // Course: a non-empty isBuy marks the product as bought and relabels the apply
                    // button; the center play icon stays hidden.
                    if (type.equals("1")) {
                        liveState = STATE_COURSE;
                        coverMask.setVisibility(View.GONE);
                        applyButton.setVisibility(View.VISIBLE);
                        // userInfo must be non-null here.
                        if (!TextUtils.isEmpty(userInfo.getIsBuy())) {
                            applyButton.setText("进入学习");
                            purchased = true;
                        } else {
                            purchased = false;
                        }
                        if (controlManager != null) {
                            controlManager.setControlLayoutVisible(false);
                            controlManager.setShowCenterIcon(false);
                            controlManager.setBottomControlsVisible(true);
                        }
                        setupTabs(false, shopInfo, itemBeans);
                    } else if (type.equals("2")) {
                        liveState = STATE_VOD;
                        applyButton.setVisibility(View.GONE);
                        coverMask.setVisibility(View.VISIBLE);
                        if (controlManager != null) {
                            controlManager.setShowCenterIcon(true);
                            controlManager.setControlLayoutVisible(true);
                            controlManager.setCenterPlayIconVisible(true);
                            controlManager.setBottomControlsVisible(true);
                        }
                        setupTabs(true, shopInfo, itemBeans);
                        // getVideoId() must not be null, because trim() runs before the emptiness
                        // check.
                        String videoId = shopInfo.getVideoId().trim();
                        if (!TextUtils.isEmpty(videoId)) {
                            AppLogger.error("videoId:" + videoId);
                            PlayBean bean = new PlayBean();
                            bean.setDrmServerPort(drmServer.getPort());
                            bean.setVideoId(videoId);
                            bean.setPlayType(PlayBean.PLAY_TYPE_PLAY);
                            if (presenter != null)
                                presenter.initPlayer(ShopDetailActivity.this, bean);
                        }
                    } else if (type.equals("3")) {
                        setupTabs(true, shopInfo, itemBeans);
                        String recordId = shopInfo.getRecordId();
                        coverMask.setVisibility(View.VISIBLE);
                        if (!TextUtils.isEmpty(recordId)) {
                            liveState = STATE_RECORD;
                            if (controlManager != null) {
                                controlManager.setShowCenterIcon(true);
                                controlManager.setControlLayoutVisible(true);
                                controlManager.setCenterPlayIconVisible(true);
                                controlManager.setLiveStatusVisible(true);
                                controlManager.setLiveStatusDesc("直播已结束，有回放视频");
                                controlManager.setBottomControlsVisible(false);
                            }
                        } else {
                            // Without a record id, the server's current time from userInfo is
                            // compared with the class start and end times instead of the device
                            // clock.
                            String startTime = shopInfo.getStartTime();
                            String endTime = shopInfo.getEndTime();
                            String now = userInfo.getNowTime();
                            int status = calcLiveStatus(startTime, endTime, now);
                            if (status == STATE_WAITING) {
                                liveState = STATE_WAITING;
                                AppLogger.error("liveStatus: 直播未开始");
                                if (controlManager != null) {
                                    controlManager.setShowCenterIcon(false);
                                    controlManager.setControlLayoutVisible(true);
                                    controlManager.setCenterPlayIconVisible(false);
                                    controlManager.setLiveStatusVisible(true);
                                    controlManager.setBottomControlsVisible(false);
                                }
                                // Parsed again here to get the gap in whole seconds; for example,
                                // a start of 10:00:00 and a now of 09:58:30 give a 90-second
                                // countdown.
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                try {
                                    Date startDate = sdf.parse(startTime);
                                    Date nowDate = sdf.parse(now);
                                    if (nowDate.getTime() < startDate.getTime()) {
                                        startCountdown((startDate.getTime() - nowDate.getTime()) / 1000);
                                    }
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                            } else if (status == STATE_LIVE) {
                                liveState = STATE_LIVE;
                                AppLogger.error("liveStatus: 直播中");
                                if (controlManager != null) {
                                    controlManager.setShowCenterIcon(true);
                                    controlManager.setControlLayoutVisible(true);
                                    controlManager.setCenterPlayIconVisible(true);
                                    controlManager.setLiveStatusVisible(true);
                                    controlManager.setLiveStatusDesc("正在直播");
                                    controlManager.setBottomControlsVisible(false);
                                }
                            } else {
                                liveState = STATE_ENDED;
                                if (controlManager != null) {
                                    controlManager.setShowCenterIcon(false);
                                    controlManager.setControlLayoutVisible(true);
                                    controlManager.setCenterPlayIconVisible(false);
                                    controlManager.setLiveStatusVisible(true);
                                    controlManager.setLiveStatusDesc("直播结束");
                                    controlManager.setBottomControlsVisible(false);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void requestFail(String code, String msg, String data) {
        hideLoading();
        showToast(data);
    }

    @Override
    public void requestError(String code, String data) {
        hideLoading();
        showToast(getResources().getString(R.string.base_net_error));
    }

    @Override
    public void tokenInvalid() {
        hideLoading();
        showEmptyToast();
    }

    /**
     * Ticks once a second starting at 0 and writes the time left, timerLong minus the tick, into
     * the status line; ticks come on the main thread, so views can be updated.
     */
    private void startCountdown(long timerLong) {
        AppLogger.error("timerLong:" + timerLong);
        io.reactivex.Observable.interval(0, 1, TimeUnit.SECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new io.reactivex.Observer<Long>() {
            @Override
            public void onSubscribe(Disposable d) {
                countdownDisposable = d;
            }

            @Override
            public void onNext(Long aLong) {
                AppLogger.error("timer:" + aLong);
                if (controlManager != null) {
                    StringBuffer stringBuffer = new StringBuffer("距离直播");
                    // Remaining seconds are split into days, hours, minutes and seconds; for 90061
                    // seconds this gives 1 day, 1 hour, 1 minute, 1 second.
                    long seconds = timerLong - aLong;
                    seconds = seconds % 60;
                    long minutes = (timerLong - aLong) / 60;
                    long hours = 0, days = 0;
                    if (minutes >= 60) {
                        hours = minutes / 60;
                        minutes = minutes % 60;
                    }
                    if (hours >= 24) {
                        days = hours / 24;
                        hours %= 24;
                    }
                    // With one day or more, only the day count is shown; otherwise each non-zero
                    // unit is added, so 3605 seconds shows as 1 hour and 5 seconds.
                    if (days > 0) {
                        stringBuffer.append(days).append("天");
                    } else {
                        if (hours > 0)
                            stringBuffer.append(String.valueOf(hours)).append("时");
                        if (minutes > 0)
                            stringBuffer.append(String.valueOf(minutes)).append("分");
                        if (seconds > 0)
                            stringBuffer.append(String.valueOf(seconds)).append("秒");
                    }
                    controlManager.setLiveStatusDesc(stringBuffer.toString());
                }
                // 长度渐增，直到等于总时长,即倒计时结束
                if (aLong == timerLong) {
                    // At zero the timer stops and the state moves to STATE_LIVE, so the next play
                    // request runs the live login.
                    cancelCountdown();
                    controlManager.setLiveStatusVisible(true);
                    controlManager.setCenterPlayIconVisible(true);
                    controlManager.setLiveStatusDesc("正在直播");
                    liveState = STATE_LIVE;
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

    /**
     * Disposing also drops the reference, so a second call does nothing.
     */
    public void cancelCountdown() {
        if (countdownDisposable != null) {
            countdownDisposable.dispose();
            countdownDisposable = null;
        }
    }

    @Override
    public void initDataFail() {
        showToast("初始化登陆失败");
    }

    /**
     * Marks the player data as ready; until then every start path only shows the please-wait
     * toast.
     */
    @Override
    public void initDataSuccess() {
        dataInitialized = true;
    }

    /**
     * Pauses only when playing, and through the control bar so its icon matches.
     */
    public void pausePlayback() {
        if (presenter != null && presenter.isPlaying()) {
            controlManager.togglePlay();
        }
    }

    /**
     * Over mobile data the trial item plays only after the user confirms; on other connections it
     * plays at once, and with no connection it only shows a toast.
     */
    public void playListenItem(ShopListenBean item) {
        if (NetworkUtils.isConnected(this)) {
            if (NetworkUtils.isMobileNetwork(this)) {
                new SuperDialog.Builder(this).setAlpha(1.0f).setMessage("当前处于4G网络环境，继续观看吗?").setNegativeButton("取消", new SuperDialog.OnClickNegativeListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }).setPositiveButton("确认", new SuperDialog.OnClickPositiveListener() {
                    @Override
                    public void onClick(View v) {
                        startListenPlay(item);
                    }
                }).build();
            } else {
                startListenPlay(item);
            }
        } else {
            showToast("当前无网络连接");
        }
    }

    /**
     * A null item or a null video id does nothing. Starting a trial marks freeListenPlaying, which
     * lifts the trial limit.
     */
    private void startListenPlay(ShopListenBean item) {
        if (item != null) {
            String videoId = item.getVideoId();
            if (videoId != null) {
                freeListenPlaying = true;
                if (currentVideoId == null) {
                    playVideo(videoId, item.getName());
                } else {
                    // Repeating the current video id only shows a toast instead of restarting it.
                    if (currentVideoId.equals(videoId)) {
                        showToast("视频正在播放");
                    } else {
                        playVideo(videoId, item.getName());
                    }
                }
            }
        }
    }

    /**
     * Switches the player to another video: it releases the old player, sets up a new one for the
     * id and DRM port, then starts it on the current surface if the data and the surface are
     * ready.
     */
    public void playVideo(String videoId, String title) {
        if (videoId != null) {
            AppLogger.error("videoId:" + videoId);
            PlayBean bean = new PlayBean();
            bean.setDrmServerPort(drmServer.getPort());
            bean.setVideoId(videoId);
            bean.setPlayType(PlayBean.PLAY_TYPE_PLAY);
            if (presenter != null) {
                // Release before initPlayer so the old and new players do not both hold the
                // surface.
                presenter.releasePlayer();
                presenter.initPlayer(ShopDetailActivity.this, bean);
                currentVideoId = videoId;
            }
            // presenter is used here without the null check above, so it must already exist.
            if (dataInitialized && surface != null) {
                presenter.initVideoPlayer(ShopDetailActivity.this, docView);
                presenter.startPlay(surface);
                needsPlayerInit = false;
                loadingBar.setVisibility(View.VISIBLE);
                controlManager.setPlayIconSelected();
                controlManager.setCenterPlayIconVisible(false);
                controlManager.setShowCenterIcon(true);
                coverImage.setVisibility(View.GONE);
                coverMask.setVisibility(View.GONE);
            } else {
                // Clearing the id lets a retry with the same video pass startListenPlay's
                // duplicate check.
                currentVideoId = null;
                showToast("正在初始化，请稍后");
            }
        }
    }

    @Override
    public void onVideoPrepared() {
        videoPrepared = true;
        if (firstPrepare) {
            if (!isLoggedIn()) {
                if (!freeListenPlaying) {
                    showLoginTip();
                    scheduleLoginTipHide();
                }
            }
        }
        firstPrepare = false;
        // A positive playPosition means the player was restarted, by the network poll for example,
        // so playback resumes where it stopped.
        if (playPosition > 0)
            presenter.setSeekPosition(playPosition);
        loadingBar.setVisibility(View.GONE);
        controlLayout.setVisibility(View.VISIBLE);
        // In landscape the tab area stays hidden so the video fills the screen.
        if (isPortrait()) {
            setContainerVisibility(View.VISIBLE);
        } else {
            setContainerVisibility(View.GONE);
        }
        if (controlManager != null) {
            controlManager.showControls();
            controlManager.setDuration(presenter.getVideoDuration());
        }
        // Both timers cancel their previous subscription first, so repeated prepares do not stack
        // them.
        startFreeTimer();
        playerReady = true;
        startNetworkPolling();
    }

    @Override
    public void onVideoPlayComplete() {
        playCompleted = true;
        // Through setSeekPosition, a finished video goes back to 0 and starts again because
        // playCompleted is set.
        setSeekPosition(0);
    }

    @Override
    public void onBufferingUpdate(int percent) {
        if (controlManager != null)
            controlManager.setBufferProgress(percent);
    }

    @Override
    public void setVideoViewWidthHeight(int windowWidth, int windowHeight) {
        // The passed size is ignored; the layout is worked out from the current display and video
        // size.
        videoView.setLayoutParams(buildVideoLayoutParams());
    }

    public boolean isPortrait() {
        // Any orientation other than landscape, including undefined, counts as portrait.
        return ShopDetailActivity.this.getApplicationContext().getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
    }

    boolean videoPrepared = false, unusedFlag = false;
    long unusedTime = 0;

    // 网络恢复后从当前位置重新开始播放
    private void startNetworkPolling() {
        // Cancels any earlier poll first so only one runs.
        cancelNetworkPolling();
        io.reactivex.Observable.interval(0, 1, TimeUnit.SECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new io.reactivex.Observer<Long>() {
            @Override
            public void onSubscribe(Disposable d) {
                pollDisposable = d;
            }

            @Override
            public void onNext(Long aLong) {
                // Losing the network only clears playerReady; the restart happens on the first
                // tick where the network is back, which saves the position, stops the player and
                // starts it on the surface again.
                if (isNetworkAvailable()) {
                    if (!playerReady) {
                        playPosition = presenter.getPlayPosition();
                        presenter.stopPlay();
                        presenter.startPlay(surface);
                        playerReady = true;
                    }
                } else {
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

    private void cancelNetworkPolling() {
        if (pollDisposable != null) {
            pollDisposable.dispose();
            pollDisposable = null;
        }
    }

    // 未登录时试看超过限定时长则暂停并提示登录
    public void startFreeTimer() {
        // Every second, copies the position to the control bar and, while playing, to
        // playPosition. A guest not in a trial who reaches five minutes gets paused once and asked
        // to log in.
        cancelFreeTimer();
        io.reactivex.Observable.interval(0, 1, TimeUnit.SECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new io.reactivex.Observer<Long>() {
            @Override
            public void onSubscribe(Disposable d) {
                freeTimerDisposable = d;
            }

            @Override
            public void onNext(Long aLong) {
                if (presenter != null) {
                    if (presenter.isPlaying()) playPosition = presenter.getPlayPosition();
                    controlManager.setCurrentTime(presenter.getPlayPosition());
                    if (presenter.getPlayPosition() >= FREE_PREVIEW_LIMIT_MS) {
                        if (!isLoggedIn()) {
                            if (!freeListenPlaying) {
                                // Without this guard the dialog would open again on each tick
                                // until the user answers it.
                                if (!loginDialogShown) {
                                    if (presenter.isPlaying()) {
                                        presenter.pausePlayer();
                                        controlManager.clearPlayIconSelected();
                                        showLoginDialog("登陆APP，可免费观看完整视频");
                                    }
                                }
                            }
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

    public void cancelFreeTimer() {
        if (freeTimerDisposable != null) {
            freeTimerDisposable.dispose();
            freeTimerDisposable = null;
        }
    }


    public boolean isNetworkAvailable() {
        // Returns false when there is no active network, so a missing NetworkInfo counts as
        // offline.
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isAvailable();
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Shows the controls again after a rotation; portrait clears fullscreen and shows the
        // tabs, landscape sets fullscreen and hides them, then the video is resized for the new
        // display.
        controlManager.setControlsShown(true, true);
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            ShopDetailActivity.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setContainerVisibility(View.VISIBLE);
            controlLayout.setVisibility(View.VISIBLE);
            controlManager.setFullScreenSelected(true);
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            ShopDetailActivity.this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setContainerVisibility(View.GONE);
            controlLayout.setVisibility(View.VISIBLE);
            controlManager.setFullScreenSelected(false);
        }
        videoView.setLayoutParams(buildVideoLayoutParams());
    }

    private void setContainerVisibility(int visibility) {
        contentContainer.setVisibility(visibility);
    }

    /**
     * Fits the video inside the display while keeping its shape, centered. A video smaller than
     * the display is scaled up by the smaller ratio; a larger one is scaled down by the larger
     * ratio.
     */
    private RelativeLayout.LayoutParams buildVideoLayoutParams() {
        int windowWidth = windowManager.getDefaultDisplay().getWidth();
        int windowHeight = windowManager.getDefaultDisplay().getHeight();
        int videoWidth = presenter.getVideoWidth();
        int videoHeight = presenter.getVideoHeight();
        // A size of 0 is treated as 600 by 400; in a 1080 by 1920 window that fits and scales by
        // min(1.8, 4.8), giving 1080 by 720.
        videoWidth = videoWidth == 0 ? 600 : videoWidth;
        videoHeight = videoHeight == 0 ? 400 : videoHeight;
        int lpWidth = 0;
        int lpHeight = 0;
        if (videoWidth <= windowWidth && videoHeight <= windowHeight) {
            float scale = Math.min((float) windowWidth / (float) videoWidth,
                    (float) windowHeight / (float) videoHeight);
            lpWidth = (int) Math.ceil(videoWidth * scale);
            lpHeight = (int) Math.ceil(videoHeight * scale);
        } else {
            // For example, a 1920 by 1080 video in a 1080 by 1920 window scales by max(1.78, 0.56)
            // and becomes 1080 by 608.
            float scale = Math.max((float) videoWidth / (float) windowWidth,
                    (float) videoHeight / (float) windowHeight);
            lpWidth = (int) Math.ceil(videoWidth / scale);
            lpHeight = (int) Math.ceil(videoHeight / scale);
        }
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(lpWidth, lpHeight);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        return layoutParams;
    }

    @Override
    public void setSeekPosition(long position) {
        // Seeks first; after a finished video the seek also restarts playback and sets the play
        // icon.
        presenter.setSeekPosition(position);
        if (playCompleted) {
            playCompleted = false;
            presenter.startVideo();
            controlManager.setPlayIconSelected();
        }
    }

    @Override
    public void setPlayerStatus(boolean flag) {
        // Play or pause from the control bar, where flag true means play. Video and course states
        // build the player on first play and resume it after that. Replay and live states ignore
        // flag and start a login that opens another screen.
        if (liveState == STATE_VOD || liveState == STATE_COURSE) {
            controlManager.setLiveStatusVisible(false);
            if (flag) {
                // First play needs both the injected data and the surface; otherwise it only shows
                // a wait toast and the flag stays set so the next tap tries again.
                if (needsPlayerInit) {
                    if (dataInitialized && surface != null) {
                        needsPlayerInit = false;
                        presenter.initVideoPlayer(ShopDetailActivity.this, docView);
                        presenter.startPlay(surface);
                        coverImage.setVisibility(View.GONE);
                        coverMask.setVisibility(View.GONE);
                    } else {
                        showToast("正在初始化，请稍后");
                    }
                } else {
                    presenter.startVideo();
                }
            } else {
                if (liveState == STATE_VOD || liveState == STATE_COURSE) {
                    presenter.pauseVideo();
                }
            }
        } else if (liveState == STATE_RECORD) {
            // Replay and live both require a logged-in user before the SDK login starts.
            controlManager.setCenterPlayIconVisible(true);
            if (!isLoggedIn()) {
                showLoginDialog("登陆可观看直播");
            } else {
                startReplayLogin();
            }
        } else if (liveState == STATE_LIVE) {
            controlManager.setCenterPlayIconVisible(true);
            if (!isLoggedIn()) {
                showLoginDialog("登陆可观看直播");
            } else {
                startLiveLogin();
            }
        }
    }

    private void resumeOrStart() {
        if (needsPlayerInit) {
            if (liveState == STATE_VOD || liveState == STATE_COURSE) {
                if (dataInitialized && surface != null) {
                    presenter.initVideoPlayer(ShopDetailActivity.this, docView);
                    controlManager.setTitle(presenter.getVideoTitle());
                    presenter.startPlay(surface);
                    needsPlayerInit = false;
                    coverImage.setVisibility(View.GONE);
                    coverMask.setVisibility(View.GONE);
                } else {
                    showToast("正在初始化，请稍后");
                }
            } else if (liveState == STATE_RECORD) {
                controlManager.setCenterPlayIconVisible(true);
                if (!isLoggedIn()) {
                    showLoginDialog("登陆可观看直播");
                } else {
                    startReplayLogin();
                }
            } else if (liveState == STATE_LIVE) {
                controlManager.setCenterPlayIconVisible(true);
                if (!isLoggedIn()) {
                    showLoginDialog("登陆可观看直播");
                } else {
                    startLiveLogin();
                }
            }
        } else {
            presenter.startVideo();
        }
    }

    /**
     * Logs in to the replay SDK with the stored user id as viewer name, the stored password as
     * token and the product's room, live and record ids, leaving out any that are empty. On
     * success the replay screen opens.
     */
    private void startReplayLogin() {
        if (shopInfo == null) {
            showToast("数据错误");
            return;
        }
        // shopInfo is null only before a successful detail response, which the check above
        // catches.
        ReplayLoginInfo loginInfo = new ReplayLoginInfo();
        loginInfo.setUserId("YOUR_CC_USER_ID");
        String viewerName = SPUtils.getString(this, "user_ID");
        if (!TextUtils.isEmpty(viewerName))
            loginInfo.setViewerName(viewerName);
        String password = SPUtils.getString(this, "user_pwd");
        if (!TextUtils.isEmpty(password))
            loginInfo.setViewerToken(password);

        String roomId = shopInfo.getRoomId();
        if (!TextUtils.isEmpty(roomId))
            loginInfo.setRoomId(roomId);

        String liveId = shopInfo.getLiveId();
        if (!TextUtils.isEmpty(liveId))
            loginInfo.setLiveId(liveId);

        String recordId = shopInfo.getRecordId();
        if (!TextUtils.isEmpty(recordId))
            loginInfo.setRecordId(recordId);

        showLoading(this);

        DWLiveReplay.getInstance().setLoginParams(new DWLiveReplayLoginListener() {
            @Override
            public void onLogin(TemplateInfo templateInfo) {
                // The SDK callbacks may arrive off the main thread, so the loading and UI changes
                // go through runOnUiThread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                        ShopDetailActivity.this.openActivity(ReplayActivityLive.class);
                    }
                });
            }

            @Override
            public void onException(DWLiveException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                        ShopDetailActivity.this.showToast("数据初始化失败");
                    }
                });
            }
        }, loginInfo);
        // Listener and parameters must be set before startLogin.
        DWLiveReplay.getInstance().startLogin();
    }

    /**
     * Same login flow as the replay one, but only the room id is taken from the product, and
     * success opens the live screen.
     */
    private void startLiveLogin() {
        if (shopInfo == null) {
            showToast("数据错误");
            return;
        }
        LoginInfo loginInfo = new LoginInfo();
        loginInfo.setUserId("YOUR_CC_USER_ID");
        String viewerName = SPUtils.getString(this, "user_ID");
        if (!TextUtils.isEmpty(viewerName))
            loginInfo.setViewerName(viewerName);
        String password = SPUtils.getString(this, "user_pwd");
        if (!TextUtils.isEmpty(password))
            loginInfo.setViewerToken(password);
        String roomId = shopInfo.getRoomId();
        if (!TextUtils.isEmpty(roomId))
            loginInfo.setRoomId(roomId);
        showLoading(this);

        DWLive.getInstance().setDWLiveLoginParams(new DWLiveLoginListener() {
            @Override
            public void onLogin(TemplateInfo templateInfo, Viewer viewer, RoomInfo roomInfo, PublishInfo publishInfo) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                        ShopDetailActivity.this.openActivity(PcLivePlayActivityLive.class);
                        ShopDetailActivity.this.showToast("数据初始化成功");
                    }
                });
            }

            @Override
            public void onException(DWLiveException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                        ShopDetailActivity.this.showToast("数据初始化失败");
                    }
                });
            }
        }, loginInfo);
        // Starts the login only after the listener and parameters are set.
        DWLive.getInstance().startLogin();
    }

    private void showLoginTip() {
        loginTip.setVisibility(View.VISIBLE);
        // Slides the tip down 240 pixels over 400 ms; fillAfter keeps it at the end position.
        TranslateAnimation animation = createSlideAnimation(0, 0, -120, 120, true);
        loginTip.startAnimation(animation);
    }

    private void scheduleLoginTipHide() {
        // After five seconds the tip slides back up unless the activity is already destroyed.
        // Observable.timer emits off the main thread, so the animation is posted to the UI thread.
        Observable.timer(5, TimeUnit.SECONDS).takeWhile(new Predicate<Long>() {
            @Override
            public boolean test(Long aLong) throws Exception {
                return !destroyed;
            }
        }).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        TranslateAnimation animation = createSlideAnimation(0, 0, 120, -120, true);
                        loginTip.startAnimation(animation);
                    }
                });
            }
        });
    }

    /**
     * Offsets are in pixels and every slide lasts 400 ms.
     */
    private TranslateAnimation createSlideAnimation(float fromXDelta, float toXDelta, float fromYDelta, float toYDelta, boolean fillAfter) {
        TranslateAnimation animation = new TranslateAnimation(fromXDelta, toXDelta, fromYDelta, toYDelta);
        animation.setFillAfter(fillAfter);
        animation.setDuration(400);
        return animation;
    }

    @Override
    public void setScreenStatus(boolean flag) {
        if (flag) {
            // true from the control bar asks for landscape, false for portrait;
            // onConfigurationChanged then adjusts the layout.
            ShopDetailActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            ShopDetailActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    public boolean isCanSeek(int progress) {
        boolean flag = true;
        // Seeking to five minutes or later is refused for guests not in a trial: playback pauses,
        // the login dialog opens and the seek returns false.
        if (progress >= FREE_PREVIEW_LIMIT_MS) {
            if (!isLoggedIn()) {
                if (!freeListenPlaying) {
                    presenter.pausePlayer();
                    controlManager.clearPlayIconSelected();
                    showLoginDialog("登陆APP，可免费观看完整视频");
                    flag = false;
                }
            }
        }
        return flag;
    }

    @Override
    public void setPlaySpeed(float playSpeed) {
        AppLogger.error("setPlaySpeed：" + playSpeed);
        if (presenter != null) {
            presenter.setPlaySpeed(playSpeed);
        }
    }

    @Override
    public float getPlaySpeed() {
        // Falls back to normal speed 1.0 when there is no presenter.
        return presenter != null ? presenter.getPlaySpeed() : 1.0f;
    }

    public boolean isLoggedIn() {
        // Login is judged only by a non-empty stored user id.
        return !TextUtils.isEmpty(SPUtils.getString(this, "user_ID"));
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        // The surface is kept here for the start paths and also given to the presenter.
        surface = new Surface(surfaceTexture);
        if (presenter != null)
            presenter.setSurface(surface);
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
        // Returning true lets the TextureView release its SurfaceTexture once the wrapping Surface
        // has been released.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }

    @Override
    protected void onDestroy() {
        // Set first so pending callbacks that check it stop, then the player, the DRM server, all
        // three timers and the receiver are released.
        destroyed = true;
        if (null != controlManager)
            controlManager.cancelHideTimer();
        if (presenter != null)
            presenter.releasePlayer();
        if (drmServer != null)
            drmServer.stop();
        cancelNetworkPolling();
        cancelFreeTimer();
        cancelCountdown();
        unregisterReceiver(netChangeReceiver);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        if (presenter != null) {
            if (presenter.isPlaying()) {
                // Pauses through the control bar when leaving so its icon matches the paused
                // player.
                controlManager.togglePlay();
            }
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // Back in landscape only turns the screen to portrait. In portrait it pauses a playing
        // video and asks for confirmation, or closes the screen; with no presenter it does
        // nothing.
        if (!isPortrait()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            if (presenter != null) {
                if (presenter.isPlaying()) {
                    controlManager.togglePlay();
                    showExitDialog();
                } else {
                    finish();
                }
            }
        }
    }

    private void showExitDialog() {
        new SuperDialog.Builder(ShopDetailActivity.this).setAlpha(1.0f).setMessage("你确认结束观看吗").setNegativeButton("取消", new SuperDialog.OnClickNegativeListener() {
            @Override
            public void onClick(View v) {
            }
        }).setPositiveButton("确认", new SuperDialog.OnClickPositiveListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }).build();
    }

    private void showLoginDialog(String msg) {
        // The dialog cannot be cancelled, so only its two buttons close it and both reset
        // loginDialogShown; the positive button opens the phone-check login screen.
        loginDialogShown = true;
        new SuperDialog.Builder(ShopDetailActivity.this).setAlpha(1.0f).setCancelable(false).setMessage(msg).setWidth(0.85f).setNegativeButton("取消", new SuperDialog.OnClickNegativeListener() {
            @Override
            public void onClick(View v) {
                loginDialogShown = false;
            }
        }).setPositiveButton("登陆", new SuperDialog.OnClickPositiveListener() {
            @Override
            public void onClick(View v) {
                loginDialogShown = false;
                CompomentStartManager.startCheckPhoneActivity(ShopDetailActivity.this);
            }
        }).build();
    }

    @Override
    public void onNetChangeCallback() {
        if (presenter != null) {
            // Moving to mobile data pauses a playing video with a notice; losing the connection
            // pauses it if playing and hides the loading bar either way.
            if (NetworkUtils.isConnected(this)) {
                if (NetworkUtils.isMobileNetwork(this)) {
                    if (presenter.isPlaying()) {
                        controlManager.togglePlay();
                        loadingBar.setVisibility(View.GONE);
                        showToast("当前处于4G网络");
                    }
                }
            } else {
                if (presenter.isPlaying())
                    controlManager.togglePlay();
                loadingBar.setVisibility(View.GONE);
                showToast("当前无网络连接");
            }
        }
    }
}
