/*
 * Changes Robolectric's runner in two places. The constructor installs a process-wide
 * uncaught-exception handler that only prints the thread and the error. beforeTest switches on
 * content-provider installation in each test's sandbox before the normal setup creates the app.
 */
package com.evtevex.vendor;

import java.lang.reflect.Method;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.AndroidSandbox;
import org.robolectric.internal.bytecode.Sandbox;

/**
 * Starts the app as a device does: the manifest's content providers (androidx.startup, Firebase)
 * are created before Application.onCreate. A default handler takes stray background exceptions,
 * which Crashlytics would otherwise answer with System.exit.
 */
public class AppTestRunner extends RobolectricTestRunner {

    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
        Thread.setDefaultUncaughtExceptionHandler((thread, error) ->
                System.err.println("Uncaught in " + thread.getName() + ": " + error));
    }

    @Override
    protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
        Object environment = ((AndroidSandbox) sandbox).getTestEnvironment();
        // Called by name on the object's own class, because the environment lives in the sandbox's
        // class loader. It must come before super.beforeTest, which sets the app up.
        environment.getClass().getMethod("setInstallContentProviders", boolean.class).invoke(environment, true);
        super.beforeTest(sandbox, method, bootstrappedMethod);
    }
}
