/*
 * Records each line on a UsageSink as session state under the key "AdLogger". The line is
 * formatted as "event: label: message", or as "event: message" when the label is null or
 * "Unknown".
 */
package com.zenrolio.foundation.android.advertising.diagnostics.loggers;

import com.zenrolio.foundation.android.advertising.diagnostics.DiagnosticEvent;
import com.zenrolio.foundation.usage.UsageSink;
import com.zenrolio.foundation.logging.StackTraces;

public class LoggerAdLogger implements AdLogSink {
    private final UsageSink usageSink;

    public LoggerAdLogger(UsageSink usageSink) {
        this.usageSink = usageSink;
    }

    @Override
    public void log(String label, DiagnosticEvent event, String message, int stackDepth) {
        String formattedMessage;

        if (label == null || label.equals("Unknown")) {
            formattedMessage = String.format("%s: %s", event, message);
        } else {
            formattedMessage = String.format("%s: %s: %s", event, label, message);
        }

        // The message is wrapped by StackTraces.captureStackTrace, with the depth raised by one
        // for this layer.
        usageSink.logSessionState("AdLogger", StackTraces.captureStackTrace(formattedMessage, stackDepth + 1));
    }
}
