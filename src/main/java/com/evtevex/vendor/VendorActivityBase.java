/*
 * Activity-level component type: joins MainActivity injection with Hilt's activity component and
 * its default view-model factory entry point.
 */
package com.evtevex.vendor;

import com.evtevex.vendor.ui.MainActivityInjector;

public abstract class VendorActivityBase implements MainActivityInjector, dagger.hilt.android.components.ActivityComponent,
    dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.ActivityEntryPoint, dagger.hilt.internal.GeneratedComponent {
}
