/*
 * Shows the cached name, nickname and phone number, and sends each row to its editor. The name and
 * nickname rows open ChangeBaseDataActivity with TYPE_NAME or TYPE_NICK_NAME in the bundle, and
 * the phone row opens ChangePhoneActivity. The shown values are read from SPUtils in onResume, so
 * whatever those editors write back to the cache appears when the user returns.
 */
package com.zaldenex.boaoclassroom.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calsalia.baseproject.base.BaseActivity;
import com.calsalia.baseproject.utils.SPUtils;
import com.zaldenex.boaoclassroom.R;

/***
 * app修改用户资料界面
 */
public class ChangeUserDataActivity extends BaseActivity implements View.OnClickListener {
    private FrameLayout backButton;
    private TextView titleView;
    private RelativeLayout userNameLayout;
    private RelativeLayout nickNameLayout;
    private RelativeLayout phoneLayout;

    private TextView nameView;
    private TextView nickNameView;
    private TextView phoneView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_change_user_data;
    }

    @Override
    protected boolean isSecureWindow() {
        return false;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        backButton = (FrameLayout) findViewById(R.id.base_ff_back_btn);
        titleView = (TextView) findViewById(R.id.base_tv_title);
        titleView.setText("基础资料");
        userNameLayout = (RelativeLayout) findViewById(R.id.change_rl_user_name_btn);
        nickNameLayout = (RelativeLayout) findViewById(R.id.change_rl_user_nick_name_btn);
        phoneLayout = (RelativeLayout) findViewById(R.id.change_rl_user_phone_btn);
        nameView = (TextView) findViewById(R.id.change_tv_name);
        nickNameView = (TextView) findViewById(R.id.change_tv_nick_name);
        phoneView = (TextView) findViewById(R.id.change_tv_phone);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void initListener() {
        backButton.setOnClickListener(this);
        userNameLayout.setOnClickListener(this);
        nickNameLayout.setOnClickListener(this);
        phoneLayout.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        // Reading here rather than in initData refreshes the rows each time the screen comes back
        // to the front, for example after an editor saves and finishes.
        super.onResume();
        // 显示用户姓名
        String userName = SPUtils.getString(ChangeUserDataActivity.this, "user_name");
        // A null cached string leaves the label as the layout set it.
        if (userName != null) {
            nameView.setText(userName);
        }

        // 显示昵称
        String nickName = SPUtils.getString(ChangeUserDataActivity.this, "user_nick_name");
        if (nickName != null) {
            nickNameView.setText(nickName);
        }

        // 显示手机号码
        long phone = SPUtils.getLong(ChangeUserDataActivity.this, "user_tel");
        // The phone is read as a long and shown as plain digits, with no null check like the two
        // strings have.
        phoneView.setText(String.valueOf(phone));
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.base_ff_back_btn) {
            finish();
        } else if (view.getId() == R.id.change_rl_user_name_btn) {
            Bundle bundle = new Bundle();
            // The int stored under INTENT_PARAMS_KEY picks the editor's mode;
            // ChangeBaseDataActivity matches it only against TYPE_NAME and TYPE_NICK_NAME.
            bundle.putInt(ChangeBaseDataActivity.INTENT_PARAMS_KEY, ChangeBaseDataActivity.TYPE_NAME);
            openActivity(ChangeBaseDataActivity.class, bundle);
        } else if (view.getId() == R.id.change_rl_user_nick_name_btn) {
            Bundle bundle = new Bundle();
            bundle.putInt(ChangeBaseDataActivity.INTENT_PARAMS_KEY, ChangeBaseDataActivity.TYPE_NICK_NAME);
            openActivity(ChangeBaseDataActivity.class, bundle);
        } else if (view.getId() == R.id.change_rl_user_phone_btn) {
            // No bundle is passed; ChangePhoneActivity reads everything it needs from the cache.
            openActivity(ChangePhoneActivity.class);
        }
    }
}
