/*
 * Root component type: lets the application inject itself and exposes builders for
 * retained-activity and service components.
 */
package com.evtevex.vendor;

public abstract class VendorAppComponentBase implements AppInjector,
    dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
    dagger.hilt.android.internal.managers.ServiceComponentManager.ServiceComponentBuilderEntryPoint, dagger.hilt.internal.GeneratedComponent {
}
