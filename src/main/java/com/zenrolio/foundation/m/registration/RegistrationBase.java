/*
 * Shared state for registrations: the service type, a singleton flag that defaults to true, the
 * lock checked before configuration changes, and a lazily built ObjectFactory. resolve creates the
 * factory on first use through the subclass's createFactory and then hands every call to it.
 * Preparing the registration passes that factory to closeIfScope.
 */
package com.zenrolio.foundation.m.registration;

import com.zenrolio.foundation.m.resolver.ServiceResolver;
import com.zenrolio.foundation.util.SingleRunAction;

public abstract class RegistrationBase<TService> extends SingleRunAction implements Registration {
   /**
    * volatile so that the double-checked creation in resolve publishes a fully built factory to
    * other threads.
    */
   private volatile ObjectFactory factory;
   private final Lock lock;
   private boolean singleton;
   private final Object syncRoot;

   private Class<TService> serviceType;

   protected RegistrationBase(Class<TService> serviceType, Lock lock) {
      this.lock = lock;
      this.singleton = true;
      this.syncRoot = new Object();
      this.serviceType = serviceType;
   }

   /**
    * Only the singleton flag carries over. The factory starts null, so a copy builds its own and
    * never shares cached instances with the original.
    */
   protected RegistrationBase(Class<TService> serviceType, Lock lock, RegistrationBase other) {
      this(serviceType, lock);
      this.singleton = other.isSingleton();
   }

   public boolean isSingleton() {
      return singleton;
   }

   protected void makeTransient() {
      assertConfigurable();
      singleton = false;
   }

   public Class<TService> getServiceType() {
      return serviceType;
   }

   public RegistrationBase withLock(Lock lock) {
      return copy(lock);
   }

   protected abstract RegistrationBase copy(Lock lock);

   public Object resolve(ServiceResolver resolver) {
      // Checked again inside the monitor so that concurrent first calls build a single factory,
      // while later calls skip the lock.
      if (factory == null) {
         synchronized (syncRoot) {
            if (factory == null) {
               factory = createFactory();
            }
         }
      }

      return factory.create(resolver);
   }

   protected abstract ObjectFactory createFactory();

   protected void assertConfigurable() {
      if (lock.isLocked()) {
         throw new ContainerLockedException("Cannot configure registrations after container is locked.");
      }
   }

   @Override
   protected void onPrepare() {
      closeIfScope(factory);
      super.onPrepare();
   }
}
