/*
 * Provides static entry points that ad networking and WebView code call to report URL access,
 * headers, resolve failures and WebView loads to a shared log sink. AdLogger installs that sink
 * with setLogSink and switches the per-event flags with setEnabledEvents; callers check the
 * is*Logging flags before calling the matching log method. wrapWebViewClient wraps a WebView
 * client so that resource loads and page starts report through the same sink, tagged with the ad
 * provider recognized when the client was wrapped.
 */
package com.zenrolio.foundation.android.advertising.diagnostics;

import android.os.Build;
import android.webkit.WebResourceResponse;
import android.webkit.WebViewClient;

import com.zenrolio.foundation.android.advertising.diagnostics.loggers.AdLogSink;
import com.zenrolio.foundation.android.advertising.diagnostics.loggers.NullAdLogger;
import com.zenrolio.foundation.platform.BasePlatform;
import com.zenrolio.foundation.usage.UsageSink;
import com.zenrolio.foundation.util.StringHelper;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Static hooks for gathering network and WebView diagnostics
 * as well as local status reporting.
 */
public class DiagnosticsHooks {

    /**
     * Starts as a NullAdLogger and is replaced by AdLogger.applyConfig once logging is enabled.
     */
    private static AdLogSink logSink = new NullAdLogger();

    public static void setLogSink(AdLogSink sink)
    {
        logSink = sink;
    }

    /**
     * Read once when the class is initialized, so the platform must already be set up when these
     * hooks are first used.
     */
    private static UsageSink statusStore = BasePlatform.getInstance().getLogger();

    /**
     * Volatile so threads doing network or WebView work see flag changes made when the config or
     * panic mode changes.
     */
    private static volatile boolean
            webViewLogging = false,
            loadUrlLogging = false,
            webViewInterceptLogging = false,
            webViewStartLogging = false,
            urlLogging = false,
            responseHeadersLogging = false,
            requestHeadersLogging = false,
            adviceLogging = false,
            statusLogging = false,
            urlResolveFailureLogging = false;

    /**
     * Each flag is recomputed from scratch, so an event missing from the list turns its flag off;
     * an empty list turns all seven off.
     */
    public static void setEnabledEvents(Iterable<DiagnosticEvent> events) {
        Set<DiagnosticEvent> eventsSet = new HashSet<DiagnosticEvent>();
        for(DiagnosticEvent event : events)
        {
            eventsSet.add(event);
        }

        webViewInterceptLogging =
                eventsSet.contains(DiagnosticEvent.WebViewIntercept);
        webViewStartLogging =
                eventsSet.contains(DiagnosticEvent.WebViewStart);
        urlLogging =
                eventsSet.contains(DiagnosticEvent.Url);
        loadUrlLogging =
                eventsSet.contains(DiagnosticEvent.WebViewLoadUrl);
        responseHeadersLogging =
                eventsSet.contains(DiagnosticEvent.ResponseHeaders);
        requestHeadersLogging =
                eventsSet.contains(DiagnosticEvent.RequestHeaders);
        urlResolveFailureLogging =
                eventsSet.contains(DiagnosticEvent.UrlResolveFailure);

        // For example, enabling only WebViewStart sets webViewLogging true with intercept logging
        // still off.
        webViewLogging = webViewInterceptLogging || webViewStartLogging;
    }

    public static InputStream wrapInputStream(InputStream is, URLConnection conn) {
        return is;
    }

    public static OutputStream wrapOutputStream(OutputStream os, URLConnection conn) {
        return os;
    }

    public static void logWebViewLoad(int webId, String url, String data) {
        // A non-null url and data together produce the data URL form, which has the data on a
        // second line; null for both still logs a placeholder message.
        String message;
        if(url != null && data != null) {
            message = StringHelper.format("WebView (%d): Loading with data URL: %s\n%s", webId, url, data);
        }
        else if(url != null) {
            message = StringHelper.format("WebView (%d): Loading URL: %s", webId, url);
        }
        else if(data != null) {
            message = StringHelper.format("WebView (%d): Loading data: %s", webId, data);
        }
        else {
            message = StringHelper.format("WebView (%d): <no data provided>", webId);
        }

        logSink.log(ProviderRecognizer.getProviderName(), DiagnosticEvent.WebViewLoadUrl, message, 0);
    }

    public static void logUrlAccess(URLConnection conn, String url) {
        // The connection's hashCode serves as its id in this message and in the header messages,
        // so lines for one connection can be matched; it is also the key for the cached provider.
        String message = StringHelper.format("Accessed URL with connection id %d: %s", conn.hashCode(), url);
        logSink.log(ProviderRecognizer.getCachedProvider(conn.hashCode()), DiagnosticEvent.Url, message, 1);
    }

    public static void logUrlResolveFailure(String url, Exception ex) {
        String message = StringHelper.format("Failed to resolve URL %s with error: %s", url, ex);
        logSink.log(ProviderRecognizer.getProviderName(), DiagnosticEvent.UrlResolveFailure, message, 1);
    }

    public static void logRequestHeaders(URLConnection conn, Map<String, List<String>> headers) {
        String message = StringHelper.format("Request headers for connection %d: %s", conn.hashCode(), headers);
        logSink.log(ProviderRecognizer.getCachedProvider(conn.hashCode()), DiagnosticEvent.RequestHeaders, message, 1);
    }

    public static void logResponseHeaders(URLConnection conn, Map<String, List<String>> headers) {
        String message = StringHelper.format("Response headers for connection %d: %s", conn.hashCode(), headers);
        logSink.log(ProviderRecognizer.getCachedProvider(conn.hashCode()), DiagnosticEvent.ResponseHeaders, message, 1);
    }

    public static WebViewClient wrapWebViewClient(WebViewClient client) {

        // The provider is captured once, at wrap time, and used for every event this client
        // reports.
        final String provider = ProviderRecognizer.getProviderName();

        return new UrlLoadingWebViewClient(client, new UrlLoadListener() {
            @Override
            public void onResourceLoaded(int webId, String resUrl, Map<String,String> requestHeaders, WebResourceResponse response, boolean intercepted) {
                String loadAction;
                Map<String, String> responseHeaders = null;
                // The message's action text covers four cases: intercepted with no response,
                // intercepted with a response, intercepted with a response on API 21 or later
                // (status code appended), and not intercepted, which is reported as an exception.
                if(intercepted) {
                    if(response == null) {
                        loadAction = "no intercept";
                    }
                    else {
                        loadAction = "intercepted";
                        // The response header and status code getters exist only from API 21, so
                        // earlier versions log null headers.
                        if(Build.VERSION.SDK_INT >= 21) {
                            responseHeaders = response.getResponseHeaders();
                            loadAction += " - " + response.getStatusCode();
                        }
                    }
                }
                else {
                    loadAction = "exception";
                }

                String message = StringHelper.format("WebView (%d): %s : %s : RequestHeaders = %s : ResponseHeaders = %s",
                        webId,
                        loadAction,
                        resUrl,
                        requestHeaders,
                        responseHeaders);
                logSink.log(provider, DiagnosticEvent.WebViewIntercept, message, 1);
            }

            @Override
            public void onPageLoadStarted(int webId, String url) {
                String message = StringHelper.format("WebView (%d): initializing : %s", webId, url);
                logSink.log(provider, DiagnosticEvent.WebViewStart, message, 1);
            }

            @Override
            public boolean isInterceptEnabled() {
                // Reads the live flag, so config changes made after wrapping still affect clients
                // that are already wrapped.
                return webViewInterceptLogging;
            }

            @Override
            public boolean isPageLoadTrackingEnabled() {
               return webViewStartLogging;
            }
        });
    }

    public static void logAdviceException(Exception e) {
        // Goes to the usage sink rather than the log sink, regardless of any flag.
        statusStore.logError("AdviceException", e);
    }

    public static boolean isWebViewLogging() {
        return webViewLogging;
    }

    public static boolean isLoadUrlLogging() {
        return loadUrlLogging;
    }

    public static boolean isUrlLogging() {
        return urlLogging;
    }

    public static boolean isResponseHeadersLogging() {
        return responseHeadersLogging;
    }

    public static boolean isRequestHeadersLogging() {
        return requestHeadersLogging;
    }

    public static boolean isAdviceLogging() {
        return adviceLogging;
    }

    public static boolean isStatusLogging() {
        return statusLogging;
    }

    public static boolean isUrlResolveFailureLogging() {
        return urlResolveFailureLogging;
    }
}
