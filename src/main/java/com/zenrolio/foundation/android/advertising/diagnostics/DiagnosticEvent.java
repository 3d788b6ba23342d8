/*
 * Fixed set of diagnostic event kinds, each carrying a label that toString returns and fromLabel
 * looks up.
 */
package com.zenrolio.foundation.android.advertising.diagnostics;

public enum DiagnosticEvent {
    Status ("Status"),
    RequestMetaInfo ("RequestMetaInfo"),
    ResponseMetaInfo ("ResponseMetaInfo"),
    RequestHeaders ("RequestHeaders"),
    ResponseHeaders ("ResponseHeaders"),
    Url ("Url"),
    UrlResolveFailure ("UrlResolveFailure"),
    WebViewLoadUrl ("WebViewLoadUrl"),
    WebViewIntercept ("WebViewIntercept"),
    WebViewStart("WebViewStart"),
    BackgroundDataUsage ("BackgroundDataUsage")
    ;

    private String label;

    DiagnosticEvent(String label){
        this.label = label;
    }

    @Override
    public String toString() {
        return label;
    }

    /**
     * Compares labels ignoring case, so "url" yields Url. An unmatched or null label returns null.
     */
    public static DiagnosticEvent fromLabel(String label) {
        for (DiagnosticEvent env: values()) {
            if (env.label.equalsIgnoreCase(label)) {
                return env;
            }
        }
        return null;
    }
}
