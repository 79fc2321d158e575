/*
 * Implemented by the page that owns the data to be fetched.
 */
package com.calsalia.baseproject.view.loadlayout;

/**
 * 进入加载状态时回调，在这里发起加载
 */
public interface OnLoadListener {
    void onLoad();
}
