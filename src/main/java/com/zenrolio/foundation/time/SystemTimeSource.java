/*
 * TimeSource that stamps each now() call with wall-clock milliseconds from
 * System.currentTimeMillis, wrapped in a private TimePoint.
 */
package com.zenrolio.foundation.time;

public class SystemTimeSource implements TimeSource
{
    public static final TimeSource instance = new SystemTimeSource();

    private class MillisTimePoint implements TimePoint
    {
        private long millis;

        public MillisTimePoint(long millis)
        {
            this.millis = millis;
        }

        public int CompareTo(TimePoint other)
        {
            // Only points of this class compare by their milliseconds; any other TimePoint
            // compares as equal and returns 0.
            if (other instanceof MillisTimePoint)
            {
                return Long.valueOf(millis).compareTo(((MillisTimePoint)other).millis);
            }
           else
            {
                return 0;
            }
        }

        public TimePoint Add(int interval)
        {
            // The int interval is widened and added, so a point at 1000 with Add(250) gives 1250.
            return new MillisTimePoint(millis + interval);
        }
    }

    public TimePoint now()
    {
        return new MillisTimePoint(System.currentTimeMillis());
    }

}
