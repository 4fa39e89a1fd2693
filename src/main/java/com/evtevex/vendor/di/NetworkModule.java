/*
 * Builds the Retrofit used for the panel's API, with its base URL taken from ApiConfig and every
 * body converted by the default Json under the application/json media type. provideVendorApi turns
 * a Retrofit into the VendorApi implementation, so it must be given the one from provideRetrofit.
 */
package com.evtevex.vendor.di;

import app.converter.serialization.ConverterFactoryKt;

import com.evtevex.vendor.data.VendorApi;
import com.evtevex.vendor.k.ApiConfig;

import kotlinx.serialization.json.Json;

import okhttp3.MediaType;

import retrofit2.Retrofit;

/**
 * The panel's Retrofit, sending and reading JSON through the kotlinx.serialization converter, and
 * the VendorApi it creates.
 */
public final class NetworkModule {

    public Retrofit provideRetrofit() {
        return new Retrofit.Builder()
                .baseUrl(ApiConfig.instance.getBaseUrl())
                .addConverterFactory(ConverterFactoryKt.asConverterFactory(Json.Default, MediaType.get("application/json")))
                .build();
    }

    public VendorApi provideVendorApi(Retrofit retrofit) {
        return retrofit.create(VendorApi.class);
    }
}
