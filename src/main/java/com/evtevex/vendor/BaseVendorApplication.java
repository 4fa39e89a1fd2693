/*
 * Application base that owns the root dependency component and injects the app at start-up;
 * generatedComponent() is Hilt's lookup path to that same component.
 */
package com.evtevex.vendor;

import android.app.Application;

public abstract class BaseVendorApplication extends Application
    implements dagger.hilt.internal.GeneratedComponentManager<Object> {

  /**
   * The supplier builds VendorAppComponent with this application as its context module;
   * ApplicationComponentManager runs it on first request and keeps the result.
   */
  private final dagger.hilt.android.internal.managers.ApplicationComponentManager componentManager =
      new dagger.hilt.android.internal.managers.ApplicationComponentManager(
          new dagger.hilt.android.internal.managers.ComponentSupplier() {
            @Override
            public Object get() {
              return VendorAppComponent.builder()
                  .setContextModule(new dagger.hilt.android.internal.modules.ApplicationContextModule(BaseVendorApplication.this))
                  .build();
            }
          });

  public final dagger.hilt.android.internal.managers.ApplicationComponentManager componentManager() {
    return componentManager;
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  /**
   * Injection runs before super.onCreate(), so fields such as mediaPlayerManager are already set;
   * the cast expects the running application to be a VendorApp.
   */
  @Override
  public void onCreate() {
    ((AppInjector) generatedComponent()).inject(((VendorApp) dagger.hilt.internal.UnsafeCasts.unsafeCast(this)));
    super.onCreate();
  }
}
