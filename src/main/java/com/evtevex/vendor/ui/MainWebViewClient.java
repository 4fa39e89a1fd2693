/*
 * Reports page-loading state to a callback and decides where navigations go. onPageStarted reports
 * LOADING_STARTED, and onReceivedError remembers the failed URL. onPageFinished combines a network
 * check with that remembered URL to report the final state, then forgets the URL. HTTP, HTTPS and
 * FTP links load in the same WebView; other schemes and downloads are handed to the intent
 * callback.
 */
package com.evtevex.vendor.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.DownloadListener;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evtevex.vendor.m.NetworkUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * WebViewClient to handle external links, downloads and loading state.
 */
public final class MainWebViewClient extends WebViewClient implements DownloadListener {

    private final NetworkUtils networkUtils;
    private final Function1<? super LoadingState, Unit> loadingStateListener;
    private final Function1<? super Intent, Unit> intentStarter;
    /**
     * Set by onReceivedError and cleared after every onPageFinished, so a recorded error only
     * affects the next page that finishes.
     */
    private String pendingErrorUrl;

    public MainWebViewClient(NetworkUtils networkUtils, Function1<? super LoadingState, Unit> loadingState, Function1<? super Intent, Unit> startIntent) {
        super();
        this.networkUtils = networkUtils;
        this.loadingStateListener = loadingState;
        this.intentStarter = startIntent;
    }

    private boolean isHttpScheme(Uri uri) {
        // The comparison is case-sensitive, so a scheme written as HTTPS takes the external-intent
        // path.
        return "http".equals(uri.getScheme())
                || "https".equals(uri.getScheme())
                || "ftp".equals(uri.getScheme());
    }

    private boolean isHttpUrl(String url) {
        Uri uri = Uri.parse(url);
        return isHttpScheme(uri);
    }

    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        if (url == null) {
            return;
        }
        // The download goes to whichever app handles ACTION_VIEW for the URL, instead of being
        // saved by the WebView.
        Uri path = Uri.parse(url);
        Intent i = new Intent(Intent.ACTION_VIEW, path);
        this.intentStarter.invoke(i);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        LoadingState state;
        // A missing network takes priority over any recorded error.
        if (!this.networkUtils.isNetworkAvailable()) {
            state = LoadingState.ERROR_NETWORK;
        } else {
            // An error recorded for a different URL, such as a subresource, does not match here
            // and leaves the state LOADING_FINISHED.
            if ((url != null && url.equals(this.pendingErrorUrl)) || "data:text/html,chromewebdata".equals(url)) {
                state = LoadingState.ERROR_SERVER;
            } else {
                state = LoadingState.LOADING_FINISHED;
            }
        }
        this.loadingStateListener.invoke(state);
        this.pendingErrorUrl = null;
    }

    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        this.loadingStateListener.invoke(LoadingState.LOADING_STARTED);
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        String failedUrl;
        Uri uri;
        // A null request or URL stores null, which replaces any earlier error and never matches a
        // finished URL.
        if (request == null || (uri = request.getUrl()) == null) {
            failedUrl = null;
        } else {
            failedUrl = uri.toString();
        }

        this.pendingErrorUrl = failedUrl;
        super.onReceivedError(view, request, error);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        String url;
        if (request != null) {
            Uri uri = request.getUrl();
            url = uri != null ? uri.toString() : null;
        } else {
            url = null;
        }
        if (url == null) {
            // Returning false lets the WebView handle a request that has no URL itself.
            return false;
        }
        if (isHttpUrl(url)) {
            if (view != null) {
                view.loadUrl(url);
                // The download listener is attached on each in-app navigation. Returning true
                // below cancels the WebView's own load in favour of this loadUrl call.
                view.setDownloadListener(this);
            }
        } else {
            // The target opens in its own task.
            this.intentStarter.invoke(new Intent(Intent.ACTION_VIEW).setData(Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
        return true;
    }
}
