/*
 * Gives the messaging service its dependencies the first time it is created. The component manager
 * is built lazily from this service on the first generatedComponent() call. onCreate asks the
 * manager for the component and casts it to ServiceInjector, so a component that does not
 * implement that interface fails with ClassCastException.
 */
package com.evtevex.vendor.firebase

import com.google.firebase.messaging.FirebaseMessagingService
import dagger.hilt.android.internal.managers.ServiceComponentManager
import dagger.hilt.internal.GeneratedComponentManager
import dagger.hilt.internal.UnsafeCasts

/**
 * Base of the messaging service that sets up Hilt injection: the service is injected once, before
 * super.onCreate(), from the ServiceComponent of the application's component.
 */
abstract class InjectableFirebaseMessagingService : FirebaseMessagingService(), GeneratedComponentManager<Any> {

    private val componentManager by lazy { ServiceComponentManager(this) }

    private var injected = false

    override fun generatedComponent(): Any = componentManager.generatedComponent()

    override fun onCreate() {
        if (!injected) {
            injected = true
            (generatedComponent() as ServiceInjector).inject(UnsafeCasts.unsafeCast(this))
        }
        super.onCreate()
    }
}
