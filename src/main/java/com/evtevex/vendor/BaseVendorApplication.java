package com.evtevex.vendor;

import android.app.Application;

public abstract class BaseVendorApplication extends Application
    implements d.a.c.b_2 {

  /**
   * The component is obtained through this manager; get() always binds the context module to this
   * application.
   */
  private final dagger.hilt.android.internal.managers.d_2 componentManager =
      new dagger.hilt.android.internal.managers.d_2(
          new dagger.hilt.android.internal.managers.e_2() {
            @Override
            public Object get() {
              return VendorAppComponent.builder()
                  .setContextModule(new d.a.b.c.d.a(BaseVendorApplication.this))
                  .build();
            }
          });

  public final dagger.hilt.android.internal.managers.d_2 a() {
    return componentManager;
  }

  @Override
  public final Object d() {
    return a().d();
  }

  /**
   * Injection runs before super.onCreate(), so mediaPlayerManager is already set when later
   * startup code runs.
   */
  @Override
  public void onCreate() {
    ((AppInjector) d()).inject(((VendorApp) d.a.c.d_2.a(this)));
    super.onCreate();
  }
}
