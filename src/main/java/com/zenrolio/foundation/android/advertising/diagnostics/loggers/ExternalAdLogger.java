/*
 * Sends each line to RemoteLog as "event (label): message", or as "event: message" when the label
 * is null or "Unknown".
 */
package com.zenrolio.foundation.android.advertising.diagnostics.loggers;

import com.zenrolio.foundation.android.advertising.diagnostics.DiagnosticEvent;
import com.remote.log.RemoteLog;

public class ExternalAdLogger implements AdLogSink {
    @Override
    public void log(String label, DiagnosticEvent event, String message, int stackDepth) {
        if (label == null || label.equals("Unknown")) {
            RemoteLog.log(String.format("%s: %s", event, message));
        } else {
            RemoteLog.log(String.format("%s (%s): %s", event, label, message));
        }
    }
}
