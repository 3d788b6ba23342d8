/*
 * Joins AppInfo2 and RatingsEnvironment into a single type without adding members.
 */
package com.zenrolio.foundation.android.market;

import com.zenrolio.foundation.ratings.config.AppInfo2;
import com.zenrolio.foundation.ratings.config.RatingsEnvironment;

public interface StoreInfo extends AppInfo2, RatingsEnvironment {

}
