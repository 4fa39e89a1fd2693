package com.evtevex.vendor.ui;

import d.b.c_2;

import e.a.a;

/**
 * Provides the view model key for the bindings map.
 */
public final class ViewModelKeyProvider implements a {
    /**
     * Derived from the name in ViewModelClassNames; both must change together.
     */
    public static String getViewModelKey() {
        return c_2.c(ViewModelClassNames.getClassName());
    }
}
