/*
 * Holds the one dependency graph as static state and exposes its objects to the whole app. init
 * must run first: every other method reads the component that init builds and would throw
 * NullPointerException before then. initHttpManager and initActivityManager only request an object
 * from the graph and discard it, so any construction work happens at that moment, after the
 * matching config has been set.
 */
package com.calsalia.easydev;

import android.app.Application;

import com.calsalia.easydev.bus.BusConfig;
import com.calsalia.easydev.bus.BusManager;
import com.calsalia.easydev.bus.support.IBusManager;
import com.calsalia.easydev.cache.CacheConfig;
import com.calsalia.easydev.di.component.DaggerRingComponent;
import com.calsalia.easydev.di.component.RingComponent;
import com.calsalia.easydev.http.HttpConfig;
import com.calsalia.easydev.http.HttpManager;
import com.calsalia.easydev.image.support.IImageManager;
import com.calsalia.easydev.other.ActivityListManager;
import com.calsalia.easydev.other.AppLogger;
import com.calsalia.easydev.other.OtherConfig;
import com.calsalia.easydev.other.PermissionManager;

import org.greenrobot.eventbus.EventBusException;

/**
 * 框架入口：在Application.onCreate中先调用init，再设置各项配置，最后调用各init方法
 */
public class AppHelper {
    private static RingComponent component;

    /**
     * 建立依赖图，登记Activity生命周期管理
     */
    public static void init(Application application) {
        // Replaces any earlier graph; the Application is bound into it so that providers can use
        // it.
        component = DaggerRingComponent.builder().application(application).build();
        // Registers the graph's lifecycle manager with the Application, so every Activity created
        // from now on is reported to it.
        application.registerActivityLifecycleCallbacks(component.activityLifeCallback());
    }

    /**
     * @return 依赖图，init之前为null
     */
    public static RingComponent getComponent() {
        return component;
    }

    public static HttpConfig getHttpConfig() {
        return component.httpConfig();
    }

    public static OtherConfig getLogConfig() {
        return component.otherConfig();
    }

    public static CacheConfig getCacheConfig() {
        return component.cacheConfig();
    }

    public static BusConfig getBusConfig() {
        return component.busConfig();
    }

    /**
     * 按BusConfig安装EventBus索引，须在第一次使用EventBus之前调用
     */
    public static void initEventBus() {
        try {
            ((BusManager) component.busManager()).installIndex();
        } catch (EventBusException e) {
            // The default bus exists already: a second Application in the same process (as on a
            // test host). It keeps finding subscribers by reflection.
            AppLogger.warn("AppHelper", e.getMessage());
        }
    }

    /**
     * 按当前HttpConfig建立网络请求，须在HttpConfig设置之后调用
     */
    public static void initHttpManager() {
        // The result is discarded. The call only makes the graph produce the HttpManager now,
        // after HttpConfig has been filled in.
        component.httpManager();
    }

    public static void initActivityManager() {
        component.activityListManager();
    }

    /**
     * 记录未捕获的异常
     */
    public static void initCrashHandler() {
        component.crashDiary().init(component.application());
    }

    public static HttpManager getHttpManager() {
        return component.httpManager();
    }

    public static IImageManager getImageLoader() {
        return component.imageManager();
    }

    public static IBusManager getEventBus() {
        return component.busManager();
    }

    public static ActivityListManager getActivityManager() {
        return component.activityListManager();
    }

    public static PermissionManager getPermissionHelper() {
        return component.permissionManager();
    }
}
