/*
 * Switches a FrameLayout between four views, one for content and one each for loading, failure and
 * no data, showing one and hiding the rest. setLayoutState picks the view. The three status views
 * are built by the subclass factory methods the first time they are needed and reused after that.
 * Entering the loading state calls the load listener and starts a frame animation found in the
 * loading view, and moving to any other state stops it. The content view is the single child from
 * XML or the one passed to setContentView.
 */
package com.calsalia.baseproject.view.loadlayout;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.calsalia.baseproject.R;

/**
 * 类描述：自己实现加载样式
 */
public abstract class BaseLoadLayout extends FrameLayout implements State {
    protected View loadingView; //加载中的View
    protected View failedView;  //加载失败的View
    protected View noDataView;  //加载无数据的View
    private View contentView;   //显示内容的View

    private int layoutState = STATE_CONTENT; //当前的状态，默认为STATE_CONTENT
    private OnLoadListener loadListener; //加载回调接口

    /**
     * Set only when the loading view is first created, and only if its image has a background;
     * start and stop do nothing while it is null.
     */
    private AnimationDrawable loadingAnimation; // 加载动画

    public BaseLoadLayout(Context context) {
        super(context);
        //得到实例的时候，直接调用init()方法
        init();
    }


    public BaseLoadLayout(Context context, AttributeSet attrs) {
        // Delegates to the three-argument constructor, which calls init.
        this(context, attrs, 0);
    }

    public BaseLoadLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        //得到实例的时候，直接调用init()方法
        init();
    }

    @TargetApi(21)
    public BaseLoadLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }


    /**
     * In a constructor there are no children yet, so this records the content only when
     * onFinishInflate runs it again after the XML children are added. More than one child throws.
     */
    private void init() {

        //在编辑模式，不需要初始化
        if (isInEditMode()) return;


        if (getChildCount() > 1) {
            throw new RuntimeException("只允许有一个子视图!");
        }else if (this.getChildAt(0) != null) {
            contentView = this.getChildAt(0);

        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        init();
    }

    /**
     * Only allowed while the layout is empty. So it cannot be combined with an XML child, and it
     * must come before any status view is created, because those are children too.
     */
    public void setContentView(View view) {

        if (getChildCount() >= 1) {
            throw new RuntimeException("只允许有一个子视图!");
        }else {
            contentView = view;
            addView(view);
        }
    }

    /**
     * 加载中
     */
    private void showLoading() {
        if (contentView != null) contentView.setVisibility(GONE);
        if (failedView != null) failedView.setVisibility(GONE);
        if (noDataView != null) noDataView.setVisibility(GONE);

        // The first call creates and adds the loading view and binds its animation; later calls
        // just show the cached view. The listener is then called on every entry into this state,
        // so each retry requests data again.
        if (loadingView != null) {
            loadingView.setVisibility(VISIBLE);
        }else {
            loadingView = createLoadingView();
            addView(loadingView);
            bindLoadingAnimation(loadingView); // 加载动画
        }

        //回调
        if (loadListener != null) loadListener.onLoad(); //请求数据

        //启动动画
        startLoadingAnimation();
    }

    /**
     * 加载失败
     */
    private void showFailed() {
        if (contentView != null) contentView.setVisibility(GONE);
        if (noDataView != null) noDataView.setVisibility(GONE);
        if (loadingView != null) loadingView.setVisibility(GONE);

        // Built once and cached like the loading view, but the failed and no-data views get no
        // animation binding.
        if (failedView != null) {
            failedView.setVisibility(VISIBLE);
        }else {
            failedView = createFailedView();
            addView(failedView);
        }

        //停止动画
        stopLoadingAnimation();
    }

    /**
     * 加载无数据
     */
    private void showNoData() {
        if (contentView != null) contentView.setVisibility(GONE);
        if (loadingView != null) loadingView.setVisibility(GONE);
        if (failedView != null) failedView.setVisibility(GONE);

        if (noDataView != null) {
            noDataView.setVisibility(VISIBLE);
        }else {
            noDataView = createNoDataView();
            addView(noDataView);
        }

        //停止动画
        stopLoadingAnimation();
    }

    /**
     * 加载成功
     */
    private void showContent() {
        if (contentView != null) contentView.setVisibility(VISIBLE);
        if (loadingView != null) loadingView.setVisibility(GONE);
        if (failedView != null) failedView.setVisibility(GONE);
        if (noDataView != null) noDataView.setVisibility(GONE);

        //停止动画
        stopLoadingAnimation();
    }

    /**
     * 设置当前状态
     *
     * @param newState
     */
    public void setLayoutState(int newState) {
        layoutState = newState;
        // Any value other than the four State constants is stored but leaves every view as it was.
        switch (layoutState) {
            case STATE_LOADING:
                showLoading();
                break;
            case STATE_FAILED:
                showFailed();
                break;
            case STATE_EMPTY:
                showNoData();
                break;
            case STATE_CONTENT:
                showContent();
                break;
        }
    }

    /**
     * 得到当前状态
     */
    public int getLayoutState() {
        return layoutState;
    }

    /**
     * load接口的实例化方法
     */
    public void setOnLoadListener(OnLoadListener loadListener) {
        this.loadListener = loadListener;
    }

    /**
     * 创建加载中的View，需要在子类里面去实现
     */
    protected abstract View createLoadingView();

    /**
     * 创建加载失败的View，需要在子类里面去实现
     */
    protected abstract View createFailedView();

    /**
     * 创建加载没有数据的View，需要在子类里面去实现
     */
    protected abstract View createNoDataView();

    /**
     * 绑定加载中动画
     *
     * @param view
     */
    private void bindLoadingAnimation(View view) {
        // The loading layout must contain iv_loading_kk, and the background must be an
        // AnimationDrawable for the cast to succeed.
        ImageView iv_loading = (ImageView) view.findViewById(R.id.iv_loading_kk);
        if (iv_loading.getBackground() != null) {
            loadingAnimation = (AnimationDrawable) iv_loading.getBackground();
        }
    }

    /**
     * 开始加载中动画
     */
    public void startLoadingAnimation() {
        if (loadingAnimation != null) loadingAnimation.start();
    }

    /**
     * 停止加载中动画
     */
    public void stopLoadingAnimation() {
        if (loadingAnimation != null) loadingAnimation.stop();
    }
}
