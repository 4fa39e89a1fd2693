/*
 * Builds and holds the app's Dagger Hilt object graph. The root component caches eight app-wide
 * objects, each built on first request from the context or network module and kept for the
 * component's life. The nested retained, activity, view-model and service components hold a
 * reference back to the root and ask it for those objects, so every consumer shares one instance
 * of each. Control flows from the application's inject into field setters, from activity and
 * service builders into their components' inject methods, and from a view-model map into a
 * switching provider that builds MainViewModelImpl. Each builder needs its argument set before
 * build().
 */
package com.evtevex.vendor;

import android.app.Activity;
import android.app.Service;
import android.content.SharedPreferences;

import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import com.evtevex.vendor.data.LocalVendorStorage;
import com.evtevex.vendor.data.PushNotificationLogRepository;
import com.evtevex.vendor.data.VendorApi;
import com.evtevex.vendor.di.NetworkModule;
import com.evtevex.vendor.di.PreferencesFactory;
import com.evtevex.vendor.di.RetrofitFactory;
import com.evtevex.vendor.di.VendorApiFactory;
import com.evtevex.vendor.di.VendorCacheFactory;
import com.evtevex.vendor.di.VendorDataSourceFactory;
import com.evtevex.vendor.di.VendorStoreFactory;
import com.evtevex.vendor.k.AuthService;
import com.evtevex.vendor.k.SettingsRepository;
import com.evtevex.vendor.firebase.ServiceMembersInjector;
import com.evtevex.vendor.firebase.VendorAppFirebaseMessagingService;
import com.evtevex.vendor.l.AlertSoundPlayer;
import com.evtevex.vendor.ui.MainActivity;
import com.evtevex.vendor.ui.MainActivityFieldInjector;
import com.evtevex.vendor.ui.MainViewModelImpl;
import com.evtevex.vendor.ui.ViewModelKeyProvider;
import com.evtevex.vendor.m.BatteryOptimizationHelper;
import com.evtevex.vendor.m.NetworkUtils;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_Lifecycle_Factory;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideApplicationFactory;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.MemoizedSentinel;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

public final class VendorAppComponent extends VendorAppComponentBase {
  /**
   * Source of the application Context used by every context-based provider, and of the Application
   * handed to the view-model factory.
   */
  private final ApplicationContextModule contextModule;

  /**
   * Passed to RetrofitFactory and VendorApiFactory; no other provider reads it.
   */
  private final NetworkModule networkModule;

  /**
   * Every cached field starts as its own new MemoizedSentinel instance; while a field still holds one, its
   * value has not been built yet.
   */
  private volatile Object alertSoundPlayer = new MemoizedSentinel();

  private volatile Object networkUtils = new MemoizedSentinel();

  private volatile Object preferences = new MemoizedSentinel();

  private volatile Object settingsRepository = new MemoizedSentinel();

  private volatile Object batteryOptimizationHelper = new MemoizedSentinel();

  private volatile Object retrofitInstance = new MemoizedSentinel();

  private volatile Object vendorApi = new MemoizedSentinel();

  private volatile Object pushNotificationLogRepository = new MemoizedSentinel();

  /**
   * Only AppComponentBuilder.build() calls this, after it has checked contextModule and filled in
   * a default networkModule, so neither argument is null.
   */
  private VendorAppComponent(ApplicationContextModule contextModuleParam,
      NetworkModule networkModuleParam) {

    this.contextModule = contextModuleParam;
    this.networkModule = networkModuleParam;
  }

  /**
   * Entry point used by BaseVendorApplication's component supplier; setContextModule must be
   * called before build().
   */
  public static AppComponentBuilder builder() {
    return new AppComponentBuilder();
  }

  /**
   * Double-checked build: the first read skips locking once a value exists; the lock is the
   * field's own sentinel, so different fields never contend; the second read under the lock sees a
   * value another thread stored meanwhile. The other provide methods repeat this pattern.
   */
  private BatteryOptimizationHelper provideBatteryOptimizationHelper() {
    Object local = batteryOptimizationHelper;
    if (local instanceof MemoizedSentinel) {
      synchronized (local) {
        local = batteryOptimizationHelper;
        if (local instanceof MemoizedSentinel) {
          local = VendorDataSourceFactory.get(ApplicationContextModule_ProvideContextFactory.provideContext(contextModule));
          // reentrantCheck stores local, but throws IllegalStateException if building it
          // re-entered this method on the same thread and a different object was already stored.
          batteryOptimizationHelper = DoubleCheck.reentrantCheck(batteryOptimizationHelper, local);
        }
      }
    }
    return (BatteryOptimizationHelper) local;
  }

  /**
   * Sets VendorApp.mediaPlayerManager through AppConfigSetter; the first call also builds the
   * shared AlertSoundPlayer.
   */
  private VendorApp injectApp(VendorApp instance) {
    AppConfigSetter.injectMediaPlayerManager(instance, provideAlertSoundPlayer());
    return instance;
  }

  private AlertSoundPlayer provideAlertSoundPlayer() {
    Object local = alertSoundPlayer;
    if (local instanceof MemoizedSentinel) {
      synchronized (local) {
        local = alertSoundPlayer;
        if (local instanceof MemoizedSentinel) {
          // Built from the application Context; this one instance later goes to VendorApp,
          // MainActivity, MainViewModelImpl and the messaging service.
          local = VendorStoreFactory.get(ApplicationContextModule_ProvideContextFactory.provideContext(contextModule));
          alertSoundPlayer = DoubleCheck.reentrantCheck(alertSoundPlayer, local);
        }
      }
    }
    return (AlertSoundPlayer) local;
  }

  private NetworkUtils provideNetworkUtils() {
    Object local = networkUtils;
    if (local instanceof MemoizedSentinel) {
      synchronized (local) {
        local = networkUtils;
        if (local instanceof MemoizedSentinel) {
          // Built once from the Context and shared by MainActivity and MainViewModelImpl.
          local = VendorCacheFactory.get(ApplicationContextModule_ProvideContextFactory.provideContext(contextModule));
          networkUtils = DoubleCheck.reentrantCheck(networkUtils, local);
        }
      }
    }
    return (NetworkUtils) local;
  }

  private Retrofit provideRetrofit() {
    Object local = retrofitInstance;
    if (local instanceof MemoizedSentinel) {
      synchronized (local) {
        local = retrofitInstance;
        if (local instanceof MemoizedSentinel) {
          // Depends on networkModule alone; provideVendorApi is its only caller here.
          local = RetrofitFactory.get(networkModule);
          retrofitInstance = DoubleCheck.reentrantCheck(retrofitInstance, local);
        }
      }
    }
    return (Retrofit) local;
  }

  private SettingsRepository provideSettingsRepository() {
    Object local = settingsRepository;
    if (local instanceof MemoizedSentinel) {
      synchronized (local) {
        local = settingsRepository;
        if (local instanceof MemoizedSentinel) {
          // createDataSource calls providePreferences, so a first call holds the
          // settingsRepository lock and then takes the preferences lock, always in that order. If
          // building throws, the field keeps its sentinel and the next call retries.
          local = createDataSource();
          settingsRepository = DoubleCheck.reentrantCheck(settingsRepository, local);
        }
      }
    }
    return (SettingsRepository) local;
  }

  /**
   * Not cached itself; called only from provideSettingsRepository's locked branch, so it runs once
   * per component unless construction throws.
   */
  private LocalVendorStorage createDataSource() {
    return new LocalVendorStorage(providePreferences());
  }

  private SharedPreferences providePreferences() {
    Object local = preferences;
    if (local instanceof MemoizedSentinel) {
      synchronized (local) {
        local = preferences;
        if (local instanceof MemoizedSentinel) {
          // The only reader of this cached SharedPreferences is createDataSource.
          local = PreferencesFactory.get(ApplicationContextModule_ProvideContextFactory.provideContext(contextModule));
          preferences = DoubleCheck.reentrantCheck(preferences, local);
        }
      }
    }
    return (SharedPreferences) local;
  }

  /**
   * Holds this lock while provideRetrofit may take the retrofit lock, so nesting always runs
   * vendorApi, then retrofitInstance.
   */
  private VendorApi provideVendorApi() {
    Object local = vendorApi;
    if (local instanceof MemoizedSentinel) {
      synchronized (local) {
        local = vendorApi;
        if (local instanceof MemoizedSentinel) {
          // The VendorApi is built from networkModule plus the single cached Retrofit.
          local = VendorApiFactory.get(networkModule, provideRetrofit());
          vendorApi = DoubleCheck.reentrantCheck(vendorApi, local);
        }
      }
    }
    return (VendorApi) local;
  }

  /**
   * Longest lock chain in this class: pushNotificationLogRepository, then vendorApi, then retrofitInstance.
   */
  private AuthService providePushNotificationLogRepository() {
    Object local = pushNotificationLogRepository;
    if (local instanceof MemoizedSentinel) {
      synchronized (local) {
        local = pushNotificationLogRepository;
        if (local instanceof MemoizedSentinel) {
          // Wraps the cached VendorApi in a new PushNotificationLogRepository, stored and returned
          // as AuthService; only the messaging service receives it.
          local = createPushNotificationLogRepository();
          pushNotificationLogRepository = DoubleCheck.reentrantCheck(pushNotificationLogRepository, local);
        }
      }
    }
    return (AuthService) local;
  }

  private PushNotificationLogRepository createPushNotificationLogRepository() {
    return new PushNotificationLogRepository(provideVendorApi());
  }

  /**
   * Reached from BaseVendorApplication.onCreate through AppInjector; the instance is filled in
   * place.
   */
  @Override
  public void inject(VendorApp arg0) {
    injectApp(arg0);
  }

  @Override
  public ActivityRetainedComponentBuilder retainedComponentBuilder() {
    // A fresh builder on each call; every retained component it builds shares this root's cached
    // objects.
    return new ActivityRetainedBuilder(VendorAppComponent.this);
  }

  @Override
  public dagger.hilt.android.internal.builders.ServiceComponentBuilder serviceComponentBuilder() {
    // A fresh builder on each call, bound to this root.
    return new ServiceComponentBuilder(VendorAppComponent.this);
  }

  private static final class ActivityRetainedBuilder implements ActivityRetainedComponentBuilder {
    private final VendorAppComponent component;

    private ActivityRetainedBuilder(VendorAppComponent component) {
      this.component = component;
    }

    /**
     * Needs no arguments; each call returns a new ActivityRetainedComponentImpl with its own
     * retained lifecycle.
     */
    @Override
    public VendorServiceBase build() {
      return new ActivityRetainedComponentImpl(component);
    }
  }

  /**
   * The service passed to service() is needed only for build(); ServiceComponent does not keep it.
   */
  private static final class ServiceComponentBuilder implements dagger.hilt.android.internal.builders.ServiceComponentBuilder {
    private final VendorAppComponent component;

    /**
     * Null until service() is called; build() throws IllegalStateException through
     * checkBuilderRequirement while it is still null.
     */
    private Service service;

    private ServiceComponentBuilder(VendorAppComponent component) {
      this.component = component;
    }

    @Override
    public ServiceComponentBuilder service(Service arg0) {
      // checkNotNull throws NullPointerException on a null service, so this field never becomes
      // null through this call.
      this.service = Preconditions.checkNotNull(arg0);
      return this;
    }

    @Override
    public VendorFirebaseServiceBase build() {
      Preconditions.checkBuilderRequirement(service, Service.class);
      return new ServiceComponent(component, service);
    }
  }

  /**
   * Each instance has its own lazily built retained lifecycle; every ActivityBuilder it hands out refers back
   * to this same instance.
   */
  private static final class ActivityRetainedComponentImpl extends VendorServiceBase {
    private final VendorAppComponent component;

    /**
     * Handed to every ActivityBuilder so all activities from this builder share one retained
     * component.
     */
    private final ActivityRetainedComponentImpl self = this;

    private volatile Object retainedLifecycle = new MemoizedSentinel();

    private ActivityRetainedComponentImpl(VendorAppComponent component) {

      this.component = component;
    }

    @Override
    public ActivityComponentBuilder activityComponentBuilder() {
      return new ActivityBuilder(component, self);
    }

    @Override
    public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
      return (ActivityRetainedLifecycle) getRetainedLifecycle();
    }

    /**
     * Same double-checked pattern as the root, but scoped per retained component, so each one gets
     * its own retained lifecycle.
     */
    private Object getRetainedLifecycle() {
      Object local = retainedLifecycle;
      if (local instanceof MemoizedSentinel) {
        synchronized (local) {
          local = retainedLifecycle;
          if (local instanceof MemoizedSentinel) {
            local = ActivityRetainedComponentManager_Lifecycle_Factory.newInstance();
            retainedLifecycle = DoubleCheck.reentrantCheck(retainedLifecycle, local);
          }
        }
      }
      return local;
    }

    private static final class ActivityBuilder implements ActivityComponentBuilder {
      private final VendorAppComponent component;

      private final ActivityRetainedComponentImpl retainedComponent;

      /**
       * Must be set through activity() before build(); the ActivityComponent receives it but keeps
       * no reference.
       */
      private Activity activity;

      private ActivityBuilder(VendorAppComponent component,
          ActivityRetainedComponentImpl retainedComponent) {
        this.component = component;
        this.retainedComponent = retainedComponent;
      }

      @Override
      public ActivityBuilder activity(Activity arg0) {
        this.activity = Preconditions.checkNotNull(arg0);
        return this;
      }

      @Override
      public VendorActivityBase build() {
        Preconditions.checkBuilderRequirement(activity, Activity.class);
        // Each build() makes a new ActivityComponent; repeated builds share this builder's
        // activity and retained component.
        return new ActivityComponent(component, retainedComponent, activity);
      }
    }

    /**
     * Serves one activity: fills MainActivity's fields from the root's cached objects and hands
     * out the view-model factory.
     */
    private static final class ActivityComponent extends VendorActivityBase {
      private final VendorAppComponent component;

      private final ActivityRetainedComponentImpl retainedComponent;

      private final ActivityComponent self = this;

      private ActivityComponent(VendorAppComponent component,
          ActivityRetainedComponentImpl retainedComponent, Activity activityParam) {

        this.component = component;
        this.retainedComponent = retainedComponent;
      }

      @Override
      public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
        // The factory gets the Application from contextModule, the set of view-model keys and a
        // new SavedStateBuilder tied to this root and retained component; a new factory is made on
        // every call.
        return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(ApplicationContextModule_ProvideApplicationFactory.provideApplication(component.contextModule), getViewModelNames(),
            new SavedStateBuilder(component, retainedComponent));
      }

      /**
       * Always a one-element set holding the key from ViewModelKeyProvider.
       */
      public Set<String> getViewModelNames() {
        return Collections.singleton(ViewModelKeyProvider.getViewModelKey());
      }

      @Override
      public void inject(MainActivity arg0) {
        injectActivity(arg0);
      }

      /**
       * Both values are the root's cached instances, so every MainActivity gets the same
       * AlertSoundPlayer and NetworkUtils.
       */
      private MainActivity injectActivity(MainActivity instance) {
        MainActivityFieldInjector.injectAlertPlayer(instance, component.provideAlertSoundPlayer());
        MainActivityFieldInjector.injectNetworkUtils(instance, component.provideNetworkUtils());
        return instance;
      }

      /**
       * The handle set by savedStateHandle() goes to ViewModelComponent, which receives it but does not
       * store it.
       */
      private static final class SavedStateBuilder implements ViewModelComponentBuilder {
        private final VendorAppComponent component;

        private final ActivityRetainedComponentImpl retainedComponent;

        /**
         * Null until savedStateHandle() is called; build() throws while it is still null.
         */
        private SavedStateHandle savedStateHandle;

        private SavedStateBuilder(VendorAppComponent component,
            ActivityRetainedComponentImpl retainedComponent) {
          this.component = component;
          this.retainedComponent = retainedComponent;
        }

        @Override
        public SavedStateBuilder savedStateHandle(SavedStateHandle arg0) {
          this.savedStateHandle = Preconditions.checkNotNull(arg0);
          return this;
        }

        @Override
        public VendorViewModelBase build() {
          Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
          return new ViewModelComponent(component, retainedComponent, savedStateHandle);
        }
      }

      /**
       * A new one per SavedStateBuilder.build() call; it exposes the view-model map and builds
       * MainViewModelImpl.
       */
      private static final class ViewModelComponent extends VendorViewModelBase {
        private final VendorAppComponent component;

        private final ActivityRetainedComponentImpl retainedComponent;

        private final ViewModelComponent self = this;

        /**
         * Null until the first getHiltViewModelMap() call.
         */
        private volatile Provider<MainViewModelImpl> mainViewModelImplProvider;

        private ViewModelComponent(VendorAppComponent component,
            ActivityRetainedComponentImpl retainedComponent, SavedStateHandle savedStateHandleParam) {
          this.component = component;
          this.retainedComponent = retainedComponent;
        }

        // Created lazily on first request, without locking
        private Provider<MainViewModelImpl> getMainViewModelImplProvider() {
          Provider<MainViewModelImpl> local = mainViewModelImplProvider;
          // If two threads race, each may create a SwitchingProvider and the last write wins; both
          // behave alike, since get() builds a new MainViewModelImpl each call.
          if (local == null) {
            local = new SwitchingProvider<>(component, retainedComponent, self, 0);
            mainViewModelImplProvider = local;
          }
          return local;
        }

        @Override
        public Map<String, Provider<ViewModel>> getHiltViewModelMap() {
          // The raw Provider cast lets the MainViewModelImpl provider sit in a map of
          // Provider<ViewModel>; the map holds exactly one entry, keyed by the class's full name.
          return Collections.<String, Provider<ViewModel>>singletonMap("com.evtevex.vendor.ui.MainViewModelImpl", (Provider) getMainViewModelImplProvider());
        }

        /**
         * Chooses what to build by id and calls back into the owning ViewModelComponent to do it.
         */
        private static final class SwitchingProvider<T> implements Provider<T> {
          private final VendorAppComponent component;

          private final ActivityRetainedComponentImpl retainedComponent;

          private final ViewModelComponent viewModelComponent;

          private final int id;

          SwitchingProvider(VendorAppComponent component,
              ActivityRetainedComponentImpl retainedComponent,
              ViewModelComponent viewModelComponent, int id) {
          this.component = component;
          this.retainedComponent = retainedComponent;
          this.viewModelComponent = viewModelComponent;
          this.id = id;}

          @Override
          @SuppressWarnings("unchecked")
          public T get() {
            // Only id 0 is ever passed, by getMainViewModelImplProvider; any other id throws
            // AssertionError.
            switch (id) {
              case 0: // MainViewModelImpl
              return (T) viewModelComponent.createMainViewModel();
              default: throw new AssertionError(id);
            }
          }
        }

        /**
         * Not cached: each call makes a new MainViewModelImpl, but its four dependencies are the
         * root's cached instances, so two calls give two view models sharing one
         * SettingsRepository.
         */
        private MainViewModelImpl createMainViewModel() {
          return new MainViewModelImpl(component.provideSettingsRepository(),component.provideAlertSoundPlayer(),
              component.provideBatteryOptimizationHelper() ,component.provideNetworkUtils()  );
        }
      }
    }
  }

  /**
   * Serves one messaging service per build and holds only the root.
   */
  private static final class ServiceComponent extends VendorFirebaseServiceBase {
    private final VendorAppComponent component;

    private final ServiceComponent self = this;

    private ServiceComponent(VendorAppComponent component, Service serviceParam) {

      this.component = component;
    }

    @Override
    public void inject(VendorAppFirebaseMessagingService arg0) {
      injectService(arg0);
    }

    /**
     * The three setters run in order; on first use the second builds
     * PushNotificationLogRepository, then VendorApi, then Retrofit, through that lock chain.
     */
    private VendorAppFirebaseMessagingService injectService(VendorAppFirebaseMessagingService instance) {
      ServiceMembersInjector.injectSettingsRepository(instance, component.provideSettingsRepository());
      ServiceMembersInjector.injectNotificationLogRepository(instance, component.providePushNotificationLogRepository());
      ServiceMembersInjector.injectMediaPlayerManager(instance, component.provideAlertSoundPlayer());
      return instance;
    }
  }

  /**
   * networkModule has no setter here, so it stays null until build() fills it.
   */
  public static final class AppComponentBuilder {
    private ApplicationContextModule contextModule;

    private NetworkModule networkModule;

    private AppComponentBuilder() {
    }

    public AppComponentBuilder setContextModule(ApplicationContextModule arg0) {
      // checkNotNull rejects null with NullPointerException before storing.
      this.contextModule = Preconditions.checkNotNull(arg0);
      return this;
    }

    public VendorAppComponentBase build() {
      // Throws IllegalStateException when setContextModule was never called.
      Preconditions.checkBuilderRequirement(contextModule, ApplicationContextModule.class);
      if (networkModule == null) {
        // With no setter for it, every build() takes this branch and creates a new NetworkModule.
        this.networkModule = new NetworkModule();
      }
      return new VendorAppComponent(contextModule, networkModule);
    }
  }
}
