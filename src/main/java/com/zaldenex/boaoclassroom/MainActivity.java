/*
 * Hosts the main screen: a bottom menu bar of four tabs kept in step with a view pager of four
 * fragments, so choosing a tab moves the pager and swiping the pager checks the tab. initView
 * registers a router component, subscribes to EventBus and sets the push alias for a logged-in
 * user. initData then builds the tabs and pages, restores download tasks, starts the download
 * service and asks the server for the latest version. A newer version code with an APK URL starts
 * a single UpdateManager, which permission request 123 can resume. Back must be pressed twice to
 * exit, and running downloads first bring up a prompt about downloading in the background.
 */
package com.zaldenex.boaoclassroom;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.luojilab.component.componentlib.router.Router;
import com.mylhyl.superdialog.SuperDialog;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.calsalia.baseproject.base.BaseActivity;
import com.calsalia.baseproject.utils.DeviceUtils;
import com.calsalia.baseproject.utils.LoginUtils;
import com.calsalia.baseproject.utils.SPUtils;
import com.calsalia.baseproject.utils.UpdateManager;
import com.calsalia.baseproject.view.CustomViewPager;
import com.calsalia.baseproject.view.FragmentTabPagerAdapter;
import com.calsalia.baseproject.view.MenuBar;
import com.calsalia.easydev.AppHelper;
import com.calsalia.easydev.rx.RxLifecycleUtils;
import com.calsalia.easydev.http.bean.BaseResponse;
import com.calsalia.easydev.http.support.observer.NetRequestCallback;
import com.calsalia.easydev.http.support.throwable.HttpThrowable;
import com.calsalia.easydev.other.AppLogger;
import com.zaldenex.baseservicemodel.MainPageChangeEvent;
import com.zaldenex.baseservicemodel.main.MainService;
import com.zaldenex.baseservicemodel.main.bean.AppVersionCodeBean;
import com.zaldenex.boaoclassroom.mvp.view.fragment.MainPageFragment;
import com.zaldenex.boaoclassroom.mvp.view.fragment.MyClassFragment;
import com.zaldenex.boaoclassroom.mvp.view.fragment.SelectClassFragment;
import com.zaldenex.boaoclassroom.mvp.view.fragment.SettingFragment;
import com.zaldenex.ccdownloadlib.DownloadService;
import com.zaldenex.ccdownloadlib.downloadutil.DownloadController;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity implements ViewPager.OnPageChangeListener,
                                                   View.OnClickListener, MenuBar.OnTabCheckListener {

    private CustomViewPager viewPager;
    private FragmentTabPagerAdapter<Fragment> fragmentAdapter;

    /**
     * Stays 0 until checkForUpdate starts an update, then stays 1 for the life of this activity,
     * so a later version response cannot open a second update prompt.
     */
    private int updateChecking;
    /**
     * Created only by checkForUpdate; the permission callback for request 123 calls back into this
     * same instance.
     */
    private UpdateManager updateManager;
    /**
     * Time in milliseconds of the previous back press; it starts at 0, so the first press is
     * always more than 1500 ms later and only shows the toast.
     */
    private long lastBackPressTime;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected boolean isSecureWindow() {
        return false;
    }

    private MenuBar menuBar;

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Registers the live player component by its class name string, so renaming that class
        // means changing this string too.
        Router.registerComponent("com.zaldenex.moduleliveplayer.applike.LivePlayLike");
        menuBar = (MenuBar) findViewById(R.id.mu_main_menubar);
        viewPager = (CustomViewPager) findViewById(R.id.vp_main_viewpager);
        // EventBus refuses a second registration of the same subscriber, so this check keeps a
        // repeated initView from failing; onDestroy undoes the registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Only a logged-in user gets a push alias, built from the stored user ID.
        if (LoginUtils.isLogin(this)) {
            String userID = SPUtils.getString(this, "user_ID");
            SPUtils.getString(this, "");
            DeviceUtils.setAlias(userID + "", this);
        }
        AppLogger.error("CurrentVersionCode:" + getVersionCode());
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Tabs are added before the pager adapter exists; both use indexes 0 to 3 in the same
        // order, and the two-way tab/page sync depends on that.
        initMenuBar();
        initFragments();
        DownloadController.loadTasks();
        // The stored flag for the wifi-only switch being closed is passed as the allow-mobile
        // setting, so true lets downloads use mobile data.
        DownloadController.setAllowMobileDownload(SPUtils.getBoolean(this, "user_wifi_download_is_close"));
        startDownloadService();
        // Runs last and does nothing when no token is stored.
        requestAppVersion();
    }

    @Override
    protected void initListener() {
    }

    private void initMenuBar() {
        menuBar.setNormalTxtColor(getResources().getColor(R.color.mainMenuTxtNormal));
        menuBar.setSelectTxtColor(getResources().getColor(R.color.mainMenuTxtSelected));
        menuBar.setOnTabCheckListener(this);
        // Tab order must match the fragment order in initFragments (MainPageFragment,
        // SelectClassFragment, MyClassFragment, SettingFragment).
        menuBar.addTab("", R.mipmap.menu_main_page_unselected,
                R.mipmap.menu_main_page_selected);
        menuBar.addTab("", R.mipmap.menu_select_class_unselected,
                R.mipmap.menu_select_calss_selected);
        menuBar.addTab("", R.mipmap.menu_my_class_unselected,
                R.mipmap.menu_my_class_selected);
        menuBar.addTab("", R.mipmap.menu_setting_unselected,
                R.mipmap.menu_setting_selected);
        // Checks the first tab, which matches the pager's initial page 0.
        menuBar.setCurrentItem(0);

    }

    private void initFragments() {
        List<Fragment> fragments = new ArrayList<Fragment>();
        MainPageFragment mainPageFragment = new MainPageFragment();
        SelectClassFragment selectClassFragment = new SelectClassFragment();
        MyClassFragment myClassFragment = new MyClassFragment();
        SettingFragment settingFragment = new SettingFragment();

        fragments.add(mainPageFragment);
        fragments.add(selectClassFragment);
        fragments.add(myClassFragment);
        fragments.add(settingFragment);

        List<String> titles = new ArrayList<String>();
        // One empty title per fragment keeps the title list the same length as the fragment list.
        titles.add("");
        titles.add("");
        titles.add("");
        titles.add("");

        FragmentManager fm = getSupportFragmentManager();
        fragmentAdapter = new FragmentTabPagerAdapter<Fragment>(fm, fragments, titles);
        viewPager.setAdapter(fragmentAdapter);
        viewPager.setOnPageChangeListener(this);
        viewPager.setOffscreenPageLimit(0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    @Override
    public void onTabSelected(View tab, int position) {
        // Together with onPageSelected, this keeps the checked tab and the shown page on the same
        // index.
        viewPager.setCurrentItem(position);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        menuBar.setCurrentItem(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public boolean isUseEventBus() {
        // Returns false even though the activity uses EventBus, because it registers in initView
        // and unregisters in onDestroy itself.
        return false;
    }

    @Override
    public boolean isUseFragment() {
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back must be pressed twice within 1.5 s to leave the app
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            long currentBackPressTime = System.currentTimeMillis();
            // Example: presses at 10000 ms and 11200 ms are 1200 ms apart, which is not over 1500,
            // so the second press leaves; presses 2000 ms apart only show the toast again.
            if (currentBackPressTime - lastBackPressTime > 1500) {
                showToast("再按一次退出程序");
            } else {
                // With running downloads, the user decides in a dialog instead of the app exiting
                // at once.
                if (DownloadController.hasRunningTasks()) {
                    showBackgroundDownloadDialog();
                } else {
                    DownloadController.closeStore();
                    AppHelper.getActivityManager().exitApp();
                }
            }
            // Updated on every back press, including one that opens the dialog.
            lastBackPressTime = currentBackPressTime;
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    private int getVersionCode() {
        // -1 marks a failed package lookup; checkForUpdate treats any code not above 0 as unknown
        // and skips updating.
        int versionCode = -1;
        try {
            PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionCode = pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace(System.err);
        }
        return versionCode;
    }

    private void checkForUpdate(int versionCode, final String apkUrl) {
        AppLogger.error("updateApp:" + versionCode);
        AppLogger.error("updateApp:" + apkUrl);
        // A missing APK URL ends the check before any version comparison.
        if (TextUtils.isEmpty(apkUrl)) {
            return;
        }
        int currentCode = getVersionCode();
        // Example: installed code 5, server code 6 and no update started gives a prompt; server
        // code 5, or a second response after updateChecking became 1, gives none.
        if (currentCode > 0 && versionCode > currentCode && updateChecking == 0) {
            updateManager = new UpdateManager(MainActivity.this, apkUrl, this);
            updateManager.checkUpdate();
            updateChecking = 1;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 123:
                // Only the first grant result is checked; on success the update is forced and
                // restarted through the manager that checkForUpdate created.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    updateManager.setForceUpdate();
                    updateManager.checkUpdate();
                } else {
                    showToast("不给权限不能更新哦！");
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    private void showBackgroundDownloadDialog() {
        // The dialog cannot be cancelled, so the user must choose: No stops the download service
        // and exits, and Yes keeps downloading and sends the app to the home screen.
        new SuperDialog.Builder(this)
                .setAlpha(1f)
                .setCancelable(false)
                .setMessage("有正在下载的任务，是否需要后台下载？")
                .setNegativeButton("否", new SuperDialog.OnClickNegativeListener() {
                    @Override
                    public void onClick(View v) {
                        stopDownloadService();
                        DownloadController.setLoaded(false);
                        DownloadController.closeStore();
                        AppHelper.getActivityManager().exitApp();
                    }
                })
                .setPositiveButton("是", new SuperDialog.OnClickPositiveListener() {
                    @Override
                    public void onClick(View v) {
                        DownloadController.setLoaded(true);
                        AppHelper.getActivityManager().backToHome();
                    }
                })
                .build();
    }

    private void startDownloadService() {
        Intent intent = new Intent(this, DownloadService.class);
        // From Android 8.0 a background app may not start a plain service, so
        // startForegroundService is used, and the service is then expected to call startForeground
        // promptly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(intent);
        } else {
            startService(intent);
        }
    }

    private void stopDownloadService() {
        Intent intent = new Intent(this, DownloadService.class);
        stopService(intent);
    }

    private void requestAppVersion() {
        // The version request needs the stored token, so nothing is requested before one exists.
        String token = SPUtils.getString(this, "token");
        if (TextUtils.isEmpty(token)) {
            return;
        }
        Observable<BaseResponse<AppVersionCodeBean>> call = AppHelper.getHttpManager().getService(MainService.class).updateAppVersion(token);
        // The request is bound to the DESTROY event, so its callbacks do not run after the
        // activity is destroyed; failures and errors are ignored.
        AppHelper.getHttpManager().commonFilterRequest(call, RxLifecycleUtils.bindUntilEvent(this, ActivityEvent.DESTROY), new NetRequestCallback<BaseResponse<AppVersionCodeBean>>() {
            @Override
            public void onSucceed(BaseResponse<AppVersionCodeBean> response) {
                handleVersionResponse(response);
            }

            @Override
            public void onFailed(String resultCode, String resultMsg) {

            }

            @Override
            public void onError(HttpThrowable error) {

            }
        });
    }

    private void handleVersionResponse(BaseResponse<AppVersionCodeBean> response) {
        // No data means no update information, and nothing happens.
        AppVersionCodeBean versionBean = response.getData();
        if (versionBean != null) {
            String apkUrl = versionBean.getApkUrl();
            int versionCode = versionBean.getVersionCode();
            checkForUpdate(versionCode, apkUrl);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(MainPageChangeEvent event) {
        // All other activities are finished first so the main screen is in front when its page
        // changes.
        AppHelper.getActivityManager().finishActivitiesExcept(new Class[]{MainActivity.class});
        AppLogger.error("MainPageChangeEvent:" + event.toString());
        if (event != null) {
            int index = event.getPageIndex();
            // Only indexes inside the adapter's range are used: with four pages, 0 to 3 switch the
            // page, while 4 or -1 are ignored.
            if (index >= 0 && index < fragmentAdapter.getCount()) {
                viewPager.setCurrentItem(index);
            }
        }
    }

}
