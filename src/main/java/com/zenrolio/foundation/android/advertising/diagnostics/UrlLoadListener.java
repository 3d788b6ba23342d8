package com.zenrolio.foundation.android.advertising.diagnostics;

import android.webkit.WebResourceResponse;

import java.util.Map;

/**
 * Receives page-start and resource-load events from UrlLoadingWebViewClient. The threadId passed
 * in is the WebView's hashCode.
 */
public interface UrlLoadListener {

    /**
     * Notifies that a page has started loading
     */
    void onPageLoadStarted(int threadId, String url);

    /**
     * Notifies that a request for loading a web content resource has been handled
     * @param resourceUrl URL of the requested resource
     * @param requestHeaders Resource loading request headers
     */
    void onResourceLoaded(int threadId, String resourceUrl, Map<String, String> requestHeaders, WebResourceResponse response, boolean success);

    /**
     * Gets the flag indicating whether should intercept resource loading requests or not
     * @return Flag indicating whether should intercept resource loading requests or not
     */
    boolean isInterceptEnabled();

    /**
     * Gets the flag indicating whether should intercept page loading requests or not
     * @return Flag indicating whether should intercept page loading requests or not
     */
    boolean isPageLoadTrackingEnabled();
}
