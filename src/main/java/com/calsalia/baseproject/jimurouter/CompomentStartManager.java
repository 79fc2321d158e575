/*
 * Opens pages that live in other modules through UIRouter. Each public method puts its arguments
 * into a Bundle under the key its target page reads, then passes a "host/path" route to one shared
 * open method. That method prepends the scheme, so every route string leaves it out.
 */
package com.calsalia.baseproject.jimurouter;

import android.content.Context;
import android.os.Bundle;

import com.luojilab.component.componentlib.router.ui.UIRouter;

/**
 * 跨模块打开页面：经路由按"host/path"打开目标模块中@RouteNode标注的Activity
 */
public class CompomentStartManager {
    private static final String SCHEME = "DDComp://";

    /**
     * 登录模块：校验手机号
     */
    public static void startCheckPhoneActivity(Context context) {
        open(context, "modulelogin/login_checkphone", new Bundle());
    }

    /**
     * 直播模块：课程详情
     */
    public static void startClassDetailActivity(Context context, String classId) {
        Bundle bundle = new Bundle();
        bundle.putString("shop_detail_act_start_param_class_id_key", classId);
        open(context, "moduleliveplayer/live_class_detail", bundle);
    }

    /**
     * 直播模块：商品详情
     */
    public static void startShopDetailActivity(Context context, String shopId) {
        Bundle bundle = new Bundle();
        bundle.putString("shop_detail_act_start_param_shop_id_key", shopId);
        open(context, "moduleliveplayer/live_shop_detail", bundle);
    }

    /**
     * 我的课程模块：课程下载管理
     */
    public static void startDownloadManagerActivity(Context context, String classId) {
        Bundle bundle = new Bundle();
        bundle.putString("class_download_act_start_param_class_id_key", classId);
        open(context, "modulemyclass/class_download", bundle);
    }

    private static void open(Context context, String route, Bundle bundle) {
        UIRouter.getInstance().openUri(context, SCHEME + route, bundle);
    }
}
