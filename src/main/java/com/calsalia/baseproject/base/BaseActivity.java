/*
 * Abstract base activity for MVP screens. onCreate runs a fixed sequence: an optional screenshot
 * block, the layout, density scaling and status bar color, then the subclass hooks, and last the
 * registration with JMessageClient and the app's activity manager. onDestroy reverses those
 * registrations, restores the density and detaches the presenter. The class also blocks touches
 * while its loading popup shows, adds fade-transition navigation and toasts that move to the main
 * thread, and handles login-state events that can wipe stored user data and close all activities.
 */
package com.calsalia.baseproject.base;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.event.LoginStateChangeEvent;
import cn.jpush.im.android.api.model.UserInfo;

import com.mylhyl.superdialog.SuperDialog;
import com.calsalia.baseproject.CommonConstants;
import com.calsalia.baseproject.PreferenceKeys;
import com.calsalia.baseproject.R;
import com.calsalia.baseproject.utils.ScreenUtils;
import com.calsalia.baseproject.utils.SPUtils;
import com.calsalia.baseproject.utils.toast.ToastWrapper;
import com.calsalia.baseproject.view.CommonPopupWindow;
import com.calsalia.easydev.AppHelper;
import com.calsalia.easydev.statusbar.StatusBarConfig;
import com.calsalia.easydev.base.activity.IBaseActivity;
import com.calsalia.easydev.other.AppLogger;

import javax.inject.Inject;

/**
 * activity基类
*/
public abstract class BaseActivity<P extends BasePresenter> extends AppCompatActivity implements IBaseActivity {
    /**
     * Set by ActivityMembersInjector through package-level access. It may stay null if no
     * injection happens, which onDestroy allows for.
     */
    @Inject
    @Nullable
    protected P presenter;
    /*状态栏背景颜色*/
    protected int statusBarColor = Color.parseColor("#007aff");

    /*loading*/
    private CommonPopupWindow loadingPopup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Decided before setContentView, so the secure flag is already on when the layout first
        // shows.
        if (isSecureWindow()) {
            setSecureFlag();
        }

        //设置布局
        if (getLayoutId() != 0) {
            // A zero id skips setContentView so a subclass can set content itself. getLayoutId is
            // called twice and should return the same value both times.
            setContentView(getLayoutId());
        }

        // Uses 360 as the design width in portrait and as the design height in landscape, chosen
        // once per onCreate. A rotation that recreates the activity takes the other branch, and
        // onDestroy restores the original density.
        if (ScreenUtils.isPortrait(getApplication())) {
            ScreenUtils.setWidthDensity(this, 360);//设置竖屏的时候，宽基准值
        } else {
            ScreenUtils.setHeightDensity(this, 360);
        }
        //设置状态栏颜色
        setupTitleBar(statusBarColor);
        //初始化
        initView(savedInstanceState);
        //初始化setText等操作
        initData(savedInstanceState);
        //初始化监听
        initListener();
        //注册极光接收事件
        JMessageClient.registerEventReceiver(this);
        AppHelper.getActivityManager().addActivity(this);
    }

    /**
     * 设置状态栏背景颜色
     */
    protected void setupTitleBar(int color) {
        // Must run after setContentView because it inspects the content frame's first child. A
        // DrawerLayout root gets the drawer-aware status bar config. Anything else gets the plain
        // one, including no child at all, since getChildAt then returns null. Both use alpha 0.
        ViewGroup mContentView = findViewById(android.R.id.content);

        //状态栏颜色
        if (mContentView.getChildAt(0) instanceof DrawerLayout) {
            StatusBarConfig.forDrawerLayout().setColor(color).setAlpha(0).with(this).apply();
        } else {
            StatusBarConfig.create().setColor(color).setAlpha(0).with(this).apply();
        }
    }

    /**
     * 是否需要EventBus
     */
    @Override
    public boolean isUseEventBus() {
        return false;
    }

    /**
     * 是否使用Fragment
     */
    @Override
    public boolean isUseFragment() {
        return true;
    }

    @Override
    protected void onDestroy() {
        //取消注册极光消息监听事件
        JMessageClient.unRegisterEventReceiver(this);
        //复原布局
        ScreenUtils.restoreDensity(this);
        AppHelper.getActivityManager().removeActivity(this);
        super.onDestroy();
        // Detached after super.onDestroy and then dropped, so the presenter stops pointing at this
        // view and the activity stops holding the presenter.
        if (presenter != null) {
            presenter.detachView();
            presenter = null;
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Any loading popup is dismissed whenever the screen pauses, which also lifts the touch
        // block in dispatchTouchEvent. The popup does not come back on resume.
        hideLoading();//确保在退出的时候隐藏loading!
    }


    protected abstract int getLayoutId();

    /**
     * The hooks run from onCreate in the order initView, initData, initListener, after the layout
     * and status bar are set up. savedInstanceState is null on a fresh start.
     */
    protected abstract void initView(Bundle savedInstanceState);

    protected abstract void initData(Bundle savedInstanceState);

    /**
     * Returning true makes onCreate add FLAG_SECURE, which blocks screenshots and hides the window
     * in the recent-apps preview.
     */
    protected abstract boolean isSecureWindow();

    protected abstract void initListener();

    /**
     * 禁止截屏
     */
    public void setSecureFlag() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
    }

    public void openActivity(Class<?> clazz) {
        openActivity(clazz, null);
    }

    public void openActivity(Class<?> clazz, Bundle bundle) {
        Intent intent = new Intent(this, clazz);
        // Every intent built by these helpers carries this boolean extra set to true, and this
        // class never reads it. putExtras runs afterwards, so a bundle holding the same key
        // replaces it.
        intent.putExtra("is_not_add_activity_list", true);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    public void openActivityForResult(Class<?> cls, int requestCode) {
        openActivityForResult(cls, null, requestCode);
    }

    public void openActivityForResult(Class<?> cls, Bundle bundle, int requestCode) {
        Intent intent = new Intent(this, cls);
        intent.putExtra("is_not_add_activity_list", true);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);

        // Only explicit intents with a component get the fade. The helpers above always build such
        // intents, while implicit ones keep the default transition.
        if (intent != null && intent.getComponent() != null)
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);

        if (intent != null && intent.getComponent() != null)
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * A null context does nothing. Otherwise any current popup is replaced by a new one inflated
     * from the loading layout, built with alpha 0.5, not closed by outside touches, and centered
     * over the content view. Null text keeps the layout's own message.
     */
    public void showLoading(Context context, String text) {
        if (context != null) {
            // Dismissing first keeps at most one popup. Reassigning loadingPopup without it would
            // leave the old popup showing with no reference left to dismiss it.
            hideLoading();
            View loadingView = LayoutInflater.from(context).inflate(R.layout.base_layout_loading_popupwin, null);
            ImageView loadingImageView = loadingView.findViewById(R.id.loadingImageView);
            TextView loadingTextView = loadingView.findViewById(R.id.id_tv_loadingmsg);

            if (text != null) {
                loadingTextView.setText(text);
            }

            loadingPopup = new CommonPopupWindow.Builder(this)
                    .setContentView(loadingView)
                    .setOutsideTouchable(false)
                    .setAlpha(0.5f)
                    .build();

            loadingPopup.setFocusable(false);

            View view = getWindow().getDecorView().findViewById(android.R.id.content);
            loadingPopup.showAtLocation(view, Gravity.CENTER, 0, 0);

            //播放动画
            final Animation rotateAnim = AnimationUtils.loadAnimation(loadingImageView.getContext(), R.anim.loading_animation);

            loadingImageView.startAnimation(rotateAnim);
        }
    }

    /**
     * 显示loading 不可点击
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returning false drops every touch, so nothing behind the loading view can be tapped
        // until hideLoading runs, for example from onPause.
        if (loadingPopup != null && loadingPopup.isShowing()) {
            return false;
        } else {
            return super.dispatchTouchEvent(ev);
        }
    }

    public void showLoading(Context context) {
        if (context != null) {
            showLoading(context, null);
        }
    }

    /**
     * Nulls the field after dismissing, so repeat calls do nothing and dispatchTouchEvent sees no
     * popup.
     */
    public void hideLoading() {
        if (loadingPopup != null) {
            loadingPopup.dismiss();
            loadingPopup = null;
        }
    }

    /**
     * toast通用字符串弹出方式
     */
    public void showToast(final String message) {
        // A null message is ignored. Off the main thread the toast is posted to a main-Looper
        // Handler and appears after this method returns. A null from ToastWrapper.makeText is
        // skipped.
        if (message != null) {
            //必须在主线程中显示toast
            if (!isMainThread()) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        ToastWrapper toast = ToastWrapper.makeText(BaseActivity.this, message, Toast.LENGTH_SHORT);
                        if (toast != null) {
                            toast.show();
                        }
                    }
                });
            } else {
                ToastWrapper toast = ToastWrapper.makeText(this, message, Toast.LENGTH_SHORT);
                if (toast != null) {
                    toast.show();
                }
            }
        }
    }

    /**
     * toast通用resource id弹出方式
     */
    public void showToast(final int messageResId) {
        //必须在主线程中显示toast
        if (!isMainThread()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    ToastWrapper toast = ToastWrapper.makeText(BaseActivity.this, messageResId, Toast.LENGTH_SHORT);
                    if (toast != null)
                        toast.show();
                }
            });
        } else {
            ToastWrapper toast = ToastWrapper.makeText(this, messageResId, Toast.LENGTH_SHORT);
            if (toast != null)
                toast.show();
        }
    }

    protected void showEmptyToast() {
        showToast(CommonConstants.EMPTY_STRING_E);
    }

    /**
     * 如果UI操作在主线程中就返回true，如果UI操作不在主线程中就返回false
     */
    protected boolean isMainThread() {
        // A thread with no Looper gets null from myLooper and so counts as not main.
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * 极光登录状态变化事件
     */
    public void onEventMainThread(LoginStateChangeEvent event) {
        // Receives login-state events from JMessageClient, with which onCreate registered this
        // activity. Every event is logged with the user's JSON. Only user_logout leads to further
        // action, and reasons outside the three cases do nothing more.
        final LoginStateChangeEvent.Reason reason = event.getReason();
        UserInfo myInfo = event.getMyInfo();
        AppLogger.debug((Object) ("login state: " + myInfo.toJson().toString()));
        switch (reason) {
            // Builds a non-cancelable dimmed dialog whose one button clears stored user data and
            // then finishes every activity through the manager.
            case user_logout:
                AppLogger.debug((Object) "login state: \u7528\u6237\u6362\u8bbe\u5907\u767b\u5f55");
                String titleMsg = getResources().getString(R.string.base_sigle_login_title);
                String contentMsg = getResources().getString(R.string.base_sigle_login_msg);
                String positiveMsg = getResources().getString(R.string.base_sigle_login_positive_btn);
                new SuperDialog.Builder(this)
                        .setRadius(30)
                        .setMessage(contentMsg)
                        .setCancelable(false)
                        .setDimEnabled(true)
                        .setPositiveButton(positiveMsg, new SuperDialog.OnClickPositiveListener() {
                            @Override
                            public void onClick(View view) {
                                clearUserInfo(BaseActivity.this);
                                AppHelper.getActivityManager().finishAllActivities();
                            }
                        })
                        .build();
                break;
            case user_password_change:
                AppLogger.debug((Object) "login state: \u7528\u6237\u5bc6\u7801\u5728\u670d\u52a1\u5668\u7aef\u88ab\u4fee\u6539");
                break;
            case user_deleted:
                AppLogger.debug((Object) CommonConstants.EMPTY_STRING_F);
                break;
        }
    }

    /**
     * 注销后清除用户信息
     */
    public static void clearUserInfo(Context context) {
        // Static so it can run with any context, and a null context does nothing. It overwrites
        // the user id, account, nickname and photo entries with CommonConstants.EMPTY_STRING_G and
        // writes a long 0 under EMPTY_STRING_A, rather than removing keys. TOKEN and PRIVATE_KEY
        // are not written here.
        if (context != null) {
            SPUtils.putString(context, PreferenceKeys.USER_ID, CommonConstants.EMPTY_STRING_G);
            SPUtils.putLong(context, CommonConstants.EMPTY_STRING_A, 0L);
            SPUtils.putString(context, PreferenceKeys.USER_NAME, CommonConstants.EMPTY_STRING_G);
            SPUtils.putString(context, PreferenceKeys.USER_NICK_NAME, CommonConstants.EMPTY_STRING_G);
            SPUtils.putString(context, PreferenceKeys.USER_PHOTO, CommonConstants.EMPTY_STRING_G);
            SPUtils.putString(context, CommonConstants.EMPTY_STRING_I, CommonConstants.EMPTY_STRING_G);
            SPUtils.putString(context, CommonConstants.EMPTY_STRING_H, "");
        }
    }
}
