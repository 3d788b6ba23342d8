/*
 * Unchecked exception for failures to find, resolve or construct a service.
 */
package com.zenrolio.foundation.m.registration;

public class ResolutionException extends RuntimeException {

   public ResolutionException(String message) {
      super(message);
   }

   public ResolutionException(String message, Throwable cause) {
      super(message, cause);
   }
}
