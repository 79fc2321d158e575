/*
 * Shows the splash screen while two tasks run at once: a 2-second timer, and a request that
 * fetches an initial token and private key and stores them. Whichever finishes second opens
 * MainActivity: the timer opens it only when a token is already stored, and the response handler
 * only after the timer has fired. The destroyed and timerElapsed flags are shared between these
 * two paths, and isFinishing keeps MainActivity from being opened twice.
 */
package com.zaldenex.boaoclassroom;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.trello.rxlifecycle2.android.ActivityEvent;
import com.calsalia.baseproject.base.BaseActivity;
import com.calsalia.baseproject.utils.CommonUtils;
import com.calsalia.baseproject.utils.CryptoUtils;
import com.calsalia.baseproject.utils.DeviceUtils;
import com.calsalia.baseproject.utils.SPUtils;
import com.calsalia.easydev.rx.RxLifecycleUtils;
import com.calsalia.easydev.AppHelper;
import com.calsalia.easydev.http.bean.BaseResponse;
import com.calsalia.easydev.http.support.observer.NetRequestCallback;
import com.calsalia.easydev.http.support.throwable.HttpThrowable;
import com.zaldenex.baseservicemodel.main.MainService;
import com.zaldenex.baseservicemodel.main.bean.InitTokenBean;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;

import java.security.GeneralSecurityException;
import java.util.concurrent.TimeUnit;

public class SplashActivity extends BaseActivity {
    /**
     * Set in onDestroy; the timer's takeWhile reads it so a timer that fires after destruction
     * does nothing.
     */
    private boolean destroyed = false;
    /**
     * Set when the timer fires, before the token check. Example: on a first run the response
     * arrives at 3 s and the timer at 2 s found no token, so the handler sees this flag and
     * navigates.
     */
    private boolean timerElapsed = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    protected boolean isSecureWindow() {
        return false;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setupWindow();
        scheduleSplashTimer();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        fetchInitToken();
    }

    @Override
    protected void initListener() {

    }

    // Draws the layout behind a transparent status bar
    private void setupWindow() {
        // On API 21 and up the layout extends under a transparent status bar; older versions use
        // the translucent status flag instead.
        if (Build.VERSION.SDK_INT >= 21) {
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            getWindow().getDecorView().setSystemUiVisibility(option);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        } else {
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        }
    }

    private void scheduleSplashTimer() {
        // Observable.timer emits one value after 2 seconds on RxJava's computation scheduler.
        Observable.timer(2, TimeUnit.SECONDS)
                .takeWhile(new Predicate<Long>() {
                    @Override
                    public boolean test(Long aLong) throws Exception {
                        // Once the activity is destroyed, the stream completes without calling
                        // accept.
                        return destroyed == false;
                    }
                })
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        timerElapsed = true;
                        String token = SPUtils.getString(SplashActivity.this, "token");
                        // With no stored token this does nothing, leaving navigation to
                        // handleInitResponse.
                        if (!TextUtils.isEmpty(token)) {
                            Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        destroyed = true;
        super.onDestroy();
    }

    private void fetchInitToken() {
        String timestamp = System.currentTimeMillis() + "";
        String channelId = DeviceUtils.getDeviceId(this);
        String random = CommonUtils.generateRandomString(5);
        StringBuffer originalBuffer = new StringBuffer();
        // The plaintext joins the timestamp, device ID and a 5-character random string directly,
        // and is encrypted before sending.
        originalBuffer.append(timestamp).append("")
                .append(channelId).append("")
                .append(random);

        try {
            String paramsJson = CryptoUtils.encrypt("", originalBuffer.toString());
            Observable<BaseResponse<InitTokenBean>> call = AppHelper.getHttpManager().getService(MainService.class).getInitToken(paramsJson, "");
            // Bound to DESTROY, so no callback runs after the activity is destroyed.
            AppHelper.getHttpManager().commonFilterRequest(call, RxLifecycleUtils.bindUntilEvent(this, ActivityEvent.DESTROY), new NetRequestCallback<BaseResponse<InitTokenBean>>() {
                @Override
                public void onSucceed(BaseResponse<InitTokenBean> response) {
                    handleInitResponse(response);
                }

                @Override
                public void onFailed(String resultCode, String resultMsg) {
                    // Shows the server's message for a failed result.
                    Toast.makeText(SplashActivity.this, resultMsg, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onError(HttpThrowable error) {
                    Toast.makeText(SplashActivity.this,
                            "",
                            Toast.LENGTH_SHORT).show();
                }
            });


        } catch (Exception e) {
            // Any exception thrown while encrypting or starting the request ends in a toast.
            Toast.makeText(SplashActivity.this,  "", Toast.LENGTH_SHORT).show();
        }
    }

    private void handleInitResponse(BaseResponse<InitTokenBean> response) {
        InitTokenBean bean = response.getData();
        try {
            String token = bean.getToken();
            // Only the private key is decrypted; the token is stored as received. Only a
            // GeneralSecurityException from decryption is caught below.
            String privateKey = CryptoUtils.decrypt("", bean.getPrivatekey());
            SPUtils.putString(SplashActivity.this, "token", token);
            SPUtils.putString(SplashActivity.this, "private_key", privateKey);
            // If the timer already opened MainActivity and called finish, isFinishing is true
            // here, so MainActivity is not opened a second time.
            if (timerElapsed && !isFinishing()) {
                Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                SplashActivity.this.startActivity(intent);
                SplashActivity.this.finish();
            }
        } catch (GeneralSecurityException e) {
            Toast.makeText(SplashActivity.this, e.toString(),
                    Toast.LENGTH_SHORT).show();
        }
    }
}
