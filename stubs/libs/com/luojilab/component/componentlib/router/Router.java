// Stand-in for the DDComponent router (componentlib): registers a component by the class name of
// its IApplicationLike, which is created once and started.
package com.luojilab.component.componentlib.router;

import android.util.Log;

import com.luojilab.component.componentlib.applicationlike.IApplicationLike;

import java.util.HashMap;
import java.util.Map;

public class Router {

    private static final String TAG = "Router";
    private static final Map<String, IApplicationLike> components = new HashMap<String, IApplicationLike>();

    /** A class that is missing or is no IApplicationLike is logged and skipped. */
    public static synchronized void registerComponent(String classname) {
        if (classname == null || components.containsKey(classname)) {
            return;
        }
        try {
            IApplicationLike applicationLike = (IApplicationLike) Class.forName(classname).getConstructor().newInstance();
            applicationLike.onCreate();
            components.put(classname, applicationLike);
        } catch (Exception e) {
            Log.e(TAG, "cannot register component " + classname, e);
        }
    }
}
