// Stand-in for the Millennial Media SDK's AppInfo (com.millennialmedia): the site id.
package com.millennialmedia;

public class AppInfo
{
	private String siteId;

	public AppInfo setSiteId(String siteId)
	{
		this.siteId = siteId;
		return this;
	}
}
