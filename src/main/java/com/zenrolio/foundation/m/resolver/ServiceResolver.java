/*
 * Typed front end over the abstract lookups. resolve and tryResolve pass the key to the matching
 * instance method and cast the result with Class.cast, which passes null through and throws
 * ClassCastException for an object of another type.
 */
package com.zenrolio.foundation.m.resolver;

import com.zenrolio.foundation.container.ManagedContainer;

public abstract class ServiceResolver {
   public <TService> TService resolve(Class<TService> key) {
      return key.cast(resolveInstance(key));
   }

   public <TService> TService tryResolve(Class<TService> key) {
      return key.cast(tryResolveInstance(key));
   }

   public abstract ManagedContainer getContainer(String name);
   
   public abstract Object resolveInstance(Class<?> type);
   public abstract Object tryResolveInstance(Class<?> type);
}
