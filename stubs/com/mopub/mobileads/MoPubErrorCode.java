// Stand-in for the MoPub SDK's MoPubErrorCode (com.mopub.mobileads).
package com.mopub.mobileads;

public enum MoPubErrorCode
{
	/**
	 * Only this code exists in this stub; MoPub's own enum has many more, such as NO_FILL.
	 */
	MISSING_AD_UNIT_ID
}
