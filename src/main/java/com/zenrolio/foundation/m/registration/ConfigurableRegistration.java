/*
 * Abstract base that only forwards both constructors to RegistrationBase; the instance, concrete
 * and alias registrations extend it.
 */
package com.zenrolio.foundation.m.registration;

public abstract class ConfigurableRegistration<TService> extends RegistrationBase<TService> {
   protected ConfigurableRegistration(Class<TService> serviceType, Lock lock) {
      super(serviceType, lock);
   }

   protected ConfigurableRegistration(Class<TService> serviceType, Lock lock, ConfigurableRegistration<TService> other) {
      super(serviceType, lock, other);
   }
}
