/*
 * Rescales an activity's and its application's display density so that a design width or height
 * maps onto the full screen, and can put the system density back later. Both setters go through
 * applyDensity. It rewrites density, scaledDensity and densityDpi on the activity's DisplayMetrics
 * and copies them to the application's. The system metrics stay untouched and are the reference
 * for restoreDensity and isDensityChanged.
 */
package com.calsalia.baseproject.utils;

import android.app.Activity;
import android.app.Application;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

public final class ScreenUtils {

    private ScreenUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    // 设置屏幕density设置为设计稿尺寸 宽度
    public static void setWidthDensity(Activity activity, int appWidthPixel) {
        Application app = activity.getApplication();
        applyDensity(app, activity, appWidthPixel, true);
    }

    // 设置屏幕density设置为设计稿尺寸 高度
    public static void setHeightDensity(Activity activity, int appHeightPixel) {
        Application app = activity.getApplication();
        applyDensity(app, activity, appHeightPixel, false);
    }

    private static void applyDensity(Application app, Activity activity, int sizePixels, boolean isWidth) {
        DisplayMetrics sysDm = Resources.getSystem().getDisplayMetrics();
        DisplayMetrics appDm = app.getResources().getDisplayMetrics();
        DisplayMetrics actDm = activity.getResources().getDisplayMetrics();

        // density: 逻辑密度 (相对于默认密度160的缩放比，160x160逻辑相素宽高)
        if (isWidth) {
            // Example: a 1080-pixel-wide screen with a 360-unit design width gives density 3.0, so
            // 360 dp spans the whole width.
            actDm.density = actDm.widthPixels / (float) sizePixels;
        } else {
            actDm.density = actDm.heightPixels / (float) sizePixels;
        }

        float density = actDm.density;
        // 保持系统字体缩放比例（scaledDensity / density）不变
        actDm.scaledDensity = sysDm.scaledDensity / sysDm.density * density;

        // dpi: 每英寸相素点数目
        actDm.densityDpi = (int) (160 * actDm.density);

        // Copied to the application metrics too, so resources read through the application context
        // use the same scale.
        appDm.density = actDm.density;
        appDm.scaledDensity = actDm.scaledDensity;
        appDm.densityDpi = actDm.densityDpi;
    }

    // 恢复页面的屏幕density：如果设置了页面按设计稿显示，要恢复应用的显示方式时调用
    public static void restoreDensity(Activity activity) {
        DisplayMetrics sysDm = Resources.getSystem().getDisplayMetrics();
        DisplayMetrics appDm = activity.getApplication().getResources().getDisplayMetrics();
        DisplayMetrics actDm = activity.getResources().getDisplayMetrics();

        // Both metrics are reset from Resources.getSystem(), which applyDensity never modifies.
        actDm.density = sysDm.density;
        actDm.scaledDensity = sysDm.scaledDensity;
        actDm.densityDpi = sysDm.densityDpi;

        appDm.density = sysDm.density;
        appDm.scaledDensity = sysDm.scaledDensity;
        appDm.densityDpi = sysDm.densityDpi;
    }

    // 判断屏幕density是否改变了：应用的DisplayMetrics和系统的density不一致，造成页面内容显示大小不一致
    public static boolean isDensityChanged(Application app) {
        DisplayMetrics sysDm = Resources.getSystem().getDisplayMetrics();
        DisplayMetrics appDm = app.getResources().getDisplayMetrics();

        // Only density is compared; scaledDensity and densityDpi are not checked.
        boolean changed = sysDm.density != appDm.density;
        return changed;
    }

    // 需要适配密度的场景 判断屏幕方向
    public static boolean isPortrait(Application app) {
        return app.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

}
