/*
 * Builds a container whose registry holds the platform's services plus the ratings, time-tracking
 * and service-context bindings. All of them are registered in the constructor, right after the
 * base class has set up the registry.
 */
package com.zenrolio.foundation.application;

import com.zenrolio.foundation.application.registry.RegistryHolder;
import com.zenrolio.foundation.platform.BasePlatform;
import com.zenrolio.foundation.ratings.RatingsBehavior;
import com.zenrolio.foundation.ratings.RatingsHandler;
import com.zenrolio.foundation.ratings.RatingsModule;
import com.zenrolio.foundation.ratings.RatingsProvider;
import com.zenrolio.foundation.services.ServiceContext;
import com.zenrolio.foundation.services.ServiceContextWrapper;
import com.zenrolio.foundation.time.TimeBasedTracker;
import com.zenrolio.foundation.time.TimeTracker;

/**
 * DefaultContainer.
 */
public class DefaultContainer extends ContainerBase {

	public DefaultContainer(RegistryHolder parent) {
		super(parent);

		// This must come after super(parent), because registry is only assigned in the base
		// constructor.
		BasePlatform.registerServices(registry);

		// Ratings types are built by factories, while the two bindings below name an implementing
		// class instead.
		registry.register(RatingsModule.class).registerInstantiator(RatingsProvider.createFactory());
		registry.register(RatingsHandler.class).registerInstantiator(RatingsBehavior.createFactory());

		registry.register(TimeTracker.class).registerType(TimeBasedTracker.class);
		registry.register(ServiceContext.class).registerType(ServiceContextWrapper.class);
	}
}
