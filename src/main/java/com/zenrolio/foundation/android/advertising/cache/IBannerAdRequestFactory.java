/*
 * Factory interface whose create method returns a BannerAdRequest.
 */
package com.zenrolio.foundation.android.advertising.cache;

public interface IBannerAdRequestFactory extends IFactory<BannerAdRequest> { }
