package com.zenrolio.foundation.advertising.mopub.mediation;

import android.content.Context;

import com.zenrolio.foundation.advertising.IAdExecutionContext;
import com.zenrolio.foundation.advertising.configuration.AdUnitConfiguration;
import com.zenrolio.foundation.advertising.provider.IUserTargetingInformation;
import com.zenrolio.foundation.android.advertising.cache.BannerAdRequest;
import com.zenrolio.foundation.layout.Size;
import com.zenrolio.foundation.logging.LogFacade;

import java.util.Map;

/**
 * Base of the MoPub banner custom events that serve another provider's banner request. The ad unit
 * id is read from the server extras under getAdUnitIdKey() unless a subclass extracts it itself.
 */
public abstract class CustomMoPubMediationBaseBanner {
	protected final LogFacade log;
	private Map<String, String> serverExtras;
	private IUserTargetingInformation userTargetingInformation;
	private IAdExecutionContext executionContext;

	protected CustomMoPubMediationBaseBanner(LogFacade log) {
		this.log = log;
	}

	protected abstract Class<? extends AdUnitConfiguration> getMediatedAdType();

	protected abstract BannerAdRequest createAdRequest(Context context, Size size, String adUnitId, Size maxSize);

	/**
	 * Subclasses override this when the server extras carry the ad unit id under another key.
	 */
	protected String getAdUnitIdKey() {
		return "id";
	}

	protected String extractAdUnitId(Map<String, String> serverExtras) {
		// Gives null when the extras lack the key; a null map throws NullPointerException.
		return serverExtras.get(getAdUnitIdKey());
	}

	protected Map<String, String> getServerExtras() {
		return serverExtras;
	}

	protected IUserTargetingInformation getUserTargetingInformation() {
		return userTargetingInformation;
	}

	protected IAdExecutionContext getExecutionContext() {
		return executionContext;
	}
}
