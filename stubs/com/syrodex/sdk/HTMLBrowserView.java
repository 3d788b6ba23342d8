// Stand-in for the RFM ad SDK's HTMLBrowserView (com.syrodex.sdk), the activity of its in-app browser; the
// project only compares activity classes with it and finishes it.
package com.syrodex.sdk;

import android.app.Activity;

public class HTMLBrowserView extends Activity
{
}
