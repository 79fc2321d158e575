/*
 * Declares what the dependency graph hands out: the configs, the managers, the shared
 * OkHttpClient, the table-manager map and the lifecycle callbacks, all built from three modules.
 * With @Singleton scope, any provider marked with it returns one instance per component, so
 * repeated calls through AppHelper get the same object for those.
 */
package com.calsalia.easydev.di.component;

import android.app.Application;
import android.support.v4.util.SimpleArrayMap;

import com.calsalia.easydev.AppHelper;
import com.calsalia.easydev.base.activity.ActivityLifecycleManager;
import com.calsalia.easydev.base.fragment.FragmentLifecycleManager;
import com.calsalia.easydev.bus.BusConfig;
import com.calsalia.easydev.bus.support.IBusManager;
import com.calsalia.easydev.cache.CacheConfig;
import com.calsalia.easydev.cache.CacheManager;
import com.calsalia.easydev.db.support.ITableManger;
import com.calsalia.easydev.di.module.CoreModule;
import com.calsalia.easydev.di.module.NetworkModule;
import com.calsalia.easydev.di.module.OtherModule;
import com.calsalia.easydev.http.HttpConfig;
import com.calsalia.easydev.http.HttpManager;
import com.calsalia.easydev.image.support.IImageManager;
import com.calsalia.easydev.image.support.ImageConfig;
import com.calsalia.easydev.other.ActivityListManager;
import com.calsalia.easydev.other.CrashDiary;
import com.calsalia.easydev.other.OtherConfig;
import com.calsalia.easydev.other.PermissionManager;

import dagger.BindsInstance;
import dagger.Component;

import javax.inject.Singleton;

import okhttp3.OkHttpClient;

/**
 * The app-wide dependency graph, implemented by the committed DaggerRingComponent.
 */
@Singleton
@Component(modules = {CoreModule.class, NetworkModule.class, OtherModule.class})
public interface RingComponent {
    Application application();

    BusConfig busConfig();

    ImageConfig imageConfig();

    CacheConfig cacheConfig();

    HttpConfig httpConfig();

    OtherConfig otherConfig();

    IBusManager busManager();

    IImageManager imageManager();

    CacheManager cacheManager();

    HttpManager httpManager();

    CrashDiary crashDiary();

    ActivityListManager activityListManager();

    PermissionManager permissionManager();

    OkHttpClient okHttpClient();

    // Table managers keyed by entity class, as ITableManger describes.
    SimpleArrayMap<Object, ITableManger> mapTableManager();

    ActivityLifecycleManager activityLifeCallback();

    FragmentLifecycleManager fragmentLifeCallback();

    void inject(AppHelper helper);

    // Building requires the Application, supplied through application(). It is then available to
    // every provider and through application() on the component, which is what AppHelper.init
    // uses.
    @Component.Builder
    interface Builder {
        RingComponent build();

        @BindsInstance
        Builder application(Application application);
    }
}
