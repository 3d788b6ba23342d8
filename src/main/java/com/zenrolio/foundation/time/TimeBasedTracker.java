/*
 * TimeTracker that keeps the TimeSource given to its constructor.
 */
package com.zenrolio.foundation.time;

public class TimeBasedTracker implements TimeTracker
{
    private TimeSource timeSource;
    
    public TimeBasedTracker(TimeSource timeSource)
    {
        this.timeSource = timeSource;
    }
}
