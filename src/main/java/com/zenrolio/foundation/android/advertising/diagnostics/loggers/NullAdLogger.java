/*
 * Discards every line; usable wherever a sink is required but nothing should be recorded.
 */
package com.zenrolio.foundation.android.advertising.diagnostics.loggers;

import com.zenrolio.foundation.android.advertising.diagnostics.DiagnosticEvent;

public class NullAdLogger implements AdLogSink {
    @Override
    public void log(String label, DiagnosticEvent event, String message, int stackDepth) {
    }
}
