/*
 * Wires the app's shared services into one RingComponent. A builder collects the Application and
 * creates the three modules. Then initialize builds a graph of providers, and each provider is
 * handed the earlier ones it depends on. Most providers are wrapped in DoubleCheck.provider, so
 * the first get() creates the object and later calls on this component return that same instance.
 * The HTTP stack chains from config to progress interceptor, OkHttp client, Retrofit and then
 * HttpManager. The fragment lifecycle callback is fed into the activity lifecycle callback.
 */
package com.calsalia.easydev.di.component;

import android.app.Application;
import android.support.v4.util.SimpleArrayMap;

import com.calsalia.easydev.AppHelper;
import com.calsalia.easydev.base.activity.ActivityLifecycleManager;
import com.calsalia.easydev.base.activity.ActivityLifecycleManagerFactory;
import com.calsalia.easydev.base.activity.IActivityLife;
import com.calsalia.easydev.base.fragment.FragmentLifecycleManager;
import com.calsalia.easydev.base.fragment.FragmentLifecycleManagerFactory;
import com.calsalia.easydev.base.fragment.IFragmentLife;
import com.calsalia.easydev.bus.BusConfig;
import com.calsalia.easydev.bus.BusManager;
import com.calsalia.easydev.bus.BusManagerFactory;
import com.calsalia.easydev.bus.support.IBusManager;
import com.calsalia.easydev.cache.CacheConfig;
import com.calsalia.easydev.cache.CacheManager;
import com.calsalia.easydev.cache.CacheManagerFactory;
import com.calsalia.easydev.cache.support.CacheBackend;
import com.calsalia.easydev.cache.support.CacheStore;
import com.calsalia.easydev.cache.support.SpCache;
import com.calsalia.easydev.db.support.ITableManger;
import com.calsalia.easydev.di.module.ActivityLifeFactory;
import com.calsalia.easydev.di.module.ActivityLifeMapFactory;
import com.calsalia.easydev.di.module.ActivityListManagerFactory;
import com.calsalia.easydev.di.module.BusFactory;
import com.calsalia.easydev.di.module.CacheFactory;
import com.calsalia.easydev.di.module.CacheInfoMapFactory;
import com.calsalia.easydev.di.module.CacheMapFactory;
import com.calsalia.easydev.di.module.CacheSupportFactory;
import com.calsalia.easydev.di.module.CoreModule;
import com.calsalia.easydev.di.module.CrashDiaryFactory;
import com.calsalia.easydev.di.module.FragmentLifeFactory;
import com.calsalia.easydev.di.module.FragmentLifeMapFactory;
import com.calsalia.easydev.di.module.ImageManagerFactory;
import com.calsalia.easydev.di.module.ImageSupportFactory;
import com.calsalia.easydev.di.module.NetworkModule;
import com.calsalia.easydev.di.module.OkHttpBuilderFactory;
import com.calsalia.easydev.di.module.OkHttpClientFactory;
import com.calsalia.easydev.di.module.OtherFactory;
import com.calsalia.easydev.di.module.OtherModule;
import com.calsalia.easydev.di.module.PermissionManagerFactory;
import com.calsalia.easydev.di.module.ProgressListenerMapFactory;
import com.calsalia.easydev.di.module.RetrofitBuilderFactory;
import com.calsalia.easydev.di.module.RetrofitFactory;
import com.calsalia.easydev.di.module.TableManagerMapFactory;
import com.calsalia.easydev.http.HttpConfig;
import com.calsalia.easydev.http.HttpConfig_Factory;
import com.calsalia.easydev.http.HttpManager;
import com.calsalia.easydev.http.HttpManager_Factory;
import com.calsalia.easydev.http.support.interceptor.HttpProgressInterceptor;
import com.calsalia.easydev.http.support.interceptor.HttpProgressInterceptor_Factory;
import com.calsalia.easydev.image.support.IImageManager;
import com.calsalia.easydev.image.support.ImageConfig;
import com.calsalia.easydev.other.ActivityListManager;
import com.calsalia.easydev.other.CrashDiary;
import com.calsalia.easydev.other.OtherConfig;
import com.calsalia.easydev.other.PermissionManager;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

/**
 * Scoped objects are cached per component object, so two components made by separate build() calls
 * hold separate configs and managers.
 */
public final class DaggerRingComponent implements RingComponent {
  private Provider<Application> applicationProvider;

  /**
   * Not wrapped in DoubleCheck, so it caches nothing itself; it is read only by the provider
   * behind activityLifeCallbackProvider.
   */
  private ActivityLifeFactory activityLifeHelper;

  private Provider<ActivityLifecycleManager> activityLifeCallbackProvider;

  private Provider<SimpleArrayMap<String, IActivityLife>> activityLifeMapProvider;

  private Provider<SimpleArrayMap<String, CacheStore>> cacheStoreMapProvider;

  private Provider<SimpleArrayMap<String, SpCache>> cacheMapProvider;

  private Provider<ActivityListManager> activityListManagerProvider;

  private Provider<BusConfig> busConfigProvider;

  private Provider<BusManager> busFactoryProvider;

  private Provider<IBusManager> busManagerProvider;

  private Provider<CacheBackend> cacheSupportProvider;

  private Provider<CacheConfig> cacheConfigProvider;

  private Provider<CacheManager> cacheManagerProvider;

  private FragmentLifeFactory fragmentLifeHelper;

  private Provider<FragmentLifecycleManager> fragmentLifeCallbackProvider;

  private Provider<SimpleArrayMap<String, IFragmentLife>> fragmentLifeMapProvider;

  private Provider<CrashDiary> crashDiaryProvider;

  /**
   * Not cached here; it feeds retrofitInstanceModule, and that in turn feeds the cached
   * httpManagerProvider.
   */
  private OkHttpClientFactory httpClientModule;

  private Provider<HttpProgressInterceptor> httpProgressInterceptorProvider;

  private Provider<HttpConfig> httpConfigProvider;

  private OkHttpBuilderFactory okHttpModule;

  private RetrofitFactory retrofitInstanceModule;

  private RetrofitBuilderFactory retrofitBuilderModule;

  /**
   * Holds the same NetworkModule that the builder passed as dataModule, so that okHttpClient() can
   * call the module's provide methods directly.
   */
  private NetworkModule ringModule;

  private Provider<HttpManager> httpManagerProvider;

  private Provider<IImageManager> imageManagerProvider;

  private Provider<OtherConfig> otherConfigProvider;

  private Provider<PermissionManager> permissionManagerProvider;

  private Provider<SimpleArrayMap<Object, ITableManger>> tableManagerMapProvider;

  private ProgressListenerMapFactory progressModule;

  private Provider<ImageConfig> imageConfigProvider;

  /**
   * Copied from the builder, which refuses null, so application() never returns null.
   */
  private Application appInstance;

  /**
   * Private; the only way to get here is builder().application(...).build().
   */
  private DaggerRingComponent(DaggerRingComponentBuilder builder) {
    initialize(builder);
  }

  public static RingComponent.Builder builder() {
    return new DaggerRingComponentBuilder();
  }

  /**
   * Order matters here: each create call receives the current value of the provider fields passed
   * to it. A field must therefore be assigned before any line that passes it. For example, moving
   * busFactoryProvider below busManagerProvider would hand null to the bus manager factory.
   */
  private void initialize(final DaggerRingComponentBuilder builder) {
    this.appInstance = builder.appInstance;
    // The configs are set up first because the managers below read them, and each is cached so
    // every manager sees the same config instance.
    this.busConfigProvider = DoubleCheck.provider(BusFactory.create(builder.appModule));
    this.imageConfigProvider = DoubleCheck.provider(ImageSupportFactory.create(builder.appModule));
    this.cacheConfigProvider = DoubleCheck.provider(CacheFactory.create(builder.appModule));
    // The OkHttp and Retrofit builder factories stay uncached; HttpConfig wraps each one in its
    // own DoubleCheck.lazy.
    this.okHttpModule = OkHttpBuilderFactory.create(builder.dataModule);
    this.retrofitBuilderModule = RetrofitBuilderFactory.create(builder.dataModule);
    this.httpConfigProvider = DoubleCheck.provider(HttpConfig_Factory.create(okHttpModule, retrofitBuilderModule));
    this.otherConfigProvider = DoubleCheck.provider(OtherFactory.create(builder.appModule));
    // The bus is built in two steps: this provider builds a BusManager from the cached BusConfig,
    // then the module provider on the next line turns it into the IBusManager that busManager()
    // returns.
    this.busFactoryProvider = DoubleCheck.provider(BusManagerFactory.create(busConfigProvider));
    this.busManagerProvider =
        DoubleCheck.provider(com.calsalia.easydev.di.module.BusManagerFactory.create(builder.dataModule, busFactoryProvider));
    this.imageManagerProvider =
        DoubleCheck.provider(ImageManagerFactory.create(builder.dataModule));
    // InstanceFactory returns the same Application on every get(). It must be assigned before the
    // cache manager and OkHttp client factories below, which take it as an argument.
    this.applicationProvider = InstanceFactory.create(builder.appInstance);
    this.cacheMapProvider = DoubleCheck.provider(CacheInfoMapFactory.create(builder.dataModule));
    this.cacheStoreMapProvider = DoubleCheck.provider(CacheMapFactory.create(builder.dataModule));
    this.cacheSupportProvider =
        DoubleCheck.provider(CacheSupportFactory.create(builder.dataModule));
    // CacheManager gets the Application, the shared CacheConfig, both cache maps and the backend,
    // all of which are cached, so any other reader of these providers sees the same maps.
    this.cacheManagerProvider = DoubleCheck.provider(CacheManagerFactory.create(
        applicationProvider, this.cacheConfigProvider, cacheMapProvider, cacheStoreMapProvider, cacheSupportProvider));
    // Uncached; this component reads the progress listener map only through the cached interceptor
    // provider below.
    this.progressModule = ProgressListenerMapFactory.create(builder.dataModule);
    this.httpProgressInterceptorProvider =
        DoubleCheck.provider(HttpProgressInterceptor_Factory.create(progressModule));
    // The client takes the OkHttp builder factory, the cached HttpConfig and the cached
    // interceptor. That same interceptor provider is also passed to HttpManager two lines down.
    this.httpClientModule = OkHttpClientFactory.create(builder.dataModule, applicationProvider, okHttpModule, this.httpConfigProvider, this.httpProgressInterceptorProvider);
    this.retrofitInstanceModule = RetrofitFactory.create(builder.dataModule, retrofitBuilderModule, httpClientModule, httpConfigProvider);
    // HttpManager is cached, so httpManager() always returns one instance. It shares the
    // interceptor, cache backend and HttpConfig providers with the rest of this graph.
    this.httpManagerProvider = DoubleCheck.provider(HttpManager_Factory.create(this.httpProgressInterceptorProvider, retrofitInstanceModule, this.cacheSupportProvider, this.httpConfigProvider));
    this.crashDiaryProvider = DoubleCheck.provider(CrashDiaryFactory.create(builder.listenerModule));
    this.activityListManagerProvider = DoubleCheck.provider(ActivityListManagerFactory.create(builder.listenerModule));
    this.permissionManagerProvider = DoubleCheck.provider(PermissionManagerFactory.create(builder.listenerModule));
    this.ringModule = builder.dataModule;
    this.tableManagerMapProvider = DoubleCheck.provider(TableManagerMapFactory.create(builder.dataModule));
    this.activityLifeMapProvider = DoubleCheck.provider(ActivityLifeMapFactory.create(builder.listenerModule));
    this.activityLifeHelper = ActivityLifeFactory.create(builder.listenerModule);
    this.fragmentLifeMapProvider = DoubleCheck.provider(FragmentLifeMapFactory.create(builder.listenerModule));
    this.fragmentLifeHelper = FragmentLifeFactory.create(builder.listenerModule);
    // This must be assigned before the activity lifecycle provider, which takes it as an argument;
    // with the order swapped, the activity manager would receive null.
    this.fragmentLifeCallbackProvider = DoubleCheck.provider(
        FragmentLifecycleManagerFactory.create(fragmentLifeMapProvider, fragmentLifeHelper));
    this.activityLifeCallbackProvider =DoubleCheck.provider(ActivityLifecycleManagerFactory.create(
        activityLifeMapProvider, activityLifeHelper, fragmentLifeCallbackProvider));
  }

  /**
   * Returns the stored field rather than going through applicationProvider; both refer to the same
   * object.
   */
  @Override
  public Application application() {
    return appInstance;
  }

  /**
   * This accessor and the ones below it, apart from okHttpClient(), call get() on a DoubleCheck
   * provider: the first call builds the object and later calls return it.
   */
  @Override
  public BusConfig busConfig() {
    return busConfigProvider.get();
  }

  @Override
  public ImageConfig imageConfig() {
    return imageConfigProvider.get();
  }

  @Override
  public CacheConfig cacheConfig() {
    return cacheConfigProvider.get();
  }

  @Override
  public HttpConfig httpConfig() {
    return httpConfigProvider.get();
  }

  @Override
  public OtherConfig otherConfig() {
    return otherConfigProvider.get();
  }

  @Override
  public IBusManager busManager() {
    return busManagerProvider.get();
  }

  @Override
  public IImageManager imageManager() {
    return imageManagerProvider.get();
  }

  @Override
  public CacheManager cacheManager() {
    return cacheManagerProvider.get();
  }

  @Override
  public HttpManager httpManager() {
    return httpManagerProvider.get();
  }

  @Override
  public CrashDiary crashDiary() {
    return crashDiaryProvider.get();
  }

  @Override
  public ActivityListManager activityListManager() {
    return activityListManagerProvider.get();
  }

  @Override
  public PermissionManager permissionManager() {
    return permissionManagerProvider.get();
  }

  /**
   * Unlike the other accessors, this result is not cached. Each call asks the module again,
   * passing a freshly provided OkHttpClient.Builder along with the Application, the shared
   * HttpConfig and the shared interceptor. Keep the returned client if it should be reused.
   */
  @Override
  public OkHttpClient okHttpClient() {
    return
     OkHttpClientFactory.proxyProvideOkHttpClient(ringModule, appInstance, OkHttpBuilderFactory.proxyProvideOkHttpBuilder(ringModule), httpConfigProvider.get(), httpProgressInterceptorProvider.get());
  }

  @Override
  public void inject(AppHelper helper) {}

  @Override
  public SimpleArrayMap<Object, ITableManger> mapTableManager() {
    return tableManagerMapProvider.get();
  }

  @Override
  public ActivityLifecycleManager activityLifeCallback() {
    return activityLifeCallbackProvider.get();
  }

  @Override
  public FragmentLifecycleManager fragmentLifeCallback() {
    return fragmentLifeCallbackProvider.get();
  }

  /**
   * The builder exposes only application(...), so the three modules are always created in build()
   * with their no-argument constructors.
   */
  private static final class DaggerRingComponentBuilder implements RingComponent.Builder {
    private CoreModule appModule;

    private NetworkModule dataModule;

    private OtherModule listenerModule;

    private Application appInstance;

    /**
     * Missing modules are given defaults, but a missing Application fails with
     * IllegalStateException, so application(...) must be called before build().
     */
    @Override
    public RingComponent build() {
      if (appModule == null) {
        this.appModule = new CoreModule();
      }
      if (dataModule == null) {
        this.dataModule = new NetworkModule();
      }
      if (listenerModule == null) {
        this.listenerModule = new OtherModule();
      }
      if (appInstance == null) {
        throw new IllegalStateException(Application.class.getCanonicalName() + " must be set");
      }
      return new DaggerRingComponent(this);
    }

    @Override
    public RingComponent.Builder application(Application application) {
      // checkNotNull throws NullPointerException at once on null, so build() only reaches its own
      // check when application(...) was never called.
      this.appInstance = Preconditions.checkNotNull(application);
      return this;
    }
  }
}
