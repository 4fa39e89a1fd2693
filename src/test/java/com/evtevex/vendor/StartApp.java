/*
 * Runs as a test only to launch the app and print what it set up. It asserts nothing, so it fails
 * only when startup throws. The launcher class is found through the package manager's launch
 * intent and built, and then the main screen's WebView and the system notification manager are
 * read.
 */
package com.evtevex.vendor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app in its host, Robolectric, from its manifest: the Application, then the launcher
 * activity. Prints what the main screen loaded and the notification channels.
 * Run: mvn test -Dtest=StartApp
 */
@RunWith(AppTestRunner.class)
public class StartApp {

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The class name comes from the manifest, so the unchecked cast holds only if the launcher
        // entry names an Activity.
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();

        WebView webView = activity.findViewById(R.id.web_view);
        System.out.println("Application:      " + app.getClass().getName());
        System.out.println("Launcher:         " + activity.getClass().getName());
        // The shadow records the last URL given to loadUrl, since Robolectric's WebView does not
        // fetch pages.
        System.out.println("Panel URL loaded: " + shadowOf(webView).getLastLoadedUrl());
        System.out.println("User agent:       " + webView.getSettings().getUserAgentString());
        for (NotificationChannel channel : app.getSystemService(NotificationManager.class).getNotificationChannels()) {
            System.out.println("Notification channel: " + channel.getId() + " (sound " + channel.getSound() + ")");
        }
    }
}
