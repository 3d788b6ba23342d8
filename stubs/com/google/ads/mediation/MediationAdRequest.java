// Stand-in for the legacy Google Ads custom-event API's MediationAdRequest (com.google.ads.mediation):
// the keywords of the mediating request.
package com.google.ads.mediation;

import java.util.Set;

public class MediationAdRequest
{
	private final Set<String> keywords;

	public MediationAdRequest(Set<String> keywords)
	{
		this.keywords = keywords;
	}

	public Set<String> getKeywords()
	{
		return keywords;
	}
}
