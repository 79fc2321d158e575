/*
 * Second login step. It shows a phone number passed in the intent and lets the user log in with a
 * password, switch to code login, or start password recovery, each through LoginPresenter.
 * initData reads the number and closes the screen when it is absent, and later clicks send that
 * stored number with each request. The presenter may store a code through setSimCode.
 * requestSuccess then branches on the reported method type to finish, or to open
 * RegisterOrFindPwdActivity or SIMCodeLoginActivity carrying the phone and that code.
 */
package com.zaldenex.modulelogin.mvp.view.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.calsalia.baseproject.base.BaseActivity;
import com.calsalia.baseproject.utils.StringUtils;
import com.zaldenex.modulelogin.R;
import com.zaldenex.modulelogin.di.component.activity.LoginActivityComponentImpl;
import com.zaldenex.modulelogin.di.module.LoginModule;
import com.zaldenex.modulelogin.mvp.presenter.LoginPresenter;
import com.zaldenex.modulelogin.mvp.view.iview.ILoginView;

/**
 * Purpose:登陆界面
 **/
public class LoginActivity extends BaseActivity<LoginPresenter> implements TextWatcher,
        View.OnClickListener, ILoginView {

    /**
     * Bundle key for the phone number; CheckPhoneActivity and requestSuccess write the same string
     * literal.
     */
    public static final String EXTRA_PHONE_KEY = "intent_phone_key";

    private FrameLayout backBtn;
    private TextView titleView;
    private EditText pwdEdit;
    private Button loginButton;
    private TextView simLoginButton;
    private TextView findPwdButton;

    private FrameLayout hidePwdContainer;
    private ImageView hidePwdIcon;

    private TextView phoneView;

    /**
     * Set once in initData, then sent with every presenter call and forwarded in the navigation
     * bundles.
     */
    private String phone;
    //是否可见密码
    private boolean pwdVisible = false;

    /**
     * Zero means no code has been received; setSimCode replaces it, and requestSuccess forwards it
     * only when it is nonzero.
     */
    private int simCode = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected boolean isSecureWindow() {
        return false;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        LoginActivityComponentImpl.builder()
                .setModule(new LoginModule(this))
                .build()
                .inject(this);

        backBtn = (FrameLayout) findViewById(R.id.base_ff_back_btn);
        titleView = (TextView) findViewById(R.id.base_tv_title);
        titleView.setText(getResources().getString(R.string.login_login_act_title));

        pwdEdit = (EditText) findViewById(R.id.login_et_pwd);
        loginButton = (Button) findViewById(R.id.login_tv_login_btn);
        simLoginButton = (TextView) findViewById(R.id.login_tv_sim_login_btn);
        findPwdButton = (TextView) findViewById(R.id.login_tv_find_back_pwd_btn);
        hidePwdContainer = (FrameLayout) findViewById(R.id.login_fl_login_hide_pwd_container);
        hidePwdIcon = (ImageView) findViewById(R.id.login_img_login_hide_pwd);

        phoneView = (TextView) findViewById(R.id.login_tv_phone);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // A missing Bundle or an empty phone closes the screen, since every request here needs the
        // number.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            phone = bundle.getString(LoginActivity.EXTRA_PHONE_KEY);
            if (TextUtils.isEmpty(phone)) {
                finish();
            }
            // Formats the number for display only, passing groups 3 and 4 with a space separator;
            // phone keeps the unformatted value that goes to the presenter.
            String phoneTemp = StringUtils.formatWithSeparator(phone, 3, 4, ' ');
            phoneView.setText(phoneTemp);
        } else {
            finish();
        }
    }

    @Override
    protected void initListener() {

        backBtn.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        simLoginButton.setOnClickListener(this);
        findPwdButton.setOnClickListener(this);
        hidePwdContainer.setOnClickListener(this);
        pwdEdit.addTextChangedListener(this);

    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.base_ff_back_btn) {
            finish();
        } else if (v.getId() == R.id.login_tv_login_btn) {
            String pwdStr = pwdEdit.getText().toString();
            if (TextUtils.isEmpty(pwdStr)) {
                showToast(getResources().getString(R.string.login_pwd_no_null_tip));
                return;
            }
            // Same 6 to 20 range that afterTextChanged enforces, so both a 5-character and a
            // 21-character password are rejected.
            if (pwdStr.length() < 6 || pwdStr.length() > 20) {
                showToast(getResources().getString(R.string.login_hint_login_pwd_tip));
                return;
            }
            if (presenter != null) {
                showLoading(this);
                presenter.login(this,phone, pwdStr);
            }

        } else if (v.getId() == R.id.login_tv_sim_login_btn) {
            // The code-login and find-password buttons only request a code; the screen changes
            // later, in requestSuccess.
            if (presenter != null) {
                showLoading(this);
                presenter.getQuickLoginSimCode(this, phone);
            }

        } else if (v.getId() == R.id.login_tv_find_back_pwd_btn) {
            if (presenter != null) {
                showLoading(this);
                presenter.getSimCodeForFindPwd(this, phone);
            }

        } else if (v.getId() == R.id.login_fl_login_hide_pwd_container) {
            togglePwdVisibility();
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
        String pwdStr = pwdEdit.getText().toString();
        // Example: abc12 (5 characters) keeps the button grey and disabled, while abc123 (6)
        // through 20 characters turn it orange and enabled.
        if (!TextUtils.isEmpty(pwdStr) && pwdStr.length() >= 6 && pwdStr.length() <= 20) {
            Drawable drawable = getResources().getDrawable(R.drawable.base_bg_orange_btn);
            loginButton.setBackground(drawable);
            loginButton.setEnabled(true);
        } else {
            Drawable drawable = getResources().getDrawable(R.drawable.base_bg_gray_btn);
            loginButton.setBackground(drawable);
            loginButton.setEnabled(false);
        }
    }

    /**
     * Flips pwdVisible and the eye icon together: the closed eye shows while the text is plain and
     * the open eye while it is masked.
     */
    private void togglePwdVisibility() {
        if (!pwdVisible) {
            pwdEdit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);//明文
            hidePwdIcon.setImageResource(R.mipmap.login_icon_eye_close);
            pwdVisible = true;
        } else {
            pwdEdit.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD |
                    InputType.TYPE_CLASS_TEXT);//密文
            hidePwdIcon.setImageResource(R.mipmap.login_icon_eye_open);
            pwdVisible = false;
        }
        // Changing the input type can move the cursor, so it is put back at the end of any text.
        if (!TextUtils.isEmpty(pwdEdit.getText().toString())) {
            pwdEdit.setSelection(pwdEdit.getText().toString().length());
        }
    }

    @Override
    public void requestSuccess(String methodType) {
        hideLoading();
        // Branches on the method type string the presenter reports; a type matching none of the
        // three only hides the indicator.
        if (methodType.equals("sys/getktlogin.do")) {//登陆成功
            showToast("登陆成功");
            finish();
        } else if (methodType.equals("sys/getforgetyzmcode.do")) {//获取验证码

            Bundle bundle = new Bundle();
            bundle.putString("intent_phone_key", phone);
            bundle.putInt("intent_type_key", 1);
            // Type 1 marks the find-password path, against type 0 from CheckPhoneActivity; the
            // code is added only if setSimCode stored a nonzero value.
            if (simCode != 0) {
                bundle.putInt("intent_simcode_key", simCode);
            }
            openActivity(RegisterOrFindPwdActivity.class, bundle);
            finish();
        } else if(methodType.equals("sys/getquickyzmcode.do")) {//一键登陆获取验证码
            Bundle bundle = new Bundle();
            bundle.putString("intent_phone_key", phone);
            // Here the code goes under intent_sim_code_key, a different key from the find-password
            // bundle, and only when it is nonzero.
            if (simCode != 0) {
                bundle.putInt("intent_sim_code_key", simCode);
            }
            openActivity(SIMCodeLoginActivity.class, bundle);
            finish();
        }
    }

    @Override
    public void requestFail(String methodType, String errorCode, String msg) {
        hideLoading();
        showToast(msg);
    }

    @Override
    public void requestError(String error, String methodType) {
        hideLoading();
        showToast(getResources().getString(R.string.base_net_error));
    }

    @Override
    public void tokenInvalid() {
        hideLoading();
        showEmptyToast();
    }

    /**
     * Must run before the matching requestSuccess for the code to reach the next screen's bundle.
     */
    @Override
    public void setSimCode(int simCode) {
        this.simCode = simCode;
    }

}
