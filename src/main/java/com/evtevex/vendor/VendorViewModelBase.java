/*
 * View-model component type, exposing Hilt's view-model factory entry point to the graph.
 */
package com.evtevex.vendor;

public abstract class VendorViewModelBase implements dagger.hilt.android.components.ViewModelComponent,
    dagger.hilt.android.internal.lifecycle.HiltViewModelFactory.ViewModelFactoriesEntryPoint, dagger.hilt.internal.GeneratedComponent {
}
