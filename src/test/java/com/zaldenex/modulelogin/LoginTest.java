/*
 * Drives each login screen under Robolectric through the TestApp helpers and checks the results:
 * toasts, which activity opens next, values saved through SPUtils, login events posted on EventBus
 * and sent broadcasts. Every test starts TestApp and fetches a token in setUp before any screen
 * opens. Several tests read a code back from the opened screen's intent, then type it, or it plus
 * one, to force a mismatch.
 */
package com.zaldenex.modulelogin;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.text.InputType;
import android.widget.EditText;

import com.calsalia.baseproject.utils.SPUtils;
import com.calsalia.baseproject.view.web.WebCommoActivity;
import com.zaldenex.TestApp;
import com.zaldenex.baseservicemodel.LoginSuccessEvent;
import com.zaldenex.modulelogin.mvp.view.activity.CheckPhoneActivity;
import com.zaldenex.modulelogin.mvp.view.activity.LoginActivity;
import com.zaldenex.modulelogin.mvp.view.activity.RegisterOrFindPwdActivity;
import com.zaldenex.modulelogin.mvp.view.activity.SIMCodeLoginActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static com.zaldenex.TestApp.awaitToast;
import static com.zaldenex.TestApp.click;
import static com.zaldenex.TestApp.next;
import static com.zaldenex.TestApp.open;
import static com.zaldenex.TestApp.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * The Robolectric application, used both to resolve the expected tip strings and to read back
     * what the screens saved through SPUtils.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * JUnit builds a new instance for each test, so this list starts empty every time;
     * assertLoggedIn requires exactly one entry.
     */
    private final List<LoginSuccessEvent> logins = new ArrayList<>();

    /**
     * Without a thread mode, EventBus delivers on the posting thread, so events are already in the
     * list when the awaited toast returns.
     */
    @Subscribe
    public void onLogin(LoginSuccessEvent event) {
        logins.add(event);
    }

    @Before
    public void setUp() {
        TestApp.start();
        TestApp.token();
        // Registration must come before any screen is opened so that no login event is missed;
        // tearDown unregisters because the default bus is process-wide and a stale subscriber
        // would keep collecting events from later tests.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Resolves a string resource so that a tip can be compared with the toast text.
     */
    private String tip(int id) {
        return context.getString(id);
    }

    /**
     * Builds the start intent under the same phone extra key that the register screen carries in
     * LoginAppTest.
     */
    private static Intent phone(String phone) {
        return new Intent().putExtra("intent_phone_key", phone);
    }

    /**
     * Checks that the stored ID matches, that the stored phone equals the parsed number (for
     * example "13800000001" gives 13800000001L), that exactly one event arrived, and that at least
     * one broadcast's "alias" extra equals userId; broadcasts without that extra return null and
     * never match.
     */
    private void assertLoggedIn(String userId, String phone) {
        assertEquals(userId, SPUtils.getString(context, "user_ID"));
        assertEquals(Long.parseLong(phone), SPUtils.getLong(context, "user_tel"));
        assertEquals(1, logins.size());
        boolean alias = false;
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            alias |= userId.equals(sent.getStringExtra("alias"));
        }
        assertTrue(alias);
    }

    @Test
    public void checkPhoneRefusesBadInputAndSendsKnownAndNewPhonesOn() throws Exception {
        CheckPhoneActivity check = open(CheckPhoneActivity.class, new Intent());
        click(check, R.id.login_btn_next_btn);
        // An empty field gets the no-empty tip; the 11-digit "12012345678" gets the wrong-number
        // tip instead.
        awaitToast(tip(R.string.login_phone_num_no_null_tip));
        type(check, R.id.login_et_phone, "12012345678");
        click(check, R.id.login_btn_next_btn);
        awaitToast(tip(R.string.login_phone_num_is_wrong_tip));
        type(check, R.id.login_et_phone, "1380000");
        // At 7 digits the button is disabled, and at 11 digits it is enabled.
        assertTrue(!check.findViewById(R.id.login_btn_next_btn).isEnabled());

        type(check, R.id.login_et_phone, "13800000001");
        assertTrue(check.findViewById(R.id.login_btn_next_btn).isEnabled());
        click(check, R.id.login_btn_next_btn);
        LoginActivity login = next(check, LoginActivity.class);
        // A known number opens the password screen and is shown grouped 3-4-4.
        assertEquals("138 0000 0001", ((android.widget.TextView) login.findViewById(R.id.login_tv_phone)).getText().toString());

        check = open(CheckPhoneActivity.class, new Intent());
        type(check, R.id.login_et_phone, "13912345678");
        click(check, R.id.login_btn_next_btn);
        RegisterOrFindPwdActivity register = next(check, RegisterOrFindPwdActivity.class);
        // An unknown number opens the register form as type 0 with a code of at least 100000.
        assertEquals(0, register.getIntent().getIntExtra("intent_type_key", -1));
        assertTrue(register.getIntent().getIntExtra("intent_simcode_key", 0) >= 100000);
    }

    @Test
    public void passwordLoginChecksThePasswordAndStoresTheUser() throws Exception {
        LoginActivity login = open(LoginActivity.class, phone("13800000001"));
        click(login, R.id.login_tv_login_btn);
        awaitToast(tip(R.string.login_pwd_no_null_tip));
        type(login, R.id.login_et_pwd, "12345");
        click(login, R.id.login_tv_login_btn);
        awaitToast(tip(R.string.login_hint_login_pwd_tip));
        type(login, R.id.login_et_pwd, "123456789012345678901");
        click(login, R.id.login_tv_login_btn);
        // Both the 5-character and the 21-character password get the length tip, so the
        // 8-character passwords later in this test pass this check and reach the server.
        awaitToast(tip(R.string.login_hint_login_pwd_tip));

        EditText pwd = login.findViewById(R.id.login_et_pwd);
        // Each click toggles the field between visible and masked input.
        click(login, R.id.login_fl_login_hide_pwd_container);
        assertEquals(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, pwd.getInputType());
        click(login, R.id.login_fl_login_hide_pwd_container);
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, pwd.getInputType());

        type(login, R.id.login_et_pwd, "wrong123");
        click(login, R.id.login_tv_login_btn);
        awaitToast("密码错误");
        // A refused login leaves no user ID stored, and SPUtils returns "" for that key here.
        assertEquals("", SPUtils.getString(context, "user_ID"));

        type(login, R.id.login_et_pwd, "a123456");
        click(login, R.id.login_tv_login_btn);
        awaitToast("登陆成功");
        // A successful login finishes the screen.
        assertTrue(login.isFinishing());
        assertLoggedIn("10001", "13800000001");
        assertEquals("张三", SPUtils.getString(context, "user_name"));
        assertEquals("小张", SPUtils.getString(context, "user_nick_name"));

        // Overwrites the saved token before the same login is repeated; the test then expects a
        // toast with empty text.
        SPUtils.putString(context, "token", "expired");
        login = open(LoginActivity.class, phone("13800000001"));
        type(login, R.id.login_et_pwd, "a123456");
        click(login, R.id.login_tv_login_btn);
        awaitToast("");
    }

    @Test
    public void smsLoginSendsACodeAndLogsInWithIt() throws Exception {
        LoginActivity login = open(LoginActivity.class, phone("13800000002"));
        click(login, R.id.login_tv_sim_login_btn);
        SIMCodeLoginActivity sms = next(login, SIMCodeLoginActivity.class);
        // The resend button counts down once per second from 120, checked by advancing the main
        // looper one second.
        assertEquals("倒计时120秒", ((android.widget.Button) sms.findViewById(R.id.login_tv_sim_login_get_sim_code)).getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("倒计时119秒", ((android.widget.Button) sms.findViewById(R.id.login_tv_sim_login_get_sim_code)).getText().toString());
        // The code to type is read from the intent that opened this screen.
        int code = sms.getIntent().getIntExtra("intent_sim_code_key", 0);

        type(sms, R.id.login_et_sim_login_code, String.valueOf(code + 1));
        click(sms, R.id.login_btn_sim_login_ok);
        awaitToast(tip(R.string.login_sim_code_error_tip));
        type(sms, R.id.login_et_sim_login_code, String.valueOf(code));
        click(sms, R.id.login_btn_sim_login_ok);
        awaitToast("登陆成功");
        assertLoggedIn("10002", "13800000002");
    }

    @Test
    public void registeringRefusesBadFormsThenLogsInAndTheSamePasswordWorks() throws Exception {
        CheckPhoneActivity check = open(CheckPhoneActivity.class, new Intent());
        type(check, R.id.login_et_phone, "13912345678");
        click(check, R.id.login_btn_next_btn);
        RegisterOrFindPwdActivity register = next(check, RegisterOrFindPwdActivity.class);
        int code = register.getIntent().getIntExtra("intent_simcode_key", 0);

        ((android.widget.CheckBox) register.findViewById(R.id.login_cb_register_checkbox)).setChecked(false);
        // The unchecked agreement is tested first, and then an empty code gets its own tip.
        click(register, R.id.login_btn_register_ok_btn);
        awaitToast(tip(R.string.login_no_angree_angreement_tip));
        ((android.widget.CheckBox) register.findViewById(R.id.login_cb_register_checkbox)).setChecked(true);
        click(register, R.id.login_btn_register_ok_btn);
        awaitToast(tip(R.string.login_no_input_sim_code_tip));
        type(register, R.id.login_et_register_sim_code, String.valueOf(code + 1));
        type(register, R.id.login_et_register_pwd, "abc");
        click(register, R.id.login_btn_register_ok_btn);
        // With a wrong code and the password "abc", the password tip appears, so the password
        // length is checked before the code is compared.
        awaitToast(tip(R.string.login_hint_login_pwd_tip));
        type(register, R.id.login_et_register_pwd, "secret99");
        click(register, R.id.login_btn_register_ok_btn);
        awaitToast(tip(R.string.login_sim_code_error_tip));

        type(register, R.id.login_et_register_sim_code, String.valueOf(code));
        click(register, R.id.login_btn_register_ok_btn);
        awaitToast("注册成功");
        // The expected ID is read from storage itself, so this only ties the stored ID to the
        // event and the alias; it does not check a fixed value.
        assertLoggedIn(SPUtils.getString(context, "user_ID"), "13912345678");

        // The password chosen at registration then works for a normal login.
        LoginActivity login = open(LoginActivity.class, phone("13912345678"));
        type(login, R.id.login_et_pwd, "secret99");
        click(login, R.id.login_tv_login_btn);
        awaitToast("登陆成功");
    }

    @Test
    public void forgottenPasswordIsResetAndLogsInAfterwards() throws Exception {
        LoginActivity login = open(LoginActivity.class, phone("13800000003"));
        click(login, R.id.login_tv_find_back_pwd_btn);
        RegisterOrFindPwdActivity reset = next(login, RegisterOrFindPwdActivity.class);
        // The forgotten-password link opens the same form as type 1, where the register path uses
        // type 0.
        assertEquals(1, reset.getIntent().getIntExtra("intent_type_key", 0));
        int code = reset.getIntent().getIntExtra("intent_simcode_key", 0);

        click(reset, R.id.login_tv_register_privacy_policy);
        // The privacy link opens the web screen with its title passed as "title_key".
        WebCommoActivity privacy = next(reset, WebCommoActivity.class);
        assertEquals("隐私条款", privacy.getIntent().getStringExtra("title_key"));

        type(reset, R.id.login_et_register_sim_code, String.valueOf(code));
        type(reset, R.id.login_et_register_pwd, "newpass1");
        click(reset, R.id.login_btn_register_ok_btn);
        awaitToast("修改成功");

        login = open(LoginActivity.class, phone("13800000003"));
        type(login, R.id.login_et_pwd, "c123456");
        click(login, R.id.login_tv_login_btn);
        // After the reset, the other password is refused and only the new one logs in, for user
        // 10003.
        awaitToast("密码错误");
        type(login, R.id.login_et_pwd, "newpass1");
        click(login, R.id.login_tv_login_btn);
        awaitToast("登陆成功");
        assertEquals("10003", SPUtils.getString(context, "user_ID"));
    }
}
