/*
 * Changes the user's phone number with two requests. The get-code button checks the number's
 * format and refuses one equal to the cached "user_tel"; requestSimCode then asks the server to
 * send a code. The success response also carries that code, which is kept in the simCode field,
 * and it starts a 120-second countdown that disables the button. The confirm button repeats the
 * checks, compares the typed code with that field, and then calls changePhone. On success the new
 * number is written to "user_tel" and the screen closes. countdownHandler, countdownSeconds and
 * simCode are the state these steps share.
 */
package com.zaldenex.boaoclassroom.setting;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.trello.rxlifecycle2.android.ActivityEvent;
import com.calsalia.baseproject.base.BaseActivity;
import com.calsalia.baseproject.utils.DeviceUtils;
import com.calsalia.baseproject.utils.SPUtils;
import com.calsalia.baseproject.utils.StringUtils;
import com.calsalia.easydev.rx.RxLifecycleUtils;
import com.calsalia.easydev.AppHelper;
import com.calsalia.easydev.http.bean.BaseResponse;
import com.calsalia.easydev.http.support.observer.NetRequestCallback;
import com.calsalia.easydev.http.support.throwable.HttpThrowable;
import com.calsalia.easydev.other.AppLogger;
import com.zaldenex.baseservicemodel.login.bean.SIMCodeBean;
import com.zaldenex.baseservicemodel.main.MainService;
import com.zaldenex.boaoclassroom.R;

import io.reactivex.Observable;

/***
 * 修改手机号界面
 */
public class ChangePhoneActivity extends BaseActivity implements View.OnClickListener {
    /**
     * 消息：处理倒计时
     */
    private final static int MSG_COUNTDOWN = 0;
    private FrameLayout backButton;
    private TextView titleView;
    private EditText phoneEdit;
    private EditText simCodeEdit;
    private Button getSimCodeButton;
    private Button okButton;

    // 当前倒计时秒数
    private int countdownSeconds;
    // 倒计时处理handler
    private Handler countdownHandler = new Handler() {
        // The no-argument Handler binds to the Looper of the thread that builds the activity, the
        // main thread, so handleMessage may update the button.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_COUNTDOWN:
                    // Each tick decrements first, shows the new value, and posts the next tick one
                    // second later. Starting from startCountdown's 120, the button reads 120, 119
                    // … 1; the tick that finds 1 shows 重新获取 and re-enables it, about 120 seconds
                    // after the request succeeded.
                    if (countdownSeconds > 1) {
                        getSimCodeButton.setText("倒计时" + --countdownSeconds + "秒");
                        countdownHandler.sendEmptyMessageDelayed(MSG_COUNTDOWN, 1000);
                    } else {
                        getSimCodeButton.setText("重新获取");
                        getSimCodeButton.setEnabled(true);
                    }
                    break;
            }
        }
    };
    // 验证码
    private int simCode = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_change_phone;
    }

    @Override
    protected boolean isSecureWindow() {
        return false;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        backButton = (FrameLayout) findViewById(R.id.base_ff_back_btn);
        titleView = (TextView) findViewById(R.id.base_tv_title);
        titleView.setText("修改手机号");
        phoneEdit = (EditText) findViewById(R.id.change_phone_et_phone);
        simCodeEdit = (EditText) findViewById(R.id.change_phone_et_sim_code);
        getSimCodeButton = (Button) findViewById(R.id.change_phone_btn_get_sim_code);
        okButton = (Button) findViewById(R.id.change_phone_btn_ok_btn);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The listeners are attached here and initListener is left empty; onClick dispatches on
        // the clicked view's ID.
        backButton.setOnClickListener(this);
        getSimCodeButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
    }

    @Override
    protected void initListener() {
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.base_ff_back_btn) {
            finish();
        } else if (view.getId() == R.id.change_phone_btn_get_sim_code) {
            String phoneNum = phoneEdit.getText().toString();
            if (TextUtils.isEmpty(phoneNum)) {
                showToast("手机号不能为空");
            } else if (!StringUtils.isMobileNumber(phoneNum)) {
                showToast("输入手机号有误");
            } else {
                // 检测当前输入的手机号跟旧手机号是否一致
                Long tel = SPUtils.getLong(ChangePhoneActivity.this, "user_tel");
                // The cached number is a Long, and it is compared by its decimal text with the
                // input. A number equal to the current one is rejected before any request is made.
                AppLogger.error("tel:" + tel);
                AppLogger.error("tel phoneNum:" + phoneNum);
                if (phoneNum.equals(String.valueOf(tel))) {
                    showToast("手机号不能和之前的手机号一致");
                    return;
                }

                // Passes this activity both as the context for cache reads and as the lifecycle
                // owner the request is bound to.
                requestSimCode(ChangePhoneActivity.this, phoneNum);
            }
        } else if (view.getId() == R.id.change_phone_btn_ok_btn) {
            // The confirm path repeats the empty, format and same-number checks because the phone
            // field can still be edited after a code has been requested.
            String phoneNum = phoneEdit.getText().toString();
            String simCode = simCodeEdit.getText().toString();
            if (TextUtils.isEmpty(phoneNum)) {
                showToast("手机号不能为空");
            } else if (TextUtils.isEmpty(simCode)) {
                showToast("验证码不能为空");
            } else if (!StringUtils.isMobileNumber(phoneNum)) {
                showToast("输入手机号有误");
            } else if (phoneNum.equals(String.valueOf(Long.valueOf(SPUtils.getLong(ChangePhoneActivity.this, "user_tel"))))) {
                // 验证手机号跟旧手机号是否一致
                showToast("手机号不能和之前的手机号一致");
            } else if (this.simCode != 0) {
                // 判断验证码是否一致
                if (simCode.equals(String.valueOf(this.simCode))) {
                    // The local simCode is the typed text and shadows the field. The field holds
                    // the code from the last successful requestSimCode and is 0 until then. The
                    // comparison is on decimal text, so a stored 1234 matches "1234" but not
                    // "01234".
                    changePhone(ChangePhoneActivity.this, phoneNum, simCode);
                } else {
                    showToast("验证码错误");
                }

            } else {
                // Reached only while the field is still 0, that is, before any code response has
                // been received.
                showToast("请先获取验证码");
            }
        }
    }

    /**
     * 请求修改手机号验证码
     *
     * @param activity 请求界面
     * @param phoneNum 新手机号码
     */
    public void requestSimCode(final Activity activity, final String phoneNum) {
        // The device ID is sent with the request. If it or the token is empty, the method stops
        // with showEmptyToast before it reads the user ID.
        final String uuid = DeviceUtils.getDeviceId(activity);
        // 获取应用token
        final String token = SPUtils.getString(activity, "token");

        if (TextUtils.isEmpty(token) || TextUtils.isEmpty(uuid)) {
            showEmptyToast();
            return;
        }

        // 获取用户ID
        final String userId = SPUtils.getString(ChangePhoneActivity.this, "user_ID");

        // An empty user ID ends the method with no request and no toast.
        if (!TextUtils.isEmpty(userId)) {
            showLoading(activity);
            Observable<BaseResponse<SIMCodeBean>> observable =
                    AppHelper.getHttpManager().getService(MainService.class).changePhoneGetSIMCode(token, userId, phoneNum, uuid);

            AppHelper.getHttpManager().commonFilterRequest(observable,
                    RxLifecycleUtils.bindUntilEvent(activity, ActivityEvent.DESTROY),
                    new NetRequestCallback<BaseResponse<SIMCodeBean>>() {
                        @Override
                        public void onSucceed(BaseResponse<SIMCodeBean> baseResponse) {
                            handleSimCodeResponse(baseResponse);
                        }

                        /**
                         * 验证码发送处理结果
                         *
                         */
                        public void handleSimCodeResponse(BaseResponse<SIMCodeBean> baseResponse) {
                            hideLoading();
                            // Requires getData() to be non-null. The code is kept in the field for
                            // the confirm check in onClick, and only then does the countdown
                            // start.
                            simCode = baseResponse.getData().getSimCode();
                            startCountdown();
                            showToast("验证码已发送");
                        }

                        @Override
                        public void onFailed(String code, String msg) {
                            hideLoading();
                            // On failure the countdown is not started and simCode keeps its
                            // earlier value, so the get-code button stays enabled. Code "L" shows
                            // showEmptyToast; any other code shows the server message.
                            if (code.equals("L")) {
                                showEmptyToast();
                            } else {
                                showToast(msg);
                            }
                        }

                        @Override
                        public void onError(HttpThrowable httpThrowable) {
                            hideLoading();
                            showToast(activity.getResources().getString(R.string.base_net_error));
                        }
                    });
        }
    }


    /**
     * 修改手机号
     *
     * @param activity     请求界面
     * @param newPhoneNum  新手机号
     * @param verifyNumber 验证码
     */
    public void changePhone(final Activity activity, final String newPhoneNum, final String verifyNumber) {
        // 获取应用token
        final String token = SPUtils.getString(activity, "token");
        // Unlike requestSimCode, this request needs no device ID; an empty token still stops it
        // with showEmptyToast.
        if (TextUtils.isEmpty(token)) {
            showEmptyToast();
            return;
        }

        // 获取用户ID
        final String userId = SPUtils.getString(ChangePhoneActivity.this, "user_ID");

        if (!TextUtils.isEmpty(userId)) {
            showLoading(activity);
            Observable<BaseResponse<Object>> observable =
                    AppHelper.getHttpManager().getService(MainService.class).changePhone(token, userId, newPhoneNum, verifyNumber);

            AppHelper.getHttpManager().commonFilterRequest(observable,
                    RxLifecycleUtils.bindUntilEvent(activity, ActivityEvent.DESTROY),
                    new NetRequestCallback<BaseResponse<Object>>() {
                        @Override
                        public void onSucceed(BaseResponse<Object> baseResponse) {
                            handleResponse(baseResponse);
                        }

                        /**
                         * 修改手机号处理结果
                         *
                         */
                        public void handleResponse(BaseResponse<Object> baseResponse) {
                            hideLoading();
                            // 存储新的手机号
                            SPUtils.putLong(activity, "user_tel", Long.parseLong(newPhoneNum));

                            showToast("修改成功");
                            finish();
                        }

                        @Override
                        public void onFailed(String code, String msg) {
                            hideLoading();
                            if (code.equals("L")) {
                                showEmptyToast();
                            } else {
                                showToast(msg);
                            }
                        }

                        @Override
                        public void onError(HttpThrowable httpThrowable) {
                            hideLoading();
                            showToast(activity.getResources().getString(R.string.base_net_error));
                        }
                    });
        }
    }

    /**
     * Called only after a code response succeeds. The first tick is posted one second later, and
     * the button is disabled so it cannot be pressed again until the last tick.
     */
    private void startCountdown() {
        countdownSeconds = 120;
        getSimCodeButton.setText("倒计时" + countdownSeconds + "秒");
        countdownHandler.sendEmptyMessageDelayed(MSG_COUNTDOWN, 1000);
        getSimCodeButton.setEnabled(false);
    }

    @Override
    protected void onDestroy() {
        // Drops any pending tick so the handler does not touch the button once the activity is
        // destroyed; this runs before super.onDestroy.
        countdownHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
