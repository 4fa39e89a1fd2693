/*
 * Wires Hilt field injection into MainActivity. Each constructor registers a listener that injects
 * the activity once its context is available. The listener works through a component manager that
 * is created lazily, at most once, under a lock. inject casts this instance to MainActivity and
 * the component to MainActivityInjector, so injection expects a MainActivity. View models
 * requested from the activity go through Hilt's factory.
 */
package com.evtevex.vendor.ui;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

import dagger.hilt.android.internal.managers.ActivityComponentManager;

/**
 * Base activity that sets up Hilt injection for MainActivity.
 */
public abstract class BaseActivity extends AppCompatActivity implements GeneratedComponentManager<Object> {

    BaseActivity() {
        super();
        // Registered in the constructor so the listener is in place before the activity's context
        // becomes available.
        addInjectionListener();
    }

    BaseActivity(int id)  {
        super(id);
        addInjectionListener();
    }

    /**
     * Volatile so that the unlocked first check in getComponentManager sees a fully built manager.
     */
    private volatile ActivityComponentManager componentManager;

    /**
     * Makes repeated context-available callbacks inject only once.
     */
    private boolean injected = false;
    private void addInjectionListener(){
        addOnContextAvailableListener(new OnContextAvailableListener(){
            @Override
            public void onContextAvailable(Context context) {
                inject();
            }
        });
    }
    /**
     * Get or create the components manager
     */
    public final ActivityComponentManager getComponentManager() {
        if (componentManager == null) {
            synchronized (lock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    /**
     * Create the component manager.
     */
    protected ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    /**
     * Injects MainActivity once.
     */
    protected void inject() {
        if (!injected) {
            injected = true;
            ((MainActivityInjector) generatedComponent()).inject(((MainActivity) UnsafeCasts.unsafeCast(this)));
        }
    }

    /**
     * Field initializers run before the constructor bodies, so the lock exists before any
     * injection can need it.
     */
    private final Object lock = new Object();

    /**
     * Generated component.
     */
    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    /**
     * Wraps the default factory with Hilt's view model factory.
     */
    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {

        // Passes the default factory to Hilt's activity factory as its delegate.
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

}
