/*
 * Interface that declares no methods; RatingsBehavior's factory resolves it.
 */
package com.zenrolio.foundation.ratings.usage;

public interface UsageTracker {
}
