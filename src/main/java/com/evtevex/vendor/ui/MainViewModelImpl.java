/*
 * Drives the main screen. It publishes the URL the web view should load, plays and stops alert
 * sounds, stores the access token, and raises one-shot events for new orders and for the
 * battery-optimization prompt. On construction it stops any leftover sound and publishes the base
 * URL. If the prompt is due, it also fires the prompt and records the time. loadUrl appends the
 * stored token only to URLs with the same scheme, host and port as the base URL. The alert player
 * is stopped again in onCleared.
 */
package com.evtevex.vendor.ui;

import android.net.Uri;
import android.os.Build;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.evtevex.vendor.k.ApiConfig;
import com.evtevex.vendor.k.SettingsRepository;
import com.evtevex.vendor.l.AlertSoundPlayer;
import com.evtevex.vendor.m.BatteryOptimizationHelper;
import com.evtevex.vendor.m.NetworkUtils;
import com.evtevex.vendor.m.SingleLiveEvent;

import kotlin.Unit;

import java.util.concurrent.TimeUnit;

/**
 * ViewModel for the main screen of the vendor app.
 */
public final class MainViewModelImpl extends ViewModel implements MainViewModel {
    private final SettingsRepository settingsRepository;
    private final AlertSoundPlayer alertPlayer;
    private final BatteryOptimizationHelper batteryHelper;
    private final NetworkUtils networkUtils;

    public MainViewModelImpl(SettingsRepository settingsRepository,
                             AlertSoundPlayer mediaPlayerManager,
                             BatteryOptimizationHelper batteryHelper,
                             NetworkUtils networkUtils) {
        super();
        this.settingsRepository = settingsRepository;
        this.alertPlayer = mediaPlayerManager;
        this.batteryHelper = batteryHelper;
        this.networkUtils = networkUtils;

        mediaPlayerManager.stop();
        // Field initializers have already run at this point, so urlLiveData exists even though it
        // is declared below the constructor.
        getUrlLiveData().setValue(ApiConfig.instance.getBaseUrl());
        if (shouldShowBatteryPrompt()) {
            // This fires before any observer exists. The event's pending flag stays raised, and
            // LiveData hands the value to the first observer that subscribes.
            getBatteryPromptEvent().clearValue();
            // Recording the current time limits the prompt to once per day.
            settingsRepository.setLastPromptTime(System.currentTimeMillis());
        }
    }

    private final boolean shouldShowBatteryPrompt() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }
        long last = settingsRepository.getLastPromptTime();
        // Example: a prompt 20 hours ago is under the 24-hour limit, so no prompt is shown; after
        // 25 hours this check passes.
        if (System.currentTimeMillis() - last < TimeUnit.DAYS.toMillis(1)) {
            return false;
        }
        if (batteryHelper.isIgnoringBatteryOptimizations()) {
            return false;
        }
        return batteryHelper.canRequestIgnoreBatteryOptimizations();
    }

    @Override
    public String getUserId() {
        return settingsRepository.getUserId();
    }

    public void reload() {
        // Without a network the current URL is left as it is.
        if (networkUtils.isNetworkAvailable()) {
            getUrlLiveData().setValue(ApiConfig.instance.getBaseUrl());
        }
    }

    public void saveAccessToken(String token) {
        settingsRepository.setAccessToken(token);
    }

    public void playAlert(String title, boolean loop) {
        alertPlayer.play(title, loop);
    }

    public void loadUrl(String url) {
        alertPlayer.stop();
        String accessToken = settingsRepository.getAccessToken();
        // Both the URL and the token must be non-empty, and the URL must match the panel.
        // Otherwise nothing is published, although the sound has already been stopped.
        if (!(url == null || url.length() == 0) && !(accessToken == null || accessToken.length() == 0)
                && isPanelUrl(url)) {
            String postfix = "&access_token=" + accessToken;
            getUrlLiveData().setValue(url + postfix);
        }
    }

    private boolean isPanelUrl(String url) {
        Uri target = Uri.parse(url);
        Uri base = Uri.parse(ApiConfig.instance.getBaseUrl());
        return base.getScheme() != null && base.getScheme().equalsIgnoreCase(target.getScheme())
                && base.getHost() != null && base.getHost().equalsIgnoreCase(target.getHost())
                && base.getPort() == target.getPort();
    }

    public void acknowledgeNewOrder() {
        getNewOrderEvent().clearValue();
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        alertPlayer.stop();
    }

    private final MutableLiveData<String> urlLiveData = new MutableLiveData<>();
    public final MutableLiveData<String> getUrlLiveData() {
        return urlLiveData;
    }

    private final SingleLiveEvent<Unit> newOrderEvent = new SingleLiveEvent<>();
    public final SingleLiveEvent<Unit> getNewOrderEvent() {
        return newOrderEvent;
    }


    private final SingleLiveEvent<Unit> batteryPromptEvent = new SingleLiveEvent<>();
    public final SingleLiveEvent<Unit> getBatteryPromptEvent() {
        return batteryPromptEvent;
    }
}
