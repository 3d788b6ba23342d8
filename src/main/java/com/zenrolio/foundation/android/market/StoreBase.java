/*
 * Base for store descriptions. The store name and package name are static, so one setter call
 * affects every instance.
 */
package com.zenrolio.foundation.android.market;

public abstract class StoreBase implements StoreInfo {

	private static String storeName;
	private static String packageName;
	private static boolean initialized = false;

	private final boolean enabled;

	protected StoreBase(boolean enabled) {
		this.enabled = enabled;
	}

	public static void setStoreName(String storeName) {
		StoreBase.storeName = storeName;
	}

	/**
	 * Returns the static package name, which stays null until setPackageName is called.
	 */
	@Override
	public String getAppName() {
		return packageName;
	}

	public static void setPackageName(String packageName) {
		StoreBase.packageName = packageName;
	}
}
