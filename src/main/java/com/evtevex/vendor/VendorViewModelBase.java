package com.evtevex.vendor;

/**
 * Has no members; ViewModelComponent supplies the map from view model names to providers.
 */
public abstract class VendorViewModelBase implements d.a.b.b.d_2,
    d.a.b.c.c.c_2.b_2, d.a.c.a {
}
