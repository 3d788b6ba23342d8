/*
 * Forwards ad log messages to a delegate sink, dropping any message that arrives within
 * minIntervalSeconds of the last forwarded one. Dropped messages are written to the local logger
 * and leave the timer unchanged.
 */
package com.zenrolio.foundation.android.advertising.diagnostics;

import com.zenrolio.foundation.android.advertising.diagnostics.loggers.AdLogSink;
import com.zenrolio.foundation.logging.LogFacade;
import com.zenrolio.foundation.logging.LoggerFactory;
import com.zenrolio.foundation.time.Clock;

public class ThrottledAdLogger implements AdLogSink {

    private long lastLogTime;

    private final AdLogSink delegate;
    private final int minIntervalSeconds;

    private static LogFacade logger = LoggerFactory.createLogger2("ThrottledAdLogger");

    public ThrottledAdLogger(AdLogSink delegate, int minIntervalSeconds) {
        this.delegate = delegate;
        this.minIntervalSeconds = minIntervalSeconds;
    }

    @Override
    public void log(String provider, DiagnosticEvent event, String message, int flags) {
        long currentLogTime = Clock.currentMillis();
        // Example with an interval of 5: a message at 10000 ms is forwarded, one at 13000 ms is
        // dropped (3000 < 5000), and one at 15000 ms is forwarded. Since lastLogTime starts at 0,
        // the first message passes whenever the clock already exceeds the interval.
        if (currentLogTime - lastLogTime < minIntervalSeconds * 1000) {
            logger.info("Discarding ad log message: %s: %s: %s", event, provider, message);
        } else {
            delegate.log(provider, event, message, flags);
            lastLogTime = currentLogTime;
        }
    }
}
