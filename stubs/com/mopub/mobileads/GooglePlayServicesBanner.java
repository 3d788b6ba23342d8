// Stand-in for the MoPub-to-AdMob banner adapter (com.mopub.mobileads.GooglePlayServicesBanner): the project
// only checks that the class is present.
package com.mopub.mobileads;

public class GooglePlayServicesBanner
{
}
