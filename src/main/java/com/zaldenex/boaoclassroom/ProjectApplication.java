/*
 * Application entry point that hands startup to Tinker: the constructor names the delegate and
 * loader classes, and onCreate then starts three module lifecycle objects.
 */
package com.zaldenex.boaoclassroom;

import com.tencent.tinker.loader.app.TinkerApplication;
import com.tencent.tinker.loader.shareutil.ShareConstants;
import com.zaldenex.moduleliveplayer.applike.LivePlayLike;
import com.zaldenex.modulelogin.applike.LoginLike;
import com.zaldenex.modulemyclass.applike.MyClassLike;

public class ProjectApplication extends TinkerApplication {

    public ProjectApplication() {
        super(ShareConstants.TINKER_ENABLE_ALL,
                "com.zaldenex.boaoclassroom.TinkerApplicationLike",
                "com.tencent.tinker.loader.TinkerLoader",
                false);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LivePlayLike livePlayLike = new LivePlayLike();
        livePlayLike.onCreate();
        new MyClassLike().onCreate();
        new LoginLike().onCreate();
    }
}
