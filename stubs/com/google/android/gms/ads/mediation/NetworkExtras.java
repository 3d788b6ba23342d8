// Stand-in for Google Mobile Ads' NetworkExtras (com.google.android.gms.ads.mediation): a marker type.
package com.google.android.gms.ads.mediation;

public interface NetworkExtras
{
}
