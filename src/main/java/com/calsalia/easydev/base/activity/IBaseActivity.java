package com.calsalia.easydev.base.activity;

/**
 * 实现该接口的Activity由框架管理生命周期
 */
public interface IBaseActivity {
    /**
     * 是否自动注册EventBus
     */
    boolean isUseEventBus();

    /**
     * 是否监听其Fragment的生命周期
     */
    boolean isUseFragment();
}
