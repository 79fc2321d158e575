package com.zaldenex.moduleliveplayer.old;

import android.support.v4.app.FragmentActivity;

/**
 * 直播回放页面：在DWLiveReplay登录之后打开，播放登录的回放。
 * Written so far only as far as the package needs to compile; the screen itself comes with the
 * live screens' jobs.
 */
public class ReplayActivityLive extends FragmentActivity {
}
