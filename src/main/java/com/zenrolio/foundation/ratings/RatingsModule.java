/*
 * Interface that declares no methods; RatingsProvider implements it.
 */
package com.zenrolio.foundation.ratings;

public interface RatingsModule {
}
