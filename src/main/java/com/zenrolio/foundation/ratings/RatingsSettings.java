/*
 * Interface that declares no methods; RatingsBehavior's factory resolves it.
 */
package com.zenrolio.foundation.ratings;

public interface RatingsSettings {
}
