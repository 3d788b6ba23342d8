// Stand-in for the Crashlytics kit of Fabric, under its shrunk name com.a.a.a: reports nothing.
package com.a.a;

public class a
{
	// key and value of the session
	public static void a(String key, String value)
	{
	}

	// a message
	public static void a(String message)
	{
	}

	// an error
	public static void a(Throwable throwable)
	{
	}
}
