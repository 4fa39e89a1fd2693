/*
 * Supplies the VendorApi that NetworkModule creates from the given Retrofit and fails with
 * NullPointerException on a null result.
 */
package com.evtevex.vendor.di;

import com.evtevex.vendor.data.VendorApi;

import dagger.internal.Preconditions;

import retrofit2.Retrofit;

public final class VendorApiFactory {
    public static VendorApi get(NetworkModule module, Retrofit retrofit) {
        return Preconditions.checkNotNullFromProvides(module.provideVendorApi(retrofit));
    }
}
