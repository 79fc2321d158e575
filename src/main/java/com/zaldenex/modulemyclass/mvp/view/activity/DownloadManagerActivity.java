/*
 * Download manager screen with two pager tabs, a download list and local videos. It also shows
 * free external storage. The presenter is injected in initView and the class id is read in
 * initData. The list is loaded once, on the first window focus change. requestSuccess passes the
 * chapter list to both fragments. Two broadcast receivers, registered in initView and unregistered
 * in onDestroy, refresh the fragments when a task's status changes or a download finishes. Every
 * presenter callback hides the loading indicator shown before the request.
 */
package com.zaldenex.modulemyclass.mvp.view.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.luojilab.router.facade.annotation.RouteNode;
import com.calsalia.baseproject.base.BaseActivity;
import com.calsalia.baseproject.utils.SPUtils;
import com.calsalia.baseproject.utils.StorageUtils;
import com.calsalia.baseproject.view.FragmentTabPagerAdapter;
import com.calsalia.easydev.other.AppLogger;
import com.zaldenex.baseservicemodel.myclass.bean.DownLoadListBean;
import com.zaldenex.modulemyclass.R;
import com.zaldenex.modulemyclass.di.component.activity.DaggerDownloadManagerActivityComponent;
import com.zaldenex.modulemyclass.di.downloadmanager.module.DownloadManagerModule;
import com.zaldenex.modulemyclass.mvp.presenter.DownloadManagerPresenter;
import com.zaldenex.modulemyclass.mvp.view.fragment.DownListFragment;
import com.zaldenex.modulemyclass.mvp.view.fragment.LocalVideoFragment;
import com.zaldenex.modulemyclass.mvp.view.iview.IDownloadManagerView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Router path under which other modules open this screen; callers pass the class id in the extras.
 */
@RouteNode(path = "/class_download",desc = "直播回放界面")
public class DownloadManagerActivity extends BaseActivity<DownloadManagerPresenter> implements View.OnClickListener,IDownloadManagerView {
    private static final String TAG="DownloadManagerActivity";
    private FrameLayout backButton;
    private TextView titleView;

    private TextView downloadListButton;
    private TextView localVideoButton;
    private TextView storageSizeView;
    private ViewPager viewPager;

    private String classId;
    private String userId;
    /**
     * Cleared after the first focus change, so later focus changes never reload the list.
     */
    private boolean firstFocus=true;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_download_manager;
    }

    @Override
    protected boolean isSecureWindow() {
        return false;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Injection must happen before any presenter use; onWindowFocusChanged only loads when
        // presenter is non-null.
        DaggerDownloadManagerActivityComponent.builder().setModule(new DownloadManagerModule(this))
                .build().inject(this);
        backButton = (FrameLayout) findViewById(R.id.base_ff_back_btn);
        titleView = (TextView) findViewById(R.id.base_tv_title);
        titleView.setText("下载管理");
        downloadListButton = (TextView) findViewById(R.id.down_tv_downlist_btn);
        localVideoButton = (TextView) findViewById(R.id.down_tv_local_video_btn);
        storageSizeView = (TextView) findViewById(R.id.down_tv_storge_size);
        viewPager = (ViewPager) findViewById(R.id.down_vp_viewpager);
        initViewPager();

        serviceActionReceiver = new ServiceActionReceiver();
        // Receivers are registered after initViewPager, so both fragment fields are already set by
        // the time any broadcast is handled.
        registerReceiver(serviceActionReceiver,new IntentFilter("com.service.action"));

        finishReceiver = new DownloadFinishReceiver();
        registerReceiver(finishReceiver,new IntentFilter("com.onedownload.finish.action"));
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            classId = bundle.getString("class_download_act_start_param_class_id_key");
            AppLogger.error(TAG,"classId:"+classId);
            userId = SPUtils.getString(this, "user_ID");
            // An empty user id or "0" counts as not logged in. Clearing classId then stops
            // onWindowFocusChanged from loading, and the early return also skips the storage
            // display.
            if(TextUtils.isEmpty(userId)||userId.equals("0")){
                showToast("你尚未登录");
                classId = null;
                return ;
            }
            AppLogger.error(TAG,"userId:"+userId);
        }
        long externalAvailableSize = StorageUtils.getExternalAvailableSize();
        // Bytes are converted to gibibytes; for example, 5,368,709,120 bytes gives 5.0.
        double v = externalAvailableSize*1.0 / (1024*1024*1024);
        // The pattern "#.0" always keeps one decimal place but no forced integer digit, so 5.0
        // shows as "5.0G" and 0.5 shows as ".5G".
        DecimalFormat myFormatter = new DecimalFormat("#.0");
        String out1=myFormatter.format(v);
        storageSizeView.setText(out1+"G");
    }

    @Override
    protected void initListener() {
        backButton.setOnClickListener(this);
        downloadListButton.setOnClickListener(this);
        localVideoButton.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // Tab buttons set both the highlight and the page; swiping reaches the same highlight
        // through onPageSelected.
        if (v.getId() == R.id.base_ff_back_btn) {
            finish();
        } else if (v.getId() == R.id.down_tv_downlist_btn) {
            highlightDownloadTab();
            viewPager.setCurrentItem(0);
        } else if (v.getId() == R.id.down_tv_local_video_btn) {
            highlightLocalVideoTab();
            viewPager.setCurrentItem(1);
        }
    }


    /**
     * Page 0 is the download list and page 1 is local video; onClick and onPageSelected both
     * depend on this order.
     */
    private void initViewPager() {
        List<String> titles = new ArrayList<>();
        titles.add("下载列表");
        titles.add("本地视频");
        ArrayList<Fragment> fragments = new ArrayList<>();
        downListFragment = new DownListFragment();
        localVideoFragment = new LocalVideoFragment();
        fragments.add(downListFragment);
        fragments.add(localVideoFragment);
        FragmentTabPagerAdapter fragmentTabPagerAdapter = new FragmentTabPagerAdapter(getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(fragmentTabPagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }
            @Override
            public void onPageSelected(int position) {
                // Any position other than 0 highlights the local video tab, which is correct while
                // there are only two pages.
                if(position==0){
                    highlightDownloadTab();
                }else {
                    highlightLocalVideoTab();
                }
            }
            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }
    /**
     * The selected tab gets white text on bg_blue, and the other tab gets textBlue text with
     * border_blue; highlightDownloadTab is the mirror image.
     */
    private void highlightLocalVideoTab() {
        downloadListButton.setTextColor(getResources().getColor(R.color.textBlue));
        Drawable drawable = getResources().getDrawable(R.drawable.border_blue);
        downloadListButton.setBackground(drawable);

        localVideoButton.setTextColor(Color.WHITE);
        Drawable drawable1 = getResources().getDrawable(R.drawable.bg_blue);
        localVideoButton.setBackground(drawable1);
    }
    private void highlightDownloadTab() {
        downloadListButton.setTextColor(Color.WHITE);
        Drawable drawable1 = getResources().getDrawable(R.drawable.bg_blue);
        downloadListButton.setBackground(drawable1);

        localVideoButton.setTextColor(getResources().getColor(R.color.textBlue));
        Drawable drawable = getResources().getDrawable(R.drawable.border_blue);
        localVideoButton.setBackground(drawable);
    }

    /**
     * On each "com.service.action" broadcast, the download list fragment re-reads its task status
     * on the UI thread.
     */
    class ServiceActionReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                   if(downListFragment!=null){
                       downListFragment.refreshStatus();
                   }
                }
            });
        }
    }

    /**
     * On each "com.onedownload.finish.action" broadcast, the local video fragment's adapter is
     * refreshed, so a finished file shows up there.
     */
    class DownloadFinishReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            //视频下载完成
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                   localVideoFragment.refreshAdapter();
                }
            });
        }
    }
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // load the download list only on the first focus change
        if(firstFocus){
            // classId stays null when there were no extras or the user is not logged in; either
            // way no request is made and firstFocus is still cleared.
            if(classId!=null){
                if(presenter!=null){
                    // The loading indicator shown here is hidden by whichever of the four view
                    // callbacks the presenter invokes.
                    showLoading(this);
                    presenter.loadDownloadList(this,classId,userId);
                }
            }
            firstFocus=false;
        }
    }
    //上次更新下载任务状态的广播
    private ServiceActionReceiver serviceActionReceiver;
    /**
     * Receiver for download-finished broadcasts, registered in initView and unregistered in
     * onDestroy.
     */
    private DownloadFinishReceiver finishReceiver;

    private LocalVideoFragment localVideoFragment;
    private DownListFragment downListFragment;

    @Override
    public void requestSuccess(String apiPath, DownLoadListBean response) {
        hideLoading();
        // A null response or chapter list leaves both fragments unchanged. Otherwise the class id
        // is taken from the response's class info, not from the launch extras.
        if (response != null&&response.getChapterList()!=null) {
            downListFragment.setChapterList(response.getChapterList());
            downListFragment.setClassId(String.valueOf(response.getClassInfo().getClassId()));
            localVideoFragment.setChapters(response.getChapterList());
        }
    }
    @Override
    public void requestFail(String apiPath, String errorCode, String errorMessage) {
        hideLoading();
        showToast(errorMessage);
    }
    @Override
    public void requestError(String apiPath, String errorMessage) {
        hideLoading();
        showToast(getResources().getString(R.string.base_net_error));
    }
    @Override
    public void tokenInvalid() {
        hideLoading();
        showEmptyToast();
    }
    @Override
    protected void onDestroy() {
        // Both receivers are registered in initView, so both are unregistered here before the base
        // teardown.
        unregisterReceiver(serviceActionReceiver);
        unregisterReceiver(finishReceiver);
        super.onDestroy();
    }
}
