/*
 * Shows the bundled help page from the app's assets in a WebView. The title combines the app name,
 * the version name and the help label. A button scrolls the page back to the top.
 */
package com.renrania.calculator.casiofx.ui;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.renrania.calculator.casiofx.R;
import com.renrania.calculator.casiofx.util.Analytics;
import com.renrania.calculator.casiofx.util.AnalyticsEvent;
import com.renrania.calculator.casiofx.util.FeedbackLauncher;

public class HelpActivity extends BaseCalculatorActivity
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		Analytics.logEvent(AnalyticsEvent.DISPLAY, "Help", "");

		setContentView(R.layout.help);
		setTitle(getString(R.string.app_name) + " " + FeedbackLauncher.getVersionName(this) + " " + getString(R.string.help));
		final WebView webView = ((WebView) findViewById(R.id.webView));

		webView.loadUrl("file:///android_asset/help.html");

		findViewById(R.id.scrollTop).setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				Analytics.logEvent(AnalyticsEvent.USAGE, "Scroll help to top", "");
				// scrollTo(0, 0) moves the WebView's content back to its top-left corner.
				webView.scrollTo(0, 0);
			}
		});
	}
}
