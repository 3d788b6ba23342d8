/*
 * Something that is closed once to end its effect, as LogScope does.
 */
package com.zenrolio.foundation.logging.scope;

/**
 * Scope.
 */
public interface Scope {
   void close();
}
