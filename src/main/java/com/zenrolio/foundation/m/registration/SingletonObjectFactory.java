/*
 * Holds at most one instance per factory. It is built on the first create and returned on every
 * later call until release closes and clears it. Creation and release share one monitor, and the
 * volatile field lets the unlocked null check in create see an instance built by another thread.
 */
package com.zenrolio.foundation.m.registration;

import com.zenrolio.foundation.m.resolver.ServiceResolver;
import com.zenrolio.foundation.logging.LogFacade;
import com.zenrolio.foundation.logging.LoggerFactory;

class SingletonObjectFactory<TService, TConcrete extends TService> extends ObjectFactory {
   private static final LogFacade log = LoggerFactory.createLogger("SingletonObjectFactory");
   private volatile TConcrete instance;
   private final Instantiator<TConcrete> instantiator;
   private final Object lock;
   private final Class<TService> serviceType;
   private final Class<TConcrete> concreteType;

   public SingletonObjectFactory(Class<TService> serviceType, Class<TConcrete> concreteType,
            Instantiator<TConcrete> instantiator) {
      this.instantiator = instantiator;
      lock = new Object();
      this.serviceType = serviceType;
      this.concreteType = concreteType;
   }

   @Override
   public Object create(ServiceResolver resolver) {
      // Fast path without locking once an instance exists.
      if (instance == null) {
         createSingleton(resolver);
      }
      log.debug("Returning singleton instance of %s", serviceType.getName());
      return instance;
   }

   private void createSingleton(ServiceResolver resolver) {
      synchronized (lock) {
         // Rechecked under the monitor so that two threads that both saw null build only one
         // instance.
         if (instance == null) {
            log.debug("Creating singleton instance of %s", serviceType.getName());
            // If the instantiator throws, instance stays null and the next create tries again.
            instance = instantiator.create(resolver);
         }
      }
   }

   @Override
   protected void release() {
      synchronized (lock) {
         // The instance is closed before it is dropped; the next create builds a new one.
         closeIfScope(instance);
         instance = null;
      }
      super.release();
   }
}
