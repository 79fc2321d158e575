/*
 * Screen that either registers a new account or resets a password for a phone number handed in
 * through the intent, chosen by the type extra. After injection fills the presenter, initData
 * reads the phone, the type and any code already issued, and a nonzero code starts a 120-second
 * countdown driven by countdownHandler messages. Clicks validate input locally and call the
 * presenter, which reports back through setSimCode and the requestSuccess, requestFail,
 * requestError and tokenInvalid callbacks. Each callback hides the loading dialog shown before the
 * request.
 */
package com.zaldenex.modulelogin.mvp.view.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calsalia.baseproject.base.BaseActivity;
import com.calsalia.baseproject.utils.StringUtils;
import com.calsalia.baseproject.view.web.WebCommoActivity;
import com.zaldenex.modulelogin.R;
import com.zaldenex.modulelogin.di.component.activity.RegisterOrFindPwdActivityComponentImpl;
import com.zaldenex.modulelogin.di.module.RegisterOrFindPwdModule;
import com.zaldenex.modulelogin.mvp.presenter.RegisterOrFindPwdPresenter;
import com.zaldenex.modulelogin.mvp.view.iview.IRegisterOrFindPwdView;

public class RegisterOrFindPwdActivity extends BaseActivity<RegisterOrFindPwdPresenter> implements TextWatcher, View.OnClickListener, CompoundButton.OnCheckedChangeListener, IRegisterOrFindPwdView{

    /**传入的手机号码*/
    public static final String INTENT_PHONE_KEY="intent_phone_key";

    /**注册或者找回密码类型*/
    public static final String INTENT_TYPE_KEY="intent_type_key";
    /**注册*/
    public static final int TYPE_REGISTER = 0;
    /**找回密码*/
    public static final int TYPE_FIND_PWD=1;
    /**传入模拟验证码*/
    public static final String INTENT_SIMCODE_KEY="intent_simcode_key";

    /**注册或者找回密码类型*/
    private int registerType=TYPE_REGISTER;
    /**标题*/
    private TextView baseTitleView;
    /**页面标题*/
    private TextView pageTitleView;
    /**返回布局*/
    private FrameLayout backBtnLayout;


    /**需要注册或重置的手机号*/
    private String phone;
    /**密码*/
    private EditText pwdEdit;
    /**确认按钮*/
    private Button submitBtn;
    /**复选框容器*/
    private LinearLayout checkboxContainer;
    /**复选框*/
    private CheckBox agreeCheckBox;
    /**验证码*/
    private EditText simCodeEdit;
    /**显示或隐藏密码容器*/
    private FrameLayout hidePwdContainer;
    /**眼睛图标*/
    private ImageView hidePwdIcon;
    /**密码显示状态*/
    private boolean pwdVisible=false;
    /**获取验证码按钮*/
    private Button getSimCodeBtn;
    private LinearLayout sendTipContainer;//发送验证码提示
    private TextView sendTipPhoneText;//发送验证码提示电话号码
    private TextView privacyText;//隐私条款
    /**模拟验证码*/
    private int simCode;
    /**倒计时秒*/
    private int countdownSeconds;
    /**
     * Sole message code countdownHandler handles; startCountdown posts it once and each tick
     * re-posts it one second later while time remains.
     */
    private static final int MSG_COUNTDOWN = 0;

    /**倒计时*/
    private Handler countdownHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case MSG_COUNTDOWN:
                    // Starting at 120, each tick decrements before display, so the button reads
                    // 119 down to 1. The next tick finds 1, stops re-posting and restores the
                    // button, leaving countdownSeconds at 1, which the get-code click treats as no
                    // countdown running.
                    if(countdownSeconds > 1){
                        getSimCodeBtn.setText("倒计时"+--countdownSeconds+"秒");
                        countdownHandler.sendEmptyMessageDelayed(MSG_COUNTDOWN,1000);
                    }else{
                        getSimCodeBtn.setText("重新获取");
                        getSimCodeBtn.setEnabled(true);
                        // The sent-code tip is shown only while counting down.
                        sendTipContainer.setVisibility(View.INVISIBLE);
                        getSimCodeBtn.setTextColor(ContextCompat.getColor(RegisterOrFindPwdActivity.this,R.color.white));
                    }
                    break;
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register_or_find_pwd;
    }

    @Override
    protected boolean isSecureWindow() {
        return false;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Builds the component with a module bound to this activity and injects it, which sets
        // presenter through RegisterOrFindPwdActivityMembersInjector; the click handlers still
        // check presenter for null.
        RegisterOrFindPwdActivityComponentImpl
                .builder()
                .setModule(new RegisterOrFindPwdModule(this))
                .build()
                .inject(this);

        backBtnLayout = (FrameLayout) findViewById(R.id.base_ff_back_btn);
        baseTitleView = (TextView) findViewById(R.id.base_tv_title);

        pwdEdit = (EditText) findViewById(R.id.login_et_register_pwd);
        submitBtn = (Button) findViewById(R.id.login_btn_register_ok_btn);
        checkboxContainer = (LinearLayout) findViewById(R.id.login_ll_register_checkbox_container);
        agreeCheckBox = (CheckBox) findViewById(R.id.login_cb_register_checkbox);
        simCodeEdit = (EditText) findViewById(R.id.login_et_register_sim_code);
        hidePwdContainer = (FrameLayout) findViewById(R.id.login_fl_register_hide_pwd_container);
        hidePwdIcon = (ImageView) findViewById(R.id.login_img_register_hide_pwd);
        getSimCodeBtn = (Button)findViewById(R.id.login_tv_register_get_sim_code);
        sendTipContainer = (LinearLayout)findViewById(R.id.login_ll_regist_send_sim_tip_container);
        sendTipPhoneText = (TextView)findViewById(R.id.login_tv_regist_send_sim_tip_phone);
        privacyText = (TextView) findViewById(R.id.login_tv_register_privacy_policy);
        pageTitleView = (TextView) findViewById(R.id.login_tv_regist_title);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Bundle bundle = getIntent().getExtras();
        // Without extras there is no phone to work on, so the screen closes.
        if(bundle!=null){
            phone=bundle.getString(INTENT_PHONE_KEY);
            // Bundle.getInt yields 0 for a missing key, so an absent type means TYPE_REGISTER and
            // an absent code leaves simCode at 0, which skips the countdown.
            registerType=bundle.getInt(INTENT_TYPE_KEY);
            simCode=bundle.getInt(INTENT_SIMCODE_KEY);
            // An empty phone shows a tip, sends the user back to CheckPhoneActivity and closes
            // this screen.
            if(TextUtils.isEmpty(phone)){
                showToast(getResources().getString(R.string.login_phone_num_null_tip));
                openActivity(CheckPhoneActivity.class);
                finish();
            }
            // Password reset hides the agreement checkbox, and the submit and checkbox handlers
            // skip the agreement rule for that type; registration shows the box already checked.
            if(registerType==TYPE_FIND_PWD){
                pageTitleView.setText("重置登陆密码");
                baseTitleView.setText(getResources().getString(R.string.login_find_back_pwd_act_tittle));
                checkboxContainer.setVisibility(View.GONE);
            }else{
                pageTitleView.setText(getResources().getString(R.string.login_hint_sim_code));
                baseTitleView.setText(getResources().getString(R.string.login_register_act_tittle));
                checkboxContainer.setVisibility(View.VISIBLE);
                agreeCheckBox.setChecked(true);//默认同意
            }

            // The tip shows the phone split by spaces through the shared formatter and stays
            // invisible until a countdown starts.
            String phoneStr = StringUtils.formatWithSeparator(phone,3,4,' ');
            sendTipPhoneText.setText(phoneStr);
            sendTipContainer.setVisibility(View.INVISIBLE);
            // A nonzero code means one was issued before this screen opened, so the resend button
            // starts locked.
            if(simCode!=0){//验证码不为空
                startCountdown();
            }
        }else{
            finish();
        }
    }

    @Override
    protected void initListener() {
        backBtnLayout.setOnClickListener(this);
        submitBtn.setOnClickListener(this);
        hidePwdContainer.setOnClickListener(this);
        getSimCodeBtn.setOnClickListener(this);
        privacyText.setOnClickListener(this);
        // Both edit fields report to this same TextWatcher, so afterTextChanged rechecks both
        // whichever one changed.
        pwdEdit.addTextChangedListener(this);
        simCodeEdit.addTextChangedListener(this);
        agreeCheckBox.setOnCheckedChangeListener(this);
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.base_ff_back_btn){
            finish();
        }else if(v.getId() == R.id.login_btn_register_ok_btn){//确定
            // Checks run in a fixed order and stop at the first failure with a toast: agreement
            // (registration only), code present, password present, password length 6 to 20, then
            // the entered code against simCode.
            if(registerType!=TYPE_FIND_PWD&&!agreeCheckBox.isChecked()){//没有同意注册协议
                showToast(getResources().getString(R.string.login_no_angree_angreement_tip));
            }else{
                String simCodeText = simCodeEdit.getText().toString();
                if(TextUtils.isEmpty(simCodeText)){
                    showToast(getResources().getString(R.string.login_no_input_sim_code_tip));
                }else{
                    String pwdText=pwdEdit.getText().toString();
                    if(TextUtils.isEmpty(pwdText)){
                        showToast(getResources().getString(R.string.login_pwd_no_null_tip));
                    }else if(pwdText.length()<6||pwdText.length()>20){
                        showToast(getResources().getString(R.string.login_hint_login_pwd_tip));
                    }else{
                        // The comparison is on strings, so with simCode 4821 the entry 4821 passes
                        // while 04821 fails.
                        if(!String.valueOf(simCode).equals(simCodeText)){
                            showToast(getResources().getString(R.string.login_sim_code_error_tip));
                        }else{
                            // With no presenter nothing is sent and no loading dialog appears.
                            // Otherwise the type picks reset or register, and the reply arrives in
                            // requestSuccess or the failure callbacks.
                            if(presenter!=null){
                                showLoading(this);
                                if(registerType == TYPE_FIND_PWD){
                                    presenter.resetPassword(this,phone,pwdText,simCodeText);
                                }else{
                                    presenter.register(this,phone,pwdText,simCodeText);
                                }
                            }
                        }
                    }
                }
            }
        }else if(v.getId() == R.id.login_fl_register_hide_pwd_container){
            togglePasswordVisibility();
        }else if (v.getId()==R.id.login_tv_register_get_sim_code){//获取验证码
            // countdownSeconds is 0 before any countdown and 1 after one ends, so both allow a
            // request; values above 1 mean a countdown is running and the tap is ignored.
            if(countdownSeconds <= 1){//验证码没有倒计时，才发送
                if(presenter!=null && phone!=null){
                    showLoading(this);//显示等待弹框
                    if(registerType==TYPE_FIND_PWD){
                        presenter.sendResetPwdSimCode(this,phone);
                    }else{
                        presenter.sendRegisterSimCode(this,phone);
                    }
                }
            }

        }else if (v.getId()==R.id.login_tv_register_privacy_policy){
            // Opens the shared web screen with a page address and title under the keys it reads.
            Bundle bundle = new Bundle();
            bundle.putString("url_key","http://www.privacy-host.example/app/ystk.html");
            bundle.putString("title_key","隐私条款");
            openActivity(WebCommoActivity.class,bundle);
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
        // Enables submit only when a code is entered and the password is 6 to 20 characters. For
        // example, code 12 with password abc12 leaves it disabled, while abc123 enables it.
        String pwd = pwdEdit.getText().toString();
        if(!TextUtils.isEmpty(simCodeEdit.getText().toString())
                &&!TextUtils.isEmpty(pwd)
                &&(pwd.length()>=6&&pwd.length()<=20)){
            setSubmitEnabled(true);
        }else{
            setSubmitEnabled(false);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only registration reacts to the checkbox; it enables submit when the box is checked and
        // the password length is 6 to 20, and disables it otherwise.
        if(registerType!=TYPE_FIND_PWD){
            String pwd = pwdEdit.getText().toString();
            if(isChecked
                    &&!TextUtils.isEmpty(pwd)
                    &&(pwd.length()>=6&&pwd.length()<=20)){
                setSubmitEnabled(true);
            }else{
                setSubmitEnabled(false);
            }
        }
    }

    /**设置确认按钮状态*/
    private void setSubmitEnabled(boolean enable){
        // Background and enabled flag change together: orange with enabled, gray with disabled.
        if (enable){
            Drawable drawable = getResources().getDrawable(R.drawable.base_bg_orange_btn);
            submitBtn.setBackground(drawable);
            submitBtn.setEnabled(true);
        }else{
            Drawable drawable = getResources().getDrawable(R.drawable.base_bg_gray_btn);
            submitBtn.setBackground(drawable);
            submitBtn.setEnabled(false);
        }
    }

    /**控制密码显示还是隐藏*/
    private void togglePasswordVisibility() {
        // pwdVisible tracks the current mode; visible text shows the closed-eye icon and masked
        // text the open-eye icon.
        if(!pwdVisible){
            pwdEdit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            hidePwdIcon.setImageResource(R.mipmap.login_icon_eye_close);
            pwdVisible=true;
        }else{
            pwdEdit.setInputType(InputType.TYPE_CLASS_TEXT| InputType.TYPE_TEXT_VARIATION_PASSWORD);
            hidePwdIcon.setImageResource(R.mipmap.login_icon_eye_open);
            pwdVisible=false;
        }
        // Changing the input type can move the cursor, so it is put back after the last character
        // when there is text.
        if(!TextUtils.isEmpty(pwdEdit.getText().toString())){
            pwdEdit.setSelection(pwdEdit.getText().toString().length());
        }

    }

    /**开始验证码倒计时*/
    private void startCountdown(){
        sendTipContainer.setVisibility(View.VISIBLE);
        // Each start resets to 120 seconds and disables the button, so another code request waits
        // for the countdown to end.
        countdownSeconds=120;
        getSimCodeBtn.setText("倒计时"+countdownSeconds+"秒");
        countdownHandler.sendEmptyMessageDelayed(MSG_COUNTDOWN,1000);
        getSimCodeBtn.setEnabled(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dropping queued ticks stops handleMessage from touching this activity's views after it
        // is destroyed.
        if (countdownHandler!=null){
            countdownHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void requestSuccess(String tag) {
        hideLoading();
        // The tag names which request succeeded: registration or reset closes the screen, while
        // either code request starts the countdown; any other tag only hides the loading dialog.
        if(tag.equals("sys/getktregister.do")){
            showToast("注册成功");
            finish();
        }else if(tag.equals("sys/getforgetpwd.do")){
            showToast("修改成功");
            finish();
        }else if(tag.equals("sys/getregisteryzmcode.do")
                ||tag.equals("sys/getforgetyzmcode.do")){//请求模拟验证码成功
            startCountdown();
        }
    }


    @Override
    public void requestFail(String tag, String reason, String msg) {
        // Shows the message from the failed reply as is.
        hideLoading();
        showToast(msg);
    }

    @Override
    public void requestError(String tag, String errorResult) {
        hideLoading();
        // Errors other than a failed reply get the generic network message.
        showToast(getResources().getString(R.string.base_net_error));
    }

    @Override
    public void tokenInvalid() {
        // Hides the dialog and defers to the base class's showEmptyToast.
        hideLoading();
        showEmptyToast();
    }


    @Override
    public void setSimCode(int code) {
        // The presenter hands over the issued code here, and submit compares the entry against it.
        simCode=code;
    }
}
