package com.syrodex.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.media.CamcorderProfile;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import org.apache.http.client.CookieStore;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

/**
 * Class for miscellaneous utility functions
 */
@SuppressLint("SimpleDateFormat")
public class RFMUtils {

	static final Charset usAsciiCharset = Charset.forName("US-ASCII");
	static final Charset utf8Charset = Charset.forName("UTF-8");

	private static HttpContext httpContext;
	private static CookieStore cookieStore;

	private static boolean hwAccelerationAllowed = false;

	private static final AtomicInteger uniqueIdCounter = new AtomicInteger(1);
	private static AtomicLong longIdCounter = new AtomicLong();

	/**
	 * Utility function to fetch a device ID. It uses ANDROID_ID and returns
	 * an empty string when it is not available.
	 * 
	 * @param context
	 *            Context of the application
	 * @return Device ID
	 */
	public static String fetchDeviceId(Context context) {
		// ANDROID_ID can come back null, so callers always get a non-null string, possibly empty.
		String text = Settings.Secure.getString(context.getContentResolver(),
				Settings.Secure.ANDROID_ID);
		if (text == null)
			text = "";
		return text;
	}

	/**
	 * Utility function to fetch size of the screen
	 * 
	 * @param context
	 *            context of the application
	 * @return Size of the screen
	 */
	public static DisplayMetrics fetchScreenSize(Context context) {

		Display display = ((WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		DisplayMetrics metrics = new DisplayMetrics();
		display.getMetrics(metrics);

		return metrics;
	}

	/**
	 * Utility function to decode a url.
	 * <p>
	 * </p>
	 * Uses the {@link URLDecoder} to decode the url.
	 * 
	 * @param url
	 *            String representation of the URL
	 * @return decoded url.
	 */
	public static String decodeUrl(String url) {
		// Any failure leaves the input untouched and it is returned as given.
		try {
			url = decodeUrlFully(url);
		} catch (Exception e) {
			if (RFMLog.canLogVerbose()) {
				RFMLog.v("RFMUtils", "decodeurl",
						"Error while trying to decode Url " + url + " error: "
								+ e.getMessage());
			}
		}

		return url;
	}

	// keep decoding (at most five passes) until the value no longer changes
	private static String decodeUrlFully(String url) {
		if (url == null)
			return null;
		url = url.trim();
		String decoded = url;
		// At most five passes, so a value that keeps changing on every decode still ends; the last
		// decoded value is returned then.
		for (int i = 0; i < 5; i++) {
			try {

				// Each pass decodes the previous result, so "%2541" becomes "%41" on the first
				// pass and "A" on the second.
				decoded = URLDecoder.decode(url, "UTF-8");
				if (decoded.equals(url))
					return decoded;
				url = decoded;

			} catch (Exception e) {
				// does not matter
				if (RFMLog.canLogErr())
					e.printStackTrace();

				// something is not right, remove the extra % chars
				if (url.contains("%"))
					// maybe we have some broken decode values
					url = url.replaceAll("%", "");
			}
		}
		return decoded;
	}

	/**
	 * Utility function to check if the request is for a special application
	 * link. Works on following links types: a) "mailto:" links, b)
	 * "http://maps.google.com/maps" links c) google play links d) geo map
	 * locations
	 * 
	 * @param url
	 *            string representation of the url
	 * @return if it is a special link then true otherwise false
	 */
	public static boolean isRequestSpecialAppLink(String url) {

		// return true for for following
		// 1> mailto: links
		// 2>http://maps.google.com/maps links
		// 3> google play links
		// 4> geo map locations
		return (url != null
				&& (url.startsWith("mailto:")
						|| url.startsWith("geo:0,0?q=") || url
							.startsWith("market://")
						|| url.contains("maps.google.com/maps") || url
							.contains("play.google.com/store")));

	}

	/**
	 * Utility function to check if the given link is a video link. If link
	 * ends with .mp4, .webm, .mpeg, .3gp, .wmv, .avi, .mov
	 * 
	 * @param url
	 *            URL
	 * @return true if video link
	 */
	public static boolean isRequestVideoLink(String url) {

		return (url != null && (url.endsWith(".mp4") || url.endsWith(".webm")
				|| url.endsWith(".mpeg") || url.endsWith(".3gp")
				|| url.endsWith(".wmv") || url.endsWith(".avi") || url
					.endsWith(".mov")));
	}

	static String readAll(Reader reader) throws IOException {
		try {
			StringWriter writer = new StringWriter();
			char[] buffer = new char[1024];
			// Reads in 1024-char chunks until end of stream; the reader is always closed, even
			// when reading fails.
			for (int count; (count = reader.read(buffer)) != -1;) {
				writer.write(buffer, 0, count);
			}
			return writer.toString();
		} finally {
			reader.close();
		}
	}

	/**
	 * Deletes the contents of {@code dir}. Throws an IOException if any file
	 * could not be deleted, or if {@code dir} is not a readable directory.
	 */
	static void deleteRecursively(File dir) throws IOException {
		File[] files = dir.listFiles();
		if (files == null) {
			throw new IOException("not a readable directory: " + dir);
		}
		for (File file : files) {
			// Children of a subdirectory must go first, because delete() fails on a non-empty
			// directory. The directory passed in is emptied but not itself deleted.
			if (file.isDirectory()) {
				deleteRecursively(file);
			}
			if (!file.delete()) {
				throw new IOException("failed to delete file: " + file);
			}
		}
	}

	/**
	 * Closes 'closeable', ignoring any checked exceptions. Does nothing if
	 * 'closeable' is null.
	 */
	static void closeQuietly(Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (RuntimeException rethrown) {
				throw rethrown;
			} catch (Exception ignored) {
			}
		}
	}

	/********************************************************************************************
	 * Global HTTP objects
	 ********************************************************************************************/
	public synchronized static HttpContext getHttpContextInstance() {
		// Lazily created under the class lock, so every caller shares one context.
		if (httpContext == null) {
			httpContext = new BasicHttpContext();
		}
		return httpContext;
	}

	public synchronized static CookieStore getCookieStoreInstance() {
		// One cookie store shared across all callers for the life of the process.
		if (cookieStore == null) {
			cookieStore = new BasicCookieStore();
		}
		return cookieStore;
	}

	public static boolean isHwAccelerationAllowed() {
		return hwAccelerationAllowed;
	}

	public static void setHwAccelerationAllowed(boolean enabled) {
		hwAccelerationAllowed = enabled;
	}

	public static int getFillParentLP() {
		return LayoutParams.FILL_PARENT;
	}

	public static boolean checkNetworkStatus(Context context) {

		boolean networkAvailable = true;
		// Without the permission the network is reported as available instead of failing.
		if (context
				.checkCallingOrSelfPermission(android.Manifest.permission.ACCESS_NETWORK_STATE) == PackageManager.PERMISSION_DENIED) {
			if (RFMLog.canLogDebug()) {
				RFMLog.d("RFMUtils", "network", "No permission to check satus");
			}
			return true;
			// we don't have the permission, then assume that network is
			// available.. we do only best effort that way
		} else {
			NetworkInfo networkInfo;

			try {
				networkInfo = ((ConnectivityManager) context
						.getSystemService(Context.CONNECTIVITY_SERVICE))
						.getActiveNetworkInfo();

				// Stays true if the lookup throws, so errors also count as "available".
				networkAvailable = networkInfo != null
						&& networkInfo.isConnected();
				if (networkAvailable && RFMLog.canLogVerbose()) {
					RFMLog.v("RFMUtils", "network", "Network available");
				}
			} catch (Exception e) {
				// keep assuming that the network is available
			}

			return networkAvailable;
		}
	}

	/***
	 * This routing can be used to check if specific Class is available or not
	 * 
	 * @param className
	 *            fully qualified name of the class
	 * @return true if the class can be loaded
	 */
	public static boolean isClassAvailable(String className) {
		boolean available = false;
		try {
			// Any load failure, including a missing class, reports false.
			Class<?> cls = Class.forName(className);
			if (cls != null) {
				available = true;
			}
		} catch (Exception e) {

		}

		return available;
	}

	public static int generateUniqueId() {
		int id, newId;
		do {
			id = uniqueIdCounter.get();
			newId = id + 1;
			// newId is an int, so this check against Long.MAX_VALUE never holds; at
			// Integer.MAX_VALUE the next add wraps to a negative value.
			if (newId > (Long.MAX_VALUE - 1)) {
				newId = 1;
			}
		} while (!uniqueIdCounter.compareAndSet(id, newId));
		return id;
	}

	public static ShapeDrawable drawCircle(int width, int height, int color) {

		ShapeDrawable oval = new ShapeDrawable(new OvalShape());
		oval.setIntrinsicHeight(height);
		oval.setIntrinsicWidth(width);
		oval.getPaint().setColor(color);

		return oval;
	}

	/**
	 * Returns null both when nothing is active and when the lookup throws.
	 */
	private static NetworkInfo fetchActiveNetworkInfo(Context context) {

		NetworkInfo info = null;
		try {
			info = ((ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE))
					.getActiveNetworkInfo();
			if (info != null) {
				return info;
			}

		} catch (Exception e) {
			if (RFMLog.canLogVerbose()) {
				e.printStackTrace();
			}

		}

		return null;
	}

	public static int getMaxBitrateForVideo(Context context) {
		// With no active network the type stays mobile with subtype -1, so the mobile default of
		// 600 applies.
		int type = ConnectivityManager.TYPE_MOBILE;
		int subType = -1;
		NetworkInfo info = fetchActiveNetworkInfo(context);
		if (info != null) {
			try {
				type = info.getType();
				subType = info.getSubtype();

			} catch (Exception e) {
				type = ConnectivityManager.TYPE_MOBILE;
				subType = TelephonyManager.NETWORK_TYPE_LTE;
				if (RFMLog.canLogVerbose()) {
					e.printStackTrace();
				}
			}
		}

		// Result is in kbps: 2000 on Wi-Fi, 600 on anything else before the mobile overrides
		// below.
		int maxDefaultLimit = type == ConnectivityManager.TYPE_WIFI ? 2000
				: 600;
		int maxLimit = maxDefaultLimit;

		try {
			CamcorderProfile pr;
			pr = CamcorderProfile.get(CamcorderProfile.QUALITY_HIGH);
			// check if bit rate if bigger than 1000 kpbs
			if (pr.videoBitRate > 1000) {
				maxLimit = pr.videoBitRate / 1000;
			} else
				maxLimit = pr.videoBitRate;

			if (maxLimit > maxDefaultLimit) {
				maxLimit = maxDefaultLimit;
			}

		} catch (Exception e) {
			// Without a camcorder profile the limit is 2000 regardless of network type.
			maxLimit = 2000;
			if (RFMLog.canLogVerbose()) {
				RFMLog.v("RFMUtils", "vast",
						"CamcoderProvide not available on device "
								+ e.getMessage());
			}

		}

		// For mobile and Bluetooth the subtype table replaces every value computed above.
		if (type == ConnectivityManager.TYPE_BLUETOOTH
				|| type == ConnectivityManager.TYPE_MOBILE) {
			switch (subType) {

			case TelephonyManager.NETWORK_TYPE_LTE:
			case TelephonyManager.NETWORK_TYPE_HSPA:
				maxLimit = 1200;
				break;

			case TelephonyManager.NETWORK_TYPE_HSDPA:
			case TelephonyManager.NETWORK_TYPE_HSPAP:
				maxLimit = 2000;
				break;

			default:
				maxLimit = 600;
			}
		}

		return maxLimit;
	}

	public static boolean isValidURL(String url) {
		boolean valid = false;
		try {
			if (url != null) {
				// Any exception, including unsupported encoding or bad syntax, marks the URL
				// invalid; null is invalid.
				RFMUtils.validateURL(url);
				valid = true;
			}
		} catch (Exception ignored) {
		}

		return valid;
	}

	public static String validateURL(String url)
			throws UnsupportedEncodingException, MalformedURLException,
			URISyntaxException {

		url = url.trim();
		// part of the url is encoded
		if (isImproperlyEncoded(url)) {
			if (!url.contains("%")) {
				throw new UnsupportedEncodingException("Invalid URL, improperly encoded url: "+ url);
			}  
			return url.replaceAll("%", "");
		}
		 
		// URLs that fail strict URI parsing are rebuilt through URL so the multi-argument URI
		// constructor quotes illegal characters.
		URI uri = (needsUriEncoding(url) ? toUri(url) : new URI(url));
		return uri.toURL().toString();

	}

	private static boolean isImproperlyEncoded(String url) {

		try {
			// Only whether decoding throws matters; the decoded value is discarded.
			URLDecoder.decode(url,"UTF-8");
		} catch (UnsupportedEncodingException e) { 
			return true;
		} catch (Exception e) { 
			if (RFMLog.canLogErr()) {
				e.printStackTrace();
			}
			return true;
		}
		return false;
	}

	private static boolean needsUriEncoding(String url) {
		try {
			new URI(url);
			return false;
		} catch (URISyntaxException e) {
			if (RFMLog.canLogVerbose()) {
				RFMLog.d("RFMUtils","network","Url is not encoded, url:" +  url);
				e.printStackTrace();
			}
			return true;
		}
	}

	private static URI toUri(String url)throws MalformedURLException, URISyntaxException {
		try {
			URL u = new URL(url);
			return new URI(u.getProtocol(), u.getUserInfo(), u.getHost(),u.getPort(), u.getPath(), u.getQuery(), u.getRef());
		} catch (Exception e) {
			if (RFMLog.canLogVerbose()) {
				RFMLog.v("RFMUtils", "network","Failed to convert url to uri: " + url);
			}
			// Rethrows the original exception so validateURL reports the real cause.
			throw e;
		} 
	}

	public static long createID() {
		// Starts at 1 and is independent of generateUniqueId.
		return longIdCounter.incrementAndGet();	
	}	
}
