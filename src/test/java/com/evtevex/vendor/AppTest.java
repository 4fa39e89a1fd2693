/*
 * Tracks every MainActivity a test builds, so that the cleanup after the test can drive each one
 * through pause, stop and destroy. It then lets the main looper run past the lifecycle delay
 * before clearing the static state. Subclasses must launch screens only through launchMain for
 * this to work.
 */
package com.evtevex.vendor;

import android.content.Intent;

import androidx.startup.AppInitializer;

import com.evtevex.vendor.ui.MainActivity;
import com.google.firebase.FirebaseApp;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * Base of the tests: each runs in an app started from the manifest. The activities a test launches
 * are finished after it, and the process-wide singletons (androidx.startup's, which attaches
 * ProcessLifecycleOwner, and FirebaseApp) are let go, so that the next test's app starts them anew.
 */
@RunWith(AppTestRunner.class)
public abstract class AppTest {
    private final List<ActivityController<MainActivity>> launched = new ArrayList<>();

    protected ActivityController<MainActivity> launchMain(Intent intent) {
        // setup() runs the activity from create through resume, so the returned screen already
        // shows its first page.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        launched.add(controller);
        return controller;
    }

    @After
    public void finishApp() throws Exception {
        for (ActivityController<MainActivity> controller : launched) {
            controller.pause().stop().destroy();
        }
        // ProcessLifecycleOwner reports the app's pause and stop 700 ms later
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The field is private and has no reset method, so reflection sets it to null.
        Field initializer = AppInitializer.class.getDeclaredField("sInstance");
        initializer.setAccessible(true);
        initializer.set(null, null);
        FirebaseApp.clearInstancesForTest();
    }
}
