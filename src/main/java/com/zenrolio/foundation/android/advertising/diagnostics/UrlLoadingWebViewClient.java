package com.zenrolio.foundation.android.advertising.diagnostics;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.Map;

/**
 * Web view client wrapper that notifies registered listener about web content loading activities
 */
public class UrlLoadingWebViewClient extends WebViewClientDecorator {

    // Web content loading activities listener
    private UrlLoadListener listener;

    /**
     * Creates a new instance of the UrlLoadingWebViewClient class
     * @param decoratedClient Web view client to wrap
     * @param listener A listener to register
     */
    public UrlLoadingWebViewClient(WebViewClient decoratedClient, UrlLoadListener listener) {
        super(decoratedClient);

        // The listener is called on every page start and intercepted request without a null check,
        // so null is rejected here.
        if (listener == null) {
            throw new IllegalArgumentException("onUrlLoadListener must not be null");
        }

        this.listener = listener;
    }

    /**
     * Notifies the host application that a page has started loading
     * Can be used to report web view starts
     */
    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {

        // When tracking is off, the event is passed straight on and the listener is not called.
        if (!listener.isPageLoadTrackingEnabled()) {
            super.onPageStarted(view, url, favicon);
            return;
        }

        // An exception thrown by the listener is logged and swallowed, so it never stops the
        // wrapped client from running.
        try {
            listener.onPageLoadStarted(view.hashCode(), url);
        } catch (Exception e) {
            DiagnosticsHooks.logAdviceException(e);
        }
        super.onPageStarted(view, url, favicon);
    }

    /**
     * Notifies the host application that a resource load intercepting was requested
     * @param view Current view
     * @param url Url of the intercepted request
     */
    @Override
    @SuppressWarnings("deprecation")
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {

        if (!listener.isInterceptEnabled()) {
            return super.shouldInterceptRequest(view, url);
        }

        // The listener is told whether the wrapped client returned normally. If the wrapped client
        // throws, the listener gets false and a null response, and the exception still propagates
        // to the caller.
        boolean response = false;
        WebResourceResponse shouldInterceptResponse = null;
        WebResourceResponse decoratedClientResponse = null;

        try {
            decoratedClientResponse = super.shouldInterceptRequest(view, url);
            response = true;
            shouldInterceptResponse = decoratedClientResponse;
        } finally {
            // This call is inside the finally block, so the listener is notified even on failure.
            // Its own exceptions are swallowed so they cannot hide the original one.
            try {
                listener.onResourceLoaded(view.hashCode(), url, null, shouldInterceptResponse, response);
            } catch (Exception e) {
                DiagnosticsHooks.logAdviceException(e);
            }
        }

        return decoratedClientResponse;
    }

    /**
     * Notifies the host application that a resource load intercepting was requested
     * @param view Current view
     * @param request Resource request
     */
    @Override
    @SuppressWarnings("deprecation")
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {

        if (!listener.isInterceptEnabled()) {
            return super.shouldInterceptRequest(view, request);
        }

        boolean response = false;
        WebResourceResponse shouldInterceptResponse = null;
        WebResourceResponse decoratedClientResponse = null;
        String url = null;
        Map<String, String> requestHeaders = null;

        // A null request, or a request with a null URL, reaches the listener as null values and is
        // not rejected.
        if (request != null) {
            Uri uri = request.getUrl();
            url = uri != null ? uri.toString() : null;
            requestHeaders = request.getRequestHeaders();
        }

        try {
            decoratedClientResponse = super.shouldInterceptRequest(view, request);
            response = true;
            shouldInterceptResponse = decoratedClientResponse;
        } finally {
            try {
                listener.onResourceLoaded(view.hashCode(), url, requestHeaders, shouldInterceptResponse, response);
            } catch (Exception e) {
                DiagnosticsHooks.logAdviceException(e);
            }
        }

        return decoratedClientResponse;
    }
}
