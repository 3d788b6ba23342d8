/*
 * Interface that declares no methods; RatingsProvider's factory resolves it.
 */
package com.zenrolio.foundation.ratings.config;

public interface RatingsEnvironment {
}
