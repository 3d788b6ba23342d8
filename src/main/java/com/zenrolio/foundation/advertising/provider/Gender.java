package com.zenrolio.foundation.advertising.provider;

/**
 * The user's gender as passed to the ad providers.
 */
public enum Gender {
    UNKNOWN,
    MALE,
    FEMALE
}
