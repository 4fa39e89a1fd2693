/*
 * Lets the root component fill the fields of a VendorApp instance.
 */
package com.evtevex.vendor;

public interface AppInjector {

    void inject(VendorApp app);
}
