package com.zenrolio.foundation.profiling;

/**
 * Class tracked by the profiler when a view is shown.
 */
public class ShowEvent {
}
