/*
 * Writes lines through a LogFacade. It uses info level as "event: message" when the label is null
 * or "Unknown", and debug level with the label in parentheses otherwise.
 */
package com.zenrolio.foundation.android.advertising.diagnostics.loggers;

import com.zenrolio.foundation.android.advertising.diagnostics.DiagnosticEvent;
import com.zenrolio.foundation.logging.LogFacade;
import com.zenrolio.foundation.logging.LoggerFactory;

public class LogcatAdLogger implements AdLogSink {
    private static LogFacade logger = LoggerFactory.createLogger("LogcatAdLogger");

    @Override
    public void log(String label, DiagnosticEvent event, String message, int stackDepth) {
        if (label == null || label.equals("Unknown")) {
            logger.info("%s: %s", event, message);
        } else {
            logger.debug("%s (%s): %s", event, label, message);
        }
    }
}
