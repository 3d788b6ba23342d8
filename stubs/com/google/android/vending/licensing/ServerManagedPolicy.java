// Stand-in for the Play licensing library's ServerManagedPolicy (com.google.android.vending.licensing): the
// stand-in licence server refuses every check, so there is no licence response to keep.
package com.google.android.vending.licensing;

import android.content.Context;

public class ServerManagedPolicy
{
	public ServerManagedPolicy(Context context, AESObfuscator obfuscator)
	{
	}
}
