/*
 * Ad placement in AdContainer: spacer above the ad for TOP, below it for BOTTOM.
 */
package com.zenrolio.foundation.android.advertising.mediation;

public enum AdPosition
{
    TOP, BOTTOM
}
