/*
 * Hooks four calls on HttpURLConnection and its subclasses to feed the diagnostics hooks: request
 * headers just before connect, response headers as they are read, and the input and output
 * streams, which are swapped for wrapped versions. Each advice checks its own DiagnosticsHooks
 * switch first and, when that switch is off, simply proceeds. In every around advice the
 * intercepted call runs exactly once and its exceptions pass through. An exception raised while
 * logging or wrapping goes to logAdviceException, and the caller still gets the original result.
 */
package com.zenrolio.foundation.android.advertising.diagnostics.aspects;

import com.zenrolio.foundation.android.advertising.diagnostics.DiagnosticsHooks;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;
import java.util.List;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Before;
import org.aspectj.lang.annotation.Pointcut;

@Aspect
public class UrlConnectionAspect {

    @Pointcut("call(* java.net.HttpURLConnection+.getInputStream())")
    public void pointcutHttpURLConnectionGetInputStream() {}

    @Around("pointcutHttpURLConnectionGetInputStream()")
    public InputStream adviceHttpUrlConnectionGetInputStream(ProceedingJoinPoint pj) throws Throwable {
        if (!DiagnosticsHooks.isAdviceLogging())
            return (InputStream) pj.proceed();

        InputStream res = (InputStream) pj.proceed();

        // A null stream is returned as is and never reaches the wrapper.
        if (res == null)
            return null;

        try {
            // If wrapping throws, res still holds the unwrapped stream, so the caller receives a
            // usable stream either way.
            res = DiagnosticsHooks.wrapInputStream(res, (URLConnection) pj.getTarget());
        }
        catch (Exception e) {
            DiagnosticsHooks.logAdviceException(e);
        }

        return res;
    }

    @Pointcut("call(* java.net.HttpURLConnection+.getOutputStream())")
    public void pointcutHttpURLConnectionGetOutputStream() {}

    @Around("pointcutHttpURLConnectionGetOutputStream()")
    public OutputStream adviceHttpUrlConnectionGetOutputStream(ProceedingJoinPoint pj) throws Throwable {
        if (!DiagnosticsHooks.isStatusLogging())
            return (OutputStream) pj.proceed();

        OutputStream res = (OutputStream) pj.proceed();

        if (res == null)
            return null;

        try {
            // Same fallback as the input side: on failure the unwrapped output stream is returned.
            res = DiagnosticsHooks.wrapOutputStream(res, (URLConnection) pj.getTarget());
        }
        catch (Exception e) {
            DiagnosticsHooks.logAdviceException(e);
        }

        return res;
    }

    @Pointcut("call(* java.net.HttpURLConnection+.connect())")
    public void pointcutHttpURLConnectionConnect() {}

    /**
     * Before advice runs ahead of connect(), while request properties can still be read; it cannot
     * stop the call except by throwing, and every exception it meets is caught.
     */
    @Before("pointcutHttpURLConnectionConnect()")
    public void adviceHttpUrlConnectionConnect(JoinPoint jp) {
        if (!DiagnosticsHooks.isRequestHeadersLogging())
            return;

        try {
            URLConnection target = (URLConnection) jp.getTarget();
            try {
                // URLConnection.getRequestProperties throws IllegalStateException once the
                // connection is open, for example on a repeated connect(). That case only prints a
                // stack trace and is not sent to logAdviceException.
                Map<String, List<String>> requestProperties = target.getRequestProperties();
                if (requestProperties != null)
                    DiagnosticsHooks.logRequestHeaders(target, requestProperties);
            }
            catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
        catch (Exception e) {
            DiagnosticsHooks.logAdviceException(e);
        }
    }

    @Pointcut("call(* java.net.HttpURLConnection+.getHeaderFields())")
    public void pointcutHttpURLConnectionGetHeaderFields() {}

    @Around("pointcutHttpURLConnectionGetHeaderFields()")
    public Map<String, List<String>> adviceHttpURLConnectionGetHeaderFields(ProceedingJoinPoint pj) throws Throwable {
        if (!DiagnosticsHooks.isResponseHeadersLogging())
            return (Map<String, List<String>>) pj.proceed();

        // The cast is unchecked; getHeaderFields declares this map type, so it matches at run
        // time.
        Map<String, List<String>> headerFields = (Map<String, List<String>>) pj.proceed();

        // A null header map is returned without logging.
        if (headerFields != null) {

            try {
                URLConnection target = (URLConnection) pj.getTarget();
                try {
                    DiagnosticsHooks.logResponseHeaders(target, headerFields);
                }
                catch (IllegalStateException e) {
                    e.printStackTrace();
                }
            }
            catch (Exception e) {
                DiagnosticsHooks.logAdviceException(e);
            }
        }

        return headerFields;
    }
}
