package com.evtevex.vendor;

/**
 * Has no members; ActivityRetainedComponentImpl supplies the activity builder and the lifecycle
 * accessor.
 */
public abstract class VendorServiceBase implements dagger.hilt.android.components.ActivityRetainedComponent,
    dagger.hilt.android.internal.managers.ActivityComponentManager.ActivityComponentBuilderEntryPoint,
    dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint, dagger.hilt.internal.GeneratedComponent {
}
