/*
 * Provides the default status views for BaseLoadLayout by inflating three layout resources, which
 * the setters can swap. The failed and no-data views retry on click by returning to the loading
 * state, which calls the load listener again, and the loading view swallows touches.
 */
package com.calsalia.baseproject.view.loadlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import com.calsalia.baseproject.R;

/**
 * 类描述：默认布局的实现类，可以提供给大家进行直接调用（简单使用的时候）
 */
public class LoadLayout extends BaseLoadLayout {
    /**
     * These ids are read only when a status view is first created, so a new id set after that
     * state has been shown does not change the cached view.
     */
    private int loadingViewId = R.layout.base_layout_load_loading_view; //默认加载中的View
    private int failedViewId = R.layout.base_layout_load_failed_view;   //默认加载失败的View
    private int noDataViewId = R.layout.base_layout_load_no_data_view;   //默认无数据的View

    public LoadLayout(Context context) {
        super(context);
    }

    public LoadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoadLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public LoadLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


    @Override
    protected View createLoadingView() {
        // Inflated with no parent, so the root's XML layout params are dropped and addView in the
        // base class gives it default ones.
        loadingView = LayoutInflater.from(getContext()).inflate(loadingViewId, null);
        loadingView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Consuming every touch keeps taps from reaching views behind the loading view.
                return true; // 拦截widget的触摸事件
            }
        });
        return loadingView;
    }

    @Override
    protected View createFailedView() {
        // Also stores the view in the protected field, the same object the base class then assigns
        // and adds.
        failedView = LayoutInflater.from(getContext()).inflate(failedViewId, null);
        // The retry hides this view and shows the loading view before the listener runs, so the
        // listener sees the loading state already set.
        failedView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //重新设置去加载
                setLayoutState(STATE_LOADING);
            }
        });
        return failedView;
    }

    @Override
    protected View createNoDataView() {
        noDataView = LayoutInflater.from(getContext()).inflate(noDataViewId, null);
        noDataView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
               //重新设置去加载
                setLayoutState(STATE_LOADING);
            }
        });
        return noDataView;
    }

    /**
     * 设置默认的加载中View
     * @param id
     */
    public void setLoadingViewId(int id) {
        this.loadingViewId = id;
    }

    /**
     * 设置默认的加载失败的View
     * @param id
     */
    public void setFailedViewId(int id) {
        this.failedViewId = id;
    }

    public void setNoDataViewId(int resId) {
        this.noDataViewId = resId;
    }

    /**
     * 获取当前的加载中view
     * @return
     */
    public View getLoadingView() {
        return loadingView;
    }

    /**
     * 获取当前的加载失败view
     * @return
     */
    public View getFailedView() {
        return failedView;
    }

    /**
     * 获取当前的无数据view
     * @return
     */
    public View getNoDataView() {
        return noDataView;
    }
}
