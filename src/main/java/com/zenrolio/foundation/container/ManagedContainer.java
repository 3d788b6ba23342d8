/*
 * Keeps service registrations in a tree of containers that share one root, and builds services
 * from them. Registering takes two steps: register(Class) opens a RegistrationBuilder, which
 * completes by calling register(Registration, boolean). The container must not be locked, and only
 * one registration may be open at a time. Resolution goes through the inner Resolver. Its
 * resolveInstance searches this container and then each parent, activates and stores unknown
 * types, copies non-singleton ancestor registrations into itself, and locks the container;
 * tryResolveInstance builds without adding a registration. Exclusive registration is decided once
 * for the whole tree on the root.
 */
package com.zenrolio.foundation.container;

import com.zenrolio.foundation.m.registration.Activator;
import com.zenrolio.foundation.m.registration.ContainerLockedException;
import com.zenrolio.foundation.m.registration.InstanceRegistration;
import com.zenrolio.foundation.m.registration.Instantiator;
import com.zenrolio.foundation.m.registration.RegistrationBase;
import com.zenrolio.foundation.m.registration.RegistrationBuilder;
import com.zenrolio.foundation.m.registration.RegistrationSink;
import com.zenrolio.foundation.m.registration.ResolutionException;
import com.zenrolio.foundation.m.resolver.ServiceResolver;
import com.zenrolio.foundation.util.SingleRunAction;
import com.zenrolio.foundation.util.StringHelper;
import com.zenrolio.foundation.logging.LogFacade;
import com.zenrolio.foundation.logging.LogScope;
import com.zenrolio.foundation.logging.LoggerFactory;
import com.zenrolio.foundation.logging.scope.Scope;

import java.lang.reflect.Type;
import java.util.Dictionary;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;

/**
 * <p>The preference of service registrations is as follows:
 * <br> - if there's a registration available within this container, choose it
 * <br> - if not, use the registration in the container closest to this one in the parent chain
 */
public class ManagedContainer extends SingleRunAction implements RegistrationSink {
    /**
     * Registration is a two-step protocol: register(Class) records pendingType, and the builder
     * completes it through register(Registration, boolean). Only one registration may be
     * pending at a time. The first resolve locks the container against further registration.
     */
    private static final LogFacade LOG = LoggerFactory.createLogger("ManagedContainer");

    private Type pendingType;
    /**
     * Set by every resolveInstance call and never reset, so once anything is resolved,
     * registration throws UnsupportedOperationException.
     */
    private boolean locked;
    /**
     * Used only on the root and created there on its first validation; entries are only ever
     * added, so a type stays counted after its registration is closed and removed.
     */
    private HashSet<Type> exclusiveTypes;
    private HashSet<Type> registeredTypes; 
    private final ManagedContainer parent;
    /**
     * A root points to itself and each child copies its parent's root, so every container in a
     * tree shares one.
     */
    private final ManagedContainer root;
    private final String name;
    private final ServiceResolver resolver;
    /**
     * Holds one registration per service type; a later registerComponent for the same type
     * replaces the earlier one.
     */
    private final Dictionary<Type, RegistrationBase> registrations;
    /**
     * Guards registrations; lookups, stores and the close loop all synchronize on it.
     */
    private final Object lockObject;
        
	private ManagedContainer(ManagedContainer parent, String name) {
	    this.parent = parent;
	    this.root = parent == null ? this : parent.getRoot();
	    this.name = name;
	    this.resolver = new Resolver();
	    this.registrations = new Hashtable<Type, RegistrationBase>();
        this.lockObject = new Object();
	
	    // These registrations go through registerComponent, which needs root, lockObject and
	    // resolver to be set already, hence the assignment order above.
	    register(Container2.class).registerInstantiator(LifetimeManager.factory());
	    register(ServiceResolver.class).registerInstance(getResolver()).seal();
	    register(Scope.class).registerInstance(this).seal();
	
	    LOG.debug("Created Container '%s'", this.name);
	}

    
    /**
     * Creates a root container; children come only from Resolver.getContainer.
     */
    public ManagedContainer(String name) {
	    this(null, name);
    }

    public <TService> RegistrationBuilder<TService> register(Class<TService> serviceType) {
        return beginRegistration(serviceType, false);
    }

	@Override
	public void register(com.zenrolio.foundation.m.registration.Registration registration, boolean sealed) {
	    checkNotLocked();
	    
	    // When nothing is pending, pendingType is null and any completion fails this identity
	    // check.
	    if (pendingType != registration.getServiceType())
	    {
	        String s = StringHelper.concat("Registration being completed for type '", 
	                registration.getServiceType().getName(), 
	                "' does not match expected type '", pendingType, "'.");
	        throw new ContainerLockedException(s);
	    }
	
	    // The sealed flag becomes the exclusive flag checked on the root; pendingType is cleared
	    // only after the component is stored.
	    registerComponent((RegistrationBase) registration, sealed);
	    pendingType = null;
	
	    LOG.debug("Registered in %s container: %s", this.name, registration);
	}


    @Override
    public boolean isLocked() {
        return locked;
    }

    /**
     * autoCollected is handed to the builder; register(Class) always passes false.
     */
    private <TService> RegistrationBuilder<TService> beginRegistration(Class<TService> serviceType, boolean autoCollected) {
        checkNotLocked();
		checkNoPendingRegistration();
    
	    pendingType = serviceType;
		return new RegistrationBuilder<TService>(serviceType, this, autoCollected);
	}
    
    private void checkNoPendingRegistration() {
	    if (pendingType != null) {
	        String s = StringHelper.concat("Previous registration for type '", pendingType, "' was not completed (no factory specified).");
	        throw new ContainerLockedException(s);
	    }
	}    
    
    private void checkNotLocked() {
		if (locked)
		  throw new UnsupportedOperationException("Registration actions cannot be done after locking the container.");
	}

    /**
     * Closes the lifetime manager before the registrations, then closes any registration that is a
     * Scope and removes each one, all under the lock.
     */
    @Override 
    protected void onPrepare() {
        LOG.debug("Disposing Container '%s'", this.name);
        
        // Resolving goes through resolveInstance, which also locks the container, so registration
        // fails from this point on.
        resolver.resolve(Container2.class).close();
        synchronized (lockObject) {
        	final Enumeration<RegistrationBase> enumRegistrations = registrations.elements();
        	while (enumRegistrations.hasMoreElements()) {
        		RegistrationBase registration = enumRegistrations.nextElement();
        		closeIfScope(registration);
        		registrations.remove(registration.getServiceType());
        	}
        }
        
        super.onPrepare();
    }


	/**
	 * Each call builds a new child that shares this container's root; the child is not recorded in
	 * this container.
	 */
	private ManagedContainer createChild(String name) {
        checkNoPendingRegistration();
		return new ManagedContainer(this, name);
	}

	/**
	 * Neither stores nor locks. An Instantiator registration found here or in any parent is called
	 * with this container's resolver; anything else is activated directly. A
	 * ContainerLockedException is rethrown wrapped in ResolutionException, and the log scope
	 * closes in finally either way.
	 */
	private Object createInstance(Class<?> serviceType) {
		Object value;
        final LogScope scope = new LogScope(name + " container");
		try
		{
			checkNoPendingRegistration();
            LOG.debug("Creating instance of type %s", serviceType.getName());    
	
			Registration found = findRegistration(serviceType);
			
			// A registration found that is not an Instantiator is ignored, and the type is
			// activated as if unregistered.
			if (found != null && (found.registration instanceof Instantiator)) {
                value = ((Instantiator)(found.registration)).create(resolver);
			} else {
		        value = Activator.create(serviceType, resolver);
			}
		}
		catch (ContainerLockedException containerLockedException) {
		   
			throw new ResolutionException("Failed to register class while resolving.", containerLockedException);
		}
		finally
		{
		    scope.close();
		}

		return value;
	}

	/**
	 * A type unknown to the whole chain is activated once and stored here as an
	 * InstanceRegistration, so later resolves here or in children find that registration instead
	 * of activating again.
	 */
	private Object resolveInstance(Class<?> serviceType) {
		Object instance = null;
        final LogScope scope = new LogScope(name + " container");
		try
		{
			
			checkNoPendingRegistration();
	
			Registration found = findOrRegister(serviceType);
			if (found == null)
			{
				LOG.debug("Creating unregistered type %s", serviceType.getName());
				instance = Activator.create(serviceType, getResolver());
	            
	            found = new Registration(createRegistration(serviceType, instance), this);
	            // Even a non-exclusive store is checked on the root, so a type registered
	            // exclusively elsewhere in the tree fails here as ResolutionException.
	            registerComponent(found.registration, false); 
			}
	        // found.owner is where the registration lives: this container for its own, copied or
	        // newly stored registrations, and an ancestor for a singleton found there.
	        instance = found.registration.resolve(found.owner.resolver);
		}
		catch (ContainerLockedException containerLockedException) {
		   
			throw new ResolutionException("Failed to register class while resolving.", containerLockedException);
		}
		finally
		{
		    scope.close();
		}		

		return instance;
	}

	private <TService> RegistrationBase createRegistration(Class<TService> serviceType, Object instance) {
		// Class.cast throws ClassCastException if the activated object is not a serviceType.
		return (new InstanceRegistration<>(serviceType, this, serviceType.cast(instance)));
		
	}

	public ServiceResolver getResolver()
	{
		return this.resolver;
	}

   
    private Registration findOrRegister(Class<?> serviceType){
		RegistrationBase found;
		// Locking happens before the lookup, so even a resolve that later fails blocks further
		// registration.
		this.locked = true;
		Registration registration = findRegistration(serviceType);
		if (registration != null) {

			if (registration.registration.isSingleton() || registration.owner == this)
				return registration;

			// A non-singleton registration of another container gets a copy owned by this container.
			found = registration.registration.withLock(this);
			// Stored here, the copy is found directly by the next resolve from this container,
			// with this container as owner, so no second copy is made.
			registerComponent(found, false);
			registration = new Registration(found, this);
		}
	 
		return registration;
	}

    /**
     * Searches this container and then each parent up to the root, returning null if none has the
     * type; the lock is released before asking the parent, so only one container's lock is held at
     * a time.
     */
    private Registration findRegistration(Class<?> serviceType){
        synchronized (lockObject) {
            RegistrationBase registration = registrations.get(serviceType);
            if (registration != null)
                return new Registration(registration, this);
        }
        return parent == null? null: parent.findRegistration(serviceType);
    }


    /**
     * Exclusivity is checked at the root so that it holds across the whole tree; a registration
     * being replaced is closed first if it is a Scope.
     */
    private void registerComponent(RegistrationBase registration, boolean exclusive) {
        synchronized (lockObject) {
            // Validation runs before anything is replaced, so a rejected registration leaves the
            // map and the existing registration untouched.
            getRoot().validateExclusiveRegistration(registration, exclusive);
            closeIfScope(registrations.get(registration.getServiceType()));
            registrations.put(registration.getServiceType(), registration);
        }        
    }

	
    /**
     * Example with type Foo: once Foo is exclusive, any later registration of Foo throws, even in
     * another container or a repeat exclusive one; an exclusive Foo after any earlier Foo,
     * explicit or stored by resolving, also throws; otherwise Foo is recorded as registered.
     */
    private void validateExclusiveRegistration(RegistrationBase registration, boolean exclusive) {

        if (parent != null) 
            throw new ContainerLockedException("Unexpected call to validateExlusiveRegistration in non-root container.");
        
        // On a root, this first runs inside its own constructor, when it registers Container2.
        if (exclusiveTypes == null) {
            exclusiveTypes = new HashSet<Type>();
            registeredTypes = new HashSet<Type>();
        }
        
        Class<?> serviceType = registration.getServiceType();
        
        if (exclusiveTypes.contains(serviceType))
        {
            String s = StringHelper.concat("Type '", serviceType.getName(), "' has been registered exclusively.  No other registrations are allowed.");
            throw new ContainerLockedException(s);
        }

        if (exclusive) 
        {
            if (registeredTypes.contains(serviceType))
            {
                String s = StringHelper.concat("Type '", serviceType.getName(), "' has been registered previously.  An exclusive registration is not allowed.  It may have been done with an explicit registration or implicitly by resolving the type without a registration.");
                throw new ContainerLockedException(s);
            }
        
            exclusiveTypes.add(serviceType);
        }
        
        
        registeredTypes.add(serviceType);
    } 

 

    private ManagedContainer getRoot() {
		return this.root;
	}
    
    /**
     * Each container creates one Resolver in its constructor, and every call goes to that
     * enclosing container.
     */
    public class Resolver extends ServiceResolver {


		@Override
        public ManagedContainer getContainer(String name) {
			return ManagedContainer.this.createChild(name);
		}

        @Override
        public Object resolveInstance(Class<?> serviceType) { 
            return ManagedContainer.this.resolveInstance(serviceType);
		}		
        
        @Override
        public Object tryResolveInstance(Class<?> serviceType) {
            return ManagedContainer.this.createInstance(serviceType);
        }      
    }
    
    /**
     * Pairs a registration with the container it was found in; that container's resolver is the
     * one used to resolve it.
     */
    private static class Registration {
    	public final RegistrationBase registration;
    	public final ManagedContainer owner;
    	
    	public Registration(RegistrationBase registration, ManagedContainer owner) {
    		this.registration = registration;
    		this.owner = owner;
    	}
    }
}
