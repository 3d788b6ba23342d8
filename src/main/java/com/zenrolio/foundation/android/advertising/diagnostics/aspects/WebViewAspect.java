/*
 * Reports WebView page loads to the diagnostics hooks and lets them replace the WebViewClient that
 * a WebView is given. The four load advices run after loadUrl, loadData, loadDataWithBaseURL and
 * postUrl. They identify the WebView only by its hashCode and pass a URL, content, or both. The
 * setWebViewClient advice substitutes a wrapped client when web view logging is on, and it falls
 * back to the caller's client when wrapping fails or yields null.
 */
package com.zenrolio.foundation.android.advertising.diagnostics.aspects;

import android.webkit.WebViewClient;

import com.zenrolio.foundation.android.advertising.diagnostics.DiagnosticsHooks;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.After;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;

@Aspect
public class WebViewAspect {

    @Pointcut("call(* android.webkit.WebView+.loadUrl(..))")
    public void pointcutWebViewLoadUrl() {}

    @After("pointcutWebViewLoadUrl()")
    public void adviceWebViewLoadUrl(JoinPoint jp) {
        if (!DiagnosticsHooks.isLoadUrlLogging())
            return;

        try {
            String url = (String) jp.getArgs()[0];
            // loadUrl carries only a URL, so null fills the data slot; any extra-headers argument
            // is not logged.
            DiagnosticsHooks.logWebViewLoad(jp.getTarget().hashCode(), url, null);

        }
        catch (Exception e) {
            DiagnosticsHooks.logAdviceException(e);
        }
    }

    @Pointcut("call(* android.webkit.WebView+.loadData(..))")
    public void pointcutWebViewLoadData() {}

    @After("pointcutWebViewLoadData()")
    public void adviceWebViewLoadData(JoinPoint jp) {
        if (!DiagnosticsHooks.isLoadUrlLogging())
            return;

        try {
            // Only the data string is passed; the MIME type and encoding arguments are dropped.
            String data = (String) jp.getArgs()[0];
            DiagnosticsHooks.logWebViewLoad(jp.getTarget().hashCode(), null, data);

        }
        catch (Exception e) {
            DiagnosticsHooks.logAdviceException(e);
        }
    }

    @Pointcut("call(* android.webkit.WebView+.loadDataWithBaseURL(..))")
    public void pointcutWebViewLoadDataWithBaseUrl() {}

    @After("pointcutWebViewLoadDataWithBaseUrl()")
    public void adviceWebViewLoadDataWithBaseUrl(JoinPoint jp) {
        if (!DiagnosticsHooks.isLoadUrlLogging())
            return;

        try {
            // For loadDataWithBaseURL, argument 0 is the base URL and argument 1 the data; the
            // MIME type, encoding and history URL are not logged.
            String baseUrl = (String) jp.getArgs()[0];
            String data = (String) jp.getArgs()[1];
            DiagnosticsHooks.logWebViewLoad(jp.getTarget().hashCode(), baseUrl, data);

        }
        catch (Exception e) {
            DiagnosticsHooks.logAdviceException(e);
        }
    }

    @Pointcut("call(* android.webkit.WebView+.postUrl(..))")
    public void pointcutWebViewPostUrl() {}

    @After("pointcutWebViewPostUrl()")
    public void adviceWebViewPostUrl(JoinPoint jp) {
        if (!DiagnosticsHooks.isLoadUrlLogging())
            return;

        try {
            // Only the URL is logged; postUrl's byte-array body is not.
            String url = (String) jp.getArgs()[0];
            DiagnosticsHooks.logWebViewLoad(jp.getTarget().hashCode(), url, null);

        }
        catch (Exception e) {
            DiagnosticsHooks.logAdviceException(e);
        }
    }

    @Pointcut("call(* android.webkit.WebView+.setWebViewClient(..))")
    public void pointcutWebViewSetWebViewClient() {}

    @Around("pointcutWebViewSetWebViewClient()")
    public void adviceWebViewSetWebViewClient(ProceedingJoinPoint pj) throws Throwable {
        if (!DiagnosticsHooks.isWebViewLogging()) {
            pj.proceed();
            return;
        }

        WebViewClient client = null;

        try {
            // A ClassCastException or a failure inside wrapWebViewClient resets client to null, so
            // the caller's own arguments are used.
            client = (WebViewClient) pj.getArgs()[0];
            if (client != null)
                client = DiagnosticsHooks.wrapWebViewClient(client);
        }
        catch (Exception e) {
            DiagnosticsHooks.logAdviceException(e);
            client = null;
        }

        // proceed() keeps the caller's client, including a null one, while proceed(Object[])
        // replaces the single argument with the wrapped client.
        if (client == null)
            pj.proceed();
        else
            pj.proceed(new Object[]{client});
    }
}
