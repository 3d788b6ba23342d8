/*
 * Supplies the current moment as a TimePoint.
 */
package com.zenrolio.foundation.time;

public interface TimeSource
{
    TimePoint now();
}
