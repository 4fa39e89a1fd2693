/*
 * Creates a new BatteryOptimizationHelper on every call, bound to the given context.
 */
package com.evtevex.vendor.di;

import android.content.Context;

import com.evtevex.vendor.m.BatteryOptimizationHelper;

public final class VendorDataSourceFactory {
    public static BatteryOptimizationHelper get(Context context) {
        return new BatteryOptimizationHelper(context);
    }
}
