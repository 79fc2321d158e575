/*
 * Drives the settings tab and the account screens it opens, under Robolectric, against the shared
 * test app that TestApp starts with a token. Most tests log in first, then either reach the
 * SettingFragment through MainActivity's pager or open a settings activity directly. They then tap
 * views, type text and assert on toasts, SPUtils values and the next started or routed activity.
 * The helpers tap, confirm, wheel and collect hold the mechanics each test reuses: clearing
 * earlier toasts, accepting the shared dialog and finding the picker wheels. The download test
 * also changes the DownloadController's task queue and its mobile-data setting, and it deletes its
 * tasks again before it ends.
 */
package com.zaldenex.boaoclassroom;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.Switch;
import android.widget.TextView;

import com.calsalia.baseproject.utils.SPUtils;
import com.calsalia.baseproject.view.web.WebCommoActivity;
import com.zaldenex.TestApp;
import com.zaldenex.baseservicemodel.CrashDataSaveUtil;
import com.zaldenex.baseservicemodel.ExitLoginEvent;
import com.zaldenex.boaoclassroom.mvp.view.fragment.SettingFragment;
import com.zaldenex.boaoclassroom.setting.AddressActivity;
import com.zaldenex.boaoclassroom.setting.ChangeBaseDataActivity;
import com.zaldenex.boaoclassroom.setting.ChangePhoneActivity;
import com.zaldenex.boaoclassroom.setting.ChangeUserDataActivity;
import com.zaldenex.boaoclassroom.setting.OrderManagerActivity;
import com.zaldenex.boaoclassroom.setting.OrderShopListActivity;
import com.zaldenex.boaoclassroom.setting.SettingDownloadActivity;
import com.zaldenex.ccdownloadlib.downloadutil.DownloadController;
import com.zaldenex.modulelogin.mvp.view.activity.CheckPhoneActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static com.zaldenex.TestApp.await;
import static com.zaldenex.TestApp.awaitToast;
import static com.zaldenex.TestApp.click;
import static com.zaldenex.TestApp.next;
import static com.zaldenex.TestApp.routed;
import static com.zaldenex.TestApp.tapRow;
import static com.zaldenex.TestApp.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Receives each ExitLoginEvent that reaches onExit; only the logout test registers this
     * instance with EventBus, so in every other test it stays empty.
     */
    private final List<Object> exits = new ArrayList<>();
    private MainActivity main;
    /**
     * Set only by openSettings; tests that open a settings activity directly leave main and
     * settings null.
     */
    private SettingFragment settings;

    /**
     * EventBus calls this for each posted ExitLoginEvent while the test instance is registered;
     * the logout test expects exactly one call.
     */
    @Subscribe
    public void onExit(ExitLoginEvent event) {
        exits.add(event);
    }

    /**
     * Starts the shared app and sets up a token before every test; logging in is left to each
     * test, so a test without TestApp.login sees the logged-out screens.
     */
    @Before
    public void setUp() {
        TestApp.start();
        TestApp.token();
    }

    /**
     * Opens the main screen and switches its pager to page 3 before looking up the
     * SettingFragment, so the lookup happens after the pager has moved to that page.
     */
    private void openSettings() {
        main = TestApp.open(MainActivity.class, new Intent());
        ((ViewPager) main.findViewById(R.id.vp_main_viewpager)).setCurrentItem(3);
        settings = TestApp.fragment(main, SettingFragment.class);
    }

    private String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Clicks a view found under the settings fragment's own root view, so it only reaches ids
     * inside that tab.
     */
    private void tap(int id) {
        // Clears the toasts that ShadowToast has recorded, so a toast read after the click comes
        // from this tap and not from an earlier one.
        org.robolectric.shadows.ShadowToast.reset();
        settings.rootView.findViewById(id).performClick();
    }

    /**
     * Accepts the confirmation dialog that the last tap raised, using the support DialogFragment
     * tagged "SuperDialog" in the main activity.
     */
    private void confirm() {
        // Runs pending main-looper work so the dialog fragment is committed and findable; without
        // it the lookup can return null.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("SuperDialog");
        ((android.support.v7.app.AlertDialog) dialog.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idles again so the work posted by the positive button, such as clearing data or showing
        // a toast, finishes before the test asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void loggedOutEveryAccountRowAsksToLogIn() throws Exception {
        openSettings();
        assertEquals("未登录", text(settings.rootView, R.id.setting_img_user_nick_name));
        tap(R.id.setting_img_user_photo);
        assertEquals("你尚未登录", TestApp.toast());
        // routed reads the next route to the given path from the main activity; the second routed
        // call checks that the nickname also leads to login.
        assertEquals(CheckPhoneActivity.class.getName(), routed(main, "/login_checkphone").getComponent().getClassName());
        tap(R.id.setting_img_user_nick_name);
        assertEquals("你尚未登录", TestApp.toast());
        routed(main, "/login_checkphone");
        // These five rows are expected to toast and start nothing, which the null
        // next-started-activity check confirms after each tap.
        for (int row : new int[]{R.id.setting_rl_exit_btn, R.id.setting_rl_user_base_data_btn, R.id.setting_rl_user_address_btn,
                R.id.setting_rl_use_order_btn, R.id.setting_rl_download_btn}) {
            tap(row);
            assertEquals("你尚未登录", TestApp.toast());
            assertNull(shadowOf(main).getNextStartedActivity());
        }
        // About us needs no login; it opens WebCommoActivity with its title passed under the
        // "title_key" extra.
        tap(R.id.setting_rl_about_us_btn);
        assertEquals("关于我们", next(main, WebCommoActivity.class).getIntent().getStringExtra("title_key"));
    }

    @Test
    public void loggedInTheAvatarIsPickedCroppedScaledAndUploaded() throws Exception {
        TestApp.login("13800000001", "a123456");
        openSettings();
        assertEquals("小张", text(settings.rootView, R.id.setting_img_user_nick_name));

        tap(R.id.setting_img_user_photo);
        // The permission request runs in a framework Fragment tagged "easydev_permission"; the
        // test answers it directly instead of going through a system dialog.
        Fragment request = main.getFragmentManager().findFragmentByTag("easydev_permission");
        // Reports both storage permissions as denied with the request code the fragment is
        // expected to use, which gives the refusal toast.
        request.onRequestPermissionsResult(0x3e8, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals("未授予读写权限，无法进行头像修改", TestApp.toast());

        // After granting through the shadow application, a second tap goes past the permission
        // check straight to the gallery activity.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        tap(R.id.setting_img_user_photo);
        android.app.Activity gallery = next(main, cn.finalteam.rxgalleryfinal.ui.activity.MediaActivity.class);
        File picked = new File(context.getCacheDir(), "photo.png");
        // Writes a 300x200 PNG into the cache directory to stand for the picked photo.
        Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(picked));
        // Delivers RESULT_OK with the file URI as the result of the activity the gallery started
        // next, as if the user had picked and confirmed that image.
        shadowOf(gallery).receiveResult(shadowOf(gallery).getNextStartedActivity(), android.app.Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        awaitToast("头像修改成功");
        String url = SPUtils.getString(context, "user_photo");
        // The stored photo URL is expected to start with the stub server's files path and the
        // account ID, the same ID later read back as user_ID.
        assertTrue(url, url.startsWith("http://127.0.0.1:18765/files/tx/10001-"));
        File[] saved = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
        // Decodes the last listed file in the public pictures folder; a 300x200 source coming out
        // 150x150 shows the image was cropped to a square and scaled down.
        Bitmap uploaded = BitmapFactory.decodeFile(saved[saved.length - 1].getPath());
        assertEquals(150, uploaded.getWidth());
        assertEquals(150, uploaded.getHeight());
    }

    @Test
    public void logoutAsksThenClearsTheUserAndTellsTheOthers() throws Exception {
        TestApp.login("13800000002", "b123456");
        openSettings();
        ImageView photo = settings.rootView.findViewById(R.id.setting_img_user_photo);
        assertEquals(R.mipmap.setting_user_photo_default, shadowOf(photo.getDrawable()).getCreatedFromResId());
        // Registers only around the logout so the subscription cannot leak into later tests; the
        // finally block unregisters it even when confirm fails.
        EventBus.getDefault().register(this);
        try {
            tap(R.id.setting_rl_exit_btn);
            confirm();
        } finally {
            EventBus.getDefault().unregister(this);
        }
        // After logout the ID and password read back as empty strings and the phone number as 0.
        assertEquals("", SPUtils.getString(context, "user_ID"));
        assertEquals(0L, SPUtils.getLong(context, "user_tel"));
        assertEquals("", SPUtils.getString(context, "user_pwd"));
        assertEquals(1, exits.size());
        // The fragment refreshes its own header after logout, showing the logged-out nickname
        // without being reopened.
        assertEquals("未登录", text(settings.rootView, R.id.setting_img_user_nick_name));
    }

    @Test
    public void theWifiSwitchDecidesMobileDownloadsFromTheStartAndClearingDeletesEverything() throws Exception {
        openSettings();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is mobile data, so the outcome depends only on whether mobile
        // downloads are allowed.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        DownloadController.addTask("v1001a", "会计概念");
        DownloadController.refreshTasks();
        assertEquals(100, DownloadController.findTask("v1001a").getStatus());

        Switch wifi = settings.rootView.findViewById(R.id.setting_swt_wifi_switch);
        assertTrue(wifi.isChecked());
        // Turning the switch off stores user_wifi_download_is_close as true, and the next refresh
        // moves the task from 100 to 200.
        wifi.setChecked(false);
        assertTrue(SPUtils.getBoolean(context, "user_wifi_download_is_close"));
        DownloadController.refreshTasks();
        assertEquals(200, DownloadController.findTask("v1001a").getStatus());

        // Saves a class ID so clearing has something to remove besides the queued task.
        CrashDataSaveUtil.saveDownloadClassId(context, "1001");
        // Storage permission is granted before clearing; the clear row is tapped only after it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        tap(R.id.setting_rl_clear_local_video_btn);
        confirm();
        assertEquals("清理完成", TestApp.toast());
        assertTrue(DownloadController.getActiveTasks().isEmpty());
        assertTrue(CrashDataSaveUtil.getDownloadClassId(context).isEmpty());

        // a restart with mobile downloads allowed: the main screen applies it before the tab is reached
        DownloadController.setAllowMobileDownload(false);
        // Reopening MainActivity is expected to reapply the stored switch state to the controller,
        // so a fresh task reaches status 200 although the controller was just set to disallow
        // mobile data.
        TestApp.open(MainActivity.class, new Intent());
        DownloadController.addTask("v1001a", "会计概念");
        DownloadController.refreshTasks();
        assertEquals(200, DownloadController.findTask("v1001a").getStatus());
        // Removes the task so the download queue does not carry into other tests.
        DownloadController.deleteAllTasks();
    }

    @Test
    public void baseDataShowsAndSavesANewNameAndNickname() throws Exception {
        TestApp.login("13800000001", "a123456");
        ChangeUserDataActivity data = TestApp.open(ChangeUserDataActivity.class, new Intent());
        assertEquals("张三", text(data.getWindow().getDecorView(), R.id.change_tv_name));
        assertEquals("小张", text(data.getWindow().getDecorView(), R.id.change_tv_nick_name));
        assertTrue(text(data.getWindow().getDecorView(), R.id.change_tv_phone).contains("13800000001"));

        click(data, R.id.change_rl_user_name_btn);
        ChangeBaseDataActivity edit = next(data, ChangeBaseDataActivity.class);
        // Empty text is checked first, then text equal to the current value; only a changed,
        // non-empty value reaches the server.
        type(edit, R.id.change_base_edt_save_txt, "");
        click(edit, R.id.change_base_btn_save);
        assertEquals("文本不能为空", TestApp.toast());
        type(edit, R.id.change_base_edt_save_txt, "张三");
        click(edit, R.id.change_base_btn_save);
        assertEquals("内容未改变", TestApp.toast());
        type(edit, R.id.change_base_edt_save_txt, "张山");
        click(edit, R.id.change_base_btn_save);
        awaitToast("修改成功");
        // A successful save closes the edit screen; the stored name proves the new value was
        // written locally as well.
        assertTrue(edit.isFinishing());
        assertEquals("张山", SPUtils.getString(context, "user_name"));

        click(data, R.id.change_rl_user_nick_name_btn);
        edit = next(data, ChangeBaseDataActivity.class);
        type(edit, R.id.change_base_edt_save_txt, "阿张");
        click(edit, R.id.change_base_btn_save);
        awaitToast("修改成功");
        assertEquals("阿张", SPUtils.getString(context, "user_nick_name"));

        // Replaces the stored token so the next save is rejected; the check afterwards is that the
        // nickname kept its earlier value.
        SPUtils.putString(context, "token", "expired");
        click(data, R.id.change_rl_user_nick_name_btn);
        edit = next(data, ChangeBaseDataActivity.class);
        type(edit, R.id.change_base_edt_save_txt, "张老师");
        click(edit, R.id.change_base_btn_save);
        awaitToast("");
        assertEquals("阿张", SPUtils.getString(context, "user_nick_name"));
    }

    @Test
    public void thePhoneChangesOnlyWithANewNumberAndTheRightCode() throws Exception {
        TestApp.login("13800000001", "a123456");
        ChangePhoneActivity change = TestApp.open(ChangePhoneActivity.class, new Intent());
        // A seven-digit number is rejected before any request is sent.
        type(change, R.id.change_phone_et_phone, "1380000");
        click(change, R.id.change_phone_btn_get_sim_code);
        assertEquals("输入手机号有误", TestApp.toast());
        type(change, R.id.change_phone_et_phone, "13800000001");
        click(change, R.id.change_phone_btn_get_sim_code);
        assertEquals("手机号不能和之前的手机号一致", TestApp.toast());

        type(change, R.id.change_phone_et_phone, "13900001111");
        click(change, R.id.change_phone_btn_get_sim_code);
        awaitToast("验证码已发送");
        // Once the code is sent, the button text becomes a countdown showing seconds.
        assertTrue(text(change.getWindow().getDecorView(), R.id.change_phone_btn_get_sim_code).contains("秒"));
        int code = 0; // from the server's answer, as the app received it (its HTTP log)
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("OkHttp")) {
            // Scans every OkHttp log line for a JSON yzmcode field; each match overwrites code, so
            // the last one logged wins, and code stays 0 if none is found.
            Matcher sent = Pattern.compile("\"yzmcode\":\\s*(\\d+)").matcher(item.msg);
            code = sent.find() ? Integer.parseInt(sent.group(1)) : code;
        }

        // code + 1 always differs from the real code, so this must give the wrong-code toast; for
        // example 4821 becomes 4822.
        type(change, R.id.change_phone_et_sim_code, String.valueOf(code + 1));
        click(change, R.id.change_phone_btn_ok_btn);
        assertEquals("验证码错误", TestApp.toast());
        type(change, R.id.change_phone_et_sim_code, String.valueOf(code));
        click(change, R.id.change_phone_btn_ok_btn);
        awaitToast("修改成功");
        assertEquals(13900001111L, SPUtils.getLong(context, "user_tel"));
        // Logging in with the new number and the same password must return the original user ID,
        // so the change moved the account and did not create a new one.
        TestApp.login("13900001111", "a123456");
        assertEquals("10001", SPUtils.getString(context, "user_ID"));
    }

    /**
     * Returns the NumberPicker at the given position in depth-first view order under root; an
     * index past the number found throws IndexOutOfBoundsException.
     */
    private static NumberPicker wheel(View root, int index) {
        List<NumberPicker> wheels = new ArrayList<>();
        collect(root, wheels);
        return wheels.get(index);
    }

    /**
     * Walks the view tree recursively, adding pickers in child order and not descending into a
     * picker's own children.
     */
    private static void collect(View view, List<NumberPicker> wheels) {
        if (view instanceof NumberPicker) {
            wheels.add((NumberPicker) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), wheels);
            }
        }
    }

    @Test
    public void theAddressLoadsIsCheckedFieldByFieldAndSaves() throws Exception {
        TestApp.login("13800000001", "a123456");
        final AddressActivity address = TestApp.open(AddressActivity.class, new Intent());
        View root = address.getWindow().getDecorView();
        // The address arrives asynchronously, so the test waits for the name field to fill before
        // reading the other fields.
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "张三".equals(((TextView) address.findViewById(R.id.address_edt_name)).getText().toString());
            }
        });
        assertEquals("广东省广州市天河区", text(root, R.id.address_tv_city_select));
        click(address, R.id.address_ll_city_select_container);
        // The region picker is an AlertDialog; its pickers are found in view order, with index 0
        // for province and index 2 for district.
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        NumberPicker province = wheel(picker.getWindow().getDecorView(), 0);
        assertEquals("广东省", province.getDisplayedValues()[province.getValue()]);
        NumberPicker district = wheel(picker.getWindow().getDecorView(), 2);
        assertEquals("天河区", district.getDisplayedValues()[district.getValue()]);

        // Each row holds name, phone, detail address and the toast expected; every row breaks
        // exactly one rule, so each toast shows which check runs for that field.
        String[][] refused = {{"", "13800000001", "体育西路1号", "收货人不能为空"}, {"张三", "", "体育西路1号", "收货人手机号不能为空"},
                {"张三", "1380000", "体育西路1号", "手机号有误"}, {"张三", "13800000001", "", "详细地址不能为空"}};
        for (String[] form : refused) {
            type(address, R.id.address_edt_name, form[0]);
            type(address, R.id.address_edt_phone, form[1]);
            type(address, R.id.address_edt_detail_address, form[2]);
            click(address, R.id.address_btn_ok);
            assertEquals(form[3], TestApp.toast());
        }

        // Choosing the first district and confirming changes the region text; the detail address
        // is set again because the last refused row left it empty.
        district.setValue(0);
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        type(address, R.id.address_edt_detail_address, "中山路2号");
        click(address, R.id.address_btn_ok);
        awaitToast("地址保存成功");

        // A second AddressActivity must load what was just saved from the server; the waited-for
        // detail text proves the reload, and the region shows the new district.
        final AddressActivity again = TestApp.open(AddressActivity.class, new Intent());
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "中山路2号".equals(((TextView) again.findViewById(R.id.address_edt_detail_address)).getText().toString());
            }
        });
        assertEquals("广东省广州市越秀区", text(again.getWindow().getDecorView(), R.id.address_tv_city_select));
    }

    @Test
    public void withoutARegionTheAddressIsRefused() throws Exception {
        TestApp.login("13800000002", "b123456");
        AddressActivity address = TestApp.open(AddressActivity.class, new Intent());
        type(address, R.id.address_edt_name, "李四");
        type(address, R.id.address_edt_phone, "13800000002");
        type(address, R.id.address_edt_detail_address, "人民路3号");
        click(address, R.id.address_btn_ok);
        assertEquals("收货地址不能为空", TestApp.toast());
    }

    @Test
    public void ordersListTheirClassesWhichOpenTheCourse() throws Exception {
        TestApp.login("13800000001", "a123456");
        OrderManagerActivity orders = TestApp.open(OrderManagerActivity.class, new Intent());
        final RecyclerView list = orders.findViewById(R.id.order_rv_recyclerview);
        // The adapters are filled asynchronously, so each count is awaited before a row is tapped.
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getItemCount() == 2;
            }
        });
        tapRow(list, 0);
        OrderShopListActivity shop = next(orders, OrderShopListActivity.class);
        final RecyclerView classes = shop.findViewById(R.id.order_shop_rv_recyclerview);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return classes.getAdapter().getItemCount() == 2;
            }
        });
        tapRow(classes, 0);
        assertEquals("1001", routed(shop, "/live_class_detail").getStringExtra("shop_detail_act_start_param_class_id_key"));
    }

    @Test
    public void downloadsListTheClassesWithDownloadsOrSayThereAreNone() throws Exception {
        TestApp.login("13800000001", "a123456");
        openSettings();
        tap(R.id.setting_rl_download_btn);
        assertEquals("你当前无下载任务", TestApp.toast());

        CrashDataSaveUtil.saveDownloadClassId(context, "1001");
        tap(R.id.setting_rl_download_btn);
        SettingDownloadActivity downloads = next(main, SettingDownloadActivity.class);
        final RecyclerView list = downloads.findViewById(R.id.download_rv_recyclerview);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getItemCount() == 1;
            }
        });
        tapRow(list, 0);
        assertEquals("1001", routed(downloads, "/class_download").getStringExtra("class_download_act_start_param_class_id_key"));
    }
}
