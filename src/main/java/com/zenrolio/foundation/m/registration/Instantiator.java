/*
 * Strategy for producing an object, given a ServiceResolver that supplies its dependencies.
 */
package com.zenrolio.foundation.m.registration;

import com.zenrolio.foundation.m.resolver.ServiceResolver;

public interface Instantiator<T> {
   T create(ServiceResolver resolver);
}
