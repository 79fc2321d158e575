package com.zaldenex.boaoclassroom;

import android.app.Activity;

import com.luojilab.router.facade.annotation.RouteNode;

/**
 * Stand-in targets for the routes of the live-player module until its screens are in the build.
 */
public class RouteScreens {

    @RouteNode(path = "/live_shop_detail")
    public static class ShopDetail extends Activity {
    }

    @RouteNode(path = "/live_class_detail")
    public static class ClassDetail extends Activity {
    }
}
