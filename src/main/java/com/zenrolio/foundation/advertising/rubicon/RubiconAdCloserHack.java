/*
 * Installs, at most once, an activity lifecycle watcher that makes the back key close the SDK's
 * browser and interstitial activities. When one of those activities starts, the watcher finds the
 * first WebView in its window and attaches a key listener to it. In the browser activity, back
 * posts a finish of the activity. In the interstitial activity, back only sets a flag extra on the
 * activity's intent. When that activity is later destroyed with the flag set, a dismiss broadcast
 * goes out with the load id read from the intent.
 */
package com.zenrolio.foundation.advertising.rubicon;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import events.Action;
import events.Callback;

import com.zenrolio.foundation.android.BaseApplication;
import com.zenrolio.foundation.android.advertising.interstitial.AdUnitProviderRegistry;
import com.zenrolio.foundation.logging.LogFacade;
import com.zenrolio.foundation.logging.LoggerFactory;
import com.syrodex.sdk.BaseBroadcastReceiver;
import com.syrodex.sdk.HTMLBrowserView;
import com.syrodex.sdk.RFMActivity;

public class RubiconAdCloserHack {

	private static final LogFacade log = LoggerFactory.createLogger("RubiconAdCloserHack");

	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	public static void register() {
		// The registry guard keeps repeated calls from stacking several watchers on the
		// application.
		if (!AdUnitProviderRegistry.wasTypeRegistered(RubiconAdCloserHack.class)) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				// registerActivityLifecycleCallbacks only exists from API 14, hence the version
				// check.
				BaseApplication.getInstance().registerActivityLifecycleCallbacks(new ActivityWatcher());
			}
		}
	}

	// Hack Rubicon to handle closing its activities when the back button is pressed.
	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	private static class ActivityWatcher implements Application.ActivityLifecycleCallbacks {

		/**
		 * This key is written when back is pressed and read again in onActivityDestroyed.
		 */
		private static final String BACK_PRESSED_EXTRA = "back_button_pressed";

		@Override
		public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

		}

		@Override
		public void onActivityStarted(final Activity activity) {
			// The check is an exact class comparison, so subclasses of these SDK activities are
			// not hooked.
			if (activity.getClass() == HTMLBrowserView.class) {
				hackBackOnBrowserActivity(activity);
			} else if (activity.getClass() == RFMActivity.class) {
				hackBackOnInterstitialActivity(activity);
			}
		}

		private void hackBackOnBrowserActivity(final Activity activity) {
			hackBackOnActivityWebView(activity, new Callback<View>() {
				@Override
				public void Invoke(View webView) {
					// Posting defers finish until the current key event has been dispatched.
					webView.post(new Action() {
						@Override
						public void Invoke() {
							try {
								((HTMLBrowserView) activity).finish();
							}
							catch (Exception e) {
								log.error("Failed in closing ad view", e);
							}
						}
					});
				}
			});
		}

		private void hackBackOnInterstitialActivity(final Activity activity) {
			hackBackOnActivityWebView(activity, new Callback<View>() {
				@Override
				public void Invoke(View webView) {
					// The flag is stored on the intent so it can still be read when the activity
					// is destroyed.
					activity.getIntent().putExtra(BACK_PRESSED_EXTRA, true);
				}
			});
		}


		private void hackBackOnActivityWebView(final Activity activity, final Callback<View> action) {
			// peekDecorView returns null if the window has no decor yet, and then nothing is
			// hooked for this start.
			View decorView = activity.getWindow().peekDecorView();
			if (decorView != null) {
				final View webView = findWebView(decorView);
				if (webView != null) {
					// This replaces any key listener already set on that WebView.
					webView.setOnKeyListener(new View.OnKeyListener() {
						@Override
						public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
							// The action runs for every back key event, including both key-down
							// and key-up.
							if (keyCode == KeyEvent.KEYCODE_BACK) {
								action.Invoke(webView);
							}

							// Returning false leaves the event unconsumed, so the WebView's own
							// back handling still runs.
							return false;
						}
					});
				}
			}
		}

		/**
		 * The search is depth-first in child order and stops at the first WebView it finds. It
		 * returns null when the tree holds none.
		 */
		private static View findWebView(View view) {
			View webView = null;
			if (view instanceof WebView) {
				webView = view;
			}
			else if (view instanceof ViewGroup) {
				ViewGroup container = (ViewGroup) view;
				int childCount = container.getChildCount();
				for (int i = 0; i < childCount; ++i) {
					webView = findWebView(container.getChildAt(i));
					if (webView != null) {
						break;
					}
				}
			}

			return webView;
		}

		@Override
		public void onActivityResumed(Activity activity) {

		}

		@Override
		public void onActivityPaused(Activity activity) {

		}

		@Override
		public void onActivityStopped(Activity activity) {

		}

		@Override
		public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

		}

		@Override
		public void onActivityDestroyed(Activity activity) {
			if (activity.getClass() == RFMActivity.class) {
				try {
					Intent intent = activity.getIntent();
					if (intent.getBooleanExtra(BACK_PRESSED_EXTRA, false)) {
						// The load id is -1 when the intent carries no "broadcastid" extra.
						long loadId = intent.getLongExtra("broadcastid", -1);
						BaseBroadcastReceiver.broadcastAction(BaseApplication.getInstance(), loadId, "on_mediator_did_dismiss_interstitial_ad");
					}
				} catch (Exception e) {
					log.error("Failed to send close message.", e);
				}
			}
		}
	}
}
