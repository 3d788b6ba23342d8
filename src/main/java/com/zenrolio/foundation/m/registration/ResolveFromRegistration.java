/*
 * Registers a service type as an alias, so resolving it resolves another type from the resolver
 * through a CastObjectFactory. The alias keeps no instance of its own, so the target
 * registration's lifetime decides whether callers share an object.
 */
package com.zenrolio.foundation.m.registration;

import com.zenrolio.foundation.util.StringHelper;

public class ResolveFromRegistration<TService, TResolveFromService> extends ConfigurableRegistration<TService> {
   private final Class<TResolveFromService> resolveFromType;

   public ResolveFromRegistration(Class<TService> serviceType, Class<TResolveFromService> resolveFromType, Lock lock) {
      super(serviceType, lock);
      this.resolveFromType = resolveFromType;
   }

   /**
    * resolveFromType comes in as an argument; copy passes this registration's own value, so the
    * target stays the same.
    */
   protected ResolveFromRegistration(Class<TService> serviceType, Class<TResolveFromService> resolveFromType, Lock lock,
            ResolveFromRegistration<TService, TResolveFromService> other) {
      super(serviceType, lock, other);
      this.resolveFromType = resolveFromType;
   }

   @Override
   protected RegistrationBase copy(Lock lock) {
      return new ResolveFromRegistration<TService, TResolveFromService>(getServiceType(), resolveFromType, lock, this);
   }

   @Override
   protected ObjectFactory createFactory() {
      return new CastObjectFactory<TService, TResolveFromService>(getServiceType(), resolveFromType);
   }

   @Override
   public String toString() {
      return StringHelper.concat("Resolve ", getServiceType().getName(), " from ", resolveFromType.getName(), ".");
   }
}
