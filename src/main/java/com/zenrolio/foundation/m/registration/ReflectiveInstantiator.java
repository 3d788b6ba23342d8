/*
 * Instantiator that finds the constructor once through Activator.findConstructor. It reuses that
 * constructor and its stored parameter types for every create, and casts each result to the
 * concrete type.
 */
package com.zenrolio.foundation.m.registration;

import com.zenrolio.foundation.m.resolver.ServiceResolver;

import java.lang.reflect.Constructor;

public class ReflectiveInstantiator<T> implements Instantiator<T> {

   private final Class<T> concreteType;
   private final Constructor<?> constructor;
   private final Class<?>[] parameterTypes;

   /**
    * A type with no usable constructor makes this constructor throw ResolutionException.
    */
   public ReflectiveInstantiator(Class<T> concreteType) {
      this.concreteType = concreteType;
      constructor = Activator.findConstructor(this.concreteType);
      parameterTypes = constructor.getParameterTypes();
   }

   public T create(ServiceResolver resolver) {
      return concreteType.cast(Activator.invokeConstructor(constructor, parameterTypes, resolver));
   }
}
