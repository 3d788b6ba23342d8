/*
 * Turns a service type into one of three registration kinds and hands each one to a
 * RegistrationSink. The sink also serves as the registrations' Lock, so they can no longer be
 * configured once the sink reports locked. The builder's singleton flag is passed as the sink's
 * overrides argument, not as the registration's lifetime.
 */
package com.zenrolio.foundation.m.registration;

public class RegistrationBuilder<TService> {
   private final Class<TService> serviceType;
   private final RegistrationSink registrar;
   private final boolean singleton;

   public RegistrationBuilder(Class<TService> serviceType, RegistrationSink registrar, boolean singleton) {
      this.serviceType = serviceType;
      this.registrar = registrar;
      this.singleton = singleton;
   }

   /**
    * Always registers a singleton, whatever the builder's flag says.
    */
   public <TConcrete extends TService> void registerType(Class<TConcrete> concreteType) {
      registerConcrete(concreteType, true);
   }

   public void registerInstantiator(Instantiator<TService> instantiator) {
      // The service type serves as both the service and the concrete type, and the registration is
      // a singleton.
      Registration registration = new ConcreteRegistration<TService, TService>(serviceType, serviceType, registrar, true,
               instantiator);
      registrar.register(registration, singleton);
   }

   /**
    * Returned so the caller can seal the registration before the sink locks.
    */
   public InstanceRegistration<TService> registerInstance(TService instance) {
      InstanceRegistration<TService> registration = new InstanceRegistration<TService>(serviceType, registrar, instance);
      registrar.register(registration, singleton);
      return registration;
   }

   public <TRegisteredService> void registerAlias(Class<TRegisteredService> registeredServiceType) {
      Registration registration = new ResolveFromRegistration<TService, TRegisteredService>(serviceType, registeredServiceType,
               registrar);
      registrar.register(registration, singleton);
   }

   private <TConcrete extends TService> void registerConcrete(Class<TConcrete> concreteType, boolean singleton) {
      Registration registration = new ConcreteRegistration<TService, TConcrete>(serviceType, concreteType, registrar, singleton);
      registrar.register(registration, this.singleton);
   }
}
