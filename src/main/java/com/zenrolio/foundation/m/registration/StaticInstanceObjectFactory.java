/*
 * Returns the object it was given on every create and ignores the resolver. It does not override
 * release, so preparing the factory leaves the object alone; InstanceRegistration decides whether
 * the object is closed.
 */
package com.zenrolio.foundation.m.registration;

import com.zenrolio.foundation.m.resolver.ServiceResolver;
import com.zenrolio.foundation.logging.LogFacade;
import com.zenrolio.foundation.logging.LoggerFactory;
import com.zenrolio.foundation.logging.Preconditions;

class StaticInstanceObjectFactory<TService> extends ObjectFactory {
   private static final LogFacade log = LoggerFactory.createLogger("StaticInstanceObjectFactory");
   private final TService instance;

   public StaticInstanceObjectFactory(TService instance) {
      Preconditions.checkNotNull(instance);
      this.instance = instance;
   }

   @Override
   public Object create(ServiceResolver resolver) {
      log.debug("Returning static instance of %s", instance.getClass().getName());
      return instance;
   }
}
