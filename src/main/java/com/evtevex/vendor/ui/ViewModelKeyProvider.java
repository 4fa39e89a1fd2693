package com.evtevex.vendor.ui;

import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Provides the view model key for the bindings map.
 */
public final class ViewModelKeyProvider implements Provider<String> {
    /**
     * Derived from the name in ViewModelClassNames; both must change together.
     */
    public static String getViewModelKey() {
        return Preconditions.checkNotNullFromProvides(ViewModelClassNames.getClassName());
    }

    @Override
    public String get() {
        return getViewModelKey();
    }
}
