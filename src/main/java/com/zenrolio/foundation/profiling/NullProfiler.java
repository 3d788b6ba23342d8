/*
 * Profiler whose tracking and reset calls do nothing.
 */
package com.zenrolio.foundation.profiling;

public class NullProfiler implements Profiler {

    @Override
    public void trackClass(Class<? extends Object> type) {
    }

    @Override
    public void reset() {
    }
}
