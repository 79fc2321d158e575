/*
 * Collects a phone number, checks it locally, and asks CheckPhonePresenter to look it up; the
 * presenter's reply then picks the next screen. initView must inject the presenter and bind the
 * views before initListener attaches handlers, since onClick and afterTextChanged use both. The
 * next button is enabled only at 11 characters. On click, the number is checked again for
 * emptiness and format before a loading indicator is shown and the presenter is called. The
 * request callbacks hide that indicator, and jumpLoginAct or jumpRegistAct pass the number on in a
 * Bundle and close this screen.
 */
package com.zaldenex.modulelogin.mvp.view.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.luojilab.router.facade.annotation.RouteNode;
import com.calsalia.baseproject.base.BaseActivity;
import com.calsalia.baseproject.utils.StringUtils;
import com.zaldenex.modulelogin.R;
import com.zaldenex.modulelogin.di.component.activity.CheckPhoneActivityComponentImpl;
import com.zaldenex.modulelogin.di.module.CheckPhoneModule;
import com.zaldenex.modulelogin.mvp.presenter.CheckPhonePresenter;
import com.zaldenex.modulelogin.mvp.view.iview.ICheckPhoneView;

/**
 * Purpose:登陆校验手机号界面
 **/
@RouteNode(path = "/login_checkphone", desc = "登陆校验手机号界面")
public class CheckPhoneActivity extends BaseActivity<CheckPhonePresenter> implements TextWatcher,
        View.OnClickListener, ICheckPhoneView {

    private FrameLayout backBtn;
    private TextView titleView;
    private EditText phoneEdit;
    private Button nextButton;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_check_phone;
    }

    @Override
    protected boolean isSecureWindow() {
        return false;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Builds the component with a module holding this activity and injects the presenter
        // field; onClick relies on it being set here.
        CheckPhoneActivityComponentImpl.builder()
                .setModule(new CheckPhoneModule(this))
                .build()
                .inject(this);

        backBtn = (FrameLayout) findViewById(R.id.base_ff_back_btn);
        titleView = (TextView) findViewById(R.id.base_tv_title);
        titleView.setText(getResources().getString(R.string.login_checkphone_act_title));
        phoneEdit = (EditText) findViewById(R.id.login_et_phone);
        nextButton = (Button) findViewById(R.id.login_btn_next_btn);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initListener() {

        backBtn.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        phoneEdit.addTextChangedListener(this);

    }

    @Override
    public void onClick(View v) {

        // The length gate in afterTextChanged does not look at format, so an 11-character entry
        // still has to pass StringUtils.isMobileNumber here.
        if (v.getId() == R.id.login_btn_next_btn) {
            String phoneStr = phoneEdit.getText().toString();
            if (TextUtils.isEmpty(phoneStr)) {
                showToast(getResources().getString(R.string.login_phone_num_no_null_tip));
                return;
            }
            if (!StringUtils.isMobileNumber(phoneStr)) {
                showToast(getResources().getString(R.string.login_phone_num_is_wrong_tip));
                return;
            }
            // The loading indicator stays up until one of the request callbacks below hides it.
            showLoading(this);
            presenter.checkPhone(this, phoneStr);

        } else if (v.getId() == R.id.base_ff_back_btn) {
            finish();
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
        String phoneStr = phoneEdit.getText().toString();
        // Gates on length only: 13800138000 has 11 characters and turns the button orange and
        // enabled, while 1380013800 (10 characters) or an empty field greys it out and disables
        // it.
        if (!TextUtils.isEmpty(phoneStr) && phoneStr.length() == 11) {
            Drawable drawable = getResources().getDrawable(R.drawable.base_bg_orange_btn);
            nextButton.setBackground(drawable);
            nextButton.setEnabled(true);
        } else {
            Drawable drawable = getResources().getDrawable(R.drawable.base_bg_gray_btn);
            nextButton.setBackground(drawable);
            nextButton.setEnabled(false);
        }
    }

    /**
     * Only dismisses the indicator; this screen moves on only through jumpLoginAct or
     * jumpRegistAct.
     */
    @Override
    public void requestSuccess() {
        hideLoading();
    }

    @Override
    public void requestFail(String errorCode, String errorMsg) {
        hideLoading();
        showToast(errorMsg);
    }

    @Override
    public void requestError(String methodType) {
        hideLoading();
        showToast(getResources().getString(R.string.base_net_error));
    }

    @Override
    public void tokenInvalid() {
        hideLoading();
        showEmptyToast();
    }

    /**
     * Hands the number to LoginActivity under the same string it reads as EXTRA_PHONE_KEY, then
     * finishes so this screen leaves the back stack.
     */
    @Override
    public void jumpLoginAct(String phone) {

        Bundle bundle = new Bundle();
        bundle.putString("intent_phone_key", phone);
        openActivity(LoginActivity.class, bundle);
        finish();
    }

    /**
     * Opens RegisterOrFindPwdActivity with type 0, while LoginActivity's find-password path sends
     * type 1; simCode is put here even when it is 0.
     */
    @Override
    public void jumpRegistAct(String phone, int simCode) {

        Bundle bundle = new Bundle();
        bundle.putString("intent_phone_key", phone);
        bundle.putInt("intent_type_key", 0);
        bundle.putInt("intent_simcode_key", simCode);
        openActivity(RegisterOrFindPwdActivity.class, bundle);
        finish();
    }
}
