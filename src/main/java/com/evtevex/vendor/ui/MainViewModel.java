package com.evtevex.vendor.ui;

import androidx.lifecycle.LiveData;

import kotlin.Unit;

/** Interface for MainViewModel. */
public interface MainViewModel {
    /**
     * Read from SettingsRepository on each call rather than cached in the ViewModel.
     */
    public String getUserId();

    /** URL to load in the web section. */
    LiveData<String> getUrlLiveData();
    /** Fires when acknowledgeNewOrder() is called. */
    LiveData<Unit> getNewOrderEvent();
    /** Fires to show battery optimization prompt. */
    LiveData<Unit> getBatteryPromptEvent();
    /** Reloads the base URL when the network is available. */
    void reload();
    /** Persists access token. */
    void saveAccessToken(String token);
    /** Plays audio alert. */
    void playAlert(String title, boolean loop);
    /** Stops the alert and loads the URL with the access token appended. */
    void loadUrl(String url);
    /** Fires the new order event. */
    void acknowledgeNewOrder();
}
