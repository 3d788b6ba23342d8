/*
 * Sets up one ManagedContainer with an instance, a type and an alias registration, then checks
 * that resolution yields one shared object per service, that a child container from the resolver
 * reuses the parent's singletons while its own registration shadows the parent's, and that
 * registering after a resolve throws.
 */
package com.zenrolio.foundation.container;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.zenrolio.foundation.m.resolver.ServiceResolver;
import com.zenrolio.foundation.time.SystemTimeSource;
import com.zenrolio.foundation.time.TimeBasedTracker;
import com.zenrolio.foundation.time.TimeSource;
import com.zenrolio.foundation.time.TimeTracker;

import org.junit.Test;

public class ManagedContainerTest
{
	private static ManagedContainer createContainer()
	{
		ManagedContainer container = new ManagedContainer("root");
		container.register(TimeSource.class).registerInstance(SystemTimeSource.instance);
		container.register(TimeTracker.class).registerType(TimeBasedTracker.class);
		// The alias sends TimeBasedTracker to the TimeTracker registration, which is why resolving
		// either one gives the same object.
		container.register(TimeBasedTracker.class).registerAlias(TimeTracker.class);
		return container;
	}

	@Test
	public void resolvesTypeInstanceAndAliasToOneSingleton()
	{
		ServiceResolver resolver = createContainer().getResolver();

		TimeTracker tracker = resolver.resolve(TimeTracker.class);

		assertTrue(tracker instanceof TimeBasedTracker);
		assertSame(tracker, resolver.resolve(TimeTracker.class));
		assertSame(tracker, resolver.resolve(TimeBasedTracker.class));
		assertSame(SystemTimeSource.instance, resolver.resolve(TimeSource.class));
	}

	@Test
	public void childContainerSharesParentSingletonsAndKeepsItsOwnRegistrations()
	{
		ManagedContainer parent = createContainer();
		ManagedContainer child = parent.getResolver().getContainer("child");
		// A distinct TimeSource for the child; only its identity is compared, so now() returning
		// null does no harm here.
		TimeSource childSource = new TimeSource()
		{
			@Override
			public com.zenrolio.foundation.time.TimePoint now()
			{
				return null;
			}
		};
		child.register(TimeSource.class).registerInstance(childSource);

		assertSame(parent.getResolver().resolve(TimeTracker.class), child.getResolver().resolve(TimeTracker.class));
		assertSame(childSource, child.getResolver().resolve(TimeSource.class));
		assertNotSame(childSource, parent.getResolver().resolve(TimeSource.class));
	}

	@Test(expected = UnsupportedOperationException.class)
	public void registrationAfterTheFirstResolveIsRefused()
	{
		ManagedContainer container = createContainer();
		container.getResolver().resolve(TimeSource.class);

		// The resolve above has already happened, so this registration throws
		// UnsupportedOperationException, which the test expects.
		container.register(TimeTracker.class).registerType(TimeBasedTracker.class);
	}
}
