package com.zenrolio.foundation.advertising.provider;

import com.zenrolio.foundation.advertising.location.Location;

/**
 * What the ad providers may know about the device and the user for targeting.
 */
public interface IUserTargetingInformation {
    String getDeviceModel();

    String getDeviceManufacturer();

    String getLanguage();

    boolean hasAmazonAppStore();

    boolean hasKindleReader();

    boolean hasAmazonApp();

    String getVersion();

    Location getLocationForProvider(String provider);

    /**
     * Lets location be allowed for one provider and withheld from another.
     */
    boolean allowLocationForProvider(String providerName);

    Gender getGender();
}
