/*
 * Interface that declares no methods; RatingsBehavior implements it.
 */
package com.zenrolio.foundation.ratings;

public interface RatingsHandler {
}
