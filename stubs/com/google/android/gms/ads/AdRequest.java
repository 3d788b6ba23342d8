// Stand-in for Google Mobile Ads' AdRequest (com.google.android.gms.ads): the targeting of one request, nothing is sent.
package com.google.android.gms.ads;

import android.location.Location;

import java.util.HashSet;
import java.util.Set;

public final class AdRequest
{
	public static final int GENDER_MALE = 1;
	public static final int GENDER_FEMALE = 2;

	private final Location location;
	private final int gender;
	private final Set<String> keywords;
	private final Set<String> testDevices;

	private AdRequest(Builder builder)
	{
		location = builder.location;
		gender = builder.gender;
		keywords = new HashSet<String>(builder.keywords);
		testDevices = new HashSet<String>(builder.testDevices);
	}

	public static final class Builder
	{
		private Location location;
		private int gender;
		private final Set<String> keywords = new HashSet<String>();
		private final Set<String> testDevices = new HashSet<String>();

		public Builder setLocation(Location location)
		{
			this.location = location;
			return this;
		}

		public Builder setGender(int gender)
		{
			this.gender = gender;
			return this;
		}

		public Builder addKeyword(String keyword)
		{
			keywords.add(keyword);
			return this;
		}

		public Builder addTestDevice(String deviceId)
		{
			testDevices.add(deviceId);
			return this;
		}

		public AdRequest build()
		{
			return new AdRequest(this);
		}
	}
}
