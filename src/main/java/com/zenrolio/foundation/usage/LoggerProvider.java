package com.zenrolio.foundation.usage;

/**
 * Supplies a reference to the UsageSink implementation
 */
public interface LoggerProvider {
    /**
     * Called once, on a background thread, by AsyncUsageLogger.
     */
    UsageSink getLogger();
}
