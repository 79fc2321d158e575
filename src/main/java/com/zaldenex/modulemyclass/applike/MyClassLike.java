package com.zaldenex.modulemyclass.applike;

import com.luojilab.component.componentlib.applicationlike.IApplicationLike;
import com.luojilab.component.componentlib.router.ui.UIRouter;

/**
 * Registers the "modulemyclass" UI with the router on create and removes it on stop, so that
 * "modulemyclass/class_download" opens the download manager.
 */
public class MyClassLike implements IApplicationLike {
    UIRouter uiRouter = UIRouter.getInstance();
    @Override
    public void onCreate() {
        uiRouter.registerUI("modulemyclass");
    }
    @Override
    public void onStop() {
        uiRouter.unregisterUI("modulemyclass");
    }
}
