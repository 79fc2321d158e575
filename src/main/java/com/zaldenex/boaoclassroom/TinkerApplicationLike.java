/*
 * Runs the application's real startup under Tinker, as the delegate named by ProjectApplication.
 * onBaseContextAttached installs MultiDex and Bugly's Tinker support first. onCreate then stores
 * the Application and configures the EasyDev helpers, Bugly, JPush, the download controller and
 * sharing. Memory callbacks shrink Glide's cache, and a static block sets the default header and
 * footer for SmartRefreshLayout.
 */
package com.zaldenex.boaoclassroom;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.multidex.MultiDex;

import com.bumptech.glide.Glide;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;
import com.tencent.tinker.loader.app.DefaultApplicationLike;
import com.calsalia.easydev.AppHelper;
import com.calsalia.umengsharelib.ShareUtil;
import com.zaldenex.ccdownloadlib.downloadutil.DownloadController;

import jpush.JPushManager;

public class TinkerApplicationLike extends DefaultApplicationLike {

    public static final String TAG = "TinkerApplicationLike";

    public TinkerApplicationLike(Application application, int tinkerFlags,
                                 boolean tinkerLoadVerifyFlag,
                                 long applicationStartElapsedTime,
                                 long applicationStartMillisTime,
                                 Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag,
                applicationStartElapsedTime, applicationStartMillisTime, tinkerResultIntent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Stored before any other setup so getInstance is non-null during the rest of onCreate;
        // before this it returns null.
        instance = getApplication();
        // EasyDev is set up first, since screens reach HTTP, the event bus and the activity
        // manager through AppHelper.
        initEasyDev();
        initBuglyTinker();
        initJPush();
        DownloadController.init(getApplication());
        ShareUtil.configPlatforms();
        ShareUtil.initUmeng(getApplication(), "");
    }

    private void initBuglyTinker() {
        Bugly.init(getApplication(), "", false);
    }

    private void initJPush() {
        JPushManager.getInstance().init(getApplication());
    }

    /**
     * Static and set once in onCreate; it holds the Application, not this delegate.
     */
    private static Application instance;

    public static Application getInstance() {
        return instance;
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    @Override
    public void onBaseContextAttached(Context base) {
        super.onBaseContextAttached(base);
        // MultiDex must be installed before classes in secondary dex files are loaded, so it comes
        // right after the base context is attached and before Tinker is installed.
        MultiDex.install(base);
        Beta.installTinker(this);
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void registerActivityLifecycleCallback(Application.ActivityLifecycleCallbacks callbacks) {
        getApplication().registerActivityLifecycleCallbacks(callbacks);
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // When the UI is hidden, the whole memory cache is cleared; every level is then also
        // passed to Glide's trimMemory.
        if (level == ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN) {
            Glide.get(getApplication()).clearMemory();
        }
        Glide.get(getApplication()).trimMemory(level);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Glide.get(getApplication()).clearMemory();
    }


    private void initEasyDev() {
        AppHelper.init(getApplication());
        // The base URL comes from a string resource, the connect timeout is set to 10, and HTTP
        // logging is on.
        AppHelper.getHttpConfig()
                .setBaseUrl(getApplication().getString(R.string.base_url))
                .setConnectTimeout(10)
                .setIsUseLog(true);
        AppHelper.getLogConfig().setShowLog(true);
        // The bus config, including the subscriber index, is set before initEventBus is called.
        AppHelper.getBusConfig().setSubscriberIndex(new MyEventBusIndex()).setEnabled(true);
        AppHelper.initEventBus();
        AppHelper.initHttpManager();
        AppHelper.initActivityManager();
        AppHelper.initCrashHandler();

    }

    static {
        // Runs once when this class is loaded and sets the defaults for SmartRefreshLayouts
        // created afterwards.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                //设置全局的Header构建器
                layout.setPrimaryColorsId(R.color.refreshBg, R.color.textGray);//全局设置主题颜色
                // The header hides the last-update time.
                return new ClassicsHeader(context).setEnableLastTime(false);
            }
        });
        SmartRefreshLayout.setDefaultRefreshFooterCreator(new DefaultRefreshFooterCreator() {
            @Override
            public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
                //指定为经典Footer
                return new ClassicsFooter(context).setDrawableSize(20F);
            }
        });
    }


}
