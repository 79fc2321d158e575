/*
 * Immutable event naming the main page tab index to switch to; toString shows the index for
 * logging.
 */
package com.zaldenex.baseservicemodel;

/**
 * 切换主页面的tab
 */
public class MainPageChangeEvent {
    private final int pageIndex;

    public MainPageChangeEvent(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    @Override
    public String toString() {
        return "MainPageChangeEvent{pageIndex=" + pageIndex + "}";
    }
}
