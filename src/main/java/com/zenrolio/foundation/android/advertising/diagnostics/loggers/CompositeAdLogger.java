/*
 * Fans each log call out to a fixed list of sinks, in the order they were given to the
 * constructor.
 */
package com.zenrolio.foundation.android.advertising.diagnostics.loggers;

import com.zenrolio.foundation.android.advertising.diagnostics.DiagnosticEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CompositeAdLogger implements AdLogSink {
    private final List<AdLogSink> loggers;

    public CompositeAdLogger(AdLogSink... loggers) {
        this.loggers = new ArrayList<AdLogSink>();

        // A null or empty argument list is rejected with a RuntimeException, so the list always
        // holds at least one entry.
        if (loggers == null || loggers.length <= 0) {
            throw new RuntimeException("At least one logger must be supplied");
        }

        Collections.addAll(this.loggers, loggers);
    }

    @Override
    public void log(String provider, DiagnosticEvent event, String message, int stackDepth) {
        for (AdLogSink logger : loggers) {
            // The depth rises by one for this forwarding layer. An exception from one sink stops
            // delivery to the sinks after it.
            logger.log(provider, event, message, stackDepth + 1);
        }
    }
}
