/*
 * ServiceContext implementation that stores the TimeSource given to its constructor.
 */
package com.zenrolio.foundation.services;

import com.zenrolio.foundation.time.TimeSource;

public class ServiceContextWrapper implements ServiceContext {
    private final TimeSource provider;

    public ServiceContextWrapper(TimeSource provider) {
        this.provider = provider;
    }
}
