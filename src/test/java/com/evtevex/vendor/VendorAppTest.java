/*
 * Checks what the Application sets up at start: the injected alert player and exactly three
 * notification channels. Two of the channels carry their own raw sound resource, and the one named
 * default only has to exist.
 */
package com.evtevex.vendor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.NotificationManager;
import android.net.Uri;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class VendorAppTest extends AppTest {

    @Test
    public void startInjectsAlertPlayerAndCreatesTheThreeChannels() {
        VendorApp app = (VendorApp) RuntimeEnvironment.getApplication();
        assertNotNull(app.getMediaPlayerManager());
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        // The check is for exactly three, so an extra channel created at start also fails this
        // test.
        assertEquals(3, manager.getNotificationChannels().size());
        assertEquals(Uri.parse("android.resource://com.evtevex.vendor/raw/new_order_alert"),
                manager.getNotificationChannel("new_order").getSound());
        assertEquals(Uri.parse("android.resource://com.evtevex.vendor/raw/rider_alert"),
                manager.getNotificationChannel("rider").getSound());
        assertNotNull(manager.getNotificationChannel("default"));
    }
}
