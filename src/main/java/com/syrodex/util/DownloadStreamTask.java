/*
 * Downloads a URL on a background thread, streams the response straight into RFMCacheManager, and
 * reports the outcome to a TaskResponseHandler on the main thread. doInBackground runs
 * downloadAndCache, which opens an RFMUrlConnection, checks the stream and its reported length
 * against the cache criteria, and passes the stream to cacheDownloadedStream. The finally block
 * closes the stream and connection before onPostExecute runs. So on success the handler receives a
 * stream that has already been closed here. Failure text travels to the handler through the
 * errorMessage field.
 */
package com.syrodex.util;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Pair;

import com.syrodex.network.RFMNetworkConnector;
import com.syrodex.network.RFMUrlConnection;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class DownloadStreamTask extends AsyncTask<String, Void, Boolean> 
{	
	private String url;

	private List<Pair> headers;
	
	private TaskResponseHandler responseHandler;

	private Context context;
	
	private CacheCriteria cacheCriteria;
	
	private InputStream inputStream;
	
	private int contentLength;
	
	private String errorMessage;

	private final String tag = "DownloadStreamTask";
	
	private RFMUrlConnection connection = null;
	
	
	/**
	 * A null cacheCriteria is replaced with a default CacheCriteria, so the size and type lookups
	 * later on never see null.
	 */
	public DownloadStreamTask(String url, List<Pair> headers, Context context, CacheCriteria cacheCriteria, TaskResponseHandler responseHandler)
	{
		this.contentLength = 0;
		
		this.url = url;
		this.headers = headers;

		this.responseHandler = responseHandler;
		this.context = context;
		
		if (cacheCriteria != null)
		{
			this.cacheCriteria = cacheCriteria;
		}
		else
		{
			this.cacheCriteria = new CacheCriteria();
		}
	}
	
	@Override
	protected Boolean doInBackground(String... data) 
	{		
		Boolean cachingStatus = false;
		
		// The context is needed to reach the RFMCacheManager singleton, and the handler is needed
		// to report back. Without either one, nothing is downloaded and false is returned.
		if (responseHandler != null && context != null)
		{
			cachingStatus = downloadAndCache();
		}
		else
		{
			this.errorMessage = "Failed to execute download stream task, context/response handler not available";
			
			if (RFMLog.canLogDebug())
			{
				RFMLog.d(tag, "adRequestStatus", errorMessage);
			}
		}
		
		return cachingStatus;
	}

	@Override
	protected void onPostExecute(Boolean result) 
	{
		deliverResult(result);
	}
	
	
	/**
	 * A false or null result sends a null stream plus errorMessage to the handler. A cancelled
	 * task is routed to onCancelled instead, so the handler is called once either way.
	 */
	protected void deliverResult(Boolean result)
	{
		if (isCancelled())
		{
			onCancelled();
		}
		else if (this.responseHandler != null)
		{
			if (result == null || !result)
			{
				if (RFMLog.canLogDebug())
				{
					RFMLog.d(tag, "cache", errorMessage);
				}
				
				this.responseHandler.onTaskCompleted(this.url, null, errorMessage);
			}
			else
			{
				this.responseHandler.onTaskCompleted(this.url, this.inputStream, null);
			}
		}
	}
	
	/**
	 * This can close the connection held in the field, so it can cut short a read that is still
	 * running and then report the cancellation.
	 */
	@Override
	protected void onCancelled()
	{
		try
		{
			if (connection != null)
			{
				connection.close();	
			}
		}
		catch(Exception e)
		{
			if (RFMLog.canLogDebug())
			{
				e.printStackTrace();
			}
		}
		
		if(this.responseHandler != null)
		{
			this.responseHandler.onTaskCompleted(this.url, null, "Downloader task was cancelled.");
		}
	}
	
		
	private boolean downloadAndCache()
	{
		boolean success = false;
		
		if (url == null || url.length() == 0)
		{
			this.errorMessage = "Failed to fire URL, missing URL " + url;
			if (RFMLog.canLogDebug())
			{
				RFMLog.d(tag, "adRequestStatus", errorMessage);
			}
		}
		else
		{
			connection = null;
			try 
			{
				connection = new RFMUrlConnection(null);
				
				// The url field is overwritten with its decoded form, so any later error text and
				// handler callback carry the decoded URL.
				url = RFMUtils.decodeUrl(url);
				
				this.inputStream = connection.getResponseAsStream(url, RFMNetworkConnector.HTTPMETHOD.GET, this.headers, null);
				this.contentLength = connection.getContentLength();
				
				// A negative content length (unknown size) skips the limit check. For example,
				// with a limit of 5242880 a length of 6000000 is rejected, while -1 goes on to
				// caching. A null stream also ends up here and gets the size message.
				if (this.inputStream == null || 
						(this.contentLength >= 0 && this.cacheCriteria.getMaxAllowedSize() < this.contentLength))
				{
					this.errorMessage = "Failed to cache resource of size " + this.contentLength + " from " + url + ", exceeds Max Size " + this.cacheCriteria.getMaxAllowedSize();						
				}
				else
				{
					success = cacheDownloadedStream();
				}
			} 
			catch (Exception e) 
			{
				if (RFMLog.canLogVerbose())
				{
					e.printStackTrace();
				}
				
				this.inputStream = null;
				this.errorMessage = "Failed to download and cache resource from " + url + ", " + e.getMessage();
			}
			finally
			{
				if (this.inputStream != null)
				{
					try
					{
						this.inputStream.close();
					}
					catch (IOException ioe)
					{
						if (RFMLog.canLogVerbose())
						{
							RFMLog.v(tag, "cache", "Failed to close the stream after caching downloaded content " + ioe.getMessage());
						}
					}
				}

				// The connection is closed and cleared even after success, so a later onCancelled
				// finds nothing to close.
				if (connection != null)
				{
					try 
					{
						connection.close();
						connection = null;
					} 
					catch (Exception e) 
					{
						if (RFMLog.canLogVerbose())
						{
							RFMLog.v(tag, "cache", "Failed to close the URLConnection after caching downloaded content " + e.getMessage());
						}
					}
				}				
			}
		}
		
		return success;
	}
	
	@SuppressWarnings("deprecation")
	private boolean cacheDownloadedStream()
	{			
		boolean cached = false;
		
		try
		{
			// IMAGE and VIDEO go through the cache manager's 5 MB checks. Any other type falls
			// through to TEXT, which is written straight to the disk cache with no size check
			// there.
			switch(this.cacheCriteria.getCacheDataType())
			{
			case RFMCacheManager.IMAGE:
				cached = RFMCacheManager.instance(this.context).cacheEntry(this.cacheCriteria.getCacheKey(), inputStream, contentLength, this.cacheCriteria.getCacheExpiry(), RFMCacheManager.IMAGE);
				break;
				
			case RFMCacheManager.VIDEO:
				cached = RFMCacheManager.instance(this.context).cacheEntry(this.cacheCriteria.getCacheKey(), inputStream, contentLength, this.cacheCriteria.getCacheExpiry(), RFMCacheManager.VIDEO);
				break;
				
			case RFMCacheManager.TEXT:
			default:
				cached = RFMCacheManager.instance(this.context).cacheEntry(this.cacheCriteria.getCacheKey(), inputStream, contentLength, this.cacheCriteria.getCacheExpiry(), RFMCacheManager.TEXT);
				break;
			}
		}
		catch(Exception e)
		{
			if (RFMLog.canLogVerbose())
			{
				e.printStackTrace();
			}

			cached = false;
			this.errorMessage = "Failed to cache resourse from " + this.url + " " + e.getMessage(); 
		}
		
		return cached;
	}
	
}
