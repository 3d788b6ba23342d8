// Stand-in for the RFM ad SDK's RFMActivity (com.syrodex.sdk), the activity of its full-screen ads; the
// project only compares activity classes with it.
package com.syrodex.sdk;

import android.app.Activity;

public class RFMActivity extends Activity
{
}
