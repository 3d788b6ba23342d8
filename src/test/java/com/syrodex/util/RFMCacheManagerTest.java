/*
 * Exercises RFMCacheManager against a Robolectric application context, storing strings and
 * byte-stream entries and reading them back. Native graphics mode lets Bitmap PNG encoding and
 * decoding run for real, so the decoded pixels can be checked. Entries are stored with a lifetime,
 * and the test expects an expired image to be reported as expired and then no longer found. A
 * stream that fails while being read must make cacheEntry return false.
 */
package com.syrodex.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RFMCacheManagerTest
{
	private RFMCacheManager cache;

	@Before
	public void setUp()
	{
		// instance hands out a cache over the application's storage, and clear removes entries
		// left by earlier tests, which would otherwise change contains and get results.
		cache = RFMCacheManager.instance(RuntimeEnvironment.getApplication());
		cache.clear();
	}

	@Test
	public void cachesAStringAndRemovesIt()
	{
		assertTrue(cache.cacheString("greeting", "hello"));
		assertEquals("hello", cache.getString("greeting"));

		assertTrue(cache.removeString("greeting"));
		assertNull(cache.getString("greeting"));
	}

	@Test
	public void cachesAnImageAndEvictsItOnceExpired() throws Exception
	{
		// A 4 × 3 red image encoded as PNG. The byte count is passed as the entry's length.
		Bitmap bitmap = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.RED);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);

		assertTrue(cache.cacheEntry("fresh", new ByteArrayInputStream(png.toByteArray()), png.size(), 60000, RFMCacheManager.IMAGE));
		Bitmap read = cache.getBitmap("fresh");
		assertEquals(4, read.getWidth());
		// PNG is lossless, so the decoded pixel is exactly red.
		assertEquals(Color.RED, read.getPixel(1, 1));
		assertFalse(cache.hasCacheEntryExpired("fresh", RFMCacheManager.IMAGE));

		// A lifetime of 1 has run out by the end of the 20 ms sleep below, while 60000 has not.
		assertTrue(cache.cacheEntry("stale", new ByteArrayInputStream(png.toByteArray()), png.size(), 1, RFMCacheManager.IMAGE));
		Thread.sleep(20);
		assertTrue(cache.hasCacheEntryExpired("stale", RFMCacheManager.IMAGE));
		// After expiry the entry is also gone from contains and from getBitmap.
		assertFalse(cache.contains("stale", RFMCacheManager.IMAGE));
		assertNull(cache.getBitmap("stale"));
	}

	@Test
	public void aFailedDiskWriteIsNotReportedAsCached()
	{
		// Throws on every read, so reusing it for the second call below fails just the same.
		InputStream broken = new InputStream()
		{
			@Override
			public int read() throws IOException
			{
				throw new IOException("connection reset");
			}
		};

		assertFalse(cache.cacheEntry("image", broken, 10, 60000, RFMCacheManager.IMAGE));
		assertFalse(cache.cacheEntry("video", broken, 10, 60000, RFMCacheManager.VIDEO));
	}
}
