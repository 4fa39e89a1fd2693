/*
 * Creates a new NetworkUtils for the given context on every call.
 */
package com.evtevex.vendor.di;

import android.content.Context;

import com.evtevex.vendor.m.NetworkUtils;

public final class VendorCacheFactory {
    public static NetworkUtils get(Context context) {
        return new NetworkUtils(context);
    }
}
