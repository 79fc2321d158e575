package com.zaldenex.modulelogin;

import android.content.Intent;

import com.calsalia.baseproject.utils.SPUtils;
import com.zaldenex.TestApp;
import com.zaldenex.modulelogin.mvp.view.activity.CheckPhoneActivity;
import com.zaldenex.modulelogin.mvp.view.activity.RegisterOrFindPwdActivity;
import com.zaldenex.modulelogin.runalone.LoginApplication;
import com.zaldenex.modulelogin.runalone.LoginMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;

import static com.zaldenex.TestApp.click;
import static com.zaldenex.TestApp.next;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = LoginApplication.class)
public class LoginAppTest {

    @Test
    public void theRunAloneProgramRefreshesItsTokenAndOpensItsScreens() throws Exception {
        TestApp.start();
        final String stored = TestApp.token();
        LoginMainActivity main = TestApp.open(LoginMainActivity.class, new Intent());
        TestApp.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !stored.equals(SPUtils.getString2(RuntimeEnvironment.getApplication(), "token"));
            }
        });
        assertEquals(false, SPUtils.getString2(RuntimeEnvironment.getApplication(), "private_key").isEmpty());

        click(main, R.id.tv_login_btn);
        next(main, CheckPhoneActivity.class);
        click(main, R.id.tv_register_btn);
        RegisterOrFindPwdActivity register = next(main, RegisterOrFindPwdActivity.class);
        assertEquals("13800000000", register.getIntent().getStringExtra("intent_phone_key"));
    }
}
