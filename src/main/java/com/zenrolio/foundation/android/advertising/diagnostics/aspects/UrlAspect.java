/*
 * Intercepts every woven call to URL.openConnection, for any overload. When URL logging is on, the
 * returned connection is reported together with the URL's external form, and the connection is
 * returned unchanged.
 */
package com.zenrolio.foundation.android.advertising.diagnostics.aspects;

import com.zenrolio.foundation.android.advertising.diagnostics.DiagnosticsHooks;

import java.net.URL;
import java.net.URLConnection;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;

@Aspect
public class UrlAspect {

    @Pointcut("call(* java.net.URL.openConnection(..))")
    public void pointcutUrlOpenConnection() {}

    @Around("pointcutUrlOpenConnection()")
    public URLConnection adviceUrlOpenConnection(ProceedingJoinPoint pj) throws Throwable {
        if (!DiagnosticsHooks.isUrlLogging())
            return (URLConnection) pj.proceed();

        // The real call runs first and its exceptions propagate untouched; only the logging step
        // is guarded.
        URLConnection res = (URLConnection) pj.proceed();

        try {
            // getTarget() is the URL the call was made on.
            DiagnosticsHooks.logUrlAccess(res, ((URL) pj.getTarget()).toExternalForm());
        }
        catch (Exception e) {
            DiagnosticsHooks.logAdviceException(e);
        }

        return res;
    }
}
