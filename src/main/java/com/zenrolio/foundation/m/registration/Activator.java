/*
 * Builds objects by reflection. findConstructor picks a public constructor of a concrete class,
 * and invokeConstructor asks a ServiceResolver for each parameter in order and then calls that
 * constructor. create runs both steps on every call, while callers that cache the chosen
 * constructor can call invokeConstructor alone. Each failure found here is reported as a
 * ResolutionException whose message names the type involved.
 */
package com.zenrolio.foundation.m.registration;

import com.zenrolio.foundation.m.resolver.ServiceResolver;
import com.zenrolio.foundation.util.StringHelper;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Arrays;
import java.util.Comparator;

public final class Activator {
   /**
    * Looks up the constructor on every call, so repeated creation repeats the reflective search.
    */
   public static Object create(Class<?> concreteType, ServiceResolver resolver) {
      Constructor<?> constructor = findConstructor(concreteType);
      return invokeConstructor(constructor, constructor.getParameterTypes(), resolver);
   }

   public static Object invokeConstructor(Constructor<?> constructor, Class<?>[] parameterTypes, ServiceResolver resolver) {
      Object instance;
      Object[] arguments = new Object[parameterTypes.length];

      // Parameters resolve in declaration order, and the first one that fails stops the loop
      // before any constructor runs.
      for (int i = 0; i < parameterTypes.length; i++) {
         Class<?> parameterType = parameterTypes[i];

         try {
            arguments[i] = resolver.resolve(parameterType);
         } catch (ResolutionException exception) {
            // Wraps the failure with the parameter type and the class being built, and keeps the
            // original exception as the cause.
            String message = StringHelper.concat("Failed while resolving parameter of type '", parameterType.getName(),
                     "' for class '", constructor.getDeclaringClass().getName(), "' : ",
                     StringHelper.describeThrowable(exception));
            throw new ResolutionException(message, exception);
         }
      }

      try {
         instance = constructor.newInstance(arguments);
      } catch (InvocationTargetException exception) {
         // The exception thrown by the constructor body becomes the cause, not the reflective
         // wrapper around it.
         String message = StringHelper.concat("Failed while constructing type '", constructor.getDeclaringClass().getName(),
                  "'");
         throw new ResolutionException(message, exception.getTargetException());
      } catch (InstantiationException exception) {
         // Raised for abstract classes, which findConstructor lets through because it checks only
         // for interfaces and primitives.
         String message = StringHelper.concat("Failed while constructing type '", constructor.getDeclaringClass().getName(),
                  "'");
         throw new ResolutionException(message, exception);
      } catch (IllegalAccessException exception) {
         String message = StringHelper.concat("Failed while constructing type '", constructor.getDeclaringClass().getName(),
                  "'");
         throw new ResolutionException(message, exception);
      }
      return instance;
   }

   public static Constructor<?> findConstructor(Class<?> concreteType) {
      // Rejects types that have nothing to construct before doing any reflective lookup.
      if (concreteType.isInterface() || concreteType.isPrimitive()) {
         String message = StringHelper.concat("Cannot instantiate type '", concreteType.getName(),
                  "' because it is not a concrete non-primitive type.");
         throw new ResolutionException(message);
      }

      // Picks the public constructor with the fewest parameters whose parameters can all be resolved.
      Constructor<?>[] constructors = concreteType.getConstructors();
      // Sorts by parameter count, smallest first. Arrays.sort on objects is stable, so
      // constructors with equal counts keep the order that getConstructors returned. Example:
      // (String), (Repo, Clock) and () sort to (), (String), (Repo, Clock), and () is chosen.
      Arrays.sort(constructors, new Comparator<Object>() {
         public int compare(Object o1, Object o2) {
            return compareByParameterCount((Constructor<?>) o1, (Constructor<?>) o2);
         }

         public int compareByParameterCount(Constructor<?> a, Constructor<?> b) {
            return Integer.valueOf(a.getParameterTypes().length).compareTo(b.getParameterTypes().length);
         }
      });
      Constructor<?> constructor = null;

      // The first candidate that passes isResolvable wins. Example: with (int) and (Repo, Clock),
      // the one-parameter (int) is skipped and (Repo, Clock) is used.
      for (Constructor<?> candidate : constructors) {
         if (isResolvable(candidate)) {
            constructor = candidate;
            break;
         }
      }

      // Reached when the type has no public constructor, or when every public constructor has a
      // primitive or String parameter.
      if (constructor == null) {
         String message = StringHelper.concat("Unable to find a constructor for type '", concreteType.getName(),
                  "' that has all parameters of non-primitive types. (Does it have a public constructor?)");
         throw new ResolutionException(message);
      }
      return constructor;
   }

   /**
    * A constructor with no parameters is resolvable; otherwise this returns false at the first
    * parameter that is primitive or String.
    */
   private static boolean isResolvable(Constructor<?> constructor) {
      boolean resolvable = false;
      Class<?>[] parameterTypes = constructor.getParameterTypes();

      for (Class<?> parameter : parameterTypes) {
         if (!isReferenceType(parameter)) {
            return resolvable;
         }
      }

      resolvable = true;
      return resolvable;
   }

   /**
    * String counts as a non-reference type here, so a String parameter disqualifies a constructor
    * just as an int does.
    */
   private static boolean isReferenceType(Class<?> type) {
      return !type.isPrimitive() && (type != String.class);
   }
}
