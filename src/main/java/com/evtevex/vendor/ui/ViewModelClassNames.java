package com.evtevex.vendor.ui;

/**
 * Provides the class name of the view model.
 */
public final class ViewModelClassNames {
  public static String getClassName() {
    // Must equal MainViewModelImpl's fully qualified name; renaming the class breaks the key.
    return "com.evtevex.vendor.ui.MainViewModelImpl";
  }
}
