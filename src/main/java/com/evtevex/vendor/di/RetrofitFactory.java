/*
 * Supplies NetworkModule's Retrofit and fails with NullPointerException if provideRetrofit returns
 * null.
 */
package com.evtevex.vendor.di;

import dagger.internal.Preconditions;

import retrofit2.Retrofit;

public final class RetrofitFactory {
    public static Retrofit get(NetworkModule module) {
        return Preconditions.checkNotNullFromProvides(module.provideRetrofit());
    }
}
