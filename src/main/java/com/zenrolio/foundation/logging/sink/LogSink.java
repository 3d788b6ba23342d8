package com.zenrolio.foundation.logging.sink;

import com.zenrolio.foundation.logging.LogScope;

/**
 * LogSink.
 */
public interface LogSink {
   /**
    * Operations take the scope whose context the sink acts on.
    */
   void write(LogScope scope);
   void insert(LogScope scope, int position);
   void remove(LogScope scope);
}
