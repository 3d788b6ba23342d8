/*
 * Returning true lets an intent start without recent user interaction.
 */
package com.zenrolio.foundation.android;

import android.content.Intent;

public interface IntentWhitelistFilter
{
    public boolean accept(Intent intent);
}
