// Stand-in for the RFM ad SDK's RFMUrlConnection: one HTTP request through HttpURLConnection.
package com.syrodex.network;

import android.util.Pair;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

public class RFMUrlConnection
{
	private static final int TIMEOUT_MS = 15000;

	private HttpURLConnection connection;

	// the project passes no user agent: the platform's default is sent
	public RFMUrlConnection(String userAgent)
	{
	}

	/**
	 * Sends the request and returns the response body; a response code of 400 or above throws.
	 */
	public InputStream getResponseAsStream(String url, RFMNetworkConnector.HTTPMETHOD method, List<Pair> headers, String body) throws IOException
	{
		close();
		connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(TIMEOUT_MS);
		connection.setReadTimeout(TIMEOUT_MS);
		connection.setRequestMethod(method.name());
		if (headers != null)
		{
			for (Pair header : headers)
			{
				connection.setRequestProperty(String.valueOf(header.first), String.valueOf(header.second));
			}
		}
		if (body != null && method == RFMNetworkConnector.HTTPMETHOD.POST)
		{
			connection.setDoOutput(true);
			OutputStream out = connection.getOutputStream();
			try
			{
				out.write(body.getBytes("UTF-8"));
			}
			finally
			{
				out.close();
			}
		}
		int code = connection.getResponseCode();
		if (code >= 400)
		{
			throw new IOException("HTTP " + code + " from " + url);
		}
		return connection.getInputStream();
	}

	// -1 when the server sent no length
	public int getContentLength()
	{
		return connection != null ? connection.getContentLength() : -1;
	}

	public void close()
	{
		if (connection != null)
		{
			connection.disconnect();
			connection = null;
		}
	}
}
