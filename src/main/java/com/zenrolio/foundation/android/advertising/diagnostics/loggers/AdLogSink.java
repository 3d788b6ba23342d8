/*
 * Contract for every ad diagnostic sink: one log call taking a label, an event, a message and a
 * stack depth.
 */
package com.zenrolio.foundation.android.advertising.diagnostics.loggers;

import com.zenrolio.foundation.android.advertising.diagnostics.DiagnosticEvent;

public interface AdLogSink {
    void log(String provider, DiagnosticEvent event, String message, int stackDepth);
}
