/*
 * Shows one course's chapter tree and plays the chosen lesson. Recorded videos play through the
 * presenter's player on a TextureView surface, fed by a local DRM server; live and replayed
 * sessions log into the live SDK and open a separate activity. The flow runs in this order:
 * initView wires views and receivers, initData builds an empty chapter adapter for a logged-in
 * user, the first window focus requests the course detail, and requestSuccess fills the tree,
 * restores the last played child and shows its state. Three one-second RxJava timers (progress,
 * network watch, live countdown) share playPosition, watchedSeconds and playerStarted, and
 * onDestroy disposes all three. Leaving after watching a video commits a watch record and finishes
 * only once the server answers.
 */
package com.zaldenex.moduleliveplayer.mvp.view.activity;

import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.luojilab.component.componentlib.router.Router;
import com.luojilab.router.facade.annotation.RouteNode;
import com.mylhyl.superdialog.SuperDialog;
import com.calsalia.baseproject.base.BaseActivity;
import com.calsalia.baseproject.jimurouter.CompomentStartManager;
import com.calsalia.baseproject.jimurouter.bean.PlayBean;
import com.calsalia.baseproject.utils.NetChangeReceiver;
import com.calsalia.baseproject.utils.SPUtils;
import com.calsalia.baseproject.view.CommonPopupWindow;
import com.calsalia.baseproject.view.CustomRatingBar;
import com.calsalia.easydev.AppHelper;
import com.calsalia.easydev.util.NetworkUtils;
import com.calsalia.easydev.statusbar.StatusBarConfig;
import com.calsalia.easydev.other.AppLogger;
import com.zaldenex.baseservicemodel.liveplayer.bean.ChapterBean;
import com.zaldenex.baseservicemodel.liveplayer.bean.ChapterChildBean;
import com.zaldenex.baseservicemodel.liveplayer.bean.ClassDetailBean;
import com.zaldenex.ccdownloadlib.downloadutil.DownloadController;
import com.zaldenex.moduleliveplayer.R;
import com.zaldenex.moduleliveplayer.adapter.ClassDetailExpandableListAdapter;
import com.zaldenex.moduleliveplayer.di.activity.ClassDetailModule;
import com.zaldenex.moduleliveplayer.di.component.activity.ClassDetailActivityComponentImpl;
import com.zaldenex.moduleliveplayer.mvp.manager.PlayerControlManager;
import com.zaldenex.moduleliveplayer.mvp.presenter.ClassDetailPresenter;
import com.zaldenex.moduleliveplayer.mvp.view.iview.IClassDetailView;
import com.zaldenex.moduleliveplayer.old.PcLivePlayActivityLive;
import com.zaldenex.moduleliveplayer.old.ReplayActivityLive;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Random;
import java.util.concurrent.TimeUnit;

/**
 * Routed as "/live_class_detail". The class is both the presenter's view (IClassDetailView) and
 * the callback target for PlayerControlManager, NetChangeReceiver and the TextureView surface, so
 * most state changes arrive here as callbacks rather than direct calls.
 */
@RouteNode(path = "/live_class_detail", desc = "商品详情界面")
public class ClassDetailActivity extends BaseActivity<ClassDetailPresenter> implements TextureView.SurfaceTextureListener, View.OnClickListener, NetChangeReceiver.NetChangeCallback, PlayerControlManager.PlayControlCallback, IClassDetailView {

    /**
     * The progress timer adds one to secondCounter per tick; once it reaches 60 while the
     * presenter reports playing, showScrollingPhone runs and resets the counter.
     */
    public static final int MARQUEE_INTERVAL_SECONDS = 60;
    /**
     * Values for playState. States 1 and 6 drive the presenter's own player in setPlayerStatus, 2
     * and 4 trigger an SDK login there, and 3 and 5 are ignored on play. getLiveStatus returns the
     * same numbers 3, 4 and 5 as literals.
     */
    public static final int PLAY_STATE_VIDEO = 1;
    public static final int PLAY_STATE_REPLAY = 2;
    public static final int PLAY_STATE_LIVE_NOT_STARTED = 3;
    public static final int PLAY_STATE_LIVE = 4;
    public static final int PLAY_STATE_LIVE_END = 5;
    public static final int PLAY_STATE_PREVIEW = 6;
    /**
     * The limit in the units of presenter.getPlayPosition: 300000 is five minutes if those are
     * milliseconds. The progress timer and isCanSeek compare against it, and a logged-out user is
     * paused and shown the login dialog once it is reached.
     */
    public static final int FREE_PREVIEW_MILLIS = 300000;
    private static final String TAG = "ClassDetailActivity";
    /**
     * Created in onSurfaceTextureAvailable and released and nulled in onSurfaceTextureDestroyed.
     * Playback only starts when this is non-null and playerReady is true.
     */
    private Surface surface;
    private TextureView videoView;
    private DocView docView;
    private TextView phoneTextView;
    private ClassDetailExpandableListAdapter chapterAdapter;
    private RelativeLayout controlLayout;
    private RelativeLayout textureContainer;
    private TextView classNameView;
    private LinearLayout downloadButton;
    private LinearLayout contactTeacherButton;
    private LinearLayout evaluateButton;
    private ExpandableListView chapterList;
    private ImageView coverImage;
    private View coverObscuration;
    private WindowManager windowManager;
    private FrameLayout contentContainer;
    private NetChangeReceiver netChangeReceiver;
    /**
     * Makes the login tip slide in only on the first onVideoPrepared of this activity, not on each
     * later video.
     */
    private boolean firstVideoPrepare = true;
    /**
     * Incremented once per progress tick while playing, reset to 0 by setPlayIds. A watch record
     * is only committed when it is above 0.
     */
    private long watchedSeconds = 0L;
    private DownloadFinishReceiver downloadFinishReceiver;
    private Disposable countdownDisposable;
    /**
     * Makes onWindowFocusChanged request the course detail only once.
     */
    private boolean focusPending = true;
    private View contentView;
    private CommonPopupWindow evaluatePopup;
    private CommonPopupWindow callTeacherPopup;
    /**
     * Set true when a video is prepared; the network monitor clears it when the network drops and
     * uses the false value to restart playback once when the network returns.
     */
    boolean playerStarted;
    private Disposable progressDisposable;

    private DRMServer drmServer; // 解密服务

    /**
     * Starts at 5 (live ended) so that a play tap does nothing until showPlayState or
     * showChildState sets a real state.
     */
    private int playState = 5;
    private String savedState;
    private Disposable networkDisposable;

    /**
     * The last position read from the presenter. It is stored in SPUtils under the key
     * String.valueOf(playChildId) and sent with each watch record.
     */
    private long playPosition;

    /**
     * Set by initDataSuccess once the presenter has initialised the player; until then every start
     * path shows an "initialising" toast instead of playing.
     */
    private boolean playerReady = false;
    private ClassDetailBean.ClassInfo classInfo;
    private ProgressBar progressBar;
    private PlayerControlManager playerControl;
    /**
     * Set when a video ends; setSeekPosition uses it to restart the finished video after a seek.
     */
    private boolean playCompleted = false;
    /**
     * The first play tap must call initVideoPlayer and startPlay on the surface; later taps only
     * resume with startVideo.
     */
    private boolean firstPlay = true;
    private boolean destroyed;

    /**
     * Server time from the class info, in "yyyy-MM-dd HH:mm:ss". getLiveStatus and the countdown
     * use it in place of the device clock.
     */
    private String nowTime;

    /**
     * Cleared and acted on by requestSuccess, requestFail and requestError for the watch-record
     * command, so the page closes whether or not the commit worked.
     */
    private boolean finishAfterCommit = false; // 提交观看记录后结束页面

    /**
     * True while the login dialog is open, so the progress timer does not open another dialog on
     * every tick past the preview limit.
     */
    private boolean ignoredFlag = false;

    private boolean sdkFlag = false;

    /**
     * Together with pageIndex and childIndex, this addresses
     * chapters[chapterIndex].getChildBeansList()[pageIndex][childIndex]. updateChapterList,
     * selectChild and playNext set the three together.
     */
    private int chapterIndex = 0; // 上次正在播放的章节

    private int childIndex = 0; // 上次正在播放的子集

    private int pageIndex = 0; // 上次正在播放的子集索引

    /**
     * Filled first from the server's PlayTimeInfo, then by setPlayIds on each new selection.
     * playChildId is also the key of the locally saved position.
     */
    private long playChapterId = 0L; // 提交记录所需的播放的章节ID

    private long playChildId = 0L; // 提交记录所需的播放的子集ID

    private String userId;

    private String classId;

    /**
     * Holds the video id, record id or room id depending on the selected child's type; only
     * showChildState sets it.
     */
    private String currentPlayId = "0"; // 上次播放的视频

    private int secondCounter = 0;

    boolean videoPrepared = false;

    /**
     * Set by the rating bar. 0 means "not rated yet" and blocks the evaluation commit.
     */
    float rating = 0.0F;

    private TextView loginTipView;

    /**
     * Creates the DRM server once, with 10 request retries, and starts it on every call. A start
     * failure is only logged. The server's port goes into each PlayBean so the player reads video
     * through it, and onDestroy stops it.
     */
    public void initDrmServer() {
        if (drmServer == null) {
            drmServer = new DRMServer();
            drmServer.setRequestRetryCount(10);
        }
        try {
            drmServer.start();
            AppLogger.error("drmServer Port: " + drmServer.getPort());
        } catch (Exception e) {
            AppLogger.error("启动解密服务失败，请检查网络限制情况");
        }
    }

    @Override
    protected int getLayoutId() {

        return R.layout.activity_class_detail;
    }

    /**
     * Answers true to the base class's secure-window query for this screen.
     */
    @Override
    protected boolean isSecureWindow() {
        return true;
    }

    /**
     * Order matters here. Injection must fill presenter before any presenter call, and the DRM
     * server must be started before showPlayState or showChildState builds a PlayBean. Both
     * receivers registered at the end are unregistered in onDestroy, so they must always be
     * registered for that call to succeed.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        // 保持屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        StatusBarConfig.create().setColor(Color.BLACK).setAlpha(0).with(this).apply();

        windowManager = getWindowManager();


        // Fills the presenter field; the rest of the class still checks presenter for null in most
        // places.
        ClassDetailActivityComponentImpl.builder().setClassDetailModule(new ClassDetailModule(this)).build().inject(this);

        // Registers two component classes by name with the component router before any
        // cross-module start such as startCheckPhoneActivity or startDownloadManagerActivity is
        // made.
        Router.registerComponent("com.zaldenex.modulelogin.applike.LoginLike");
        Router.registerComponent("com.zaldenex.modulemyclass.applike.MyClassLike");

        initDrmServer();

        videoView = findViewById(R.id.class_detail_video_view);

        progressBar = findViewById(R.id.class_detail_portrait_progressBar);

        docView = findViewById(R.id.class_detail_doc_view);

        controlLayout = findViewById(R.id.replay_player_control_layout);

        textureContainer = findViewById(R.id.class_detail_ll_textureview_container);

        contentContainer = findViewById(R.id.class_detail_fl_content_container);

        chapterList = findViewById(R.id.class_detail_expandable_list);

        coverImage = findViewById(R.id.class_detail_img_video_cover);

        coverObscuration = findViewById(R.id.class_detail_img_video_cover_obscuration);

        loginTipView = findViewById(R.id.class_detail_tv_login_tip);
        loginTipView.setVisibility(View.GONE);
        phoneTextView = findViewById(R.id.class_detail_tv_phone_txt);
        phoneTextView.setVisibility(View.GONE);
        // The stored phone number is the text that showScrollingPhone animates across the video.
        long userTel = SPUtils.getLong(this, "user_tel");

        phoneTextView.setText(String.valueOf(userTel));


        contentView = getWindow().getDecorView().findViewById(android.R.id.content);

        // The control manager gets the control layout and the whole content view, and calls back
        // into this activity through PlayControlCallback.
        playerControl = new PlayerControlManager(this, controlLayout, contentView, this);

        playerControl.clearPlayIconSelected(); // 界面加载时 重置暂停按钮的状态

        playerControl.setCenterPlayIconVisible(false);
        classNameView = findViewById(R.id.class_detail_tv_class_name);

        downloadButton = findViewById(R.id.class_detail_ll_download_btn);

        contactTeacherButton = findViewById(R.id.class_detail_ll_constact_teacher_btn);

        evaluateButton = findViewById(R.id.class_detail_ll_evaluate_btn);

        netChangeReceiver = new NetChangeReceiver(this);
        // System connectivity changes reach onNetChangeCallback through this receiver.
        registerReceiver(netChangeReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

        downloadFinishReceiver = new DownloadFinishReceiver();
        // A download-finished broadcast on this custom action makes the chapter list refresh its
        // downloaded flags.
        registerReceiver(downloadFinishReceiver, new IntentFilter("com.onedownload.finish.action"));

    }


    /**
     * Reads the course id from the extras and the user id from SPUtils. An empty user id or "0"
     * counts as logged out: it shows a toast and opens phone check, and it leaves chapterAdapter
     * null, which stops onWindowFocusChanged from requesting details. Without extras nothing is
     * set up.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {

        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {

            classId = bundle.getString("shop_detail_act_start_param_class_id_key");

            userId = SPUtils.getString(this, "user_ID");

            if (TextUtils.isEmpty(userId) || userId.equals("0")) {
                showToast("你尚未登录");
                CompomentStartManager.startCheckPhoneActivity(this);
            } else {

                initChapterList();
            }
        }
    }

    /**
     * Requests the course detail on the first focus change only. focusPending is cleared even when
     * the request is skipped for a logged-out user, so returning from the login screen does not
     * trigger it here.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);


        if (focusPending) {

            if (presenter != null && chapterAdapter != null) { // 未登录时不请求
                presenter.getClassDetail(this, classId, userId);

                showLoading(this);
            }

            focusPending = false;
        }


    }

    @Override
    protected void initListener() {

        videoView.setSurfaceTextureListener(this);
        textureContainer.setOnClickListener(this);
        downloadButton.setOnClickListener(this);

        contactTeacherButton.setOnClickListener(this);

        evaluateButton.setOnClickListener(this);
    }


    /**
     * Each action button pauses a running video through playerControl.togglePlay rather than the
     * presenter, so the control's play icon stays in step with the player.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.class_detail_ll_textureview_container) {
            playerControl.toggleControls();
        } else if (v.getId() == R.id.class_detail_ll_download_btn) {
            if (classInfo != null) {
                // Only an isDown value of "1" allows downloads; anything else shows a "download
                // not allowed" toast.
                if (!classInfo.getIsDown().equals("1")) {
                    showToast("该课程不允许下载");
                } else {

                    if (presenter != null && presenter.isPlaying()) {
                        playerControl.togglePlay();
                    }

                    if (isLoggedIn()) {
                        if (!TextUtils.isEmpty(classId)) {
                            CompomentStartManager.startDownloadManagerActivity(this, classId);
                        }
                    } else {
                        showToast("你尚未登陆");
                        CompomentStartManager.startCheckPhoneActivity(this);
                    }
                }
            }
        } else if (v.getId() == R.id.class_detail_ll_constact_teacher_btn) {
            if (classInfo != null) {
                String qqGroup = classInfo.getQqGroup();

                // A null or empty contact becomes "", so the popup keeps the layout's default text
                // and its copy button does nothing.
                qqGroup = TextUtils.isEmpty(qqGroup) ? "" : qqGroup;

                if (presenter != null && presenter.isPlaying()) {
                    playerControl.togglePlay();
                }

                showTeacherContact(qqGroup);
            }
        } else if (v.getId() == R.id.class_detail_ll_evaluate_btn) {
            if (presenter != null && presenter.isPlaying()) {
                playerControl.togglePlay();
            }


            showEvaluateDialog();
        }
    }

    /**
     * Saves the server time before the list is built, because updateChapterList stamps nowTime
     * onto every child.
     */
    public void showClassInfo(ClassDetailBean.ClassInfo classInfo) {

        if (classInfo != null) {

            nowTime = classInfo.getNowTime();
            String className = classInfo.getClassName();
            if (className != null) {
                classNameView.setText(className);
            }
            String imgurl = classInfo.getImgurl();
            if (imgurl != null) {
                AppHelper.getImageLoader().loadNet(imgurl, coverImage);
            }
        }
    }

    /**
     * Starts with an empty list that requestSuccess fills later. The group-click listener returns
     * true to consume taps, so users cannot collapse or expand chapters; only the code expands
     * them. A child tap is ignored while the list is empty, refused without network, and needs a
     * confirm dialog on a mobile network, where cancelling does nothing.
     */
    public void initChapterList() {
        ArrayList<ChapterBean> beans = new ArrayList<>();
        chapterAdapter = new ClassDetailExpandableListAdapter(this, chapterList, beans);
        chapterList.setAdapter(chapterAdapter);
        chapterList.setGroupIndicator(null);

        chapterList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        });

        chapterList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v, final int groupPosition, final int childPosition, long id) {
                if (chapterAdapter.getChapters() == null || chapterAdapter.getChapters().size() < 1) {

                    return true;
                }

                if (NetworkUtils.isConnected(ClassDetailActivity.this)) {
                    if (NetworkUtils.isMobileNetwork(ClassDetailActivity.this)) {
                        new SuperDialog.Builder(ClassDetailActivity.this)
                                .setAlpha(1.0f)
                                .setMessage("当前处于4G网络环境，继续观看吗?")
                                .setNegativeButton("取消", new SuperDialog.OnClickNegativeListener() {
                                    @Override
                                    public void onClick(View v) {

                                    }
                                })
                                .setPositiveButton("确认", new SuperDialog.OnClickPositiveListener() {
                                    @Override
                                    public void onClick(View v) {
                                        selectChild(groupPosition, childPosition);
                                    }
                                })
                                .build();
                    } else {
                        selectChild(groupPosition, childPosition);
                    }
                } else {
                    showToast("当前无网络连接");
                }

                return true;
            }
        });
    }

    /**
     * Plays the tapped child on the chapter's current page. The previous position's isPlaying flag
     * is moved to the new one, and if the previous child was a video, its watched seconds are
     * committed and its position is saved. Only then do setPlayIds and showChildState switch to
     * the new child. Commit must come before setPlayIds, which overwrites the ids and zeroes
     * watchedSeconds.
     */
    private void selectChild(int groupPosition, int childPosition) {
        if (groupPosition < chapterAdapter.getChapters().size()) {

            ChapterBean item = chapterAdapter.getChapters().get(groupPosition);

            if (item == null) {
                return;
            }

            ArrayList<ChapterChildBean> beans = item.getChildBeansList().get(item.getCurrentPage());
            if (beans != null && beans.size() > 0) {
                if (childPosition < beans.size()) {
                    ChapterChildBean chapterChildBean = beans.get(childPosition);

                    if (chapterChildBean == null) {
                        return;
                    }

                    // The flags are only touched when the position differs. Writing 1 to the new
                    // entry and then 0 to the old one would clear the flag if both were the same
                    // entry.
                    if (groupPosition != chapterIndex || item.getCurrentPage() != pageIndex || childPosition != childIndex) {

                        chapterAdapter.getChapters().get(groupPosition).getChildBeansList().get(item.getCurrentPage()).get(childPosition).setIsPlaying(1);
                        chapterAdapter.getChapters().get(chapterIndex).getChildBeansList().get(pageIndex).get(childIndex).setIsPlaying(0);
                    }

                    // 不是直播时才记录，直播不用记录
                    if (chapterAdapter.getChapters().get(chapterIndex).getChildBeansList().get(pageIndex).get(childIndex).getType().equals("1")) {

                        if (watchedSeconds > 0) {
                            presenter.commitVideoLookRecord(this, Long.parseLong(classId), playChapterId, playChildId, watchedSeconds, playPosition);
                        }

                        if (playPosition > 0) {
                            SPUtils.putLong(this, String.valueOf(playChildId), playPosition);
                        }
                    }

                    // Collapsing and expanding the group forces its child views to rebind with the
                    // new isPlaying flags.
                    chapterList.collapseGroup(groupPosition);
                    chapterList.expandGroup(groupPosition);

                    /*
                     * 存储上一个被点击的子集
                     */
                    chapterIndex = groupPosition;
                    childIndex = childPosition;
                    pageIndex = item.getCurrentPage();

                    setPlayIds(item.getId(), chapterChildBean.getId());

                    showChildState(chapterChildBean, nowTime);
                }
            }
        }
    }

    /**
     * Parses all three times with one format, so they are compared in the same zone. Before start
     * gives 3, strictly between start and end gives 4, after end gives 5. A missing time, a parse
     * failure, or a now exactly equal to start or end keeps the default 5. Example: start
     * 10:00:00, end 11:00:00, now 10:30:00 gives 4.
     */
    private int getLiveStatus(String startTime, String endTime, String nowTime) {
        int liveStatus = 5; // 默认直播结束

        if (TextUtils.isEmpty(startTime) || TextUtils.isEmpty(endTime) || TextUtils.isEmpty(nowTime)) {
            return liveStatus;
        }

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date startDate = format.parse(startTime);
            Date endDate = format.parse(endTime);
            Date nowDate = format.parse(nowTime);

            if (nowDate.getTime() < startDate.getTime()) {
                liveStatus = 3;
            }


            if (nowDate.getTime() > startDate.getTime() && nowDate.getTime() < endDate.getTime()) {
                liveStatus = 4;
            }

            if (nowDate.getTime() > endDate.getTime()) {
                liveStatus = 5;
            }
        } catch (ParseException e) {

        }

        return liveStatus;
    }

    /**
     * Results are told apart by command path. A watch-record commit may close the page, an
     * evaluation only shows a toast, and anything else is taken as the course detail.
     */
    @Override
    public void requestSuccess(String cmd, ClassDetailBean classDetailBean) {

        hideLoading();

        if (cmd == "ktkc/updatekcplay.do") {
            AppLogger.info("提交观看记录成功");
            if (finishAfterCommit) {
                finishAfterCommit = false;
                finish();
            }
        } else if (cmd == "ktkc/updatekcpj.do") {

            AppLogger.info("提交观评价成功");
            showToast("提交观评价成功");
        } else {

            // The detail path runs in a set order. PlayTimeInfo sets the last played ids,
            // updateChapterList finds that child and sets the three indices, and the code below
            // marks it playing and shows its state without starting playback.
            if (classDetailBean != null) {
                classInfo = classDetailBean.getClassInfo();

                if (classDetailBean.getClassInfo() != null) {
                    showClassInfo(classDetailBean.getClassInfo());
                }

                ClassDetailBean.PlayTimeInfo playTimeInfo = classDetailBean.getPlayTimeInfo();

                if (playTimeInfo != null) {
                    playChapterId = playTimeInfo.getChapterId();

                    playChildId = playTimeInfo.getChapterChildId();
                }

                updateChapterList(classDetailBean.getChapterList(), classDetailBean.getPlayInfo());

                // 显示上次播放子集的状态
                if (chapterAdapter.getChapters() != null && chapterAdapter.getChapters().size() > 0 && chapterIndex < chapterAdapter.getChapters().size()) {

                    ChapterBean chapterBean = chapterAdapter.getChapters().get(chapterIndex);

                    if (chapterBean != null) {
                        ArrayList<ChapterChildBean> chapterChildBeans = chapterBean.getChildBeansList().get(chapterBean.getCurrentPage());
                        if (chapterChildBeans != null && chapterChildBeans.size() > 0 && childIndex < chapterChildBeans.size()) {
                            ChapterChildBean chapterChildBean = chapterChildBeans.get(childIndex);
                            if (chapterChildBean != null) {
                                chapterAdapter.getChapters().get(chapterIndex).getChildBeansList().get(chapterBean.getCurrentPage()).get(childIndex).setIsPlaying(1);
                                chapterAdapter.notifyDataSetChanged();
                                showPlayState(chapterBean.getId(), chapterChildBean, chapterBean.getTitle(), nowTime);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Shows the server's message. A failed watch-record commit still finishes the page when an
     * exit was pending, so the back press does not leave the user stuck.
     */
    @Override
    public void requestFail(String url, String code, String msg) {

        hideLoading();

        showToast(msg);
        if (url == "ktkc/updatekcplay.do" && finishAfterCommit) {
            finishAfterCommit = false;
            finish();
        }
    }

    /**
     * Shows a generic network-error string instead of the message, with the same
     * finish-on-pending-exit rule as requestFail.
     */
    @Override
    public void requestError(String cmd, String msg) {
        hideLoading();

        showToast(getResources().getString(R.string.base_net_error));

        if (cmd == "ktkc/updatekcplay.do" && finishAfterCommit) {
            finishAfterCommit = false;
            finish();
        }
    }

    @Override
    public void tokenInvalid() {
        hideLoading();
        showEmptyToast();
    }

    /**
     * 更新列表数据
     *
     * @param chapterBeans
     */
    private void updateChapterList(ArrayList<ChapterBean> chapterBeans, HashMap<String, Long> mPlayInfoMap) {
        if (chapterBeans != null) {

            for (int i = 0; i < chapterBeans.size(); i++) {
                if (chapterBeans.get(i) != null) {
                    ArrayList<ArrayList<ChapterChildBean>> arrayListArrayList = chapterBeans.get(i).getChildBeansList();

                    if (arrayListArrayList != null) {
                        for (int j = 0; j < arrayListArrayList.size(); j++) {
                            ArrayList<ChapterChildBean> childBeans = arrayListArrayList.get(j);

                            if (childBeans != null) {
                                for (int k = 0; k < childBeans.size(); k++) {

                                    if (childBeans.get(k) != null) {

                                        if (nowTime != null) {
                                            chapterBeans.get(i).getChildBeansList().get(j).get(k).setNowTime(nowTime);
                                        }

                                        // 更新下载状态
                                        if (childBeans.get(k).getType().equals("1")) {
                                            String videoId = childBeans.get(k).getVideoId();

                                            if (videoId != null && isVideoDownloaded(videoId)) {
                                                chapterBeans.get(i).getChildBeansList().get(j).get(k).setDownloaded(true);
                                            }
                                        }

                                        if (childBeans.get(k).getId() == playChildId) {
                                            chapterBeans.get(i).setCurrentPage(j);
                                            chapterIndex = i; // 表示当前播放第几个父视图
                                            pageIndex = j; // 表示当前播放第几个页卡
                                            childIndex = k; // 表示当前播放第几个子视图
                                        }
                                        // 更新记忆播放时间
                                        if (mPlayInfoMap != null) {
                                            long childId = childBeans.get(k).getId();

                                            // The map is keyed by String.valueOf(id), so a long id
                                            // must be turned into a string before lookup.
                                            if (mPlayInfoMap.containsKey(String.valueOf(childId))) {
                                                long playTime = mPlayInfoMap.get(String.valueOf(childId));

                                                chapterBeans.get(i).getChildBeansList().get(j).get(k).setPlayTime(playTime);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // Clears and refills the adapter's own list object rather than replacing it, so the
            // adapter and later getChapters calls see the same list. The restored chapter is then
            // expanded.
            if (chapterAdapter.getChapters() != null) {

                chapterAdapter.getChapters().clear();

                chapterAdapter.getChapters().addAll(chapterBeans);

                chapterAdapter.notifyDataSetChanged();

                chapterList.expandGroup(chapterIndex);
            }
        }
    }


    /**
     * 刷新下载状态
     */
    private void refreshDownloadState() {
        if (chapterAdapter != null && chapterAdapter.getChapters() != null) {

            for (int i = 0; i < chapterAdapter.getChapters().size(); i++) {
                if (chapterAdapter.getChapters().get(i) != null) {
                    ArrayList<ArrayList<ChapterChildBean>> arrayListArrayList = chapterAdapter.getChapters().get(i).getChildBeansList();

                    if (arrayListArrayList != null) {
                        for (int j = 0; j < arrayListArrayList.size(); j++) {
                            ArrayList<ChapterChildBean> childBeans = arrayListArrayList.get(j);

                            if (childBeans != null) {
                                for (int k = 0; k < childBeans.size(); k++) {

                                    if (childBeans.get(k) != null) {

                                        // 更新下载状态
                                        if (childBeans.get(k).getType().equals("1")) {
                                            String videoId = childBeans.get(k).getVideoId();

                                            if (videoId != null) {
                                                if (isVideoDownloaded(videoId)) {
                                                    chapterAdapter.getChapters().get(i).getChildBeansList().get(j).get(k).setDownloaded(true);
                                                } else {
                                                    chapterAdapter.getChapters().get(i).getChildBeansList().get(j).get(k).setDownloaded(false);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // Toggling each group twice keeps its expanded or collapsed state but makes
                    // the list rebuild its child views with the new flags.
                    if (chapterList.isGroupExpanded(i)) {
                        chapterList.collapseGroup(i);
                        chapterList.expandGroup(i);
                    } else {
                        chapterList.expandGroup(i);
                        chapterList.collapseGroup(i);
                    }
                }
                chapterAdapter.notifyDataSetChanged();
            }
        }
    }


    /**
     * 展示播放状态
     *
     * @param child
     */
    private void showPlayState(long chapterId, ChapterChildBean child, String chapterTitle, String nowTime) {
        cancelCountdown();

        if (child != null) {

            String type = child.getType();

            if (chapterTitle == null) {
                chapterTitle = "";
            }
            String childTitle = child.getTitle();

            if (childTitle == null) {
                childTitle = "";
            }

            // The dark layer over the cover stays visible until playback actually starts.
            coverObscuration.setVisibility(View.VISIBLE);

            if (type.equals("1")) {
                playState = 1;

                if (playerControl != null) {
                    playerControl.setShowCenterIcon(true);
                    playerControl.setControlLayoutVisible(true);
                    playerControl.setCenterPlayIconVisible(true);
                    playerControl.setLiveStatusVisible(true);
                    playerControl.setBottomControlsVisible(true);

                    if (playChapterId != 0 && playChildId != 0) {
                        StringBuffer stringBuffer = new StringBuffer();
                        stringBuffer.append("继续学习: ").append(chapterTitle).append(childTitle);
                        playerControl.setLiveStatusDesc(stringBuffer.toString());
                    } else {

                        StringBuffer stringBuffer = new StringBuffer();
                        stringBuffer.append("开始学习: ").append(chapterTitle).append(childTitle);
                        playerControl.setLiveStatusDesc(stringBuffer.toString());
                    }
                }

                final String videoId = child.getVideoId().trim();

                if (!TextUtils.isEmpty(videoId)) {
                    PlayBean playBean = new PlayBean();

                    // The DRM server is reset before each new PlayBean takes its port.
                    drmServer.reset();

                    playBean.setDrmServerPort(drmServer.getPort());
                    playBean.setVideoId(videoId);
                    // A finished download on disk plays from the local file path; otherwise the
                    // video id is played from the network.
                    if (isVideoDownloaded(videoId)) {
                        playBean.setPlayType(PlayBean.PLAY_TYPE_LOCAL_PLAY);
                        playBean.setLocalVideoPath(getLocalVideoPath(videoId));
                    } else {
                        playBean.setPlayType(PlayBean.PLAY_TYPE_PLAY);
                    }

                    if (presenter != null) {
                        presenter.initPlayer(this, playBean);
                        // Also zeroes watchedSeconds, so time counted on an earlier child is not
                        // credited to this one.
                        setPlayIds(chapterId, child.getId());
                    }
                }

            } else if (type.equals("2")) {

                String recordId = child.getRecordId();

                AppLogger.error("liveStatus: 直播回放");

                if (!TextUtils.isEmpty(recordId)) {
                    playState = 2;

                    if (playerControl != null) {
                        playerControl.setShowCenterIcon(true);
                        playerControl.setControlLayoutVisible(true);
                        playerControl.setCenterPlayIconVisible(true);
                        playerControl.setLiveStatusVisible(true);
                        playerControl.setBottomControlsVisible(false);

                        if (playChapterId != 0 && playChildId != 0) {
                            StringBuffer stringBuffer = new StringBuffer();
                            stringBuffer.append("继续学习:").append(chapterTitle).append(childTitle).append("\n");
                            stringBuffer.append("有回放视频");
                            playerControl.setLiveStatusDesc(stringBuffer.toString());
                        } else {
                            StringBuffer stringBuffer = new StringBuffer();
                            stringBuffer.append("开始学习:").append(chapterTitle).append(childTitle).append("\n");
                            stringBuffer.append("有回放视频");
                            playerControl.setLiveStatusDesc(stringBuffer.toString());
                        }
                    }

                } else {

                    String startTime = child.getStartTime();

                    int liveStatus = getLiveStatus(startTime, child.getEndTime(), nowTime);

                    if (liveStatus == 3) { // 直播未开始
                        playState = 3;

                        AppLogger.error("liveStatus: 直播未开始");

                        if (playerControl != null) {
                            playerControl.setShowCenterIcon(false);
                            playerControl.setControlLayoutVisible(true);
                            playerControl.setCenterPlayIconVisible(false);
                            playerControl.setLiveStatusVisible(true);
                            playerControl.setBottomControlsVisible(false);
                            if (playChapterId != 0 && playChildId != 0) {
                                StringBuffer stringBuffer = new StringBuffer();
                                stringBuffer.append("继续学习:").append(chapterTitle).append(childTitle).append("\n");
                                stringBuffer.append("直播未开始");
                                playerControl.setLiveStatusDesc(stringBuffer.toString());
                            } else {

                                StringBuffer stringBuffer = new StringBuffer();
                                stringBuffer.append("开始学习:").append(chapterTitle).append(childTitle).append("\n");
                                stringBuffer.append("直播未开始");
                                playerControl.setLiveStatusDesc(stringBuffer.toString());
                            }
                        }


                        // Countdown seconds come from server times, not the device clock. Example:
                        // start 20:00:00 and now 19:58:30 give (72000000 - 71910000) / 1000 = 90.
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                        try {
                            Date startDate = format.parse(startTime);

                            Date nowDate = format.parse(nowTime);

                            if (nowDate.getTime() < startDate.getTime()) { // 开始时间晚于当前时间时

                                long timerLong = (startDate.getTime() - nowDate.getTime()) / 1000;

                                startLiveCountdown(timerLong);
                            }

                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    } else if (liveStatus == 4) { // 直播中

                        playState = 4;
                        AppLogger.error("liveStatus: 直播中");

                        if (playerControl != null) {
                            playerControl.setShowCenterIcon(true);
                            playerControl.setControlLayoutVisible(true);
                            playerControl.setCenterPlayIconVisible(true);
                            playerControl.setLiveStatusVisible(true);
                            playerControl.setBottomControlsVisible(false);
                            if (playChapterId != 0 && playChildId != 0) {
                                StringBuffer stringBuffer = new StringBuffer();
                                stringBuffer.append("继续学习:").append(chapterTitle).append(childTitle).append("\n");
                                stringBuffer.append("直播中");
                                playerControl.setLiveStatusDesc(stringBuffer.toString());
                            } else {
                                StringBuffer stringBuffer = new StringBuffer();
                                stringBuffer.append("开始学习:").append(chapterTitle).append(childTitle).append("\n");
                                stringBuffer.append("直播中");
                                playerControl.setLiveStatusDesc(stringBuffer.toString());
                            }
                        }


                    } else { // 直播结束

                        playState = 5;

                        AppLogger.error("liveStatus: 直播结束");

                        if (playerControl != null) {
                            playerControl.setShowCenterIcon(false);
                            playerControl.setControlLayoutVisible(true);
                            playerControl.setCenterPlayIconVisible(false);
                            playerControl.setLiveStatusVisible(true);
                            playerControl.setBottomControlsVisible(false);
                            if (playChapterId != 0 && playChildId != 0) {
                                StringBuffer stringBuffer = new StringBuffer();
                                stringBuffer.append("继续学习:").append(chapterTitle).append(childTitle).append("\n");
                                stringBuffer.append("直播结束");
                                playerControl.setLiveStatusDesc(stringBuffer.toString());
                            } else {
                                StringBuffer stringBuffer = new StringBuffer();
                                stringBuffer.append("开始学习:").append(chapterTitle).append(childTitle).append("\n");
                                stringBuffer.append("直播结束");
                                playerControl.setLiveStatusDesc(stringBuffer.toString());
                            }
                        }
                    }
                }
            }
        }

    }

    /**
     * Switches to a newly chosen child and, unlike showPlayState, starts a video at once when the
     * player is ready and a surface exists. The old player is released first. A live child instead
     * stops the video player, shows the cover, and sets playState and the status text. For a live
     * session not yet started, it also starts the countdown from nowTime.
     */
    private void showChildState(ChapterChildBean child, String nowTime) {
        cancelCountdown();
        if (child != null) {

            String type = child.getType();

            if (type.equals("1")) {

                playState = 1;

                currentPlayId = child.getVideoId();

                PlayBean playBean = new PlayBean();

                drmServer.reset();

                playBean.setDrmServerPort(drmServer.getPort());
                playBean.setVideoId(child.getVideoId());

                if (isVideoDownloaded(child.getVideoId())) {
                    playBean.setPlayType(PlayBean.PLAY_TYPE_LOCAL_PLAY);
                    playBean.setLocalVideoPath(getLocalVideoPath(child.getVideoId()));
                } else {
                    playBean.setPlayType(PlayBean.PLAY_TYPE_PLAY);
                }

                if (presenter != null) {
                    presenter.releasePlayer();
                    presenter.initPlayer(this, playBean);
                }

                // playerReady comes from initDataSuccess and surface from the TextureView
                // callback; if either is missing, the user must tap play again later.
                if (playerReady && surface != null) {
                    presenter.initVideoPlayer(ClassDetailActivity.this, docView);

                    presenter.startPlay(surface);

                    // Clearing firstPlay means a later play tap resumes with startVideo instead of
                    // starting on the surface again.
                    firstPlay = false;

                    progressBar.setVisibility(View.VISIBLE);
                    playerControl.setPlayIconSelected();
                    playerControl.setCenterPlayIconVisible(false);
                    playerControl.setShowCenterIcon(true);
                    playerControl.setLiveStatusVisible(false);
                    playerControl.setBottomControlsVisible(true);
                    coverImage.setVisibility(View.GONE);
                    coverObscuration.setVisibility(View.GONE);
                } else {
                    showToast("正在初始化，请稍后");
                }

            } else if (type.equals("2")) {
                coverObscuration.setVisibility(View.VISIBLE);
                if (presenter != null) {
                    presenter.stopPlay();
                    coverImage.setVisibility(View.VISIBLE);
                }
                String recordId = child.getRecordId();

                if (!TextUtils.isEmpty(recordId)) {

                    playState = 2;

                    currentPlayId = child.getRecordId();

                    AppLogger.error("liveStatus: 直播回放");

                    if (playerControl != null) {
                        playerControl.setShowCenterIcon(true);
                        playerControl.setControlLayoutVisible(true);
                        playerControl.setCenterPlayIconVisible(true);
                        playerControl.setLiveStatusVisible(true);
                        playerControl.setLiveStatusDesc("直播已结束，有回放视频");
                        playerControl.setBottomControlsVisible(false);
                    }

                } else {
                    String startTime = child.getStartTime();
                    String endTime = child.getEndTime();

                    // 直播时 保存roomId
                    currentPlayId = child.getRoomId();

                    int liveStatus = getLiveStatus(startTime, endTime, nowTime);

                    if (liveStatus == 3) { // 直播未开始
                        playState = 3;

                        AppLogger.error("liveStatus: 直播未开始");

                        if (playerControl != null) {
                            playerControl.setShowCenterIcon(false);
                            playerControl.setControlLayoutVisible(true);
                            playerControl.setCenterPlayIconVisible(false);
                            playerControl.setLiveStatusVisible(true);
                            playerControl.setLiveStatusDesc("直播未开始");
                            playerControl.setBottomControlsVisible(false);
                        }

                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        try {
                            Date startDate = format.parse(startTime);

                            Date nowDate = format.parse(nowTime);

                            if (nowDate.getTime() < startDate.getTime()) {
                                long timerLong = (startDate.getTime() - nowDate.getTime()) / 1000;

                                startLiveCountdown(timerLong);
                            }

                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                    } else if (liveStatus == 4) { // 直播中

                        playState = 4;
                        AppLogger.error("liveStatus: 直播中");

                        if (playerControl != null) {
                            playerControl.setShowCenterIcon(true);
                            playerControl.setControlLayoutVisible(true);
                            playerControl.setCenterPlayIconVisible(true);
                            playerControl.setLiveStatusVisible(true);
                            playerControl.setLiveStatusDesc("正在直播");
                            playerControl.setBottomControlsVisible(false);
                        }
                    } else { // 直播结束
                        playState = 5;

                        AppLogger.error("liveStatus: 直播结束");

                        if (playerControl != null) {
                            playerControl.setShowCenterIcon(false);
                            playerControl.setControlLayoutVisible(true);
                            playerControl.setCenterPlayIconVisible(false);
                            playerControl.setLiveStatusVisible(true);
                            playerControl.setLiveStatusDesc("直播结束");
                            playerControl.setBottomControlsVisible(false);
                        }
                    }
                }
            }
        }
    }

    /**
     * Callers must commit the previous child's record before this call, because it overwrites the
     * ids and zeroes the watched seconds that commitVideoLookRecord sends.
     */
    private void setPlayIds(long chapterId, long childId) {

        playChapterId = chapterId;

        playChildId = childId;

        watchedSeconds = 0;
    }

    /**
     * 播放下一个
     */
    private void playNext() {

        int oldChapterIndex = chapterIndex;
        int oldChildIndex = childIndex;
        int oldPageIndex = pageIndex;


        childIndex++;

        if (chapterIndex < chapterAdapter.getChapters().size()) {
            ChapterBean chapterBean = chapterAdapter.getChapters().get(chapterIndex);

            // 超出当前页时切换到下一章节
            if (childIndex >= chapterBean.getChildBeansList().get(chapterBean.getCurrentPage()).size()) {
                childIndex = 0;
                chapterIndex++;

                if (chapterIndex >= chapterAdapter.getChapters().size()) { // 播放到了最后一个 回到第一个重播
                    chapterIndex = 0;
                    pageIndex = 0;
                }
            }
        } else {
            // A chapterIndex already out of range restarts from the first child of the first
            // chapter.
            chapterIndex = 0;
            childIndex = 0;
            pageIndex = 0;
        }

        if (chapterIndex < chapterAdapter.getChapters().size()) {

            ChapterBean item = chapterAdapter.getChapters().get(chapterIndex);

            if (item == null) {
                return;
            }
            pageIndex = item.getCurrentPage();

            ArrayList<ChapterChildBean> beans = item.getChildBeansList().get(item.getCurrentPage());
            if (beans != null && beans.size() > 0 && childIndex < beans.size()) {
                ChapterChildBean chapterChildBean = beans.get(childIndex);

                if (chapterChildBean == null) {
                    return;
                }

                chapterAdapter.getChapters().get(chapterIndex).getChildBeansList().get(pageIndex).get(childIndex).setIsPlaying(1);
                chapterAdapter.getChapters().get(oldChapterIndex).getChildBeansList().get(oldPageIndex).get(oldChildIndex).setIsPlaying(0);

                chapterList.collapseGroup(chapterIndex);
                chapterList.expandGroup(chapterIndex);

                // 不是直播时才记录，直播不用记录
                if (chapterAdapter.getChapters().get(oldChapterIndex).getChildBeansList().get(oldPageIndex).get(oldChildIndex).getType().equals("1")) {
                    if (watchedSeconds > 0) {
                        presenter.commitVideoLookRecord(this, Long.parseLong(classId), playChapterId, playChildId, watchedSeconds, playPosition);
                    }

                    // The finished video's saved position is reset to 0, so choosing it again
                    // starts from the beginning.
                    SPUtils.putLong(this, String.valueOf(playChildId), 0L);
                }

                setPlayIds(item.getId(), chapterChildBean.getId());

                showChildState(chapterChildBean, nowTime);
            }
        }
    }

    /**
     * 直播开始倒计时
     */
    private void startLiveCountdown(final long timerLong) {
        AppLogger.error("timerLong:" + timerLong);

        Observable
                .interval(0, 1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    @Override
                    public void onNext(Object value) {
                        updateCountdown((Long) value);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        ClassDetailActivity.this.countdownDisposable = d;
                    }

                    public void updateCountdown(Long elapsed) {
                        AppLogger.error("timer:" + elapsed);

                        if (playerControl != null) {
                            StringBuffer stringBuffer = new StringBuffer("距离直播");

                            long seconds = (timerLong - elapsed) % 60;
                            long minutes = (timerLong - elapsed) / 60;
                            long hours = 0;
                            if (minutes >= 60) {
                                hours = minutes / 60;
                                minutes %= 60;
                            }
                            long days = 0;
                            if (hours >= 24) {
                                days = hours / 24;
                                hours %= 24;
                            }

                            if (days > 0) {
                                stringBuffer.append(days).append("天");
                            } else {
                                if (hours > 0) {
                                    stringBuffer.append(hours).append("时");
                                }
                                if (minutes > 0) {
                                    stringBuffer.append(minutes).append("分");
                                }
                                if (seconds > 0) {
                                    stringBuffer.append(seconds).append("秒");
                                }
                            }

                            playerControl.setLiveStatusDesc(stringBuffer.toString());
                        }

                        // 倒计时结束，进入直播状态
                        if (elapsed.longValue() == timerLong) {
                            cancelCountdown();
                            playerControl.setLiveStatusVisible(true);
                            playerControl.setCenterPlayIconVisible(true);
                            playerControl.setLiveStatusDesc("正在直播");
                            playState = 4;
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
     * Safe to call repeatedly; nulling the field makes later calls no-ops until a new countdown
     * subscribes.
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

    @Override
    public void initDataSuccess() {
        playerReady = true;
    }

    /**
     * Runs once the presenter's video is ready. It seeks to the in-memory playPosition kept by the
     * network monitor, starts the progress timer and the network monitor, and marks the player as
     * started. It then seeks again to the position stored for playChildId, so the stored position
     * decides the final start point. The login tip is only shown for a logged-out user on the
     * first prepare.
     */
    @Override
    public void onVideoPrepared() {
        videoPrepared = true;

        if (firstVideoPrepare) {
            if (!isLoggedIn()) {
                showLoginTip();

                scheduleLoginTipAnimation();
            }

            firstVideoPrepare = false;
        }

        if (playPosition > 0) {
            presenter.setSeekPosition(playPosition);
        }

        progressBar.setVisibility(View.GONE);
        controlLayout.setVisibility(View.VISIBLE);

        if (isPortrait()) {
            setContainerVisibility(View.VISIBLE);
        } else {
            setContainerVisibility(View.GONE);
        }


        if (playerControl != null) {
            playerControl.showControls();

            playerControl.setDuration(presenter.getVideoDurationTime());
        }

        startProgressTimer();

        playerStarted = true;

        startNetworkMonitor();

        // This local variable hides the playPosition field; the field is not changed here.
        long playPosition = SPUtils.getLong(this, String.valueOf(playChildId));

        AppLogger.error("commitLookRecord: mPlayCurrentChildId" + playChildId);

        AppLogger.error("commitLookRecord: playPosition" + playPosition);

        playerControl.setCurrentTime(playPosition);

        setSeekPosition(playPosition);
    }

    /**
     * On Wi-Fi it moves on to the next child at once. On a mobile network it asks first, and
     * cancelling calls togglePlay to bring the controls back to a paused state. Without network it
     * does the same and shows a toast. playCompleted lets a later seek restart this video.
     */
    @Override
    public void onVideoPlayComplete() {
        playCompleted = true;

        if (NetworkUtils.isConnected(this)) {
            if (NetworkUtils.isMobileNetwork(this)) {
                new SuperDialog.Builder(this)
                        .setAlpha(1.0f)
                        .setMessage("视频结束，当前处于4G网络环境，继续观看下一视频吗?")
                        .setNegativeButton("取消", new SuperDialog.OnClickNegativeListener() {
                            @Override
                            public void onClick(View v) {

                                playerControl.togglePlay();
                            }
                        })
                        .setPositiveButton("确认", new SuperDialog.OnClickPositiveListener() {
                            @Override
                            public void onClick(View v) {
                                playNext();
                            }
                        })
                        .build();
            } else {
                playNext();
            }
        } else {
            playerControl.togglePlay();
            showToast("当前无网络连接");
        }
    }

    @Override
    public void onBufferingUpdate(int percent) {
        if (playerControl != null) {
            playerControl.setBufferProgress(percent);
        }

    }

    /**
     * The given size is ignored; the layout is recomputed from the presenter's video size and the
     * display size.
     */
    @Override
    public void setVideoViewWidthHeight(int width, int height) {

        RelativeLayout.LayoutParams params = computeVideoLayoutParams();

        videoView.setLayoutParams(params);
    }

    /**
     * 是否竖屏
     *
     * @return
     */
    public boolean isPortrait() {
        // Any orientation other than landscape, including undefined, counts as portrait.
        return getApplicationContext().getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * 每隔1秒检查网络，网络恢复时重新开始播放
     */
    private void startNetworkMonitor() {
        cancelNetworkMonitor();

        Observable
                .interval(0, 1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        ClassDetailActivity.this.networkDisposable = d;

                    }

                    @Override
                    public void onNext(Object value) {

                        if (isNetworkAvailable()) { // 有网络
                            if (!playerStarted) {

                                if (presenter != null) {
                                    playPosition = presenter.getPlayPosition();

                                    presenter.stopPlay();

                                    presenter.startPlay(surface);
                                }

                                playerStarted = true;
                            }
                        } else { // 无网络
                            if (playerStarted) {
                                playerStarted = false;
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

    private void cancelNetworkMonitor() {
        if (networkDisposable != null) {
            networkDisposable.dispose();

            networkDisposable = null;
        }
    }

    /**
     * 每隔1秒更新进度条，累计观看时长
     */
    public void startProgressTimer() {
        cancelProgressTimer();

        Observable
                .interval(0, 1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        ClassDetailActivity.this.progressDisposable = d;
                    }

                    @Override
                    public void onNext(Object value) {
                        if (presenter != null) {
                            playPosition = presenter.getPlayPosition();

                            playerControl.setCurrentTime(presenter.getPlayPosition());

                            if (presenter.isPlaying()) {
                                watchedSeconds++;
                            }

                            secondCounter++;

                            if (secondCounter >= MARQUEE_INTERVAL_SECONDS && presenter != null && presenter.isPlaying()) {
                                showScrollingPhone();
                            }

                            // 未登录时超过试听时间暂停播放并提示登陆
                            if (presenter.getPlayPosition() >= FREE_PREVIEW_MILLIS && !isLoggedIn() && !ignoredFlag && presenter.isPlaying()) {
                                presenter.pausePlayer();

                                playerControl.clearPlayIconSelected();

                                showLoginDialog("登陆APP，可免费观看完整视频");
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

    public void cancelProgressTimer() {
        if (progressDisposable != null) {
            progressDisposable.dispose();

            progressDisposable = null;
        }
    }


    /**
     * Reads the active network from ConnectivityManager; no active network counts as unavailable.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo info = connectivityManager.getActiveNetworkInfo();

        return info != null && info.isAvailable();
    }

    /**
     * Portrait clears fullscreen and shows the content below the video. Landscape sets fullscreen
     * and hides that content so the video takes the screen. In both cases the video view is
     * resized for the new display size.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            // 竖屏
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

            setContainerVisibility(View.VISIBLE);
            controlLayout.setVisibility(View.VISIBLE);
            playerControl.setFullScreenSelected(true);
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // 横屏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

            setContainerVisibility(View.GONE);
            controlLayout.setVisibility(View.VISIBLE);
            playerControl.setFullScreenSelected(false);
        }
        RelativeLayout.LayoutParams params = computeVideoLayoutParams();
        videoView.setLayoutParams(params);

    }

    private void setContainerVisibility(int visibility) {
        contentContainer.setVisibility(visibility);
    }

    /**
     * Fits the video inside the display and keeps its aspect ratio; a size of 0 from the presenter
     * falls back to 600x400. Example on a 1080x1920 display: 600x400 scales by min(1.8, 4.8) = 1.8
     * to 1080x720. 1920x1080 divides by max(1.78, 0.56), about 1.78, giving about 1080x608.
     * 600x2000 divides by max(0.56, 1.04) to about 576x1920.
     */
    private RelativeLayout.LayoutParams computeVideoLayoutParams() {
        int maxWidth = windowManager.getDefaultDisplay().getWidth();
        int maxHeight = windowManager.getDefaultDisplay().getHeight();

        // 视频原始大小
        int videoWidth = presenter.getVideoWidth();
        int videoHeight = presenter.getVideoHeight();
        if (videoWidth == 0) {
            videoWidth = 600;
        }
        if (videoHeight == 0) {
            videoHeight = 400;
        }
        int outWidth, outHeight;
        if (videoWidth <= maxWidth && videoHeight <= maxHeight) {
            // 如果视频原始大小小于最大值，则缩放到最大值显示
            final float scale = Math.min(
                    (float) maxWidth / videoWidth,
                    (float) maxHeight / videoHeight);
            outWidth = (int) Math.ceil(videoWidth * scale);
            outHeight = (int) Math.ceil(videoHeight * scale);
        } else {
            // 否则，按照比例缩放到最大值
            final float scale = Math.max(
                    (float) videoWidth / maxWidth,
                    (float) videoHeight / maxHeight);
            outWidth = (int) Math.ceil(videoWidth / scale);
            outHeight = (int) Math.ceil(videoHeight / scale);
        }
        //  宽高至少有一个能占满
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(outWidth, outHeight);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);

        return params;
    }

    /**
     * Unlike the other lookups in this class, this one checks every level and index, so it returns
     * null rather than throwing when any part is missing.
     */
    private ChapterChildBean getCurrentChild() {
        ChapterChildBean child = null;

        if (chapterAdapter == null) {
            return child;
        }

        if (chapterAdapter.getChapters() == null) {
            return null;
        }

        ArrayList<ChapterBean> chapterBeans = chapterAdapter.getChapters();

        if (chapterIndex < 0 || chapterIndex >= chapterBeans.size()) {
            return null;
        }

        // 获取下标对应的父视图信息
        ChapterBean item = chapterBeans.get(chapterIndex);

        if (item == null) {
            return null;
        }

        // 获取页卡对应的子视图信息
        ArrayList<ArrayList<ChapterChildBean>> listList = item.getChildBeansList();

        if (listList == null) {
            return null;
        }

        if (pageIndex < 0 || pageIndex >= listList.size()) {
            return null;
        }

        ArrayList<ChapterChildBean> chidList = listList.get(pageIndex);

        if (chidList == null) {
            return null;
        }

        if (childIndex < 0 || childIndex >= chidList.size()) {
            return null;
        }

        return chidList.get(childIndex);
    }

    /**
     * Seeks, then restarts a finished video and sets the play icon, because a completed player
     * does not resume on its own after a seek.
     */
    @Override
    public void setSeekPosition(long seekPosition) {
        presenter.setSeekPosition(seekPosition);
        if (playCompleted) {
            playCompleted = false;

            presenter.startVideo();

            playerControl.setPlayIconSelected();


        }
    }

    /**
     * Gets the play state the controls ask for. For a video or preview (1, 6), the first play
     * starts on the surface and later plays resume or pause. For a replay (2) or a running live
     * session (4), any play tap logs into the SDK. States 3 and 5 do nothing.
     */
    @Override
    public void setPlayerStatus(boolean isPlaying) {

        if (playState == 1 || playState == 6) { // 回放、预览
            playerControl.setLiveStatusVisible(false);

            if (isPlaying) { // 播放

                if (firstPlay) { // 第一次播放

                    firstPlay = false;

                    if (playerReady && surface != null) {
                        presenter.initVideoPlayer(ClassDetailActivity.this, docView);

                        presenter.startPlay(surface);
                        coverImage.setVisibility(View.GONE);
                        coverObscuration.setVisibility(View.GONE);
                    } else {
                        showToast("正在初始化，请稍后");
                    }
                } else {
                    presenter.startVideo();
                }
            } else { // 暂停

                if (playState == 1 || playState == 6) {
                    presenter.pauseVideo();
                }
            }
        } else if (playState == 2) { // 直播回放
            playerControl.setCenterPlayIconVisible(true);
            startReplayLogin();
        } else if (playState == 4) {
            playerControl.setCenterPlayIconVisible(true);
            startLiveLogin();
        }
    }

    /**
     * Builds replay login data from the current child's room, live and record ids, with the stored
     * user id as viewer name and the stored password as viewer token; empty values are left unset.
     * The SDK's callbacks are moved onto the UI thread, where success opens the replay activity
     * and failure only shows a toast.
     */
    private void startReplayLogin() {

        ChapterChildBean child = getCurrentChild();

        if (child == null) {
            showToast("数据错误");
            return;
        }

        ReplayLoginInfo mLoginInfo = new ReplayLoginInfo();

        // CC账号ID
        mLoginInfo.setUserId("CC_USER_ID_PLACEHOLDER");

        String userId = SPUtils.getString(this, "user_ID");

        if (!TextUtils.isEmpty(userId)) {
            mLoginInfo.setViewerName(userId);
        }

        String password = SPUtils.getString(this, "user_pwd");

        if (!TextUtils.isEmpty(password)) {
            mLoginInfo.setViewerToken(password);
        }

        String roomId = child.getRoomId();

        if (!TextUtils.isEmpty(roomId)) {
            mLoginInfo.setRoomId(roomId);
        }

        String liveId = child.getLiveId();

        if (!TextUtils.isEmpty(liveId)) {
            mLoginInfo.setLiveId(liveId);
        }

        String recordId = child.getRecordId();

        if (!TextUtils.isEmpty(recordId)) {
            mLoginInfo.setRecordId(recordId);
        }

        showLoading(this);

        DWLiveReplay.getInstance().setLoginParams(new DWLiveReplayLoginListener() {
            @Override
            public void onLogin(TemplateInfo info) {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                        openActivity(ReplayActivityLive.class);

                        showToast("数据初始化成功");
                    }
                });
            }

            @Override
            public void onException(DWLiveException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        hideLoading();
                        showToast("数据初始化失败");
                    }
                });
            }
        }, mLoginInfo);

        DWLiveReplay.getInstance().startLogin();
    }

    /**
     * Same flow as startReplayLogin, using only the room id, with success opening the live play
     * activity.
     */
    private void startLiveLogin() {

        ChapterChildBean child = getCurrentChild();

        if (child == null) {
            showToast("数据错误");
            return;
        }

        LoginInfo mLoginInfo = new LoginInfo();
        mLoginInfo.setUserId("CC_USER_ID_PLACEHOLDER");

        String userId = SPUtils.getString(this, "user_ID");

        if (!TextUtils.isEmpty(userId)) {
            mLoginInfo.setViewerName(userId);
        }

        String password = SPUtils.getString(this, "user_pwd");

        if (!TextUtils.isEmpty(password)) {
            mLoginInfo.setViewerToken(password);
        }

        String roomId = child.getRoomId();

        if (!TextUtils.isEmpty(roomId)) {
            mLoginInfo.setRoomId(roomId);
        }

        showLoading(this);

        DWLive.getInstance().setDWLiveLoginParams(new DWLiveLoginListener() {
            @Override
            public void onLogin(final TemplateInfo templateInfo, final Viewer viewer, RoomInfo roomInfo, final PublishInfo publishInfo) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        hideLoading();
                        openActivity(PcLivePlayActivityLive.class);

                        showToast("数据初始化成功");
                    }
                });
            }

            @Override
            public void onException(DWLiveException e) {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                        showToast("数据初始化失败");
                    }
                });

            }
        }, mLoginInfo);

        DWLive.getInstance().startLogin();
    }


    /**
     * Slides the tip down from -60 to 120 pixels over 400 ms and keeps it there (fill after),
     * until scheduleLoginTipAnimation moves it back.
     */
    private void showLoginTip() {
        loginTipView.setVisibility(View.VISIBLE);
        TranslateAnimation leftAnimation2 = createSlideAnimation(400, 0, 0, -60, 120, true);
        loginTipView.startAnimation(leftAnimation2);
    }

    /**
     * After five seconds, slides the tip back from 120 to -60. takeWhile drops the emission once
     * the activity is destroyed. The timer does not emit on the main thread, so the animation is
     * posted with runOnUiThread.
     */
    private void scheduleLoginTipAnimation() {

        Observable
                .timer(5, TimeUnit.SECONDS)
                .takeWhile(new Predicate() {
                    @Override
                    public boolean test(Object o) throws Exception {
                        return isNotDestroyed((Long) o);

                    }

                    public boolean isNotDestroyed(Long value) throws Exception {
                        return !ClassDetailActivity.this.destroyed;
                    }
                })
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        showAnimation((Long) o);
                    }

                    public void showAnimation(Long value) throws Exception {

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                TranslateAnimation leftAnimation2 = createSlideAnimation(400, 0, 0, 120, -60, true);
                                loginTipView.startAnimation(leftAnimation2);
                            }
                        });
                    }
                });
    }


    /**
     * Offsets are in pixels relative to the view's own position; fillAfter keeps the end offset
     * once the animation is over.
     */
    private TranslateAnimation createSlideAnimation(long duration, float startX, float endX, float startY, float endY, boolean fillAfter) {
        TranslateAnimation leftAnimation = new TranslateAnimation(
                startX,
                endX,
                startY,
                endY);

        leftAnimation.setFillAfter(fillAfter);

        leftAnimation.setDuration(duration);

        return leftAnimation;
    }

    /**
     * Sends the phone text from the right edge of the screen to -300 pixels over 5 seconds, at a
     * random height within the video view. secondCounter is only reset when the display width is
     * positive; otherwise the next tick tries again.
     */
    private void showScrollingPhone() {

        int videoWidth = getWindowManager().getDefaultDisplay().getWidth();
        int videoHeight = videoView.getHeight();

        Random random = new Random();
        int y = random.nextInt(videoHeight);
        if (videoWidth > 0) {
            phoneTextView.setVisibility(View.VISIBLE);
            TranslateAnimation leftAnimation3 = createSlideAnimation(5000, videoWidth, -300, y, y, true);
            phoneTextView.startAnimation(leftAnimation3);
            secondCounter = 0;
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


    /**
     * 试听时间 5分钟
     *
     * @param playerPosition
     * @return
     */
    @Override
    public boolean isCanSeek(int playerPosition) {

        boolean canSeek = true;

        if (playerPosition >= FREE_PREVIEW_MILLIS) { // 播放超过5分钟
            if (!isLoggedIn()) {

                presenter.pausePlayer();

                playerControl.clearPlayIconSelected();

                showLoginDialog("登陆APP，可免费观看完整视频");

                canSeek = false;
            }
        }

        return canSeek;
    }


    @Override
    public void setPlaySpeed(float mSpeed) {

        AppLogger.error("setPlaySpeed：" + mSpeed);

        if (presenter != null) {
            presenter.setPlaySpeed(mSpeed);
        }
    }

    /**
     * Reports normal speed, 1.0, when there is no presenter.
     */
    @Override
    public float getPlaySpeed() {

        if (presenter != null) {
            return presenter.getPlaySpeed();
        }

        return 1.0f;
    }

    /**
     * Logged in here means only that a user id is stored.
     */
    public boolean isLoggedIn() {
        return !TextUtils.isEmpty(SPUtils.getString(this, "user_ID"));
    }

    /**
     * Wraps the new texture in a Surface and hands it to the presenter; the start paths check this
     * field before playing.
     */
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int i, int i1) {

        surface = new Surface(surfaceTexture);

        if (presenter != null) {
            presenter.bindSurface(surface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int i, int i1) {

    }

    /**
     * Returning true lets the TextureView release the SurfaceTexture itself after the Surface
     * wrapper is released here.
     */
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


    /**
     * destroyed stops the pending login-tip animation. The player, DRM server and all three timers
     * are released here, and both receivers registered in initView are unregistered.
     */
    @Override
    protected void onDestroy() {
        destroyed = true;

        if (playerControl != null) {
            playerControl.cancelHideTimer();
        }

        if (presenter != null) {
            presenter.releasePlayer();
        }

        if (drmServer != null) {
            drmServer.stop();
        }

        cancelNetworkMonitor();

        cancelProgressTimer();

        cancelCountdown();

        unregisterReceiver(netChangeReceiver);

        unregisterReceiver(downloadFinishReceiver);

        super.onDestroy();
    }

    /**
     * Pauses through the controls so the play icon matches, and dismisses open popups so they do
     * not outlive the window.
     */
    @Override
    protected void onPause() {

        if (presenter != null && presenter.isPlaying()) {
            playerControl.togglePlay();
        }

        if (evaluatePopup != null) {
            evaluatePopup.dismiss();
        }

        if (callTeacherPopup != null) {
            callTeacherPopup.dismiss();
        }

        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * In landscape, back only returns to portrait. While playing, it pauses and asks for
     * confirmation. Otherwise a video with watched time commits before closing, and anything else
     * closes at once.
     */
    @Override
    public void onBackPressed() {

        if (!isPortrait()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

            return;
        }

        if (presenter != null) {

            if (presenter.isPlaying()) {
                playerControl.togglePlay();
                confirmExit();
            } else {
                if (playState == 1 && watchedSeconds > 0) {
                    saveAndExit();
                } else {
                    finish();
                }
            }
        }
    }

    private void confirmExit() {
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
                        if (playState == 1 && watchedSeconds > 0) {
                            saveAndExit();
                        } else {
                            finish();
                        }
                    }
                })
                .build();
    }


    /**
     * Closing waits for the commit, because finishAfterCommit makes the watch-record result
     * callbacks call finish. The position is saved locally straight away.
     */
    private void saveAndExit() {

        showLoading(this);

        finishAfterCommit = true;

        presenter.commitVideoLookRecord(this, Long.parseLong(classId), playChapterId, playChildId, watchedSeconds, playPosition);

        if (playPosition > 0) {
            SPUtils.putLong(this, String.valueOf(playChildId), playPosition);
        }
    }


    /**
     * The dialog cannot be cancelled, so one of its buttons must clear ignoredFlag. Until then the
     * progress timer will not open another dialog.
     */
    private void showLoginDialog(String message) {
        ignoredFlag = true;

        new SuperDialog.Builder(this)
                .setAlpha(1.0f)
                .setCancelable(false)
                .setMessage(message)
                .setWidth(0.85f)
                .setNegativeButton("取消", new SuperDialog.OnClickNegativeListener() {
                    @Override
                    public void onClick(View v) {
                        ClassDetailActivity.this.ignoredFlag = false;
                    }
                })
                .setPositiveButton("登陆", new SuperDialog.OnClickPositiveListener() {
                    @Override
                    public void onClick(View v) {
                        ClassDetailActivity.this.ignoredFlag = false;
                        CompomentStartManager.startCheckPhoneActivity(ClassDetailActivity.this);
                    }
                })
                .build();
    }


    /**
     * Builds a new popup on each call and resets the rating. Each whole rating from 1 to 5 gets
     * its own description text. Commit needs both a rating and text, sends the rating as an int,
     * and dismisses the popup. The popup's natural size comes from measure(0, 0), the unspecified
     * spec, and it is placed 10 pixels above the contact-teacher button.
     */
    private void showEvaluateDialog() {

        final EditText contentEditText;

        final TextView desc;

        View contentView = LayoutInflater.from(this).inflate(R.layout.layout_popupwin_evaluate, null);

        evaluatePopup = new CommonPopupWindow.Builder(this).setContentView(contentView)
                .setOutsideTouchable(true)
                .setAlpha(0.5f)
                .build();

        RelativeLayout commitButton = contentView.findViewById(R.id.popupwin_evaluate_rl_commit_btn);

        CustomRatingBar bar = contentView.findViewById(R.id.popupwin_evaluate_rb_rating_bar);

        contentEditText = contentView.findViewById(R.id.popupwin_evaluate_edt_content);

        desc = contentView.findViewById(R.id.popupwin_evaluate_tv_desc);

        rating = 0.0f;

        bar.setOnRatingChangeListener(new CustomRatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(float ratingBarValue) {
                ClassDetailActivity.this.rating = ratingBarValue;

                if (ratingBarValue == 1) {
                    desc.setText("1分 非常不满意");
                }

                if (ratingBarValue == 2) {
                    desc.setText("2分 不满意");
                }

                if (ratingBarValue == 3) {
                    desc.setText("3分 一般");
                }

                if (ratingBarValue == 4) {
                    desc.setText("4分 满意");
                }

                if (ratingBarValue == 5) {
                    desc.setText("5分 非常满意");
                }
            }
        });

        commitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (rating == 0.0f) {
                    showToast("你尚未进行评星");
                } else {

                    String evaluateContent = contentEditText.getText().toString();
                    if (TextUtils.isEmpty(evaluateContent)) {
                        showToast("评论文本不能为空");
                    } else if (presenter != null) {
                        showLoading(ClassDetailActivity.this);

                        presenter.classEvaluate(ClassDetailActivity.this, Long.parseLong(classId), (int) rating, evaluateContent);

                        if (evaluatePopup != null) {
                            evaluatePopup.dismiss();
                        }
                    }
                }

            }
        });

        contentView.measure(0, 0);
        int width = contentView.getMeasuredWidth();
        int height = contentView.getMeasuredHeight();


        int[] location = new int[2];
        //获取在整个屏幕内的绝对坐标
        contactTeacherButton.getLocationOnScreen(location);

        evaluatePopup.showAtLocation(contactTeacherButton, Gravity.NO_GRAVITY, 0, location[1] - height - 10);
    }

    /**
     * Same popup placement as the evaluation popup. Copy writes the contact text to the clipboard
     * as plain text and closes the popup; with an empty contact it does nothing.
     */
    private void showTeacherContact(final String contact) {

        View contentView = LayoutInflater.from(this).inflate(R.layout.layout_popupwin_call_teacher, null);

        callTeacherPopup = new CommonPopupWindow.Builder(this).setContentView(contentView)
                .setOutsideTouchable(true)
                .setAlpha(0.5f)
                .build();

        TextView contactView = contentView.findViewById(R.id.call_teacher_tv_content);

        Button copyButton = contentView.findViewById(R.id.call_teacher_btn_copy);

        TextView closeView = contentView.findViewById(R.id.call_teacher_tv_close);

        if (!TextUtils.isEmpty(contact)) {
            contactView.setText(contact);
        }

        copyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(contact)) {
                    ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    //创建ClipData对象
                    ClipData clip = ClipData.newPlainText("Label", contact);
                    //添加ClipData对象到剪切板中
                    clipboard.setPrimaryClip(clip);
                    showToast("已复制");

                    callTeacherPopup.dismiss();
                }
            }
        });


        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callTeacherPopup.dismiss();
            }
        });

        contentView.measure(0, 0);
        int width = contentView.getMeasuredWidth();
        int height = contentView.getMeasuredHeight();


        int[] location = new int[2];
        //获取在整个屏幕内的绝对坐标
        contactTeacherButton.getLocationOnScreen(location);

        callTeacherPopup.showAtLocation(contactTeacherButton, Gravity.NO_GRAVITY, 0, location[1] - height - 10);
    }


    /**
     * On a mobile network it pauses a playing video and shows a toast. With no network it pauses
     * and hides the buffering bar. A Wi-Fi change does nothing here, because the network monitor
     * handles resuming.
     */
    @Override
    public void onNetChangeCallback() {
        if (presenter != null) {

            if (NetworkUtils.isConnected(this)) {

                if (NetworkUtils.isMobileNetwork(this)) {
                    if (presenter.isPlaying()) {
                        playerControl.togglePlay();
                        progressBar.setVisibility(View.GONE);
                        showToast("当前处于4G网络");
                    }
                }
            } else {
                if (presenter.isPlaying()) {
                    playerControl.togglePlay();
                }
                progressBar.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Builds the download path from the external storage root, a fixed folder and the video id
     * with a ".pcm" extension. It returns null for an empty id.
     */
    private String getLocalVideoPath(String videoId) {
        String local_video_path = null;
        if (!TextUtils.isEmpty(videoId)) {

            StringBuffer buffer = new StringBuffer();
            buffer.append(Environment.getExternalStorageDirectory().toString()).append(File.separator);
            buffer.append("Boaoclassroom");
            buffer.append(File.separator).append(videoId).append(".pcm");
            local_video_path = buffer.toString();
        }
        return local_video_path;
    }

    /**
     * A video counts as downloaded only when the download controller lists a finished task for it
     * and the file also exists at the local path.
     */
    private boolean isVideoDownloaded(String videoId) {
        boolean isDownloaded = false;
        if (!TextUtils.isEmpty(videoId)) {
            int index = DownloadController.indexOfFinishedTask(videoId);
            if (index >= 0) {
                String path = getLocalVideoPath(videoId);
                File file = new File(path);
                isDownloaded = file.exists();
            }
        }
        return isDownloaded;
    }


    /**
     * Re-reads every video's local state when a download finishes. The refresh is posted with
     * runOnUiThread because it changes the list views.
     */
    class DownloadFinishReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    refreshDownloadState();
                }
            });
        }
    }

}
