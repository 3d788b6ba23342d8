// Stand-in for the RFM ad SDK's TaskResponseHandler: the callback of DownloadStreamTask.
package com.syrodex.util;

import java.io.InputStream;

public interface TaskResponseHandler
{
	// stream is set on success, errorMessage on failure
	void onTaskCompleted(String url, InputStream stream, String errorMessage);
}
