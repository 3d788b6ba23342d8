package com.zenrolio.foundation.android.advertising.diagnostics;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Message;
import android.view.KeyEvent;
import android.webkit.ClientCertRequest;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Forwards every WebViewClient callback to the wrapped client, so subclasses can override only the
 * callbacks they need to observe.
 */
public abstract class WebViewClientDecorator extends WebViewClient {
    private WebViewClient decoratedClient;

    /**
     * hashCode and toString come from the wrapped client, so the wrapper looks identical to it in
     * hash-based collections and in logs. equals is not overridden, though.
     */
    @Override
    public int hashCode() {
        return decoratedClient.hashCode();
    }

    @Override
    public String toString() {
        return decoratedClient.toString();
    }

    public WebViewClientDecorator(WebViewClient decoratedClient) {

        // Every callback dereferences the wrapped client, so null is rejected at construction.
        if (decoratedClient == null) {
            throw new IllegalArgumentException("decoratedClient must not be null");
        }

        this.decoratedClient = decoratedClient;
    }

    /**
     * Give the host application a chance to take over the control when a new url
     * is about to be loaded in the current WebView.
     * See {@link android.webkit.WebViewClient#shouldOverrideUrlLoading(WebView, String)}
     * @param   view    Current view
     * @param   url     Url to load into the view
     * @return  indicate whether to continue loading the url or not
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return decoratedClient.shouldOverrideUrlLoading(view, url);
    }

    @TargetApi(24)
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return decoratedClient.shouldOverrideUrlLoading(view, request);
    }

    /**
     * Notify the host application a page has started loading.
     * See {@link android.webkit.WebViewClient#onPageStarted(WebView, String, Bitmap)}
     * @param   view        Current view
     * @param   url         Url to load
     * @param   favicon     Url favicon
     */
    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        decoratedClient.onPageStarted(view, url, favicon);
    }

    /**
     * Notify the host application a page has finished loading.
     * See {@link android.webkit.WebViewClient#onPageFinished(WebView, String)}
     * @param   view  Current view
     * @param   url   Url to load
     */
    @Override
    public void onPageFinished(WebView view, String url) {
        decoratedClient.onPageFinished(view, url);
    }

    /**
     * Notify the host application that the WebView will load the resource
     * specified by the given url. See {@link
     * android.webkit.WebViewClient#onLoadResource(WebView, String)}
     * @param   view  Current view
     * @param   url   Url to load
     */
    public void onLoadResource(WebView view, String url) {
        decoratedClient.onLoadResource(view, url);
    }

    /**
     * This method and the three below it are called by WebView only on API levels that have them.
     * The annotations only silence lint on older targets.
     */
    @TargetApi(23)
    @Override
    public void onPageCommitVisible(WebView view, String url) {
        decoratedClient.onPageCommitVisible(view, url);
    }

    @TargetApi(23)
    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        decoratedClient.onReceivedError(view, request, error);
    }

    @TargetApi(23)
    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        decoratedClient.onReceivedHttpError(view, request, errorResponse);
    }

    @TargetApi(21)
    @Override
    public void onReceivedClientCertRequest(WebView view, ClientCertRequest request) {
        decoratedClient.onReceivedClientCertRequest(view, request);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        return decoratedClient.shouldInterceptRequest(view, url);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        return decoratedClient.shouldInterceptRequest(view, request);
    }

    /**
     * This callback and the int-code onReceivedError are forwarded unchanged, so the wrapped
     * client's handling of them still applies.
     */
    @Override
    public void onTooManyRedirects(WebView view, Message cancelMsg, Message continueMsg) {
        decoratedClient.onTooManyRedirects(view, cancelMsg, continueMsg);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        decoratedClient.onReceivedError(view, errorCode, description, failingUrl);
    }

    @Override
    public void onFormResubmission(WebView view, Message dontResend, Message resend) {
        decoratedClient.onFormResubmission(view, dontResend, resend);
    }

    @Override
    public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
        decoratedClient.doUpdateVisitedHistory(view, url, isReload);
    }

    /**
     * The decision on the SSL error is left entirely to the wrapped client's call on the handler.
     */
    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        decoratedClient.onReceivedSslError(view, handler, error);
    }

    @Override
    public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
        decoratedClient.onReceivedHttpAuthRequest(view, handler, host, realm);
    }

    @Override
    public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
        return decoratedClient.shouldOverrideKeyEvent(view, event);
    }

    @Override
    public void onUnhandledKeyEvent(WebView view, KeyEvent event) {
        decoratedClient.onUnhandledKeyEvent(view, event);
    }

    @Override
    public void onScaleChanged(WebView view, float oldScale, float newScale) {
        decoratedClient.onScaleChanged(view, oldScale, newScale);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
    public void onReceivedLoginRequest(WebView view, String realm, String account, String args) {
        decoratedClient.onReceivedLoginRequest(view, realm, account, args);
    }
}
