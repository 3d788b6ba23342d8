// Stand-in for the RFM ad SDK's CacheCriteria: where and how long DownloadStreamTask caches a download.
package com.syrodex.util;

public class CacheCriteria
{
	private String cacheKey;

	// RFMCacheManager.TEXT
	private int cacheDataType = 2;

	// -1: the cache manager's default expiry
	private long cacheExpiry = -1;

	private int maxAllowedSize = 5 * 1024 * 1024;

	public CacheCriteria()
	{
	}

	public CacheCriteria(String cacheKey, int cacheDataType, long cacheExpiry)
	{
		this.cacheKey = cacheKey;
		this.cacheDataType = cacheDataType;
		this.cacheExpiry = cacheExpiry;
	}

	public String getCacheKey()
	{
		return cacheKey;
	}

	public int getCacheDataType()
	{
		return cacheDataType;
	}

	public long getCacheExpiry()
	{
		return cacheExpiry;
	}

	public int getMaxAllowedSize()
	{
		return maxAllowedSize;
	}
}
