// Stand-in for the Millennial Media SDK's EnvironmentUtils (com.millennialmedia.internal.utils): holds the
// application context that the project sets by reflection.
package com.millennialmedia.internal.utils;

import android.content.Context;

public final class EnvironmentUtils
{
	private static Context applicationContext;

	private EnvironmentUtils()
	{
	}
}
