/*
 * Standalone launcher screen for the live-player module. It registers the login and my-class
 * components with the router, then sends an init-token request as soon as data setup begins. On
 * success it stores the returned token and the decrypted private key in shared preferences under
 * "token" and "private_key". It also wires a button that opens the phone-check screen only while
 * no "user_ID" preference is stored.
 */
package com.zaldenex.moduleliveplayer.runalone;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.luojilab.component.componentlib.router.Router;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.calsalia.baseproject.base.BaseActivity;
import com.calsalia.baseproject.jimurouter.CompomentStartManager;
import com.calsalia.baseproject.utils.SPUtils;
import com.calsalia.baseproject.utils.TokenUtils;
import com.calsalia.baseproject.utils.CryptoUtils;
import com.calsalia.baseproject.utils.CommonUtils;
import com.calsalia.baseproject.utils.DeviceUtils;
import com.calsalia.easydev.rx.RxLifecycleUtils;
import com.calsalia.easydev.AppHelper;
import com.calsalia.easydev.http.bean.BaseResponse;
import com.calsalia.easydev.http.support.observer.NetRequestCallback;
import com.calsalia.easydev.http.support.throwable.HttpThrowable;
import com.calsalia.easydev.other.AppLogger;
import com.zaldenex.baseservicemodel.main.MainService;
import com.zaldenex.baseservicemodel.main.bean.InitTokenBean;
import com.zaldenex.moduleliveplayer.R;

import io.reactivex.Observable;

import java.security.GeneralSecurityException;

public class LiveMainActivity extends BaseActivity {

    private static final String TAG = "LiveMainActivity";

    /**
     * Assigned in initView and given its click handler in initData, so it must be found before
     * initData runs.
     */
    private TextView jumpButton;

    @Override
    protected int getLayoutId() {
        //直播主页--独立开发用
        return R.layout.activity_live_main;
    }

    @Override
    protected boolean isSecureWindow() {
        return false;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        //直播主页--独立开发用
        Router.registerComponent("com.zaldenex.modulelogin.applike.LoginLike");
        Router.registerComponent("com.zaldenex.modulemyclass.applike.MyClassLike");

        jumpButton = (TextView) findViewById(R.id.tv_jump_btn);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The request is started before the listener is attached, and the button does not wait for
        // it, so a tap can happen while it is still in flight.
        requestInitToken();

        jumpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a stored user ID a tap does nothing; only a missing or empty "user_ID"
                // leads to the phone-check screen.
                if (!isLoggedIn()) {
                    CompomentStartManager.startCheckPhoneActivity(LiveMainActivity.this);
                }
            }
        });
    }

    @Override
    protected void initListener() {
    }

    /**
     * Sends the stored token to get a new token and a private key, stored as "token" and
     * "private_key"; with no stored token the initial one is asked for with SplashActivity's
     * psdcode and vercode. The request is bound to DESTROY, so no callback runs after the activity
     * is destroyed.
     */
    private void requestInitToken() {
        String oldToken = TokenUtils.getToken();
        // Sent as vercode only together with an existing token; the first-time branch below
        // replaces it with an empty string.
        String vercode = "1.0.1";
        try {
            if (TextUtils.isEmpty(oldToken)) {
                // First-time token: the current time in milliseconds, the device id and
                // generateRandomString(5) are joined and encrypted, so two launches give different
                // values. If encryption throws, control jumps to the outer catch and no request is
                // sent.
                oldToken = CryptoUtils.encrypt("", System.currentTimeMillis() + DeviceUtils.getDeviceId(this) + CommonUtils.generateRandomString(5));
                vercode = "";
            }
            Observable<BaseResponse<InitTokenBean>> initTokenObs = AppHelper.getHttpManager()
                    .getService(MainService.class)
                    .getInitToken(oldToken, vercode);
            AppHelper.getHttpManager().commonFilterRequest(
                    initTokenObs,
                    RxLifecycleUtils.bindUntilEvent(LiveMainActivity.this, ActivityEvent.DESTROY),
                    new NetRequestCallback<BaseResponse<InitTokenBean>>() {
                        @Override
                        public void onSucceed(BaseResponse<InitTokenBean> baseResponse) {
                            handleInitToken(baseResponse);
                        }

                        private void handleInitToken(BaseResponse<InitTokenBean> response) {
                            AppLogger.error("InitTokenBean:" + response.toString());
                            InitTokenBean initTokenBean = response.getData();
                            try {
                                String token = initTokenBean.getToken();
                                // Decryption runs before either write, so if it fails nothing is
                                // saved, both stored values stay as they were, and the data-error
                                // toast is shown.
                                String privateKey = CryptoUtils.decrypt("", initTokenBean.getPrivatekey());
                                SPUtils.putString(LiveMainActivity.this, "token", token);
                                SPUtils.putString(LiveMainActivity.this, "private_key", privateKey);
                                AppLogger.error("privateKey saved");
                            } catch (GeneralSecurityException e) {
                                showToast("数据出错");
                            }
                        }

                        @Override
                        public void onFailed(String url, String msg) {
                            // A request failure reported with a message gets the data-error toast;
                            // onError below gets the network-error toast. Neither path changes the
                            // stored values.
                            AppLogger.error("onFailed:" + msg);
                            showToast("数据出错");
                        }

                        @Override
                        public void onError(HttpThrowable httpThrowable) {
                            AppLogger.error("onError:" + httpThrowable.getMessage());
                            showToast("网络错误，请检测网络连接");
                        }
                    });
        } catch (GeneralSecurityException e) {
            // Only encrypt can reach this catch: the callbacks cannot throw this checked exception
            // and handle their own decrypt failure.
            showToast("数据出错");
        }
    }

    /**
     * True when the "user_ID" preference is non-empty; a missing (null) value and an empty string
     * both count as logged out.
     */
    public boolean isLoggedIn() {
        String userId = SPUtils.getString(this, "user_ID");
        return !TextUtils.isEmpty(userId);
    }
}
