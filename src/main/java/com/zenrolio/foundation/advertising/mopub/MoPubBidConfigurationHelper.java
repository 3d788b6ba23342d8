/*
 * Describes one bid as keyword tags that are appended to a MoPub ad request, and tracks whether
 * that bid was used. configure(Adapter) binds the helper to a request, runs the subclass hook and
 * appends this helper's formatted tags to the request keywords. It then adds the helper to a list
 * kept in the request's local extras under "BidConfigurationHelpers". handleAdLoaded later reads
 * that list from the loaded ad's extras and marks each listed helper used.
 */
package com.zenrolio.foundation.advertising.mopub;

import android.util.Pair;

import com.zenrolio.foundation.android.advertising.interstitial.AdBid;
import com.zenrolio.foundation.android.advertising.support.AdHelper;
import com.zenrolio.foundation.util.StringHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

abstract class MoPubBidConfigurationHelper implements AdBid {

	/**
	 * Set only through markUsed and never cleared.
	 */
	private boolean isUsed;
	private String[] tags;
	private Adapter adapter;

	protected MoPubBidConfigurationHelper() {
	}
	
	public void configure() {
	}

	/**
	 * Needs configure(Adapter) to have run, since adapter is null until then; the map is read,
	 * changed and written back so other extras are kept.
	 */
	protected void setLocalExtra(String key, Object value) {
		Map<String, Object> localExtras = adapter.getLocalExtras();
		localExtras.put(key, value);
		adapter.setLocalExtras(localExtras);
	}

	@Override
	public boolean containsTag(String tag) {
		boolean result = false;
		// Exact match against the formatted tags, so a pair with a value must be asked for as
		// "age:30", not "age".
		for (String str : getTags()) {
			if (str.equals(tag)) {
				result = true;
				break;
			}
		}
		return result;
	}

	@Override
	public void handleClicked() {
	}

	@Override
	public boolean isUsed() {
		return isUsed;
	}

	protected String[] getTags() {
		// Built on first use and cached, so later changes in getKeywords are not seen.
		if (tags == null) {
			tags = formatTags(getKeywords());
		}
		return tags;
	}

	// Parses "key:value" pairs separated by commas
	protected static Collection<Pair<String, String>> parseKeywords(String keywords) {
		String[] tags = keywords.split(",");
		
		Collection<Pair<String, String>> keywordsCollection = new ArrayList<Pair<String, String>>();
		
		for (String tag : tags) {
			// Splits at the first colon only, so "a:b:c" gives ("a", "b:c"). Each piece needs a
			// colon; without one indexOf gives -1 and substring throws. Pieces are not trimmed, so
			// "a:1, b:2" yields key " b".
			int colonPosition = tag.indexOf(':');
			String firstWord = tag.substring(0, colonPosition);
			String secondWord = tag.substring(colonPosition + 1);
			keywordsCollection.add(new Pair<String, String>(firstWord, secondWord));
		}
		
		return keywordsCollection;
	}
	
	private static String[] formatTags(Collection<Pair<String, String>> keywords) {
		String[] tags;
		if (keywords == null) {
			tags = new String[0];
		} else {
			tags = new String[keywords.size()];
			int i = 0;
			for (Pair<String, String> keyword : keywords) {
				String key = keyword.first;
				String value = keyword.second;
				// A null or empty value drops the colon: (age, "30") and (kids, "") become
				// "age:30" and "kids".
				if (!StringHelper.isNullOrEmpty(value)) {
					key += ":" + value;
				}
				tags[i++] = key;
			}
		}
		return tags;
	}

	protected static String formatKeywords(String[] tags) {
		// Starts from null, so an empty tag array returns null.
		String result = null;
		for (String tag : tags)
			result = AdHelper.joinWithComma(result, tag);
		return result;
	}

	public static String formatKeywords(Collection<Pair<String, String>> keywords) {
		return formatKeywords(formatTags(keywords));
	}

	protected interface Adapter {

		String getKeywords();

		void setKeywords(String keywords);

		Map<String, Object> getLocalExtras();

		void setLocalExtras(Map<String, Object> localExtras);
	}
	
	protected abstract Collection<Pair<String, String>> getKeywords();

	protected void configure(Adapter adapter) {
		this.adapter = adapter;
		// The subclass hook runs after adapter is set, so it may call setLocalExtra.
		configure();

		String adKeywords = adapter.getKeywords();
		adKeywords = AdHelper.joinWithComma(adKeywords, formatKeywords(getTags()));
		adapter.setKeywords(adKeywords);

		Map<String, Object> localExtras = adapter.getLocalExtras();
		@SuppressWarnings("unchecked")
		Collection<MoPubBidConfigurationHelper> bidHandlers = (Collection<MoPubBidConfigurationHelper>) localExtras.get("BidConfigurationHelpers");
		if (bidHandlers == null) {
			bidHandlers = new ArrayList<MoPubBidConfigurationHelper>();
		}
		// Calling configure twice on the same request lists this helper twice.
		bidHandlers.add(this);
		setLocalExtra("BidConfigurationHelpers", bidHandlers);
	}

	public static void handleAdLoaded(Map<String, Object> localExtras) {
		@SuppressWarnings("unchecked")
		Collection<MoPubBidConfigurationHelper> bidHandlers = (Collection<MoPubBidConfigurationHelper>) localExtras.get("BidConfigurationHelpers");
		if (bidHandlers != null) {
			for (MoPubBidConfigurationHelper bidHandler : bidHandlers) {
				bidHandler.markUsed();
			}
		}
	}

	void markUsed() {
		isUsed = true;
	}
}
