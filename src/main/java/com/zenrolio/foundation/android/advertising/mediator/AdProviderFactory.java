package com.zenrolio.foundation.android.advertising.mediator;

import com.zenrolio.foundation.advertising.configuration.AdUnitConfiguration;

/**
 * Builds a provider context for each configuration type and position.
 */
public interface AdProviderFactory {

	/**
	 * Create a provider context for the given ad unit configuration type when
	 * trying to display an ad at the given position.
	 */
	public AdProviderContext create(Class<? extends AdUnitConfiguration> configurationType, String position);

}
