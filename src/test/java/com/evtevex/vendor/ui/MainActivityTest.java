/*
 * Launches the main screen through AppTest and drives its WebView client, bridge and dialogs by
 * hand, since Robolectric's WebView records calls without fetching pages. The tests cover the
 * first load and the user agent, the loading and error states with retry, and the bridge's token,
 * user id and alert calls. They also cover which URLs stay in the view, how a notification link is
 * loaded, and the once-a-day battery prompt. Session values are seeded in the same preferences
 * file the app uses, under its key names.
 */
package com.evtevex.vendor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.evtevex.vendor.AppTest;
import com.evtevex.vendor.R;
import com.evtevex.vendor.l.AlertSoundPlayer;
import com.evtevex.vendor.m.UserAgentProvider;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

public class MainActivityTest extends AppTest {
    private static final String BASE = "https://vendor.example";
    private static final String LINK = BASE + "/orders/42?tab=new";

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void opensThePanelWithJavaScriptAndTheAppsUserAgent() {
        MainActivity activity = launchMain(new Intent()).get();
        WebView web = activity.findViewById(R.id.web_view);
        // With no link, the first page is the panel's base address.
        assertEquals(BASE, shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
        assertEquals(UserAgentProvider.INSTANCE.buildUserAgent(activity), web.getSettings().getUserAgentString());
        // The user agent begins with the app's name and version, followed by device-type and
        // platform fields.
        assertTrue(web.getSettings().getUserAgentString().startsWith("VendorApp/1.2.2.0 (DT/mobile;PN/Android;"));
    }

    @Test
    public void showsLoadingThenServerErrorAndRetryReloadsThePanel() {
        MainActivity activity = launchMain(new Intent()).get();
        WebView web = activity.findViewById(R.id.web_view);
        WebViewClient client = shadowOf(web).getWebViewClient();
        // Calling the client's callbacks directly simulates page events: a started page shows the
        // bar, and a finished page hides it.
        client.onPageStarted(web, BASE, null);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.progress_bar).getVisibility());
        client.onPageFinished(web, BASE);
        assertEquals(View.GONE, activity.findViewById(R.id.progress_bar).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.error_text).getVisibility());

        // A host-lookup error while the network is connected is reported as a server error.
        client.onReceivedError(web, request(BASE + "/orders"), error());
        client.onPageFinished(web, BASE + "/orders");
        assertEquals(activity.getString(R.string.error_server), errorText(activity));
        // Loading a blank page first shows that retry reloads the panel address instead of leaving
        // the view as it is.
        web.loadUrl("about:blank");
        activity.findViewById(R.id.retry_button).performClick();
        assertEquals(BASE, shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void offlineShowsTheNetworkErrorFirstAndRetryKeepsThePage() {
        MainActivity activity = launchMain(new Intent()).get();
        WebView web = activity.findViewById(R.id.web_view);
        // A null active network makes NetworkUtils report offline, so the same error now shows the
        // network message.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        shadowOf(web).getWebViewClient().onReceivedError(web, request(BASE), error());
        shadowOf(web).getWebViewClient().onPageFinished(web, BASE);
        assertEquals(activity.getString(R.string.error_network), errorText(activity));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.retry_button).getVisibility());
        web.loadUrl("about:blank");
        activity.findViewById(R.id.retry_button).performClick();
        // While offline, retry loads nothing new and the view stays on the blank page.
        assertEquals("about:blank", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void pageBridgeStoresTheTokenReadsTheUserIdAndPlaysAndStopsTheAlert() throws Exception {
        preferences().edit().putString("user_id", "messaging-token").apply();
        // ShadowMediaPlayer needs media info for every data source. A length of 600 ms with no
        // preparation delay lets the alert start at once.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600, 0));
        MainActivity activity = launchMain(new Intent()).get();
        MainActivity.PageBridge bridge = (MainActivity.PageBridge) shadowOf((WebView) activity.findViewById(R.id.web_view))
                .getJavascriptInterface(MainActivity.BRIDGE_NAME);

        bridge.saveAccessToken("token-1");
        assertEquals("token-1", preferences().getString("access_token", null));
        assertEquals("messaging-token", bridge.getUserId());
        // For a looping new-order alert, the player must be playing and the vibrator running.
        bridge.playAlert("new_order_alert", true);
        assertTrue(player(activity).isPlaying());
        assertTrue(shadowOf(app.getSystemService(Vibrator.class)).isVibrating());
        bridge.acknowledgeNewOrder();
        // acknowledgeNewOrder posts to the main thread, so the looper must run before the player
        // is checked.
        shadowOf(Looper.getMainLooper()).idle();
        // After stopping, the player's mediaPlayer field is null.
        assertNull(player(activity));
    }

    @Test
    public void webLinksStayInTheViewWhileOtherSchemesAndDownloadsGoToOtherApps() {
        MainActivity activity = launchMain(new Intent()).get();
        WebView web = activity.findViewById(R.id.web_view);
        WebViewClient client = shadowOf(web).getWebViewClient();
        // An ftp link is loaded inside the view and no activity starts, while tel links and
        // downloads leave as view intents.
        assertTrue(client.shouldOverrideUrlLoading(web, request("ftp://files.example/menu.txt")));
        assertEquals("ftp://files.example/menu.txt", shadowOf(web).getLastLoadedUrl());
        assertNull(shadowOf(activity).getNextStartedActivity());

        assertTrue(client.shouldOverrideUrlLoading(web, request("tel:+100")));
        assertViewIntent(activity, "tel:+100");
        // The listener's arguments are the URL, user agent, content disposition, MIME type and
        // length.
        shadowOf(web).getDownloadListener().onDownloadStart(BASE + "/report.pdf", "agent", "", "application/pdf", 10);
        assertViewIntent(activity, BASE + "/report.pdf");
    }

    @Test
    public void notificationLinkOnThePanelLoadsWithTheStoredToken() {
        preferences().edit().putString("access_token", "token-1").apply();
        MainActivity activity = launchMain(new Intent().putExtra(MainActivity.EXTRA_LINK, LINK)).get();
        // On the panel host with a stored token, the link loads with the token appended as a query
        // parameter after its own parameters.
        assertEquals(LINK + "&access_token=token-1", loadedUrl(activity));
    }

    @Test
    public void linkWithoutStoredTokenOrOnAnotherHostIsNotLoaded() {
        // Without a stored token, the link is ignored and the base page loads.
        assertEquals(BASE, loadedUrl(launchMain(new Intent().putExtra(MainActivity.EXTRA_LINK, LINK)).get()));
        preferences().edit().putString("access_token", "token-1").apply();
        String elsewhere = "https://other.example/orders/42?tab=new";
        // A link on another host is ignored even when a token is stored.
        assertEquals(BASE, loadedUrl(launchMain(new Intent().putExtra(MainActivity.EXTRA_LINK, elsewhere)).get()));
    }

    @Test
    public void batteryPromptOpensTheSystemScreenAndIsStored() {
        // Registers an activity for the settings action so that its intent resolves.
        allowBatterySettings();
        MainActivity activity = launchMain(new Intent()).get();
        // The prompt shows on a launch when no prompt time is stored.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        // After the prompt, a nonzero prompt time is stored.
        assertTrue(preferences().getLong("last_prompt_time", 0) > 0);
    }

    @Test
    public void noSecondBatteryPromptWithin24Hours() {
        allowBatterySettings();
        // A prompt stored an hour ago, 3,600,000 ms, is inside the 24-hour window, so no dialog is
        // shown.
        preferences().edit().putLong("last_prompt_time", System.currentTimeMillis() - 3_600_000).apply();
        launchMain(new Intent());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void debugInfoGivesAppVersionSdkDeviceAndAndroidId() {
        // Seeds ANDROID_ID so that the debug string ends with a known id.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        // The expected text fixes the format, with the fields in this order.
        assertEquals("app_version: 1.2.2, sdk_version: 35, device: " + Build.MANUFACTURER + " " + Build.MODEL
                + ", androidId: a1b2c3", UserAgentProvider.INSTANCE.getDebugInfo(app));
    }

    private SharedPreferences preferences() {
        return app.getSharedPreferences("vendor_preferences", Context.MODE_PRIVATE);
    }

    private void allowBatterySettings() {
        ResolveInfo settings = new ResolveInfo();
        settings.activityInfo = new ActivityInfo();
        settings.activityInfo.packageName = "com.android.settings";
        settings.activityInfo.name = "BatteryOptimizationSettings";
        shadowOf(app.getPackageManager())
                .addResolveInfoForIntent(new Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS), settings);
    }

    private static String loadedUrl(MainActivity activity) {
        return shadowOf((WebView) activity.findViewById(R.id.web_view)).getLastLoadedUrl();
    }

    private static String errorText(MainActivity activity) {
        return ((TextView) activity.findViewById(R.id.error_text)).getText().toString();
    }

    private static void assertViewIntent(MainActivity activity, String url) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse(url), intent.getData());
    }

    private static MediaPlayer player(MainActivity activity) throws Exception {
        Field field = AlertSoundPlayer.class.getDeclaredField("mediaPlayer");
        field.setAccessible(true);
        // The field is private, so the test reads it from the activity's player by reflection.
        return (MediaPlayer) field.get(activity.alertPlayer);
    }

    private static WebResourceRequest request(String url) {
        // A minimal main-frame GET request with a gesture, which is all the client callbacks read.
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }

    private static WebResourceError error() {
        return new WebResourceError() {
            // ERROR_HOST_LOOKUP is the same code online and offline, so in these tests only
            // connectivity decides which message shows.
            public int getErrorCode() { return WebViewClient.ERROR_HOST_LOOKUP; }
            public CharSequence getDescription() { return "net::ERR_NAME_NOT_RESOLVED"; }
        };
    }
}
