package com.syrodex.util;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashMap;

/**
 * RFM cache manager, maintains cache of downloaded resources
 */
public class RFMCacheManager 
{	
	/**
	 * Entity types accepted by cacheEntry, remove, contains and hasCacheEntryExpired.
	 */
	public static final int IMAGE = 0, VIDEO = 1, TEXT = 2;
	
	private static RFMCacheManager instance = null;
	
	private DiskCache diskCache;
	
	private LinkedHashMap<String, CacheEntry> videoEntries;
	
	private LinkedHashMap<String, CacheEntry> imageEntries;
	
	public static final int MAX_IMAGE_SIZE = 5 * 1024 * 1024; // 5 MB
	
	public static final int MAX_VIDEO_SIZE = 5 * 1024 * 1024; // 5 MB
	
	@SuppressWarnings("serial")
	private RFMCacheManager(Context context) 
	{
		// Video entries use access order, so reads move a key to the end; image entries keep
		// insertion order.
		videoEntries = new LinkedHashMap<String, CacheEntry>(5, .75F, true);
		imageEntries = new LinkedHashMap<String, CacheEntry>();
		
		diskCache = DiskCache.getInstance(context);
	}
	
	/**
	 * RFM cache manager singleton instance 
	 * 
	 * @param context Application context
	 * 
	 * @return current instance of RFM cache manager 
	 */
	public static RFMCacheManager instance(Context context)
	{
		// initialize RFM cache manager for the first time
		if (instance == null)
		{
			// Double-checked lazy init; the lock is DiskCache.class, not this class, so any other
			// code holding that lock also blocks first creation here.
			synchronized(DiskCache.class)
			{
				// make sure no other thread created RFM cache manager
				if (instance == null)
				{
					instance = new RFMCacheManager(context);
				}
			}
		}
		
		return instance;
	}
	
	public boolean cache(String key, String value)
	{
		boolean success = false;
		
		try
		{
			diskCache.putString(key, value);
			success = true;
		}
		catch(Throwable e)
		{
			if (RFMLog.canLogVerbose())
			{
				e.printStackTrace();
			}
		}
		
		return success;
	}
		
	/**
	 * Cache specified to disk cache
	 * 
	 * @param key Key for cached entity
	 * @param in Input stream for entity to be cached
	 * @param length Length of the resource 
	 * @param expiryInterval Expiry time (in millisecond) after which specified resource should expire and should not de loaded from cache. Specify -1 for default value (0.5 hour for image; 2 hours for video)
	 * @param entityType Type of entity. Supported entity types are RFMCacheManager.IMAGE, RFMCacheManager.VIDEO and RFMCacheManager.TEXT
	 * 
	 * @return true if the entity was cached, false otherwise
	 */
	synchronized boolean cacheEntry(String key, InputStream in, int length, long expiryInterval, final int entityType)
	{				
		switch(entityType)
		{
		case IMAGE:
			try
			{
				return cacheImage(key, in, length, expiryInterval);
			}
			catch(Throwable e)
			{
				if (RFMLog.canLogVerbose())
				{
					e.printStackTrace();
				}
			}
			break;
			
		case VIDEO:
			try
			{
				return cacheVideo(key, in, length, expiryInterval);
			}
			catch(Throwable e)
			{
				if (RFMLog.canLogVerbose())
				{
					e.printStackTrace();
				}
			}
			break;
			
		case TEXT:
			try
			{
				return diskCache.putStream(key, in);
			}
			catch(Throwable e)
			{
				if (RFMLog.canLogVerbose())
				{
					e.printStackTrace();
				}
			}
			break;			
		}
			
		return false;	
	}
	
	private boolean cacheVideo(String key, InputStream in, int length, long expiryInterval) throws IOException
	{
		// A length equal to MAX_VIDEO_SIZE (5242880) is still accepted; only larger ones are
		// rejected.
		if (length > MAX_VIDEO_SIZE)
		{
			if (RFMLog.canLogDebug())
			{
				RFMLog.d("RFMCacheManager", "cache", "Failed to cache video, SDK does not cache Videos with size larger than 5 MB ");	
			}

			return false;
		}
		else
		{
			if (RFMLog.canLogDebug())
			{
				RFMLog.d("RFMCacheManager", "cache", "Video already exists in cache = " + this.videoEntries.containsKey(key) + " Actual Cache " + diskCache.contains(key));	
			}
			
			if (this.videoEntries.containsKey(key))
			{
				if (RFMLog.canLogDebug())
				{
					RFMLog.d("RFMCacheManager", "cache", "Key already exists in cache, overriding the content in cache ");	
				}
			}
						
			if (RFMLog.canLogDebug())
			{
				RFMLog.d("RFMCacheManager", "adRequestStatus", "Attempt to cache video of size (in bytes) " + length);	
			}
			
			if (diskCache.putStream(key, in))
			{
				// if size is not available, check size after downloading a video
				// file. If size larger than allowed, remove the video from the cache
				if (length < 0)
				{
					File cachedFile = null;

					try
					{
						cachedFile = new File(diskCache.getFilePath(key));
						
						if (cachedFile.length() > MAX_VIDEO_SIZE)
						{
							if (RFMLog.canLogDebug())
							{
								RFMLog.d("RFMCacheManager", "cache", "Failed to cache video of size " + cachedFile.length() + " bytes, SDK does not cache Videos with size larger than 5 MB ");	
							}

							// Removed from disk before any in-memory entry is added, so an
							// oversize video leaves no trace.
							this.diskCache.remove(key);
							
							return false;
						}
					}
					catch(Exception e1)
					{
						// size could not be checked, keep the cached video
					}
					finally
					{
						cachedFile = null;
					}
				}
				
				// Re-caching an existing key replaces its timestamp, restarting its expiry.
				this.videoEntries.put(key, new CacheEntry(System.currentTimeMillis(), expiryInterval));					
				return true;
			}
			
			return false;
		}		
	}
	
	private boolean cacheImage(String key, InputStream in, int length, long expiryInterval)
	{
		if (length > MAX_IMAGE_SIZE)
		{
			if (RFMLog.canLogDebug())
			{
				RFMLog.d("RFMCacheManager", "cache", "Failed to cache image, SDK does not cache Images with size larger than 5 MB ");	
			}

			return false;
		}
		else
		{
			boolean cached = this.imageEntries.containsKey(key);
			
            // An image key already present is not rewritten; the stream is left unread, the old
            // timestamp kept, and the image counts as cached.
            if (!cached)
            {				
    			if (RFMLog.canLogDebug())
    			{
    				RFMLog.d("RFMCacheManager", "adRequestStatus", "Attempt to cache image of size (in bytes) " + length);	
    			}
    			
            	cached = diskCache.putStream(key, in);
            	if (cached)
            	{
            		this.imageEntries.put(key, new CacheEntry(System.currentTimeMillis(), expiryInterval));
            	}
            }
            
			return cached;
		}
	}
	
	
	/**
	 * Get String from the cache
	 * 
	 * @param key Key of the cache entry
	 * 
	 * @return cache entry if the entity is found, null otherwise
	 */
	public synchronized String getString(String key)
	{		
		try
		{
			if (RFMLog.canLogDebug())
			{
				RFMLog.d("RFMCacheManager", "adRequestStatus", "Attempt to cache string context");	
			}
            
    		DiskCache.StringEntry cachedObj = diskCache.getStringEntry(key);
    		
            if(cachedObj != null) 
            {    			
    			return cachedObj.getString();
            }
		}
		catch(Exception e)
		{
			if (RFMLog.canLogVerbose())
			{
				e.printStackTrace();
			}
		}
		
		return null;	
	}
	
	/**
	 * Get Bitmap from the cache
	 * 
	 * @param key Key of the cache entry
	 * 
	 * @return cache entry if the entity is found, null otherwise
	 */
	public synchronized Bitmap getBitmap(String key)
	{		
		try
		{
    		DiskCache.BitmapEntry cachedObj = diskCache.getBitmapEntry(key);
    		
            if(cachedObj != null) 
            {    			
    			return cachedObj.getBitmap();
            }
		}
		catch(Exception e)
		{
			if (RFMLog.canLogVerbose())
			{
				e.printStackTrace();
			}
		}
		
		return null;	
	}

	
	/**
	 * Cache object using specified key. If the object is already in cache
	 * override the same, else cache a new entry using specified key.
	 * 
	 * @param key for object to be cached
	 * @param value to be cached
	 * 
	 * @return true if content was cached successfully, false otherwise
	 */
	public synchronized boolean cacheString(String key, String value)
	{
		boolean cached = false;
		
		try
		{
			if(key != null)
			{
				cached = diskCache.putString(key, value);
			}
		}
		catch(Throwable e)
		{
			if (RFMLog.canLogVerbose())
			{
				e.printStackTrace();
			}
		}
		
		return cached;
	}
	
	
	/**
	 * Remove object using specified key. 
	 * 
	 * @param key for object to be removed
	 * 
	 * @return true if content was removed successfully, false otherwise
	 */
	public synchronized boolean removeString(String key)
	{
		boolean removed = false;
		
		try
		{
			if(key != null && diskCache.contains(key))
			{
				removed = diskCache.remove(key);
			}
		}
		catch(Throwable e)
		{
			if (RFMLog.canLogVerbose())
			{
				e.printStackTrace();
			}
		}
		
		return removed;
	}
	
	
	
	/**
	 * Remove object from cache using specified key
	 * 
	 * @param key for object to be removed
	 * @param cacheType Type of cache to remove. Supported cache types are RFMCacheManager.IMAGE and RFMCacheManager.VIDEO
	 * 
	 * @return true if the object was removed successfully, false otherwise
	 */
	public synchronized boolean remove(String key, int cacheType)
	{
		boolean removed = false;
		
		try
		{
			if(key != null)
			{
				// Disk removal happens for any cacheType; the in-memory map is touched only for
				// IMAGE or VIDEO.
				if(diskCache.contains(key))
				{
					diskCache.remove(key);
				}
				
				switch(cacheType)
				{
				case IMAGE:
					this.imageEntries.remove(key);
					break;
					
				case VIDEO:
					this.videoEntries.remove(key);
					break;
				}
				
				removed = true;
			}
		}
		catch(Throwable e)
		{
			if (RFMLog.canLogVerbose())
			{
				e.printStackTrace();
			}
		}
		
		return removed;		
	}


	
	/**
	 * Check if the object is in cache using specified key
	 * 
	 * @param key for object to be checked
	 * @param cacheType Type of cache to check. Supported cache types are RFMCacheManager.IMAGE and RFMCacheManager.VIDEO, any other type checks the disk cache
	 * 
	 * @return true if the object for specified key is cache, false otherwise
	 */	
	public synchronized boolean contains(String key, int cacheType)
	{
		boolean isFound = false;
		
		try
		{
			if(key != null)
			{
				switch(cacheType)
				{
				case IMAGE:
					isFound = this.imageEntries.containsKey(key);
					break;
					
				case VIDEO:
					isFound = this.videoEntries.containsKey(key);
					break;
					
				default:
					isFound = diskCache.contains(key);
				}
			}
		}
		catch(Throwable e)
		{
			if (RFMLog.canLogVerbose())
			{
				e.printStackTrace();
			}
		}
		
		return isFound;		
	}

	
	/**
	 * Get current disk cache size
	 * 
	 * @return current disk cache size
	 */
	public long getCacheSize()
	{
		// Counts entries, not bytes.
		return (this.diskCache != null ? this.diskCache.getEntries().size() : 0);
	}
	
	
	/**
	 * Clear the cache
	 */
	public synchronized void clear()
	{
		try
		{
			this.diskCache.clear();
			
			this.videoEntries.clear();
			this.imageEntries.clear();
		}
		catch(Exception e)
		{
			if (RFMLog.canLogVerbose())
			{
				e.printStackTrace();
			}
		}
	}
	
	public String getFilePathDiskCache(String key)
	{    		
		return diskCache.getFilePath(key);
	}
	
	/**
	 * Check if the cache entry has expired
	 * 
	 * @param key Key of the entry to check
	 * @param cacheType Type of the entry to check. Supported entity types are RFMCacheManager.IMAGE, RFMCacheManager.VIDEO and RFMCacheManager.TEXT
	 * 
	 * @return true if time interval since cache exceeds the expiry time of entry, false otherwise
	 */
	public synchronized boolean hasCacheEntryExpired(String key, int cacheType)
	{
		// Starts as true so that a missing entry (get returns null, the field access throws)
		// reports as expired.
		boolean expired = true;
		
		CacheEntry entry = null;
		
		switch(cacheType)
		{
		// TEXT entries carry no timestamp and are always reported as expired.
		case TEXT:
			break;
			
		case IMAGE:
			try
			{
				entry = this.imageEntries.get(key);
				long lastCachedAt = entry.timestamp;
				long expiryPeriod;
				// A maxAge of 0 or below, including -1, uses the default period.
				if(entry.maxAge > 0)
				{
					expiryPeriod = entry.maxAge;
					expired = ((System.currentTimeMillis() - lastCachedAt) > expiryPeriod);
				}
				else
				{
					// default expiry period for images is .5 h
					expired = System.currentTimeMillis() - lastCachedAt > 30 * 60 * 1000L;
				}
				
				if(expired)
				{
					// An expired image is evicted from disk and memory, so a later contains check
					// returns false.
					this.diskCache.remove(key);
					this.imageEntries.remove(key);
				}
			}
			catch(Exception e)
			{
				// an unknown entry counts as expired
			}
			break;
			
		case VIDEO:

			try
			{
				entry = this.videoEntries.get(key);
				long lastCachedAt = entry.timestamp;
				long expiryPeriod;
				if(entry.maxAge > 0)
				{
					expiryPeriod = entry.maxAge;
					expired = ((System.currentTimeMillis() - lastCachedAt) > expiryPeriod);
				}
				else
				{
					// default expiry period for video is 2 h
					expired = System.currentTimeMillis() - lastCachedAt > 2 * 60 * 60 * 1000L;
				}
				
				if(expired)
				{
					this.diskCache.remove(key);
					this.videoEntries.remove(key);
				}
			}
			catch(Exception e)
			{		
				// an unknown entry counts as expired
			}
			break;
			
		default:
			// Unknown cache types are never treated as expired.
			expired = false;
			break;
		}
		
		return expired;
	}	
	
			
	/**
	 * Internal class to store information about cached entry
	 */
	private class CacheEntry
	{
		// timestamp when the entry was cached
		long timestamp;
		
		// expiry interval for the cached entry
		long maxAge;
		
		CacheEntry(long timestamp, long maxAge)
		{
			this.timestamp = timestamp;
			this.maxAge = maxAge;
		}
	}
	
	
}
