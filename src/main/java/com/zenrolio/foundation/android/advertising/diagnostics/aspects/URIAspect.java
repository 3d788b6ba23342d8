/*
 * Wraps every woven call to URI.resolve(String). When the diagnostics hook enables it, a failed
 * resolve is reported with the string that was passed in, and the original exception is then
 * rethrown unchanged.
 */
package com.zenrolio.foundation.android.advertising.diagnostics.aspects;

import com.zenrolio.foundation.android.advertising.diagnostics.DiagnosticsHooks;

import java.net.URI;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;

@Aspect
public class URIAspect {

    @Pointcut("call(* java.net.URI.resolve(java.lang.String))")
    public void pointcutURIResolve() {}

    @Around("pointcutURIResolve()")
    public URI adviceURIResolve(ProceedingJoinPoint pj) throws Throwable {
        // When the switch is off, the call runs with no try block around it.
        if (!DiagnosticsHooks.isUrlResolveFailureLogging())
            return (URI) pj.proceed();

        try {
            return (URI) pj.proceed();
        }
        catch (Exception e) {
            try {
                // A failure inside the logging goes to logAdviceException, so it cannot replace
                // the exception being rethrown.
                DiagnosticsHooks.logUrlResolveFailure((String) pj.getArgs()[0], e);
            }
            catch (Exception e1) {
                DiagnosticsHooks.logAdviceException(e1);
            }
            throw e;
        }
    }
}
