package com.evtevex.vendor;

/**
 * Has no members; ActivityRetainedComponentImpl supplies the activity builder and the manager
 * accessor.
 */
public abstract class VendorServiceBase implements d.a.b.b.b_2,
    dagger.hilt.android.internal.managers.a.a_2,
    dagger.hilt.android.internal.managers.b_2.d_2, d.a.c.a {
}
