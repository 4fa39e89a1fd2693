/*
 * Opens the named preferences file in private mode, and the tests open the same name to seed and
 * read the session.
 */
package com.evtevex.vendor.di;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's SharedPreferences, where LocalVendorStorage keeps the session.
 */
public final class PreferencesFactory {
    public static SharedPreferences get(Context context) {
        return context.getSharedPreferences("vendor_preferences", Context.MODE_PRIVATE);
    }
}
