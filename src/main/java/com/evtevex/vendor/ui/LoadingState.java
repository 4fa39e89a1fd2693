/*
 * Page-loading states that MainWebViewClient reports: started, finished normally, or failed with a
 * network or server error.
 */
package com.evtevex.vendor.ui;

public enum LoadingState {
    LOADING_STARTED,
    LOADING_FINISHED,
    ERROR_NETWORK,
    ERROR_SERVER
}
