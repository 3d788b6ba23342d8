/*
 * Registers one ready-made object as a service and serves it through a
 * StaticInstanceObjectFactory. Unless seal is called while the lock is still open, preparing this
 * registration passes the object to closeIfScope.
 */
package com.zenrolio.foundation.m.registration;

import com.zenrolio.foundation.logging.Preconditions;
import com.zenrolio.foundation.util.StringHelper;

public class InstanceRegistration<TService> extends ConfigurableRegistration<TService> {
   private boolean sealed;
   private final TService instance;

   public InstanceRegistration(Class<TService> serviceType, Lock lock, TService instance) {
      super(serviceType, lock);
      Preconditions.checkNotNull(instance);
      this.instance = instance;
   }

   /**
    * Shares the same instance object with other; the object itself is not duplicated.
    */
   protected InstanceRegistration(Class<TService> serviceType, Lock lock, InstanceRegistration<TService> other) {
      super(serviceType, lock, other);
      instance = other.instance;
   }

   /**
    * Must run before the lock reports locked; after that, assertConfigurable throws
    * ContainerLockedException.
    */
   public void seal() {
      assertConfigurable();
      sealed = true;
   }

   @Override
   protected RegistrationBase copy(Lock lock) {
      return new InstanceRegistration<TService>(getServiceType(), lock, this);
   }

   @Override
   protected ObjectFactory createFactory() {
      return new StaticInstanceObjectFactory<TService>(instance);
   }

   @Override
   protected void onPrepare() {
      if (!sealed) {
         // The instance is closed on prepare unless sealed.
         closeIfScope(instance);
      }
      super.onPrepare();
   }

   @Override
   public String toString() {
      return StringHelper.concat("Resolve ", getServiceType().getName(), " as singleton instance.");
   }
}
