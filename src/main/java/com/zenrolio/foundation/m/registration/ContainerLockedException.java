/*
 * Unchecked exception thrown when a registration is changed after its lock reports locked.
 */
package com.zenrolio.foundation.m.registration;

public class ContainerLockedException extends RuntimeException {
   public ContainerLockedException(String message) {
      super(message);
   }

   public ContainerLockedException(String message, Throwable cause) {
      super(message, cause);
   }
}
