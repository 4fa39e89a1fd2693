package com.evtevex.vendor;

/**
 * Has no members; VendorAppComponent implements inject(VendorApp) and the child builder methods.
 */
public abstract class VendorAppComponentBase implements AppInjector,
    dagger.hilt.android.internal.managers.b_2.b_3,
    dagger.hilt.android.internal.managers.f_2.a, d.a.c.a {
}
