/*
 * Assigns the injected AlertSoundPlayer and NetworkUtils to MainActivity's package-visible fields,
 * one static setter per field.
 */
package com.evtevex.vendor.ui;

import com.evtevex.vendor.l.AlertSoundPlayer;
import com.evtevex.vendor.m.NetworkUtils;

public final class MainActivityFieldInjector {
    public static void injectAlertPlayer(MainActivity instance, AlertSoundPlayer alertSoundPlayer) { instance.alertPlayer = alertSoundPlayer; }
    public static void injectNetworkUtils(MainActivity instance, NetworkUtils networkUtils) { instance.networkUtils = networkUtils; }
}
