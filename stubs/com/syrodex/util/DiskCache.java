// Stand-in for the RFM ad SDK's DiskCache: strings and bitmaps kept as files in the context's cache folder.
package com.syrodex.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

public class DiskCache
{
	private static DiskCache instance;

	private final File directory;

	private DiskCache(File directory)
	{
		this.directory = directory;
	}

	public static synchronized DiskCache getInstance(Context context)
	{
		if (instance == null)
		{
			instance = new DiskCache(new File(context.getCacheDir(), "rfm_cache"));
		}
		return instance;
	}

	public synchronized boolean putString(String key, String value) throws IOException
	{
		return putStream(key, new ByteArrayInputStream(value.getBytes("UTF-8")));
	}

	// Writes to a temporary file first, so a failed read leaves no partial entry and returns false.
	public synchronized boolean putStream(String key, InputStream in)
	{
		File file = fileFor(key);
		File partial = new File(directory, file.getName() + ".tmp");
		directory.mkdirs();
		try
		{
			OutputStream out = new FileOutputStream(partial);
			try
			{
				byte[] buffer = new byte[8192];
				for (int count; (count = in.read(buffer)) != -1;)
				{
					out.write(buffer, 0, count);
				}
			}
			finally
			{
				out.close();
			}
		}
		catch (IOException e)
		{
			partial.delete();
			return false;
		}
		return partial.renameTo(file);
	}

	public synchronized boolean contains(String key)
	{
		return fileFor(key).isFile();
	}

	public String getFilePath(String key)
	{
		return fileFor(key).getAbsolutePath();
	}

	public synchronized boolean remove(String key)
	{
		return fileFor(key).delete();
	}

	public synchronized StringEntry getStringEntry(String key) throws IOException
	{
		File file = fileFor(key);
		if (!file.isFile())
		{
			return null;
		}
		InputStream in = new FileInputStream(file);
		try
		{
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			for (int count; (count = in.read(buffer)) != -1;)
			{
				bytes.write(buffer, 0, count);
			}
			return new StringEntry(bytes.toString("UTF-8"));
		}
		finally
		{
			in.close();
		}
	}

	public synchronized BitmapEntry getBitmapEntry(String key) throws IOException
	{
		File file = fileFor(key);
		if (!file.isFile())
		{
			return null;
		}
		InputStream in = new FileInputStream(file);
		try
		{
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			return bitmap != null ? new BitmapEntry(bitmap) : null;
		}
		finally
		{
			in.close();
		}
	}

	public synchronized List<File> getEntries()
	{
		List<File> entries = new ArrayList<File>();
		File[] files = directory.listFiles();
		if (files != null)
		{
			for (File file : files)
			{
				if (!file.getName().endsWith(".tmp"))
				{
					entries.add(file);
				}
			}
		}
		return entries;
	}

	public synchronized void clear()
	{
		File[] files = directory.listFiles();
		if (files != null)
		{
			for (File file : files)
			{
				file.delete();
			}
		}
	}

	// Keys are URLs or free text; the file name is their SHA-1.
	private File fileFor(String key)
	{
		try
		{
			byte[] digest = MessageDigest.getInstance("SHA-1").digest(key.getBytes("UTF-8"));
			return new File(directory, String.format("%040x", new BigInteger(1, digest)));
		}
		catch (Exception e)
		{
			throw new IllegalArgumentException("Cannot name a cache file for " + key, e);
		}
	}

	public static class StringEntry
	{
		private final String string;

		StringEntry(String string)
		{
			this.string = string;
		}

		public String getString()
		{
			return string;
		}
	}

	public static class BitmapEntry
	{
		private final Bitmap bitmap;

		BitmapEntry(Bitmap bitmap)
		{
			this.bitmap = bitmap;
		}

		public Bitmap getBitmap()
		{
			return bitmap;
		}
	}
}
