package com.zenrolio.foundation.time;

public class Clock
{
    /**
     * Gets the current time.
     * It is measured in milliseconds since some undefined origin time and will
     * monotonically increase over time
     * 
     * Suitable for measuring time differences
     */
    public static long currentMillis()
    {
        // Built on nanoTime, not wall-clock time, so clock changes do not affect it; for example,
        // 2,500,000 ns gives 2 ms.
        return System.nanoTime() / 1000 / 1000;
    }
}
