// Stand-in for the Millennial Media SDK's AppInfo (com.millennialmedia): takes the site id; the stand-in has no use for it.
package com.millennialmedia;

public class AppInfo
{
	public AppInfo setSiteId(String siteId)
	{
		return this;
	}
}
