/*
 * Gson-mapped shape of the remote ad logging config: a master switch, whether to add a file sink,
 * the remote throttle interval and filter lists keyed by sink name.
 */
package com.zenrolio.foundation.android.advertising.diagnostics;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

public class AdLoggingConfig {

    @SerializedName("enabled")
    public boolean enabled = false;
    @SerializedName("log_file_enabled")
    public boolean localFileLoggerEnabled = false;
    @SerializedName("remote_throttle_seconds")
    public int remoteThrottleSeconds;
    @SerializedName("filters")
    public Map<String, List<Filter>> filters;

    /**
     * An empty category matches every event; an exclude filter without provider or message keeps
     * its category out of the enabled set.
     */
    public static class Filter {
        @SerializedName("category")
        public String category;
        @SerializedName("provider")
        public String provider;
        @SerializedName("message")
        public String message;
        @SerializedName("exclude")
        public boolean exclude;
    }
}
