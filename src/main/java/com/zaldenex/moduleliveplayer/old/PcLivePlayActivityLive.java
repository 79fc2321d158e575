package com.zaldenex.moduleliveplayer.old;

import android.support.v4.app.FragmentActivity;

/**
 * 直播观看页面：在DWLive登录之后打开，播放登录房间的直播。
 * Written so far only as far as the package needs to compile; the screen itself comes with the
 * live screens' jobs.
 */
public class PcLivePlayActivityLive extends FragmentActivity {

    /**
     * 送出礼物
     */
    public void getccsendgif(String giftId, String giftPoints) {
    }
}
