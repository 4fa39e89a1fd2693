/*
 * Drives the messaging service directly with built RemoteMessages while a local MockWebServer
 * answers as the panel, its address set in a system property before each test and removed after.
 * Each test checks the posted notifications through the notification manager's shadow, the
 * push-log request the server receives, or what the logs and Crashlytics files hold. Requests
 * leave the test thread, so the tests wait for them with takeRequest timeouts or the polling
 * helper.
 */
package com.evtevex.vendor.firebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import com.evtevex.vendor.AppTest;
import com.evtevex.vendor.R;
import com.evtevex.vendor.ui.MainActivity;
import com.google.firebase.messaging.RemoteMessage;

import java.io.IOException;
import java.net.InetAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import retrofit2.HttpException;

public class VendorAppFirebaseMessagingServiceTest extends AppTest {
    private static final String LINK = "https://vendor.example/orders/42?tab=new";

    private final Application app = RuntimeEnvironment.getApplication();
    private final MockWebServer panel = new MockWebServer();

    @Before
    public void startPanel() throws IOException {
        panel.start(InetAddress.getByName("127.0.0.1"), 0);
        // Set for each test because every server gets a new port. Retrofit base URLs must end in a
        // slash, which the URL of the root path provides.
        System.setProperty("vendor.baseUrl", panel.url("/").toString());
    }

    @After
    public void stopPanel() throws IOException {
        System.clearProperty("vendor.baseUrl");
        panel.shutdown();
    }

    @Test
    public void newOrderMessageShowsAnInsistentNotificationThatOpensItsLink() throws Exception {
        // A stored access token is required: without one nothing is shown or sent, as the
        // empty-payload test checks.
        storeAccessToken();
        // Queues one empty 200 answer for the push-log request.
        panel.enqueue(new MockResponse());
        service().onMessageReceived(message("new_order_alert"));

        Notification notification = notifications().get(0);
        assertEquals("new_order", notification.getChannelId());
        assertEquals("New order 42", notification.extras.getString(Notification.EXTRA_TITLE));
        // FLAG_INSISTENT repeats the sound until the user reacts, and FLAG_AUTO_CANCEL removes the
        // notification when it is tapped.
        assertTrue((notification.flags & Notification.FLAG_INSISTENT) != 0);
        assertTrue((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals(LINK, tap.getStringExtra(MainActivity.EXTRA_LINK));
        // A message with the new_order_alert sound is logged with the changed_order event type.
        assertTrue(panel.takeRequest(10, TimeUnit.SECONDS).getBody().readUtf8().contains("\"event_type\":\"changed_order\""));
    }

    @Test
    public void riderAlertSendsThePushLogToThePanel() throws Exception {
        storeAccessToken();
        panel.enqueue(new MockResponse());
        service().onMessageReceived(message("rider_alert"));

        RecordedRequest request = panel.takeRequest(10, TimeUnit.SECONDS);
        assertEquals("POST", request.getMethod());
        assertTrue(request.getHeader("Content-Type").startsWith("application/json"));
        // The exact JSON holds the order and vendor ids from the message data and courier_nearby
        // for the rider sound.
        assertEquals("{\"order_id\":\"42\",\"vendor_id\":\"7\",\"event_type\":\"courier_nearby\"}", request.getBody().readUtf8());
        assertEquals("rider", notifications().get(0).getChannelId());
    }

    @Test
    public void failedPushLogIsLoggedAndRecordedWhileTheNotificationStillShows() throws Exception {
        storeAccessToken();
        // A 500 answer makes Retrofit throw HttpException from the suspend call.
        panel.enqueue(new MockResponse().setResponseCode(500));
        service().onMessageReceived(message("new_order_alert"));

        await(() -> ShadowLog.getLogsForTag("Firebase").stream().anyMatch(log ->
                log.msg.equals("Send push showed log - error") && log.throwable instanceof HttpException));
        // Crashlytics writes recorded exceptions to event files in the background, so the test
        // polls them.
        await(() -> crashlyticsEvents().contains("retrofit2.HttpException"));
        // The notification is posted even though the request failed.
        assertEquals(1, notifications().size());
    }

    @Test
    public void anEarlierNotificationKeepsItsOwnImmutableTapIntent() {
        storeAccessToken();
        VendorAppFirebaseMessagingService service = service();
        // The second message has no sound key, a different title and a different link.
        service.onMessageReceived(message("default"));
        service.onMessageReceived(new RemoteMessage.Builder("vendor@fcm.googleapis.com")
                .addData("title", "New order 43").addData("link", "https://vendor.example/orders/43").build());

        assertEquals(2, notifications().size());
        PendingIntent first = notifications().stream().filter(notification ->
                "New order 42".equals(notification.extras.getString(Notification.EXTRA_TITLE))).findFirst().get().contentIntent;
        // The first PendingIntent is still uncancelled and immutable and carries its own link, so
        // the second notification did not replace it.
        assertFalse(shadowOf(first).isCanceled());
        assertTrue(shadowOf(first).isImmutable());
        assertEquals(LINK, shadowOf(first).getSavedIntent().getStringExtra(MainActivity.EXTRA_LINK));
    }

    @Test
    public void nothingIsShownWithoutAccessTokenOrWithAnEmptyPayload() {
        VendorAppFirebaseMessagingService service = service();
        // The first call comes before any token is stored, and the second has a token but no data.
        service.onMessageReceived(message("new_order_alert"));
        storeAccessToken();
        service.onMessageReceived(new RemoteMessage.Builder("vendor@fcm.googleapis.com").build());
        assertTrue(notifications().isEmpty());
        // No request reached the server, so no push log was sent either.
        assertEquals(0, panel.getRequestCount());
    }

    @Test
    public void nothingIsShownWhileTheAppIsInTheForeground() {
        storeAccessToken();
        // A resumed main screen counts as the app being in the foreground.
        launchMain(new Intent());
        service().onMessageReceived(message("new_order_alert"));
        assertTrue(notifications().isEmpty());
    }

    @Test
    public void newTokenIsStoredAsTheUserIdThatThePageReads() {
        // The messaging token is stored as user_id and must come back through the bridge
        // unchanged.
        service().onNewToken("messaging-token-2");
        WebView web = launchMain(new Intent()).get().findViewById(R.id.web_view);
        MainActivity.PageBridge bridge = (MainActivity.PageBridge) shadowOf(web).getJavascriptInterface(MainActivity.BRIDGE_NAME);
        assertEquals("messaging-token-2", bridge.getUserId());
    }

    private VendorAppFirebaseMessagingService service() {
        // create() runs onCreate, which injects the service's dependencies.
        return Robolectric.buildService(VendorAppFirebaseMessagingService.class).create().get();
    }

    private void storeAccessToken() {
        // Writes straight into the preferences file the app reads. apply() updates memory at once,
        // so the next read sees the value.
        app.getSharedPreferences("vendor_preferences", Context.MODE_PRIVATE).edit().putString("access_token", "token-1").apply();
    }

    private List<Notification> notifications() {
        return shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
    }

    private static RemoteMessage message(String sound) {
        return new RemoteMessage.Builder("vendor@fcm.googleapis.com")
                .addData("title", "New order 42").addData("body", "2 items").addData("link", LINK)
                .addData("sound", sound).addData("order_id", "42").addData("vendor_id", "7").build();
    }

    /** What Crashlytics has written of the recorded exceptions (its event files). */
    private String crashlyticsEvents() {
        StringBuilder events = new StringBuilder();
        try (Stream<Path> files = Files.walk(app.getFilesDir().toPath())) {
            for (Path file : (Iterable<Path>) files::iterator) {
                // Only files whose names start with event are read, and their text is searched for
                // the exception class name.
                if (file.getFileName().toString().startsWith("event")) {
                    events.append(Files.readString(file));
                }
            }
        } catch (IOException notYetWritten) {
            // A directory that cannot be walked yet counts as no events, so await keeps polling.
            return "";
        }
        return events.toString();
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        // Polls up to 100 times at 100 ms, about 10 seconds. It then asserts once more, so a
        // timeout fails on the condition's final value.
        for (int tries = 0; tries < 100 && !condition.getAsBoolean(); tries++) {
            Thread.sleep(100);
        }
        assertTrue(condition.getAsBoolean());
    }
}
