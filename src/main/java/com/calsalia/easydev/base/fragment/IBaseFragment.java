package com.calsalia.easydev.base.fragment;

import android.os.Bundle;

/**
 * 实现该接口的Fragment由框架管理生命周期和页面状态
 */
public interface IBaseFragment {
    /**
     * 是否自动注册EventBus
     */
    boolean isUseEventBus();

    /**
     * 保存页面状态
     */
    void onSaveState(Bundle outState);

    /**
     * 恢复页面状态
     */
    void onRestoreState(Bundle savedState);
}
