/*
 * Base for MVP presenters holding a view and a model. The one- and no-argument constructors leave
 * the unset references null. detachView clears only the view, and BaseActivity and BaseFragment
 * call it from onDestroy.
 */
package com.calsalia.baseproject.base;

/**
 * Presenter层
 * 1、存储以及提供View层的引用，方便Presenter实例通知View层刷新界面。
 * 2、持有Model对象实例，供Presenter实例调用相应方法从Model层中获取对应数据。
 */
public abstract class BasePresenter<V extends IBaseView,M extends IBaseModel> {
    /**
     * View引用
     */
    protected V view;
    /**
     * Model引用
     */
    protected M model;

    public BasePresenter(V view,M model){
        this.view=view;
        this.model=model;
    }

    public BasePresenter(V view) {
        this.view = view;
    }

    public BasePresenter() {

    }
    /**
     * 解除绑定View，在Activity/Fragment执行onDestroy时调用
     */
    public void detachView(){
        view = null;
    }
}
