/*
 * Shows a centred loading dialog with an animated image and a message, and tracks the latest
 * dialog in one static field. create builds and registers a new dialog, onStart and onStop claim
 * and release the field, and focus changes restart the animation on whichever dialog the field
 * holds.
 */
package com.calsalia.baseproject.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.calsalia.baseproject.R;

public class LoadingDialog extends Dialog {

    /**
     * Shared by every instance: create overwrites it, onStart fills it only when it is empty, and
     * onStop clears it only when it holds the stopping dialog.
     */
    private static LoadingDialog instance = null;

    private Context context = null; // 语境

    public LoadingDialog(Context context) {
        super(context);
        this.context = context;
    }

    public LoadingDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * 创建Dialog
     *
     * @param context 上下文
     * @return
     */
    public static LoadingDialog create(Context context) {
        // The content layout must contain loadingImageView and id_tv_loadingmsg, which
        // onWindowFocusChanged and setMessage look up.
        instance = new LoadingDialog(context, R.style.CustomProgressDialog);

        instance.setContentView(R.layout.base_layout_loading_popupwin);// 设置布局

        Window win = instance.getWindow();
        WindowManager.LayoutParams params = win.getAttributes();
        params.gravity = Gravity.CENTER;

        return instance;
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (instance == null) {
            instance = this;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

        // Runs both when focus is gained and when it is lost; once onStop has cleared the field
        // there is nothing to animate.
        if (instance == null) {
            return;
        }

        ImageView imageView = (ImageView) instance.findViewById(R.id.loadingImageView);
        // 加载动画
        Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(imageView.getContext(), R.anim.loading_animation);
        // 使用ImageView显示动画
        imageView.startAnimation(hyperspaceJumpAnimation);
    }

    public LoadingDialog withTitle(String title) {
        return instance != null ? instance : this;
    }

    public LoadingDialog setMessage(String message) {

        // Writes into the shared dialog when one is set, so calling this on another instance still
        // updates the dialog held in the field.
        LoadingDialog dialog = instance != null ? instance : this;
        TextView tvLoadingMsg = (TextView) dialog.findViewById(R.id.id_tv_loadingmsg);
        if (null != tvLoadingMsg) {
            tvLoadingMsg.setText(message);
        }

        return dialog;
    }

    public void reset() {
    }
}
