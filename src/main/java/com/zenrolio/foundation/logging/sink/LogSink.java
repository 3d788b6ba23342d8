package com.zenrolio.foundation.logging.sink;

import events.Action;

/**
 * LogSink.
 */
public interface LogSink {
   /**
    * Operations take the action the sink runs: now, after a delay in milliseconds, or no more.
    */
   void write(Action action);
   void insert(Action action, int milliseconds);
   void remove(Action action);
}
