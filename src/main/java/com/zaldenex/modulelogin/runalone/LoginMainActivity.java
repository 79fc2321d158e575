/*
 * Runs the login module on its own. On creation it asks the server for an initial token and stores
 * the returned token and decrypted private key in shared preferences. Its two buttons open the
 * phone-check screen, or open the register screen with a preset phone number and type 0. The
 * request reuses the token from TokenUtils when there is one; otherwise it builds and encrypts a
 * fresh one. The request is bound to the activity lifecycle and ends at DESTROY.
 */
package com.zaldenex.modulelogin.runalone;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.trello.rxlifecycle2.android.ActivityEvent;
import com.calsalia.baseproject.base.BaseActivity;
import com.calsalia.baseproject.utils.CommonUtils;
import com.calsalia.baseproject.utils.CryptoUtils;
import com.calsalia.baseproject.utils.DeviceUtils;
import com.calsalia.baseproject.utils.SPUtils;
import com.calsalia.baseproject.utils.TokenUtils;
import com.calsalia.easydev.AppHelper;
import com.calsalia.easydev.rx.RxLifecycleUtils;
import com.calsalia.easydev.http.bean.BaseResponse;
import com.calsalia.easydev.http.support.observer.NetRequestCallback;
import com.calsalia.easydev.http.support.throwable.HttpThrowable;
import com.calsalia.easydev.other.AppLogger;
import com.zaldenex.baseservicemodel.main.MainService;
import com.zaldenex.baseservicemodel.main.bean.InitTokenBean;
import com.zaldenex.modulelogin.R;
import com.zaldenex.modulelogin.mvp.view.activity.CheckPhoneActivity;
import com.zaldenex.modulelogin.mvp.view.activity.RegisterOrFindPwdActivity;

import io.reactivex.Observable;

import java.security.GeneralSecurityException;

/**
 * description: 登录页
 */
public class LoginMainActivity extends BaseActivity {
    private TextView loginButton;
    private TextView registerButton;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_login_main;
    }

    @Override
    protected boolean isSecureWindow() {
        return false;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        loginButton = (TextView) findViewById(R.id.tv_login_btn);
        registerButton = (TextView) findViewById(R.id.tv_register_btn);
        // The token request starts from initView once both buttons are found; its results go only
        // to preferences and toasts, never to the buttons.
        requestInitToken();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openActivity(CheckPhoneActivity.class);
            }
        });
        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Register gets a fixed phone number and type 0 as extras under intent_phone_key
                // and intent_type_key.
                Bundle bundle = new Bundle();
                bundle.putString("intent_phone_key", "13800000000");
                bundle.putInt("intent_type_key", 0);
                openActivity(RegisterOrFindPwdActivity.class,bundle);
            }
        });
    }

    @Override
    protected void initListener() {

    }
    private void requestInitToken() {
        String token = TokenUtils.getToken();
        // vercode keeps this value only when a stored token is non-empty; the no-token branch
        // clears it.
        String vercode = "1.0.1";
        try {
            // A stored token is sent with client version 1.0.1; without one the initial token is
            // asked for with SplashActivity's psdcode and vercode.
            if (TextUtils.isEmpty(token)) {
                // Seed is current millis, device id and 5 random characters joined as one string,
                // e.g. 12345 + deviceId + "aB3xZ", then encrypted; encryption failure jumps to the
                // outer catch.
                token = CryptoUtils.encrypt("", System.currentTimeMillis() + DeviceUtils.getDeviceId(this) + CommonUtils.generateRandomString(5));
                vercode = "";
            }
            // Both branches call MainService.getInitToken with the same pair of arguments.
            Observable<BaseResponse<InitTokenBean>> initTokenObservable = AppHelper.getHttpManager().getService(MainService.class).getInitToken(token, vercode);
            // commonFilterRequest sends the outcome to onSucceed, onFailed or onError; binding
            // until DESTROY disposes the stream so no callback runs after the activity is
            // destroyed.
            AppHelper.getHttpManager().commonFilterRequest(initTokenObservable, RxLifecycleUtils.bindUntilEvent(LoginMainActivity.this, ActivityEvent.DESTROY), new NetRequestCallback() {
                @Override
                public void onSucceed(Object o) {
                    // The callback hands over Object, so the response type is assumed to match the
                    // observable's.
                    handleResponse((BaseResponse<InitTokenBean>) o);
                }

                public void handleResponse(BaseResponse<InitTokenBean> response) {
                    AppLogger.error("InitTokenBean received");
                    InitTokenBean initTokenBean = response.getData();
                    try {
                        String token = initTokenBean.getToken();
                        // The token is only read before decryption, so if decryption throws,
                        // neither preference is written and earlier values remain.
                        String privateKey = CryptoUtils.decrypt("", initTokenBean.getPrivatekey());
                        // Saves the server-returned token, not the generated one, under "token";
                        // the decrypted key goes under "private_key".
                        SPUtils.putString(LoginMainActivity.this, "token", token);
                        SPUtils.putString(LoginMainActivity.this, "private_key", privateKey);
                        AppLogger.error("privateKey saved");
                    } catch (GeneralSecurityException e) {
                        showToast("数据出错");
                    }
                }

                // Server-reported failures and transport errors get different toasts, and both are
                // logged.
                @Override
                public void onFailed(String code, String message) {
                    AppLogger.error("onFailed:" + message);
                    showToast("数据出错");
                }

                @Override
                public void onError(HttpThrowable error) {
                    AppLogger.error("onError:" + error.getMessage());
                    showToast("网络错误，请检测网络连接");
                }
            });
        } catch (GeneralSecurityException e) {
            // Reached only when encrypting the generated seed fails, so no request is sent at all.
            showToast("数据出错");
        }
    }
}
