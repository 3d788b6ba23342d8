/*
 * Predicate a UsageLogger uses to decide whether an event is dispatched at all.
 */
package com.zenrolio.foundation.usage;

public interface EventFilter {
	boolean accepts(UsageEvent usageEvent);
}
