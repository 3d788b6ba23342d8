/*
 * Callbacks that an interstitial unit raises for load, display, dismissal and errors. Error lists
 * the failure kinds, each carrying a readable message that BaseInterstitialAdUnit includes in its
 * log line.
 */
package com.zenrolio.foundation.advertising.provider;

public interface InterstitialAdUnitListener {

    public enum Error {

        INTERNAL_ERROR("Internal error"),
        INVALID_REQUEST("Invalid request"),
        NETWORK_ERROR("Network error"),
        NO_FILL("No fill"),
        /**
         * Raised by BaseInterstitialAdUnit when onDisplay does not arrive within its timeout.
         */
        DISPLAY_TIMEOUT("Display timeout"),
        OTHER("Undefined"),

        AD_THROTTLED("Ad throttled ");

        private String message;

        Error(String message) {
            this.message = message;
        }

        public String getMessage() {
            return message;
        }
    }

    void onLoad();

    void onError(InterstitialAdUnitListener.Error error);

    void onDisplay();

    void onDismiss();

}
