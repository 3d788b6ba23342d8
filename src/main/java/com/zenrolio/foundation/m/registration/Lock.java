/*
 * Read-only view of whether registrations may still be configured; RegistrationSink extends it.
 */
package com.zenrolio.foundation.m.registration;

public interface Lock {
   public boolean isLocked();
}
