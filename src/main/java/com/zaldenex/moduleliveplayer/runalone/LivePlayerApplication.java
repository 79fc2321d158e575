/*
 * Application for running the live-player module alone. After the base onCreate it sets up the
 * EasyDev helper: HTTP points at the base_url string resource with logging on, the disk cache goes
 * in a "test_disk_cache" folder under the cache directory, and the activity manager, crash handler
 * and HTTP manager are started.
 */
package com.zaldenex.moduleliveplayer.runalone;

import com.zaldenex.moduleliveplayer.R;

import com.calsalia.baseproject.base.BaseApplication;
import com.calsalia.easydev.util.FileUtils;
import com.calsalia.easydev.AppHelper;

public class LivePlayerApplication extends BaseApplication {
    @Override
    public void onCreate() {
        super.onCreate();

        initEasyDev();
    }

    private void initEasyDev(){
        //在这里初始化 EasyDev 框架
        AppHelper.init(this);

        AppHelper.getHttpConfig().setBaseUrl(getString(R.string.base_url))
                .setConnectTimeout(10)
                .setIsUseLog(true);
        AppHelper.getLogConfig().setShowLog(true);
        AppHelper.initActivityManager();
        AppHelper.getCacheConfig()
                .setDirectory(FileUtils.getFile(FileUtils.getCacheDirectory(this), "test_disk_cache"));
        AppHelper.initCrashHandler();
        // All HTTP and cache settings are applied above this call; keep any new ones above it too.
        AppHelper.initHttpManager();
    }
}
