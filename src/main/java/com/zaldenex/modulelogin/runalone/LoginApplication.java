package com.zaldenex.modulelogin.runalone;

import com.zaldenex.modulelogin.R;

import com.calsalia.baseproject.base.BaseApplication;
import com.calsalia.easydev.AppHelper;
import com.calsalia.easydev.util.FileUtils;

/**
 * description: 登录模块单独运行时使用的Application
 */
public class LoginApplication extends BaseApplication {

    /**
     * Used only when the login module runs on its own.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        // Runs after super.onCreate so the base application setup is done first.
        initEasyDev();

    }

    private void initEasyDev() {
        // 初始化框架
        AppHelper.init(this);

        // 初始化网络请求框架
        AppHelper.getHttpConfig()
                .setBaseUrl(getString(R.string.base_url))
                // 设置请求超时时间
                .setConnectTimeout(10)
                // 设置日志拦截器是否开启
                .setIsUseLog(true);

        // 初始化缓存
        // The disk cache sits in a test_disk_cache folder under the app cache directory.
        AppHelper.getCacheConfig().setDirectory(
                FileUtils.getFile(FileUtils.getCacheDirectory(this), "test_disk_cache"));

        // 初始化日志打印
        AppHelper.getLogConfig().setShowLog(true);

        // Components are initialised last, after HTTP, cache and logger setup.
        AppHelper.initHttpManager();
    }

}
