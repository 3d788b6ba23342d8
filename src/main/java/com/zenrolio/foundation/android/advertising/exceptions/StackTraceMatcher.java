/*
 * Decides whether an exception came from a package by testing each stack frame's class name as a
 * prefix, following the cause chain until a frame matches or no cause remains.
 */
package com.zenrolio.foundation.android.advertising.exceptions;

/**
 * Helpers which check for specific types of exceptions by examining the stack traces.
 */
public class StackTraceMatcher {
    public static boolean isFromPackage(Throwable throwable, String packageName) {
        if (containsPackage(throwable.getStackTrace(), packageName)) {
            return true;
        }

        Throwable cause = throwable.getCause();
        if (cause != null) {
            return isFromPackage(cause, packageName);
        }

        return false;
    }

    public static boolean containsPackage(StackTraceElement[] elements, String packageName) {
        return findPackageIndex(elements, packageName) >= 0;
    }

    public static int findPackageIndex(StackTraceElement[] elements, String packageName) {
        int pos = 0;
        for (StackTraceElement element : elements) {
            String className = element.getClassName();
            // A plain prefix test: any class name beginning with those characters matches; the
            // index of the first matching frame is returned, or -1 if none matches.
            if (className.startsWith(packageName)) {
                return pos;
            }

            ++pos;
        }

        return -1;
    }
}
