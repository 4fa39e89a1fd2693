package com.evtevex.vendor;

import com.evtevex.vendor.ui.MainActivityInjector;

/**
 * Has no members; ActivityComponent must implement inject(MainActivity) and every inherited
 * interface method.
 */
public abstract class VendorActivityBase implements MainActivityInjector, d.a.b.b.a,
    d.a.b.c.c.a.a_2, d.a.c.a {
}
