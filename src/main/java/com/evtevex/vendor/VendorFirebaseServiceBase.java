package com.evtevex.vendor;

import com.evtevex.vendor.firebase.ServiceInjector;

/**
 * Has no members; ServiceComponent must implement the service injection declared by
 * ServiceInjector.
 */
public abstract class VendorFirebaseServiceBase implements ServiceInjector, d.a.b.b.c_2,
    d.a.c.a {
}
