/*
 * Reports whether profiling is active or paused, and the elapsed time.
 */
package com.zenrolio.foundation.profiling;

public interface ProfilerStatus {

    boolean isActive();

    boolean isPaused();

    long elapsedTime();
}
