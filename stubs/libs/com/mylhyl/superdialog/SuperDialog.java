/*
 * Stand-in for the SuperDialog library: a DialogFragment built from its Builder (title, message,
 * one or two buttons, alpha, width, corner radius, dim, cancelable), handing on to the support
 * library's AlertDialog.
 */
package com.mylhyl.superdialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class SuperDialog extends DialogFragment {
    private Builder builder;

    public interface OnClickPositiveListener {
        void onClick(View v);
    }

    public interface OnClickNegativeListener {
        void onClick(View v);
    }

    /**
     * The library lays out the title, message and buttons in its own views; this stub passes them
     * to the support AlertDialog, so only the window settings in onStart follow the Builder.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Builder b = builder;
        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity()).setTitle(b.title).setMessage(b.message);
        if (b.positiveText != null) {
            dialog.setPositiveButton(b.positiveText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {
                    if (b.positiveListener != null) {
                        b.positiveListener.onClick(((AlertDialog) d).getButton(which));
                    }
                }
            });
        }
        if (b.negativeText != null) {
            dialog.setNegativeButton(b.negativeText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {
                    if (b.negativeListener != null) {
                        b.negativeListener.onClick(((AlertDialog) d).getButton(which));
                    }
                }
            });
        }
        return dialog.create();
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.alpha = builder.alpha;
        if (builder.width > 0) {
            params.width = (int) (getResources().getDisplayMetrics().widthPixels * builder.width);
        }
        window.setAttributes(params);
        if (!builder.dimEnabled) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(builder.radius);
        window.setBackgroundDrawable(background);
    }

    public static class Builder {
        private final FragmentActivity activity;
        private float alpha = 1f;
        private float width;
        private int radius;
        private boolean cancelable = true;
        private boolean dimEnabled = true;
        private String title;
        private String message;
        private String positiveText;
        private String negativeText;
        private OnClickPositiveListener positiveListener;
        private OnClickNegativeListener negativeListener;

        public Builder(FragmentActivity activity) {
            this.activity = activity;
        }

        public Builder setAlpha(float alpha) {
            this.alpha = alpha;
            return this;
        }

        /**
         * @param width fraction of the screen width
         */
        public Builder setWidth(float width) {
            this.width = width;
            return this;
        }

        public Builder setRadius(int radius) {
            this.radius = radius;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setDimEnabled(boolean dimEnabled) {
            this.dimEnabled = dimEnabled;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveButton(String text, OnClickPositiveListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, OnClickNegativeListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        /**
         * Builds the dialog and shows it.
         */
        public DialogFragment build() {
            SuperDialog dialog = new SuperDialog();
            dialog.builder = this;
            dialog.setCancelable(cancelable);
            dialog.show(activity.getSupportFragmentManager(), "SuperDialog");
            return dialog;
        }
    }
}
