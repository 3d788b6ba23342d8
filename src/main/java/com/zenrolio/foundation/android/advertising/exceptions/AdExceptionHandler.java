package com.zenrolio.foundation.android.advertising.exceptions;

import com.zenrolio.foundation.advertising.mediation.IAdUsageLogger;
import com.zenrolio.foundation.android.BaseApplication;
import com.zenrolio.foundation.android.ExceptionHandler;
import com.zenrolio.foundation.android.advertising.interstitial.AdUnitProviderRegistry;

/**
 * Global exception handler used to intercept, log and suppress exceptions
 * originating from 3rd party code (for example, ad networks).
 */
public class AdExceptionHandler {
    static {
        // The constructor for ChainedUncaughtHandler will grab a reference to
        // the handler which is currently defined, which is what we want on
        // the first load.
        Thread.setDefaultUncaughtExceptionHandler(new ChainedUncaughtHandler());
    }

    /**
     * Stays null until initialize runs; until then errors routed through logError are dropped
     * silently.
     */
    private static IAdUsageLogger usageLogger;
    /**
     * Guards against adding a second main-thread handler to the application when several views
     * call initialize.
     */
    private static boolean handlerInstalled;

    /**
     * True when any frame of the throwable or of any cause in its chain has a class name starting
     * with a listed prefix. Matching is a plain prefix test, so "com.flurry" also matches
     * "com.flurryx".
     */
    private static boolean isAdException(Throwable throwable) {
        for (String packageName : AdUnitProviderRegistry.getNamespaces()) {
            if (StackTraceMatcher.isFromPackage(throwable, packageName)) {
                return true;
            }
        }

        if (StackTraceMatcher.isFromPackage(throwable, "com.att.ads")) {
            return true;
        }

        if (StackTraceMatcher.isFromPackage(throwable, "buzzcity.android.sdk")) {
            return true;
        }

        if (StackTraceMatcher.isFromPackage(throwable, "com.google.analytics.tracking")) {
            return true;
        }

        if (StackTraceMatcher.isFromPackage(throwable, "com.google.android.gms.analytics")) {
            return true;
        }

        if (StackTraceMatcher.isFromPackage(throwable, "com.flurry")) {
            return true;
        }

        if (StackTraceMatcher.isFromPackage(throwable, "com.directtap")) {
            return true;
        }

        if (StackTraceMatcher.isFromPackage(throwable, "com.smaato")) {
            return true;
        }

        if (StackTraceMatcher.isFromPackage(throwable, "com.ironsource")) {
            return true;
        }

        // This package also covers this library's own advertising classes, so their failures are
        // swallowed as well.
        if (StackTraceMatcher.isFromPackage(throwable, "com.zenrolio.foundation.advertising")) {
            return true;
        }

        return false;
    }

    private static boolean isIgnored(Throwable throwable) {
        return false;
    }

    /**
     * Off the main thread, uncaught ad exceptions are logged and not passed on, so the process
     * keeps running; all others go to the earlier default.
     */
    private static class ChainedUncaughtHandler implements Thread.UncaughtExceptionHandler {
        private final Thread mainThread;
        private final Thread.UncaughtExceptionHandler previousHandler;

        public ChainedUncaughtHandler() {
            // Records the thread that builds this handler; the static initializer runs on
            // whichever thread first loads AdExceptionHandler.
            mainThread = Thread.currentThread();
            // Read before this handler is set as default, so it is the handler being replaced. A
            // repeat install inside ensureHandlerInstalled only happens when the current default
            // is not a ChainedUncaughtHandler, so chaining to itself cannot occur.
            previousHandler = Thread.getDefaultUncaughtExceptionHandler();
        }

        @Override
        public void uncaughtException(Thread thread, Throwable ex) {
            // Non-main-thread exceptions are suppressed only when they are ad exceptions.
            if (thread != mainThread
                    && (AdExceptionHandler.isIgnored(ex) || AdExceptionHandler.isAdException(ex))) {
                if (!AdExceptionHandler.isIgnored(ex)) {
                    logError("UncaughtExceptionHandler", ex);
                }
            } else {
                // Invoke the default handler to get the expected behavior
                previousHandler.uncaughtException(thread, ex);
            }
        }
    }

    /**
     * Installs the chained uncaught exception handler unless it already is
     * the default handler.
     */
    public static void ensureHandlerInstalled() {
        // Needed because other code may replace the default handler after the static initializer
        // has run.
        if (!(Thread.getDefaultUncaughtExceptionHandler() instanceof ChainedUncaughtHandler)) {
            Thread.setDefaultUncaughtExceptionHandler(new ChainedUncaughtHandler());
        }
    }

    /**
     * Performs all initialization required to intercept exceptions from ad SDKs
     * on the main thread and to log the exception.
     */
    public static void initialize(IAdUsageLogger usageLogger) {
        // Always replaced, even when the handler is already installed, so the most recent view's
        // logger receives errors.
        AdExceptionHandler.usageLogger = usageLogger;

        if (!handlerInstalled) {
            BaseApplication.getInstance().addExceptionHandler(new ExceptionHandler() {
                @Override
                public boolean handleException(Throwable throwable) {
                    if (AdExceptionHandler.isIgnored(throwable)) {
                        return true;
                    }

                    if (AdExceptionHandler.isAdException(throwable)) {
                        logError("MainThreadException", throwable);
                        return true;
                    }

                    return false;
                }
            });

            handlerInstalled = true;
        }
    }

    private static void logError(String category, Throwable throwable) {
        if (usageLogger != null) {
            usageLogger.logError(category, throwable);
        }
    }
}
