package com.zenrolio.foundation.advertising.facebook;

/**
 * Registration entry point of the Facebook provider. The app configures no Facebook ad unit, so
 * nothing is registered.
 */
public final class FacebookAdProvider {
    private FacebookAdProvider() {
    }

    /**
     * Has no effect, so calling it any number of times is harmless.
     */
    public static void register() {
    }
}
