/*
 * Creates a new AlertSoundPlayer for the given context on each call, with no caching.
 */
package com.evtevex.vendor.di;

import android.content.Context;

import com.evtevex.vendor.l.AlertSoundPlayer;

public final class VendorStoreFactory {
    public static AlertSoundPlayer get(Context context) {
        return new AlertSoundPlayer(context);
    }
}
