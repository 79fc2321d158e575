/*
 * Abstract base fragment for MVP screens that runs initData, initView and initListener through
 * lazyLoad, at most once per view lifetime. onActivityCreated and setUserVisibleHint both try to
 * load. Non-lazy subclasses load once the view exists. Lazy ones load only when the view exists
 * and the fragment is visible, whichever comes last. onDestroyView clears the flags so a recreated
 * view loads again, while rootView is kept and reused. Navigation helpers, a loading popup, a
 * loading dialog and main-thread toasts sit alongside.
 */
package com.calsalia.baseproject.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.util.Preconditions;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.calsalia.baseproject.CommonConstants;
import com.calsalia.baseproject.R;
import com.calsalia.baseproject.utils.toast.ToastWrapper;
import com.calsalia.baseproject.view.CommonPopupWindow;
import com.calsalia.baseproject.view.LoadingDialog;
import com.calsalia.easydev.base.fragment.IBaseFragment;

import javax.inject.Inject;

/**
 * fragment基类，支持懒加载
*/
public abstract class BaseFragment<P extends BasePresenter> extends Fragment implements IBaseFragment {
    /**
     * Set by lazyLoad and cleared in onDestroyView. It stops the hooks from running twice when
     * both onActivityCreated and setUserVisibleHint trigger a load.
     */
    protected boolean dataLoaded;
    /**
     * 是否可见
     */
    private boolean visibleToUser;
    /**
     * True from onActivityCreated until onDestroyView. A visibility hint can arrive before the
     * view exists, and then no load happens.
     */
    private boolean viewCreated;//是否生成视图？
    /**
     * Created by showLoadingDialog on first use and nulled by hideLoadingDialog.
     */
    public LoadingDialog loadingDialog;
    /*loading*/
    private CommonPopupWindow loadingPopup;

    /**
     * Set by FragmentMembersInjector. It may stay null, which onDestroy allows for.
     */
    @Inject
    @Nullable
    protected P presenter;

    /**
     * Kept after onDestroyView: onCreateView inflates only while this is null and otherwise
     * returns the same view again.
     */
    public View rootView;
    /**
     * 此时类型是Activity 而不是Context，所以不能称作mContext了！
     */
    protected Activity activity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Assumes the host context is an Activity; any other Context throws ClassCastException
        // here.
        activity = (Activity) context;//将context转为Activity类型
    }

    @Override
    @SuppressLint("RestrictedApi")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            // A missing layout resource is caught and printed, leaving rootView null. The
            // checkNotNull below then throws NullPointerException instead of returning no view.
            try {
                //getLayoutId()获取布局ID，实现实例化
                rootView = inflater.inflate(getLayoutId(), container, false);
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
            Preconditions.checkNotNull(rootView, CommonConstants.EMPTY_STRING_F);
        }

        return rootView;
    }

    /**
     * 视图生成之后，决定是否立即执行加载
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        viewCreated = true;//已生成！
        //懒加载fragment中个view的执行时机
        if (!isLazyLoad() || visibleToUser) {
            lazyLoad();
        }
    }


    /**
     * 懒加载时，在以下条件都满足时加载
     *      - fragment生成了视图
     *      - 用户可见处于前台
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // For example, a lazy page that gets hint true before its view only records it, then loads
        // later in onActivityCreated. A hint of true after the view exists loads at once. For
        // non-lazy fragments the hint is only recorded.
        super.setUserVisibleHint(isVisibleToUser);
        //定义为成员变量
        this.visibleToUser = isVisibleToUser;
        //懒加载fragment中个view的执行时机
        if (isLazyLoad()) {
            //  1、该fragment已经生成了
            //  2、该fragment在前台显示
            if (viewCreated && this.visibleToUser) {
                lazyLoad();
            }
        }
    }

    /**
     * 懒加载具体，此时子类继承的时候就不用管是否懒加载，只需要将数据请求写在这个方法里就行
     */
    public void lazyLoad(){
        // Public, so a direct call also sets dataLoaded. initData runs before initView, the
        // reverse of BaseActivity's order, so initData cannot count on setup that initView does.
        if (!dataLoaded) {
            dataLoaded = true;//标志数据加载了这个fragment
            initData();//加载数据
            initView();//加载视图
            initListener();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing both means a recreated view is loaded again, while rootView itself stays
        // cached.
        viewCreated = false;//重置
        dataLoaded = false;//重置
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Detached in onDestroy rather than onDestroyView, so the presenter keeps its view across
        // view recreation.
        if (presenter != null) {
            presenter.detachView();
            presenter = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only the popup is hidden; a dialog from showLoadingDialog stays until hideLoadingDialog
        // is called.
        hideLoading();//确保在退出的时候隐藏loading!
    }

    @Override
    public void onSaveState(Bundle outState) {
    }

    @Override
    public void onRestoreState(Bundle savedInstanceState) {
    }
    @Override
    public boolean isUseEventBus() {
        return false;
    }



    /*是否懒加载：true 时等到对用户可见才加载，false 时视图生成后立即加载*/
    protected abstract boolean isLazyLoad();

    /**
     * Must name an existing layout, since onCreateView throws when inflation finds no resource.
     */
    protected abstract int getLayoutId();

    protected abstract void initData();

    protected abstract void initView();

    protected abstract void initListener();

    public void openActivity(Class<?> clazz) {//调用本类中的openActivity函数
        openActivity(clazz, null);
    }

    /**
     * Unlike BaseActivity.openActivity, no is_not_add_activity_list extra is added.
     */
    public void openActivity(Class<?> clazz, Bundle bundle) {
        Intent intent = new Intent(getContext(), clazz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    public void openActivityForResult(Class<?> cls, int requestCode) {
        openActivityForResult(cls, null, requestCode);
    }

    public void openActivityForResult(Class<?> cls, Bundle bundle, int requestCode) {
        Intent intent = new Intent(getContext(), cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, requestCode);
    }

    /**
     * Mirrors BaseActivity.showLoading but anchors on rootView, so onCreateView must have run.
     * This class has no touch filter of its own, and BaseActivity.dispatchTouchEvent checks only
     * the activity's popup.
     */
    public void showLoading(Context context, String text) {
        if (context != null) {
            hideLoading();
            View loadingView = LayoutInflater.from(context).inflate(R.layout.base_layout_loading_popupwin, null);
            ImageView loadingImageView = loadingView.findViewById(R.id.loadingImageView);
            TextView loadingTextView = loadingView.findViewById(R.id.id_tv_loadingmsg);

            if (text != null) {
                loadingTextView.setText(text);
            }

            loadingPopup = new CommonPopupWindow.Builder(getActivity())
                    .setContentView(loadingView)
                    .setOutsideTouchable(false)
                    .setAlpha(0.5f)
                    .build();

            loadingPopup.setFocusable(false);

            loadingPopup.showAtLocation(rootView, Gravity.CENTER, 0, 0);

            //播放动画
            final Animation rotateAnim = AnimationUtils.loadAnimation(loadingImageView.getContext(), R.anim.loading_animation);

            loadingImageView.startAnimation(rotateAnim);
        }
    }

    public void showLoading(Context context) {
        if (context != null) {
            showLoading(context, null);
        }
    }

    public void hideLoading() {
        if (loadingPopup != null) {
            loadingPopup.dismiss();
            loadingPopup = null;
        }
    }

    /**
     * Keeps one dialog while it exists. The first call creates it with the given context. Later
     * calls only change the message, where null keeps the old one, and show the dialog if it is
     * hidden.
     */
    protected void showLoadingDialog(Context context, String message) {
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog.create(context);
        }
        loadingDialog.setCanceledOnTouchOutside(false);
        if (message != null) {
            loadingDialog.setMessage(message);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    protected void hideLoadingDialog() {
        if (loadingDialog != null) {
            // After this, the next showLoadingDialog creates a new dialog, possibly with another
            // context.
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * toast通用字符串弹出方式
     */
    public void showToast(final String message) {
        if (message != null) {
            // With no context, as when detached, no toast is shown.
            if (getContext() != null) {
                //必须在主线程中显示toast
                if (!isMainThread()) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            ToastWrapper toast = ToastWrapper.makeText(getContext(), message, Toast.LENGTH_SHORT);
                            if (toast != null) {
                                toast.show();
                            }
                        }
                    });
                } else {
                    ToastWrapper toast = ToastWrapper.makeText(getContext(), message, Toast.LENGTH_SHORT);
                    if (toast != null) {
                        toast.show();
                    }
                }
            }
        }
    }

    /**
     * toast通用resource id弹出方式
     */
    public void showToast(final int messageResId) {
        if (getContext() != null) {
            //必须在主线程中显示toast
            if (!isMainThread()) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        ToastWrapper toast = ToastWrapper.makeText(getContext(), messageResId, Toast.LENGTH_SHORT);
                        if (toast != null)
                            toast.show();
                    }
                });
            } else {
                ToastWrapper toast = ToastWrapper.makeText(getContext(), messageResId, Toast.LENGTH_SHORT);
                if (toast != null)
                    toast.show();
            }
        }
    }

    protected void showEmptyToast() {
        showToast(CommonConstants.EMPTY_STRING_E);
    }

    /**
     * 如果UI操作在主线程中就返回true，如果UI操作不在主线程中就返回false
     */
    protected boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
