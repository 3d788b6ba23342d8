package com.zenrolio.foundation.settings;

import com.zenrolio.foundation.usage.UsageSink;

/**
 * The settings an application builds in createSettings; they are the usage sink the platform logs to.
 */
public interface ApplicationSettings extends UsageSink {
}
