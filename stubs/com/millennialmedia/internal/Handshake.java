// Stand-in for the Millennial Media SDK's Handshake (com.millennialmedia.internal): the SDK's start-up call to
// its servers; nothing goes to a network here.
package com.millennialmedia.internal;

public final class Handshake
{
	private Handshake()
	{
	}

	public static void initialize()
	{
	}
}
