/*
 * Maps a duration in milliseconds to a coarse label used for reporting timings.
 */
package com.zenrolio.foundation.usage;

public class TimingBuckets {
    public static String toBucketLabel(long durationMillis) {
        // Each bound is exclusive at the top. For example, 500 gives 500-1000ms, 1999 gives 1-2s
        // and 20000 gives >20s, while negative values fall into <500ms.
        return durationMillis < 500 ? "<500ms"
            : durationMillis < 1000 ? "500-1000ms"
            : durationMillis < 2000 ? "1-2s"
            : durationMillis < 3000 ? "2-3s"
            : durationMillis < 4000 ? "3-4s"
            : durationMillis < 5000 ? "4-5s"
            : durationMillis < 6000 ? "5-6s"
            : durationMillis < 8000 ? "6-8s"
            : durationMillis < 10000 ? "8-10s"
            : durationMillis < 20000 ? "10-20s"
            : ">20s";
    }
}
