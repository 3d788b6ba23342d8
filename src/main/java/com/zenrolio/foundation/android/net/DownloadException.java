/*
 * Marker type with no members of its own, registered as the Feature implementation.
 */
package com.zenrolio.foundation.android.net;

import com.zenrolio.foundation.support.Feature;

public class DownloadException implements Feature {
}
