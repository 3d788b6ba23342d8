/*
 * Registers a service type backed by a concrete class and an Instantiator, and picks the
 * lifetime-controlling ObjectFactory at the first resolve. The public constructors default to a
 * ReflectiveInstantiator. Copies made through withLock share that instantiator but build their own
 * factory.
 */
package com.zenrolio.foundation.m.registration;

import com.zenrolio.foundation.m.resolver.ServiceResolver;
import com.zenrolio.foundation.logging.scope.Scope;
import com.zenrolio.foundation.util.StringHelper;

public class ConcreteRegistration<TService, TConcrete extends TService> extends ConfigurableRegistration<TService> implements
         Instantiator<TService> {
   private final Instantiator<TConcrete> instantiator;
   private final Class<TConcrete> concreteType;

   /**
    * Creating the ReflectiveInstantiator here looks up the constructor at once, so a type with no
    * usable constructor fails at registration rather than at resolve.
    */
   public ConcreteRegistration(Class<TService> serviceType, Class<TConcrete> concreteType, Lock lock, boolean singleton) {
      this(serviceType, concreteType, lock, singleton, new ReflectiveInstantiator<TConcrete>(concreteType));
   }

   public ConcreteRegistration(Class<TService> serviceType, Class<TConcrete> concreteType, Lock lock, boolean singleton,
            Instantiator<TConcrete> instantiator) {
      super(serviceType, lock);
      // Registrations start as singletons in RegistrationBase, and makeTransient throws
      // ContainerLockedException if the lock already reports locked.
      if (!singleton) {
         makeTransient();
      }
      this.instantiator = instantiator;
      this.concreteType = concreteType;
   }

   /**
    * Copy constructor used by copy; the base class takes the singleton flag from other.
    */
   protected ConcreteRegistration(Class<TService> serviceType, Class<TConcrete> concreteType, Lock lock,
            ConcreteRegistration<TService, TConcrete> other) {
      super(serviceType, lock, other);
      instantiator = other.instantiator;
      this.concreteType = concreteType;
   }

   @Override
   protected RegistrationBase copy(Lock lock) {
      return new ConcreteRegistration<TService, TConcrete>(getServiceType(), concreteType, lock, this);
   }

   @Override
   protected ObjectFactory createFactory() {
      // Singletons cache one instance. Transient services whose type is a Scope get a
      // TrackingObjectFactory that closes every instance it made on release. All other transient
      // services get a plain MultitonFactory.
      return isSingleton() ? new SingletonObjectFactory<TService, TConcrete>(getServiceType(), concreteType, instantiator)
               : (Scope.class.isAssignableFrom(getServiceType()) ? new TrackingObjectFactory<TService, TConcrete>(
                        getServiceType(), concreteType, instantiator) : new MultitonFactory<TService, TConcrete>(
                        getServiceType(), concreteType, instantiator));
   }

   @Override
   public String toString() {
      return StringHelper.concat("Resolve ", getServiceType().getName(), " as ", isSingleton() ? "singleton" : "multiple instances", " of ",
               concreteType.getName(), ".");
   }

   /**
    * Calls the instantiator directly, bypassing the factory and its caching, so a singleton
    * registration does not reuse its stored instance on this path.
    */
   @SuppressWarnings("unchecked")
   public TService create(ServiceResolver resolver) {
      return (TService) instantiator.create(resolver);
   }
}
