/*
 * Registers this component's UI routes with the shared UIRouter under the name "moduleliveplayer"
 * when the component starts, and unregisters the same name when it stops.
 */
package com.zaldenex.moduleliveplayer.applike;

import com.luojilab.component.componentlib.applicationlike.IApplicationLike;
import com.luojilab.component.componentlib.router.ui.UIRouter;

public class LivePlayLike implements IApplicationLike {

    UIRouter uiRouter = UIRouter.getInstance();

    @Override
    public void onCreate() {
        uiRouter.registerUI("moduleliveplayer");
    }

    @Override
    public void onStop() {
        // The name must match the one registered in onCreate, or the registration is left behind.
        uiRouter.unregisterUI("moduleliveplayer");
    }

}
