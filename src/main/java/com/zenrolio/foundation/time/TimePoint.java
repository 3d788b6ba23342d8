package com.zenrolio.foundation.time;

/**
 * Time points from different sources may not be comparable.
 */
public interface TimePoint
{
    /**
     * Compares this time point against the specified time point.
     * 
     * @param other The other TimePoint to compare against.
     * @return A value less than zero if this time point is earlier to the specified time point, zero if
     *         the two time points are the same moment of time, or a value greater than zero if this time point
     *         is later to the specified time point.
     */
    int CompareTo(TimePoint other);

    /**
     * Creates a new time point, advanced from this one by the specified interval.
     */
    TimePoint Add(int interval);
}
