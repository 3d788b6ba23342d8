/*
 * Gson-mapped holder for four integer monitoring settings read from JSON keys; each is 0 when its
 * key is absent.
 */
package com.zenrolio.foundation.android.advertising.diagnostics;

import com.google.gson.annotations.SerializedName;

public class MonitoringConfig {
    @SerializedName("log_threshold")
    public int logThreshold;
    @SerializedName("reporting_interval")
    public int reportingInterval;
    @SerializedName("shutdown_threshold")
    public int shutdownThreshold;
    @SerializedName("warn_threshold")
    public int warnThreshold;
}
