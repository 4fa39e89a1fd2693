/*
 * Answers whether the app is already exempt from battery optimization, and whether a settings
 * screen for that exemption can be opened. Both checks apply only from API 23 (M).
 */
package com.evtevex.vendor.m;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;

public final class BatteryOptimizationHelper {
    private final Context context;

    public BatteryOptimizationHelper(Context context) {
        this.context = context;
    }

    /**
     * Below API 23 there is nothing to request. For those versions this returns false while
     * isIgnoringBatteryOptimizations returns true, and both answers stop the prompt.
     */
    public boolean canRequestIgnoreBatteryOptimizations() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }
        Intent intent = new Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS);
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        return canResolveIntent(context, intent);
    }

    public boolean isIgnoringBatteryOptimizations() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        PowerManager powerManager = context.getSystemService(PowerManager.class);
        // With no PowerManager the app counts as already exempt, which keeps MainViewModelImpl
        // from prompting.
        if (powerManager == null) {
            return true;
        }
        return powerManager.isIgnoringBatteryOptimizations(context.getPackageName());
    }

    private boolean canResolveIntent(Context context, Intent intent) {
        PackageManager manager = context.getPackageManager();
        // True only if at least one installed activity matches the intent.
        return intent != null && !manager.queryIntentActivities(intent, 0).isEmpty();
    }
}
