package com.zenrolio.foundation.tasks;

/**
 * Service key of the queue that runs tasks asynchronously; {@link IdleAsyncTaskQueue} implements it.
 */
public interface AsyncTaskQueue {
}
