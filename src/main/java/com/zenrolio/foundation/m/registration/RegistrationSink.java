/*
 * Receives registrations and, as a Lock, reports when they may no longer be changed.
 */
package com.zenrolio.foundation.m.registration;

public interface RegistrationSink extends Lock {
   public void register(Registration registration, boolean overrides);
}
