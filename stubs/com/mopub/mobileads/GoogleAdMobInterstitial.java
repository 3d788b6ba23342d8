// Stand-in for the MoPub-to-AdMob interstitial adapter (com.mopub.mobileads.GoogleAdMobInterstitial): the
// project only checks that the class is present.
package com.mopub.mobileads;

public class GoogleAdMobInterstitial
{
}
