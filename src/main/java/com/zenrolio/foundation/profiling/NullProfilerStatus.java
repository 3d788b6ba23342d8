/*
 * ProfilerStatus that always reports inactive, not paused, and an elapsed time of 1.
 */
package com.zenrolio.foundation.profiling;

public class NullProfilerStatus implements ProfilerStatus {

    @Override
    public boolean isActive() {
        return false;
    }

    @Override
    public boolean isPaused() {
        return false;
    }

    @Override
    public long elapsedTime() {
        return 1;
    }
}
