/*
 * Component contract that BaseActivity uses to inject MainActivity's fields.
 */
package com.evtevex.vendor.ui;

public interface MainActivityInjector {
    public void inject(MainActivity activity);
}
