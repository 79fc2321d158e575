// Stand-in for the DDComponent router (componentlib): opens "scheme://host/path" on a registered host
// by starting the activity of the app's manifest whose @RouteNode path is that path.
package com.luojilab.component.componentlib.router.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.luojilab.router.facade.annotation.RouteNode;

import java.util.HashSet;
import java.util.Set;

public class UIRouter {

    private static final String TAG = "UIRouter";
    private static final UIRouter instance = new UIRouter();

    private final Set<String> hosts = new HashSet<String>();

    public static UIRouter getInstance() {
        return instance;
    }

    /**
     * In the library, registerUI loads a router class generated for the host; this stub only
     * records the host name, and openUri finds the target by scanning the manifest's activities
     * for a matching RouteNode path.
     */
    public synchronized void registerUI(String host) {
        hosts.add(host);
    }

    public synchronized void unregisterUI(String host) {
        hosts.remove(host);
    }

    /** Returns false when the host is not registered or no activity has the path. */
    public boolean openUri(Context context, String url, Bundle bundle) {
        if (context == null || url == null) {
            return false;
        }
        Uri uri = Uri.parse(url);
        String host = uri.getHost();
        String path = uri.getPath();
        synchronized (this) {
            if (host == null || path == null || !hosts.contains(host)) {
                return false;
            }
        }
        Class<?> target = findActivity(context, path);
        if (target == null) {
            return false;
        }
        Intent intent = new Intent(context, target);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return true;
    }

    private static Class<?> findActivity(Context context, String path) {
        PackageInfo info;
        try {
            info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
        if (info.activities == null) {
            return null;
        }
        for (ActivityInfo activity : info.activities) {
            try {
                Class<?> clazz = Class.forName(activity.name, false, context.getClassLoader());
                RouteNode node = clazz.getAnnotation(RouteNode.class);
                if (node != null && path.equals(node.path())) {
                    return clazz;
                }
            } catch (ClassNotFoundException e) {
                Log.w(TAG, "activity of the manifest not found: " + activity.name);
            } catch (LinkageError e) {
                Log.w(TAG, "activity of the manifest cannot be loaded: " + activity.name);
            }
        }
        return null;
    }
}
