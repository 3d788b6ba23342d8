// Stand-in for the legacy Google Ads custom-event API's AdSize (com.google.ads): only a parameter type here.
package com.google.ads;

public class AdSize
{
}
