/*
 * Owns a single AdView configured with an ad unit id and size, forwards lifecycle calls to it, and
 * builds ad requests from user targeting. The no-argument loadAd builds its own request, while
 * callers that already have an AdRequest use the other overload. getSearchModifier summarizes
 * which targeting fields are available.
 */
package com.zenrolio.foundation.advertising.admob;

import android.content.Context;
import android.location.Location;
import android.os.Build;

import com.zenrolio.foundation.advertising.provider.Gender;
import com.zenrolio.foundation.advertising.provider.IUserTargetingInformation;
import com.zenrolio.foundation.android.advertising.support.AdHelper;
import com.zenrolio.foundation.layout.Size;
import com.zenrolio.foundation.layout.Vector2;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class AdMobAdWrapper
{
    public static final String PROVIDER_NAME = "AdMob";

    private AdView adView;
    private final IUserTargetingInformation userTargetingInformation;

    public AdMobAdWrapper(Context context, String adUnitId, Size adSize, IUserTargetingInformation userTargetingInformation)
    {
        this.userTargetingInformation = userTargetingInformation;
        adView = new AdView(context);
        adView.setAdUnitId(adUnitId);
        // Fractional dp sizes are converted to ints by Vector2.toInt before being given to the SDK.
        adView.setAdSize(new AdSize(Vector2.toInt(adSize.width), Vector2.toInt(adSize.height)));

        AdHelper.useSoftwareLayer(adView);
    }

    public AdView getView()
    {
        return adView;
    }

    public void pause()
    {
        adView.pause();
    }

    public void resume()
    {
        adView.resume();
    }

    public void destroy()
    {
        adView.destroy();
    }

    public void loadAd()
    {
        loadAd(createAdRequestBuilder(userTargetingInformation).build());
    }

    public void loadAd(AdRequest request)
    {
        // On API level 13, a NoClassDefFoundError from the SDK is rethrown as a RuntimeException
        // that carries only the error's text. Other levels call the SDK directly.
        if (Build.VERSION.SDK_INT == 13)
        {
            try
            {
                adView.loadAd(request);
            }
            catch (NoClassDefFoundError e)
            {
                throw new RuntimeException(e.toString());
            }
        }
        else
        {
            adView.loadAd(request);
        }
    }

    public static AdRequest.Builder createAdRequestBuilder(IUserTargetingInformation userTargetingInformation)
    {
        AdRequest.Builder builder = new AdRequest.Builder();
        // Location is added only when AdHelper returns one for the AdMob provider name.
        Location location = AdHelper.getLocation(userTargetingInformation, PROVIDER_NAME);
        if (location != null)
            builder.setLocation(location);

        Gender gender = userTargetingInformation.getGender();
        // UNKNOWN leaves gender unset. MALE maps to GENDER_MALE, and any other known value maps to
        // GENDER_FEMALE.
        if (gender != Gender.UNKNOWN)
            builder.setGender(gender == Gender.MALE ? AdRequest.GENDER_MALE : AdRequest.GENDER_FEMALE);
        return builder;
    }

    public String getSearchModifier()
    {
        // Checks the provider's location directly on the targeting object and passes only two
        // flags to AdHelper to build the summary text.
        boolean hasLocation = userTargetingInformation.getLocationForProvider(PROVIDER_NAME) != null;
        boolean hasGender = userTargetingInformation.getGender() != Gender.UNKNOWN;
        return AdHelper.getTargetingSummary(hasLocation, hasGender);
    }
}
