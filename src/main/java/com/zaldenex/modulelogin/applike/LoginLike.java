/*
 * Component hook for the login module: onCreate registers the "modulelogin" UI host with the
 * shared UIRouter instance, and onStop removes it again.
 */
package com.zaldenex.modulelogin.applike;

import com.luojilab.component.componentlib.applicationlike.IApplicationLike;
import com.luojilab.component.componentlib.router.ui.UIRouter;

public class LoginLike implements IApplicationLike {
    UIRouter uiRouter = UIRouter.getInstance();
    @Override
    public void onCreate() {
        uiRouter.registerUI("modulelogin");
    }
    @Override
    public void onStop() {
        uiRouter.unregisterUI("modulelogin");
    }
}
