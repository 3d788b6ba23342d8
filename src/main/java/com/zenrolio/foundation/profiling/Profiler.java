/*
 * Contract for tracking classes and resetting; NullProfiler implements it with no-ops.
 */
package com.zenrolio.foundation.profiling;

public interface Profiler {

    void trackClass(Class<? extends Object> type);

    void reset();

}
