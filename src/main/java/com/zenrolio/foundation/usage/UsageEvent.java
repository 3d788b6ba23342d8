/*
 * Holds one usage event. Its category, action and label are fixed at construction, and it also
 * carries an optional numeric value and a lazily created map of extra string dimensions.
 */
package com.zenrolio.foundation.usage;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class UsageEvent {
	private final String label;
	private final String action;
	private final String category;
	/**
	 * Null means the event has no value, which is what hasValue tests.
	 */
	private Long value;
	/**
	 * Stays null until the first addCustomDimension call, so hasCustomDimensions is false until
	 * then.
	 */
	private Map<String, String> customDimensions;

	private UsageEvent() {
		label = null;
		action = null;
		category = null;
	}

	public UsageEvent(String category, String action, String label) {
		this.category = category;
        this.action = action;
        this.label = label;
	}

	public UsageEvent(String category, String action, String label, Long value) {
		this(category, action, label);
		this.value = value;
	}

	public String getAction() {
		return action;
	}

	public String getCategory() {
		return category;
	}

	public String getLabel() {
		return label;
	}

	public boolean hasValue() {
		return value != null;
	}

	public Long getValue() {
		return value;
	}

	public void addCustomDimension(String key, String value) {
		if (customDimensions == null) {
			customDimensions = new HashMap<String, String>();
		}

		// A repeated key replaces the earlier value.
		customDimensions.put(key, value);
	}

	public boolean hasCustomDimensions() {
		return customDimensions != null;
	}

	public Map<String, String> getCustomDimensions() {
		// Callers get a read-only view or an empty map, so dimensions can only change through
		// addCustomDimension.
		return customDimensions == null ? Collections.<String, String>emptyMap() : Collections.unmodifiableMap(customDimensions);
	}

	@Override
	public String toString() {
		// Custom dimensions are left out, and a missing value prints as null.
		return category + "; " + action + "; " + label + "; " + value + "; ";
	}
}
