/*
 * An ObjectFactory that hands every create call to its Instantiator with no caching, so with a
 * ReflectiveInstantiator each resolve returns a new object. It keeps the service and concrete
 * types for logging and for TrackingObjectFactory, which extends it and checks the concrete type.
 */
package com.zenrolio.foundation.m.registration;

import com.zenrolio.foundation.m.resolver.ServiceResolver;
import com.zenrolio.foundation.logging.LogFacade;
import com.zenrolio.foundation.logging.LoggerFactory;

public class MultitonFactory<TService, TConcrete extends TService> extends ObjectFactory {
   private static final LogFacade log = LoggerFactory.createLogger("MultitonObjectFactory");

   private final Instantiator<TConcrete> instantiator;
   private Class<TService> serviceType;
   private Class<TConcrete> concreteType;

   public MultitonFactory(Class<TService> serviceType, Class<TConcrete> concreteType,
                          Instantiator<TConcrete> instantiator) {
      this.instantiator = instantiator;
      this.serviceType = serviceType;
      this.concreteType = concreteType;
   }

   @Override
   public Object create(ServiceResolver resolver) {
      log.debug("Creating instance of %s", getServiceType().getName());
      return instantiator.create(resolver);
   }

   protected Class<TService> getServiceType() {
      return serviceType;
   }

   protected Class<TConcrete> getConcreteType() {
      return concreteType;
   }
}
