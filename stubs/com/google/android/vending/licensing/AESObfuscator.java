// Stand-in for the Play licensing library's AESObfuscator (com.google.android.vending.licensing): the policy's
// cache obfuscation; the stand-in policy caches nothing.
package com.google.android.vending.licensing;

public class AESObfuscator
{
	public AESObfuscator(byte[] salt, String applicationId, String deviceId)
	{
	}
}
