/*
 * Lets the user edit either their name or their nickname on one screen, picked by an int extra
 * passed under INTENT_PARAMS_KEY. initData reads that mode, sets the title and pre-fills the edit
 * box from the value cached in SPUtils. The save click rejects empty or unchanged text and
 * otherwise calls updateUserField with the field code "xm" or "nc". On a successful request the
 * new text is written back under the same cache key ("user_name" or "user_nick_name") and the
 * screen closes, so a screen that reads that cache on resume shows the change.
 */
package com.zaldenex.boaoclassroom.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.trello.rxlifecycle2.android.ActivityEvent;
import com.calsalia.baseproject.base.BaseActivity;
import com.calsalia.baseproject.utils.SPUtils;
import com.calsalia.easydev.rx.RxLifecycleUtils;
import com.calsalia.easydev.AppHelper;
import com.calsalia.easydev.http.bean.BaseResponse;
import com.calsalia.easydev.http.support.observer.NetRequestCallback;
import com.calsalia.easydev.http.support.throwable.HttpThrowable;
import com.zaldenex.baseservicemodel.main.MainService;
import com.zaldenex.boaoclassroom.R;

import io.reactivex.Observable;

/**
 * app修改基础资料界面
 */
public class ChangeBaseDataActivity extends BaseActivity {
    /**
     * Bundle key under which a caller passes TYPE_NAME or TYPE_NICK_NAME; ChangeUserDataActivity
     * sets it before opening this screen.
     */
    public final static String INTENT_PARAMS_KEY = "intent_params_key";

    /**
     * 修改名字类型
     */
    public final static int TYPE_NAME = 0x00000001;

    /**
     * 修改昵称类型
     */
    public final static int TYPE_NICK_NAME = 0x00000002;

    private FrameLayout backButton;
    private TextView titleView;
    private EditText contentEdit;
    private Button saveButton;

    // 修改类型（修改名字、昵称）
    private int changeType = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_change_base_data;
    }

    @Override
    protected boolean isSecureWindow() {
        return false;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        backButton = (FrameLayout) findViewById(R.id.base_ff_back_btn);
        titleView = (TextView) findViewById(R.id.base_tv_title);
        contentEdit = (EditText) findViewById(R.id.change_base_edt_save_txt);
        saveButton = (Button) findViewById(R.id.change_base_btn_save);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // With no extras, changeType stays -1. With extras but no such key, Bundle.getInt yields
        // 0. In both cases no title branch matches, the box stays empty, and a later save with
        // text does nothing.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            changeType = bundle.getInt(INTENT_PARAMS_KEY);
            // Writes to titleView and contentEdit, so initView must have bound them before this
            // runs.
            if (changeType == TYPE_NAME) {
                titleView.setText("修改姓名");
                String name = SPUtils.getString(ChangeBaseDataActivity.this, "user_name");
                contentEdit.setText(name);
            }

            if (changeType == TYPE_NICK_NAME) {
                titleView.setText("修改昵称");
                String nickName = SPUtils.getString(ChangeBaseDataActivity.this, "user_nick_name");
                contentEdit.setText(nickName);
            }
        }
    }

    @Override
    protected void initListener() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: empty text first, then, per mode, an exact string
                // comparison with the cached value. Saving "abc" when the cache already holds
                // "abc" only shows 内容未改变 and sends no request.
                String content = contentEdit.getText().toString();
                if (TextUtils.isEmpty(content)) {
                    showToast("文本不能为空");
                } else if (changeType == TYPE_NAME) {
                    if (content.equals(SPUtils.getString(ChangeBaseDataActivity.this, "user_name"))) {
                        showToast("内容未改变");
                    } else {
                        updateUserField("xm", content);
                    }
                } else if (changeType == TYPE_NICK_NAME) {
                    if (content.equals(SPUtils.getString(ChangeBaseDataActivity.this, "user_nick_name"))) {
                        showToast("内容未改变");
                    } else {
                        updateUserField("nc", content);
                    }
                }
            }
        });
    }

    /**
     * 修改用户资料
     *
     * @param operatorName 修改的字段（xm：姓名，nc：昵称）
     * @param value        修改的具体内容值
     */
    private void updateUserField(String operatorName, final String value) {
        // 判断参数是否合法
        if (TextUtils.isEmpty(operatorName) || TextUtils.isEmpty(value)) {
            return;
        }

        // 获取用户ID、token
        final String userId = SPUtils.getString(ChangeBaseDataActivity.this, "user_ID");
        final String token = SPUtils.getString(ChangeBaseDataActivity.this, "token");

        // 用户ID、token合法性判断
        if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(token)) {
            showLoading(ChangeBaseDataActivity.this);
            Observable<BaseResponse<Object>> observable = AppHelper.getHttpManager()
                    .getService(MainService.class).changeUserBaseData(token, userId, operatorName, value);

            // The request goes through commonFilterRequest bound to this activity's DESTROY event
            // via RxLifecycleUtils. The outcome comes back through exactly one of the callbacks
            // below.
            AppHelper.getHttpManager().commonFilterRequest(observable,
                    RxLifecycleUtils.bindUntilEvent(ChangeBaseDataActivity.this, ActivityEvent.DESTROY),
                    new NetRequestCallback<BaseResponse<Object>>() {
                        @Override
                        public void onSucceed(BaseResponse<Object> BaseResponse) {
                            handleResponse(BaseResponse);
                        }

                        /**
                         * 处理结果
                         *
                         * @param baseResponse
                         */
                        public void handleResponse(BaseResponse<Object> baseResponse) {
                            hideLoading();
                            showToast("修改成功");
                            // changeType is read when the response arrives and is set only in
                            // initData, so it matches the field code that was sent. value is final
                            // so the callback can cache exactly the text that went to the server.
                            if (changeType == TYPE_NAME) {
                                SPUtils.putString(ChangeBaseDataActivity.this, "user_name", value);
                            } else if (changeType == TYPE_NICK_NAME) {
                                SPUtils.putString(ChangeBaseDataActivity.this, "user_nick_name", value);
                            }
                            finish();
                        }

                        @Override
                        public void onFailed(String code, String msg) {
                            hideLoading();
                            // Failure code "L" gets the shared showEmptyToast instead of the
                            // server text; any other code shows msg as given. The cache is left
                            // unchanged and the screen stays open.
                            if (code.equals("L")) {
                                showEmptyToast();
                            } else {
                                showToast(msg);
                            }
                        }

                        @Override
                        public void onError(HttpThrowable httpThrowable) {
                            // Each of the three callbacks calls hideLoading first, so the
                            // indicator from showLoading is dismissed on success, failure and
                            // error alike.
                            hideLoading();
                            showToast(ChangeBaseDataActivity.this.getResources().getString(R.string.base_net_error));
                        }
                    });
        }

    }
}
