/*
 * Service-level component type: joins the app's service injector with Hilt's service component.
 */
package com.evtevex.vendor;

import com.evtevex.vendor.firebase.ServiceInjector;

public abstract class VendorFirebaseServiceBase implements ServiceInjector, dagger.hilt.android.components.ServiceComponent,
    dagger.hilt.internal.GeneratedComponent {
}
