package com.zenrolio.foundation.time;

/**
 * Service key of the tracker that reads time points; {@link TimeBasedTracker} implements it.
 */
public interface TimeTracker
{
}
