package com.calsalia.baseproject.view.loadlayout;

/**
 * 类描述：这是样式的 接口类
 */
public interface State {
    /**
     * Values passed to setLayoutState. BaseLoadLayout starts at STATE_CONTENT.
     */
    int STATE_LOADING = 1; // 加载中
    int STATE_CONTENT = 2; // 显示内容
    int STATE_FAILED = 3;  // 加载失败
    int STATE_EMPTY = 4;   // 加载无数据
}
