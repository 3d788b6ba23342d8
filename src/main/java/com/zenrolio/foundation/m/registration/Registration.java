/*
 * Contract the container uses to resolve a service type, read its lifetime, and copy it under a
 * different lock.
 */
package com.zenrolio.foundation.m.registration;

import com.zenrolio.foundation.m.resolver.ServiceResolver;

public interface Registration {
   public Class<?> getServiceType();
   public boolean isSingleton();
   public RegistrationBase withLock(Lock lock);
   
   public Object resolve(ServiceResolver resolver);
}
