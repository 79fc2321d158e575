/*
 * Screen that logs in with a code sent to the phone number passed in the intent. After injection
 * sets the presenter, initData reads the phone and any code already issued, and a nonzero code
 * starts a 120-second countdown run by countdownHandler messages. The login button checks the
 * entry against simCode and asks the presenter for quickLogin, while the get-code button asks for
 * a new code. The presenter answers through setSimCode and the request callbacks, and each
 * callback hides the loading dialog shown before the call.
 */
package com.zaldenex.modulelogin.mvp.view.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calsalia.baseproject.base.BaseActivity;
import com.calsalia.baseproject.utils.StringUtils;
import com.zaldenex.modulelogin.R;
import com.zaldenex.modulelogin.di.component.activity.SIMCodeLoginActivityComponentImpl;
import com.zaldenex.modulelogin.di.module.SIMCodeLoginModule;
import com.zaldenex.modulelogin.mvp.presenter.SIMCodeLoginPresenter;
import com.zaldenex.modulelogin.mvp.view.iview.ISIMCodeLoginView;

public class SIMCodeLoginActivity extends BaseActivity<SIMCodeLoginPresenter> implements TextWatcher, View.OnClickListener, ISIMCodeLoginView {

    /**传入的手机号码*/
    public static final String INTENT_PHONE_KEY="intent_phone_key";

    /**传入模拟验证码*/
    public static final String INTENT_SIM_CODE_KEY="intent_sim_code_key";

    /**标题*/
    private TextView titleText;
    /**返回布局*/
    private FrameLayout backBtnLayout;


    /**需要登陆的手机号*/
    private String phone;
    private Button loginBtn;
    /**验证码*/
    private EditText simCodeEdit;
    private Button getSimCodeBtn;

    private LinearLayout sendTipContainer;//发送验证码提示
    private TextView sendTipPhoneText;//发送验证码提示电话号码

    /**模拟验证码*/
    private int simCode=0;
    /**倒计时秒*/
    private int countdownSeconds;
    /**
     * Only message code the countdown uses; each tick re-posts it one second later while time
     * remains.
     */
    private static final int MSG_COUNTDOWN = 0;

    /**倒计时*/
    private Handler countdownHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case MSG_COUNTDOWN:
                    // Starting from 120, the button shows 119 down to 1, one number per tick. The
                    // tick that finds 1 re-enables the button and leaves countdownSeconds at 1,
                    // which the get-code click accepts as idle.
                    if(countdownSeconds > 1){
                        getSimCodeBtn.setText("倒计时"+--countdownSeconds+"秒");
                        countdownHandler.sendEmptyMessageDelayed(MSG_COUNTDOWN,1000);
                    }else{
                        getSimCodeBtn.setText("重新获取");
                        getSimCodeBtn.setEnabled(true);
                        sendTipContainer.setVisibility(View.INVISIBLE);
                        getSimCodeBtn.setTextColor(ContextCompat.getColor(SIMCodeLoginActivity.this,R.color.white));
                    }
                    break;
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_simcode_login;
    }

    @Override
    protected boolean isSecureWindow() {
        return false;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Injection through SIMCodeLoginActivityMembersInjector sets presenter; the click handlers
        // still check it for null before use.
        SIMCodeLoginActivityComponentImpl
                .builder()
                .setModule(new SIMCodeLoginModule(this))
                .build()
                .inject(this);

        backBtnLayout = (FrameLayout) findViewById(R.id.base_ff_back_btn);
        titleText = (TextView) findViewById(R.id.base_tv_title);
        titleText.setText(getResources().getString(R.string.login_sim_login_act_tittle));


        simCodeEdit = (EditText) findViewById(R.id.login_et_sim_login_code);
        loginBtn = (Button) findViewById(R.id.login_btn_sim_login_ok);
        getSimCodeBtn = (Button)findViewById(R.id.login_tv_sim_login_get_sim_code);
        sendTipContainer = (LinearLayout)findViewById(R.id.login_ll_send_sim_tip_container);
        sendTipPhoneText = (TextView)findViewById(R.id.login_tv_send_sim_tip_phone);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Bundle bundle = getIntent().getExtras();
        if(bundle!=null){
            phone=bundle.getString(INTENT_PHONE_KEY);
            // getInt gives 0 for a missing key, and a zero simCode means no countdown at start.
            simCode=bundle.getInt(INTENT_SIM_CODE_KEY);
            // An empty phone shows a tip, opens CheckPhoneActivity and closes this screen.
            if(TextUtils.isEmpty(phone)){
                showToast(getResources().getString(R.string.login_phone_num_null_tip));
                openActivity(CheckPhoneActivity.class);
                finish();
            }

            sendTipContainer.setVisibility(View.INVISIBLE);

            // The tip shows the phone split by spaces through the shared formatter and stays
            // hidden until a countdown starts.
            String phoneStr = StringUtils.formatWithSeparator(phone,3,4,' ');
            sendTipPhoneText.setText(phoneStr);
            // A nonzero code was issued before this screen opened, so the resend button starts
            // locked.
            if(simCode!=0){//验证码不为空
                startCountdown();
            }
        }else{
            // No extras means no phone, so the screen closes.
            finish();
        }
    }

    @Override
    protected void initListener() {
        backBtnLayout.setOnClickListener(this);
        loginBtn.setOnClickListener(this);
        getSimCodeBtn.setOnClickListener(this);
        simCodeEdit.addTextChangedListener(this);
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.base_ff_back_btn){//返回按钮
            finish();
        }else if(v.getId() == R.id.login_btn_sim_login_ok){//登陆按钮
            // An empty entry and a mismatch each stop with a toast. The check compares strings, so
            // simCode 4821 accepts 4821 but not 04821.
            String simCodeText = simCodeEdit.getText().toString();
            if(TextUtils.isEmpty(simCodeText)){
                showToast(getResources().getString(R.string.login_no_input_sim_code_tip));
            }else{
                if(!String.valueOf(simCode).equals(simCodeText)){
                    showToast(getResources().getString(R.string.login_sim_code_error_tip));
                }else{
                    // Without a presenter nothing is sent and no dialog appears.
                    if(presenter!=null){
                        showLoading(this);
                        presenter.quickLogin(this,phone,simCodeText);
                    }
                }
            }
        }else if (v.getId()==R.id.login_tv_sim_login_get_sim_code){//获取验证码
            // A value of 0 before any countdown, or 1 after one ends, allows a request; larger
            // values mean a countdown is running and the tap is ignored.
            if(countdownSeconds <= 1){//验证码没有倒计时，才发送
                if(presenter!=null && phone!=null){
                    showLoading(this);//显示等待弹框
                    presenter.sendQuickLoginSimCode(this,phone);
                }
            }

        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }
    @Override
    public void afterTextChanged(Editable s) {
        // Any non-empty code enables login; its value is checked only on click.
        if(!TextUtils.isEmpty(simCodeEdit.getText().toString())){
            setSubmitEnabled(true);
        }else{
            setSubmitEnabled(false);
        }
    }


    /**设置确认按钮状态*/
    private void setSubmitEnabled(boolean enable){
        // Orange background goes with enabled, gray with disabled.
        if (enable){
            Drawable drawable = getResources().getDrawable(R.drawable.base_bg_orange_btn);
            loginBtn.setBackground(drawable);
            loginBtn.setEnabled(true);
        }else{
            Drawable drawable = getResources().getDrawable(R.drawable.base_bg_gray_btn);
            loginBtn.setBackground(drawable);
            loginBtn.setEnabled(false);
        }
    }



    /**开始验证码倒计时*/
    private void startCountdown(){
        sendTipContainer.setVisibility(View.VISIBLE);
        // Restarting resets to 120 seconds and disables the button until the handler reaches the
        // end.
        countdownSeconds=120;
        getSimCodeBtn.setText("倒计时"+countdownSeconds+"秒");
        countdownHandler.sendEmptyMessageDelayed(MSG_COUNTDOWN,1000);
        getSimCodeBtn.setEnabled(false);
    }


    @Override
    public void requestSuccess(String tag) {
        hideLoading();
        // Login success closes the screen, and code-request success starts the countdown; any
        // other tag only hides the dialog.
        if(tag.equals("sys/getquicklogin.do")){
            showToast("登陆成功");
            finish();
        }else if(tag.equals("sys/getquickyzmcode.do")){//请求模拟验证码成功
            startCountdown();
        }
    }


    @Override
    public void requestFail(String tag, String reason, String msg) {
        // Shows the failed reply's message directly.
        hideLoading();
        showToast(msg);
    }

    @Override
    public void requestError(String tag, String errorResult) {
        // Other errors get the generic network message.
        hideLoading();
        showToast(getResources().getString(R.string.base_net_error));
    }

    @Override
    public void tokenInvalid() {
        // Hides the dialog and leaves the rest to the base showEmptyToast.
        hideLoading();
        showEmptyToast();
    }


    @Override
    public void setSimCode(int code) {
        // Stores the code the presenter received so the login click can compare against it.
        simCode=code;
    }

    @Override
    protected void onDestroy() {
        // Pending ticks are removed before the base teardown so handleMessage cannot update views
        // of a destroyed screen.
        countdownHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
