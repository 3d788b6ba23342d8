package com.zenrolio.foundation.tasks;

import events.Callback;

/**
 * Interface defining methods required for creating and running the task
 */
public interface TaskStarter {
  /**
   * Starts the task using the task provider and reports the result using callback
   * 
   * @param task
   *          task to run
   * @param callback
   *          receives the task result
   * @param description
   *          {@link TaskResult#getDescription() description of the task run result}
   * @return value that will report task result in the future
   */
  public TaskResult startTask (Task task, Callback<TaskResult> callback, String description);

  /**
   * Starts the background task using the task provider and reports the result using callback
   * 
   * @param task
   *          task to run
   * @param callback
   *          receives the task result
   * @param description
   *          {@link TaskResult#getDescription() description of the task run result}
   * @return value that will report task result in the future
   */
  public TaskResult startBackgroundTask (Task task, Callback<TaskResult> callback, String description);
}
