/*
 * Keeps one process-wide platform and registers platform services into a container. initialize
 * must run once before registerServices, getInstance or setLogger; each of those throws
 * UnsupportedOperationException otherwise. registerServices adds a UsageSink instantiator, then
 * lets the platform register itself, a TimeSource and a Service alias. Subclasses supply log,
 * isLoggingEnabled and isAvailable.
 */
package com.zenrolio.foundation.platform;

import com.zenrolio.foundation.container.ManagedContainer;
import com.zenrolio.foundation.m.registration.Instantiator;
import com.zenrolio.foundation.m.resolver.ServiceResolver;
import com.zenrolio.foundation.dependency.DependencyHolder;
import com.zenrolio.foundation.dependency.Service;
import com.zenrolio.foundation.time.SystemTimeSource;
import com.zenrolio.foundation.time.TimeSource;
import com.zenrolio.foundation.usage.DefaultUsageLogger;
import com.zenrolio.foundation.usage.UsageSink;
import com.zenrolio.foundation.logging.LogWriter;

public abstract class BasePlatform implements Platform {

	/**
	 * Set once by initialize and never cleared.
	 */
	private static BasePlatform instance;
	/**
	 * Static, so it exists before initialize; PlatformLogger drops writes until a platform is set.
	 */
	public static final LogWriter LOG = new PlatformLogger();
	
	private UsageSink logger;
	private TimeSource provider;
	
	public static void initialize(BasePlatform pi) {
		// A second call throws even with the same platform, leaving the first one in place.
		if (instance != null) {
			throw new UnsupportedOperationException("Cannot Initialize PlatformSpecific twice.");
		}
		
		instance = pi;
	}
	
	public static void registerServices(ManagedContainer container) {
		if (instance == null) {
			throw new UnsupportedOperationException("PlatformSpecific is not initialized.");
		}
	
		UsageSinkInstantiator usageSinkInstantiator = new UsageSinkInstantiator();
		// The sink is read from the platform only when the instantiator creates, so a setLogger
		// made before then takes effect.
		container.register(UsageSink.class).registerInstantiator(usageSinkInstantiator);
		
		instance.registerComponents(container);
	}

	public static Platform getInstance() {
		if (!BasePlatform.isInitialized()) {
			throw new UnsupportedOperationException("PlatformSpecific is not initialized.");
		}
		
		return instance;
	}

	public static boolean isInitialized() {
		return instance != null;
	}
	
	public void registerComponents(ManagedContainer container) {		
		container.register(Platform.class).registerInstance(this);		
		// This instantiator is an inner class, so it reads getProvider of this platform, unlike
		// the static UsageSinkInstantiator.
		container.register(TimeSource.class).registerInstantiator(new TimeSourceInstantiator());
		container.register(Service.class).registerAlias(DependencyHolder.class);
	}

	public TimeSource getProvider() {
		// Falls back to SystemTimeSource.instance while provider is null.
		return provider == null? SystemTimeSource.instance: provider;
	}

	
	protected static class UsageSinkInstantiator implements Instantiator {
		@Override
		public Object create(ServiceResolver resolver) {
			return resolveLogger(resolver);
		}

		public UsageSink resolveLogger(ServiceResolver resolver) {
			return instance.getLogger();
		}	
	}
	

	protected class TimeSourceInstantiator implements Instantiator {
		@Override
		public Object create(ServiceResolver resolver) {
			return resolveProvider(resolver);
		}

		public TimeSource resolveProvider(ServiceResolver resolver) {
			return BasePlatform.this.getProvider();
		}	
	}
	
	@Override
	public UsageSink getLogger() {
		// Created lazily on first call; setLogger can replace it before or after that.
		if (logger == null)
			logger = new DefaultUsageLogger();
		return logger;
	}	

	@Override
    public String getPlatformName() {
        return "Unknown";
    }
	
	/**
	 * Goes through getInstance, so it throws before initialize.
	 */
	public static void setLogger(UsageSink usageSink) {
		((BasePlatform)BasePlatform.getInstance()).assignLogger(usageSink);		
	}
	
	private void assignLogger(UsageSink logger) {
		this.logger = logger;
	}
}
