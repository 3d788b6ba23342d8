/*
 * Returning true marks the throwable as handled, so the main thread keeps running.
 */
package com.zenrolio.foundation.android;

public interface ExceptionHandler
{
    boolean handleException(Throwable e);
}
