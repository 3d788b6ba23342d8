/*
 * Formats each ad log event as one line and adds it to a ring buffer of at most 1000 lines.
 */
package com.zenrolio.foundation.android.advertising.diagnostics.loggers;

import com.zenrolio.foundation.android.advertising.diagnostics.DiagnosticEvent;
import com.zenrolio.foundation.android.advertising.diagnostics.loggers.file.LogRingBuffer;

/**
 * Keeps the newest ad log lines in memory.
 */
public class MemoryAdLogSink implements AdLogSink {
    private static final int MAX_LOG_LINES = 1000;

    private final LogRingBuffer buffer = new LogRingBuffer(MAX_LOG_LINES);

    @Override
    public void log(String label, DiagnosticEvent event, String message, int stackDepth) {
        // A null or "Unknown" label is left out, e.g. "EVENT: loaded" instead of "EVENT: Unknown:
        // loaded".
        if (label == null || label.equals("Unknown")) {
            buffer.add(String.format("%s: %s", event, message));
        } else {
            buffer.add(String.format("%s: %s: %s", event, label, message));
        }
    }
}
