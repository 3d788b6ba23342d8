/*
 * Transient factory for Scope types that records every instance it creates, so release can close
 * them all before the base release runs. Each create builds a new object through MultitonFactory
 * and appends it to a list guarded by this factory's own monitor.
 */
package com.zenrolio.foundation.m.registration;

import com.zenrolio.foundation.m.resolver.ServiceResolver;
import com.zenrolio.foundation.logging.scope.Scope;
import com.zenrolio.foundation.util.StringHelper;

import java.util.LinkedList;
import java.util.List;

public class TrackingObjectFactory<TService, TConcrete extends TService> extends MultitonFactory<TService, TConcrete> {
   private final List<Scope> disposables;
   private final Object lock;

   public TrackingObjectFactory(Class<TService> serviceType, Class<TConcrete> concreteType,
            Instantiator<TConcrete> instantiator) {
      super(serviceType, concreteType, instantiator);
      // Checking the concrete type here makes the Scope cast in create hold for instances of that
      // type.
      if (!Scope.class.isAssignableFrom(getConcreteType())) {
         String message = StringHelper.concat("Invalid type for Tracking. Type '", getConcreteType().getName(),
                  "' must be IDisposable.");
         throw new ContainerLockedException(message);
      }

      disposables = new LinkedList<Scope>();
      lock = new Object();
   }

   @Override
   public Object create(ServiceResolver resolver) {
      Object instance = super.create(resolver);

      synchronized (lock) {
         disposables.add((Scope) instance);
         return instance;
      }
   }

   @Override
   protected void release() {
      synchronized (lock) {
         // Instances are closed in creation order and then forgotten, so a later release does not
         // close them a second time.
         for (Scope disposable : disposables) {
            disposable.close();
         }

         disposables.clear();
      }
      super.release();
   }
}
