/*
 * Builder that colours the status bar: create or forDrawerLayout fixes the mode, and the setters
 * store colour, alpha and activity. apply darkens the colour and writes it to the window or to the
 * DrawerLayout.
 */
package com.calsalia.easydev.statusbar;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.widget.DrawerLayout;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏颜色：StatusBarConfig.create().setColor(c).setAlpha(a).with(activity).apply()；
 * 内容根布局是DrawerLayout时用forDrawerLayout()，颜色画在DrawerLayout的状态栏区域。
 * alpha为0..255，越大颜色越暗
 */
public class StatusBarConfig {
    private final boolean drawerLayout;
    private int color;
    private int alpha;
    private Activity activity;

    private StatusBarConfig(boolean drawerLayout) {
        this.drawerLayout = drawerLayout;
    }

    public static StatusBarConfig create() {
        return new StatusBarConfig(false);
    }

    public static StatusBarConfig forDrawerLayout() {
        return new StatusBarConfig(true);
    }

    public StatusBarConfig setColor(int color) {
        this.color = color;
        return this;
    }

    public StatusBarConfig setAlpha(int alpha) {
        this.alpha = alpha;
        return this;
    }

    public StatusBarConfig with(Activity activity) {
        this.activity = activity;
        return this;
    }

    public void apply() {
        // Below Lollipop the window has no status bar colour API, so apply does nothing there.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = activity.getWindow();
        // setStatusBarColor only shows when the window draws system bar backgrounds and the status
        // bar is not translucent.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        int statusColor = darken(color, alpha);
        if (drawerLayout) {
            // Expects the content view's first child to be a DrawerLayout; the window's bar is
            // made transparent so the drawer's colour shows through.
            ViewGroup content = activity.findViewById(android.R.id.content);
            window.setStatusBarColor(Color.TRANSPARENT);
            ((DrawerLayout) content.getChildAt(0)).setStatusBarBackgroundColor(statusColor);
        } else {
            window.setStatusBarColor(statusColor);
        }
    }

    private static int darken(int color, int alpha) {
        // Scales each channel by 1 - alpha/255 and rounds. For example, red 200 with alpha 51
        // gives 200 * 0.8 + 0.5 = 160.5, stored as 160; alpha 0 keeps the colour, and 255 gives
        // black.
        float a = 1 - alpha / 255f;
        return Color.argb(255, (int) (Color.red(color) * a + 0.5), (int) (Color.green(color) * a + 0.5),
                (int) (Color.blue(color) * a + 0.5));
    }
}
