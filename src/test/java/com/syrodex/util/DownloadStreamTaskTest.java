/*
 * Runs DownloadStreamTask against a local HTTP server and against a URL with no scheme, capturing
 * what it passes to its handler. run starts the task, waits up to 20 seconds for its background
 * work, then idles the main looper so that callbacks posted there, such as the handler call, take
 * place. The handler writes into the shared outcome array, which the tests read afterwards.
 */
package com.syrodex.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DownloadStreamTaskTest
{
	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * Slots 0, 1 and 2 hold the handler's url, stream and error message, in that order.
	 */
	private final Object[] outcome = new Object[3];

	private final TaskResponseHandler handler = new TaskResponseHandler()
	{
		@Override
		public void onTaskCompleted(String url, InputStream stream, String errorMessage)
		{
			outcome[0] = url;
			outcome[1] = stream;
			outcome[2] = errorMessage;
		}
	};

	/**
	 * The second argument is passed as null, and the shared handler receives the outcome.
	 */
	private void run(String url, CacheCriteria criteria) throws Exception
	{
		DownloadStreamTask task = new DownloadStreamTask(url, null, context, criteria, handler);
		task.execute();
		// get blocks until the background work ends, or throws once 20 seconds have passed without
		// a result.
		task.get(20, TimeUnit.SECONDS);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void downloadsIntoTheCacheAndCallsTheHandler() throws Exception
	{
		// Port 0 lets the system choose a free port on the loopback address; the URL below reads
		// the chosen port back.
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/ad.txt", exchange -> {
			byte[] body = "ad body".getBytes("UTF-8");
			// Sends status 200 with the exact body length, then the body, and closes the exchange.
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		try
		{
			String url = "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort() + "/ad.txt";
			run(url, new CacheCriteria("ad-key", RFMCacheManager.TEXT, -1));

			assertEquals(url, outcome[0]);
			assertNotNull(outcome[1]);
			assertNull(outcome[2]);
			// Besides calling the handler, the task stores the body in the cache under the
			// criteria's key.
			assertEquals("ad body", RFMCacheManager.instance(context).getString("ad-key"));
		}
		finally
		{
			// Stopping in finally frees the port even when an assertion fails.
			server.stop(0);
		}
	}

	@Test
	public void aBadUrlReachesTheFailure() throws Exception
	{
		run("no scheme here", new CacheCriteria("bad-key", RFMCacheManager.TEXT, -1));

		assertNull(outcome[1]);
		// With no scheme there is no stream, and the error message begins with a fixed text
		// followed by the URL as it was given.
		assertTrue((String) outcome[2], ((String) outcome[2]).startsWith("Failed to download and cache resource from no scheme here"));
	}
}
