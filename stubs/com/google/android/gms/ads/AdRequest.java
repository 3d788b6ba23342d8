// Stand-in for Google Mobile Ads' AdRequest (com.google.android.gms.ads): the targeting of one request; the
// stand-in sends nothing, so it keeps none of it.
package com.google.android.gms.ads;

import android.location.Location;

public final class AdRequest
{
	public static final int GENDER_MALE = 1;
	public static final int GENDER_FEMALE = 2;

	private AdRequest()
	{
	}

	public static final class Builder
	{
		public Builder setLocation(Location location)
		{
			return this;
		}

		public Builder setGender(int gender)
		{
			return this;
		}

		public Builder addKeyword(String keyword)
		{
			return this;
		}

		public Builder addTestDevice(String deviceId)
		{
			return this;
		}

		public AdRequest build()
		{
			return new AdRequest();
		}
	}
}
