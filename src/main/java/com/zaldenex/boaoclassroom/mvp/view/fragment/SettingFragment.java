/*
 * Drives the account and settings screen: the avatar and nickname, logout, links to profile,
 * address, order and download pages, a Wi-Fi-only download switch, clearing local videos, and an
 * about page. initData injects the presenter, finds the views and restores the switch.
 * initListener then routes every click to onClick. Most actions first check isLoggedIn, which
 * reads the stored user_ID. A picked avatar is cropped, shrunk, written to the pictures directory
 * and passed to the presenter for upload. saveUserPhoto stores the returned url so that onResume
 * can redraw it.
 */
package com.zaldenex.boaoclassroom.mvp.view.fragment;

import android.Manifest;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import cn.finalteam.rxgalleryfinal.RxGalleryFinal;
import cn.finalteam.rxgalleryfinal.imageloader.ImageLoaderType;
import cn.finalteam.rxgalleryfinal.ui.RxGalleryListener;
import cn.finalteam.rxgalleryfinal.ui.base.IRadioImageCheckedListener;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.mylhyl.superdialog.SuperDialog;
import com.calsalia.baseproject.base.BaseFragment;
import com.calsalia.baseproject.jimurouter.CompomentStartManager;
import com.calsalia.baseproject.utils.BitmapUtils;
import com.calsalia.baseproject.utils.SPUtils;
import com.calsalia.baseproject.view.web.WebCommoActivity;
import com.calsalia.easydev.AppHelper;
import com.calsalia.easydev.other.AppLogger;
import com.calsalia.easydev.other.permission.PermissionListener;
import com.zaldenex.baseservicemodel.CrashDataSaveUtil;
import com.zaldenex.baseservicemodel.ExitLoginEvent;
import com.zaldenex.baseservicemodel.SaveUtil;
import com.zaldenex.boaoclassroom.R;
import com.zaldenex.boaoclassroom.di.component.fragment.SettingFragmentComponentImpl;
import com.zaldenex.boaoclassroom.di.fragment.SettingModule;
import com.zaldenex.boaoclassroom.mvp.presenter.SettingPresenter;
import com.zaldenex.boaoclassroom.mvp.view.iview.ISettingView;
import com.zaldenex.boaoclassroom.setting.AddressActivity;
import com.zaldenex.boaoclassroom.setting.ChangeUserDataActivity;
import com.zaldenex.boaoclassroom.setting.OrderManagerActivity;
import com.zaldenex.boaoclassroom.setting.SettingDownloadActivity;
import com.zaldenex.ccdownloadlib.downloadutil.DownloadController;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

public class SettingFragment extends BaseFragment<SettingPresenter> implements View.OnClickListener, ISettingView {
    private static final String TAG = "SettingFragment";
    /**
     * These views are found in initData. The clickable ones all share onClick, and the photo and
     * nickname views are redrawn by onResume, saveUserPhoto and the logout dialog.
     */
    private ImageView userPhotoView;
    private TextView nickNameView;
    private RelativeLayout exitButton;
    private RelativeLayout baseDataButton;
    private RelativeLayout addressButton;
    private RelativeLayout orderButton;
    private RelativeLayout downloadButton;
    private Switch wifiSwitch;
    private RelativeLayout clearVideoButton;
    private RelativeLayout aboutUsButton;

    public SettingFragment() {
    }

    @Override
    protected boolean isLazyLoad() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_setting;
    }

    @Override
    protected void initData() {
        // The component is built around this view and injects the presenter that selectUserPhoto's
        // crop callback null-checks.
        SettingFragmentComponentImpl
                .builder()
                .setSettingModule(new SettingModule(this))
                .build().inject(this);

        userPhotoView = rootView.findViewById(R.id.setting_img_user_photo);
        nickNameView = rootView.findViewById(R.id.setting_img_user_nick_name);
        exitButton = rootView.findViewById(R.id.setting_rl_exit_btn);
        baseDataButton = rootView.findViewById(R.id.setting_rl_user_base_data_btn);
        addressButton = rootView.findViewById(R.id.setting_rl_user_address_btn);
        orderButton = rootView.findViewById(R.id.setting_rl_use_order_btn);
        downloadButton = rootView.findViewById(R.id.setting_rl_download_btn);
        wifiSwitch = rootView.findViewById(R.id.setting_swt_wifi_switch);
        clearVideoButton = rootView.findViewById(R.id.setting_rl_clear_local_video_btn);
        aboutUsButton = rootView.findViewById(R.id.setting_rl_about_us_btn);

        // The stored flag is the inverse of the switch. A stored true means Wi-Fi-only is off, so
        // the switch is unchecked and mobile download is allowed. A missing or false value checks
        // the switch and blocks mobile download.
        if (SPUtils.getBoolean(getContext(), "user_wifi_download_is_close")) {
            wifiSwitch.setChecked(false);
            DownloadController.setAllowMobileDownload(true);
        } else {
            wifiSwitch.setChecked(true);
            DownloadController.setAllowMobileDownload(false);
        }
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initListener() {
        // Every view set in initData is used here without null checks, so this relies on initData
        // having run first.
        userPhotoView.setOnClickListener(this);
        nickNameView.setOnClickListener(this);
        exitButton.setOnClickListener(this);
        baseDataButton.setOnClickListener(this);
        addressButton.setOnClickListener(this);
        orderButton.setOnClickListener(this);
        downloadButton.setOnClickListener(this);
        clearVideoButton.setOnClickListener(this);
        aboutUsButton.setOnClickListener(this);

        // The saved state is restored with setChecked before this listener is attached, provided
        // initData runs first, so the restore itself does not write back to storage.
        wifiSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // Switch on stores false and blocks mobile download; switch off stores true
                    // and allows it. This mirrors the reading in initData.
                    SPUtils.putBoolean(getContext(), "user_wifi_download_is_close", false);
                    // 打开
                    DownloadController.setAllowMobileDownload(false);
                } else {
                    SPUtils.putBoolean(getContext(), "user_wifi_download_is_close", true);
                    // 关闭
                    DownloadController.setAllowMobileDownload(true);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Each branch matches one view id. The avatar, nickname, logout, profile, address, order
        // and download branches require a stored user_ID; the clear-video and about branches do
        // not.
        if (v.getId() == R.id.setting_img_user_photo) { // 点击头像
            if (isLoggedIn()) {
                // 检测写入权限
                AppHelper.getPermissionHelper().requestPermissions(getActivity(), new PermissionListener() {
                    @Override
                    public void onGranted(String permission) {
                        selectUserPhoto();
                    }

                    @Override
                    public void onDenied(String permission) {
                        showToast("未授予读写权限，无法进行头像修改");
                    }

                    @Override
                    public void onDeniedWithNeverAsk(String permission) {
                        showToast("未授予读写权限，无法进行头像修改");
                    }
                }, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
            } else {
                showToast("你尚未登录");
                // A logged-out tap on the avatar or nickname also starts the phone-check screen,
                // while the other logged-in-only buttons only show a toast.
                CompomentStartManager.startCheckPhoneActivity(getContext());
            }
        } else if (v.getId() == R.id.setting_img_user_nick_name) { // 点击昵称
            if (isLoggedIn()) {

            } else {
                showToast("你尚未登录");
                CompomentStartManager.startCheckPhoneActivity(getContext());
            }
        } else if (v.getId() == R.id.setting_rl_exit_btn) { // 退出登录
            if (isLoggedIn()) {
                showLogoutDialog();
            } else showToast("你尚未登录");
        } else if (v.getId() == R.id.setting_rl_user_base_data_btn) { // 基础信息
            if (isLoggedIn()) {
                openActivity(ChangeUserDataActivity.class);
            } else showToast("你尚未登录");
        } else if (v.getId() == R.id.setting_rl_user_address_btn) { // 地址管理
            if (isLoggedIn()) {
                openActivity(AddressActivity.class);
            } else showToast("你尚未登录");
        } else if (v.getId() == R.id.setting_rl_use_order_btn) { // 订单管理
            if (isLoggedIn()) {
                openActivity(OrderManagerActivity.class);
            } else showToast("你尚未登录");
        } else if (v.getId() == R.id.setting_rl_download_btn) { // 点击视频下载
            if (isLoggedIn()) {
                // Zero saved download class ids means there is nothing to list, so the toast
                // replaces opening the download page.
                if (CrashDataSaveUtil.getDownloadClassId(getContext()).size() < 1) {
                    showToast("你当前无下载任务");
                } else {
                    openActivity(SettingDownloadActivity.class);
                }
            } else showToast("你尚未登录");
        } else if (v.getId() == R.id.setting_rl_clear_local_video_btn) { // 清理本地视频
            // 检测写入权限
            AppHelper.getPermissionHelper().requestPermissions(getActivity(), new PermissionListener() {
                @Override
                public void onGranted(String permission) {
                    showClearVideoDialog();
                }

                @Override
                public void onDenied(String permission) {
                    showToast("未授予读写权限，无法进行头像修改");
                }

                @Override
                public void onDeniedWithNeverAsk(String permission) {
                    showToast("未授予读写权限，无法进行头像修改");
                }
            }, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        } else if (v.getId() == R.id.setting_rl_about_us_btn) { // 关于我们
            // The about page is a generic web activity configured by a url key and a title key.
            Bundle bundle = new Bundle();
            bundle.putString("url_key", "http://web.example/app/about.html");
            bundle.putString("title_key", "关于我们");
            openActivity(WebCommoActivity.class, bundle);
        }
    }

    @Override
    public void requestSuccess(String url) {
        // Every result callback hides the loading indicator, so none can leave it showing.
        hideLoading();
    }

    @Override
    public void requestFail(String url, String msg) {
        hideLoading();
        showToast(msg);
    }

    @Override
    public void requestError(String url, String msg) {
        hideLoading();
        showToast(getContext().getResources().getString(R.string.base_net_error));
    }

    @Override
    public void tokenInvalid() {
        hideLoading();
        // After hiding the loader, an invalid token only shows the base class's empty toast; no
        // login screen is started here.
        showEmptyToast();
    }

    @Override
    public void saveUserPhoto(String url) {
        // A null url changes nothing. Otherwise the url is stored under user_photo so that
        // onResume shows it again later, and it is drawn at once as a circle.
        if (url != null) {
            SPUtils.putString(getContext(), "user_photo", url);
            showToast("头像修改成功");
            Glide.with(getContext())
                    .load(url)
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .into(userPhotoView);
        }
    }

    /**
     * 头像选择
     */
    private void selectUserPhoto() {
        // The crop listener is set on the shared RxGalleryListener instance before the gallery
        // opens, so the crop result reaches this fragment.
        RxGalleryListener.getInstance().setRadioImageCheckedListener(new IRadioImageCheckedListener() {
            @Override
            public void cropAfter(Object t) {
                AppLogger.error(TAG, "select crop:" + t.toString());

                // The crop result is turned into a path with toString and decoded from that file.
                Bitmap bitmap = BitmapUtils.decodeFile(t.toString());
                // The avatar is scaled to 150 by 150 pixels before compression, which keeps the
                // upload small whatever the crop size.
                Bitmap compressBitmap = BitmapUtils.scaleBitmap(bitmap, 150, 150);

                // Naming the file by the current millisecond time gives each new avatar its own
                // name in the pictures directory.
                String fileName = System.currentTimeMillis() + ".jpg";
                File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), fileName);
                // The bitmap is written at quality 50. The boolean result is only logged, and the
                // upload below runs even when it is false.
                boolean compress = BitmapUtils.compressToFile(compressBitmap, file, 50);
                AppLogger.error(TAG, "compress:" + compress);
                AppLogger.error(TAG, "compress:" + file.getAbsolutePath());

                if (presenter != null) {
                    presenter.uploadUserPhoto(getContext(), file);
                }
            }

            @Override
            public boolean isActivityFinish() {
                return true;
            }
        });

        //图片选择
        RxGalleryFinal mRxGalleryFinal = RxGalleryFinal.with(getActivity())
                .image()
                .radio()
                .crop()
                .cropWithAspectRatio(1f, 1f)
                .imageLoader(ImageLoaderType.PICASSO);

        // This subscriber only logs the crop path; the actual upload happens in the cropAfter
        // callback set above.
        mRxGalleryFinal
                .subscribe(new cn.finalteam.rxgalleryfinal.rxbus.RxBusResultDisposable<cn.finalteam.rxgalleryfinal.rxbus.event.ImageRadioResultEvent>() {
                    @Override
                    protected void onEvent(cn.finalteam.rxgalleryfinal.rxbus.event.ImageRadioResultEvent event) throws Exception {
                        AppLogger.error(TAG, "select:" + event.getResult().getCropPath());
                    }
                })
                .openGallery();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so changes made on other screens, such as a new nickname or login,
        // show up when the user comes back.
        if (isLoggedIn()) {
            String nickName = SPUtils.getString(getContext(), "user_nick_name");
            String photo = SPUtils.getString(getContext(), "user_photo");
            // An empty photo keeps whatever image the view already shows.
            if (!TextUtils.isEmpty(photo))
                Glide.with(getContext())
                        .load(photo)
                        .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                        .into(userPhotoView);
            // With no stored nickname the user id is shown instead; in this branch it is known to
            // be non-empty.
            if (TextUtils.isEmpty(nickName)) {
                String userId = SPUtils.getString(getContext(), "user_ID");
                nickNameView.setText(userId);
            } else {
                nickNameView.setText(nickName);
            }
            nickNameView.setTextColor(getActivity().getResources().getColor(R.color.textGray));
        } else {
            // The logged-out look set here is the same one the logout dialog applies right after
            // clearing user info.
            userPhotoView.setImageResource(R.mipmap.setting_user_photo_default);
            nickNameView.setText("未登录");
            nickNameView.setTextColor(getActivity().getResources().getColor(R.color.textOrange));
        }
    }

    /**
     * 当前用户是否登录
     */
    public boolean isLoggedIn() { // 判断用户是否登录
        // Login state comes only from a non-empty stored user_ID, so every login check reads
        // preferences afresh.
        String userId = SPUtils.getString(getContext(), "user_ID");
        if (TextUtils.isEmpty(userId)) return false;
        else return true;
    }

    /**
     * 显示退出登录弹窗
     */
    private void showLogoutDialog() {
        ((SuperDialog.Builder) new SuperDialog.Builder(getActivity())
                .setAlpha(1f)
                .setCancelable(false)
                .setTitle("提示")
                .setMessage("你确定要退出登录吗?")
                .setWidth(0.85f))
                .setNegativeButton("取消", new SuperDialog.OnClickNegativeListener() {
                    @Override
                    public void onClick(View v) {
                    }
                })
                .setPositiveButton("确定", new SuperDialog.OnClickPositiveListener() {
                    @Override
                    public void onClick(View v) {
                        // User info is cleared before the event is posted, so any receiver of
                        // ExitLoginEvent already sees the logged-out state. The views are then
                        // reset to match what onResume would show.
                        SaveUtil.clearUserInfo(getContext());
                        // 发送退出登录空事件
                        EventBus.getDefault().post(new ExitLoginEvent());
                        userPhotoView.setImageResource(R.mipmap.setting_user_photo_default);
                        nickNameView.setText("未登录");
                        nickNameView.setTextColor(getActivity().getResources().getColor(R.color.textOrange));
                    }
                })
                .build();
    }

    /**
     * 清理缓存弹窗
     */
    private void showClearVideoDialog() {
        ((SuperDialog.Builder) new SuperDialog.Builder(getActivity())
                .setAlpha(1f)
                .setCancelable(false)
                .setTitle("提示")
                .setMessage("你确定要清空全部本地视频吗?")
                .setWidth(0.85f))
                .setNegativeButton("取消", new SuperDialog.OnClickNegativeListener() {
                    @Override
                    public void onClick(View v) {
                    }
                })
                .setPositiveButton("确定", new SuperDialog.OnClickPositiveListener() {
                    @Override
                    public void onClick(View v) {
                        // Deleting the tasks and clearing the saved class ids together also makes
                        // the download button report no tasks afterwards.
                        DownloadController.deleteAllTasks();
                        CrashDataSaveUtil.clearDownloadClassId(getContext());
                        showToast("清理完成");
                    }
                })
                .build();
    }
}
