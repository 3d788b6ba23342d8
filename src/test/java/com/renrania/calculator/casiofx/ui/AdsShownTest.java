package com.renrania.calculator.casiofx.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.renrania.calculator.casiofx.R;
import com.zenrolio.foundation.advertising.mopub.MoPubAdWrapper;
import com.zenrolio.foundation.android.advertising.exceptions.AdExceptionHandler;
import com.zenrolio.foundation.android.advertising.mediator.AdMediatorView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;

/**
 * The screens with an ad frame start their ads once their window has focus: the app's pool is
 * built into R.id.ads and the sequencer shows the first unit that fills.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsShownTest
{
	/** The AdMob network without fill: each load is refused on the main looper, and counted. */
	@Implements(AdView.class)
	public static class NoFillAdView extends ShadowViewGroup
	{
		/**
		 * Static because Robolectric makes a shadow for each view; a test that reads it resets it
		 * first.
		 */
		static int loads;
		private AdListener listener;

		@Implementation
		public void setAdListener(AdListener listener)
		{
			this.listener = listener;
		}

		@Implementation
		public void loadAd(AdRequest request)
		{
			loads++;
			// Posting makes the refusal arrive after loadAd has returned, as a network would
			// answer later.
			new Handler(Looper.getMainLooper()).post(new Runnable()
			{
				@Override
				public void run()
				{
					listener.onAdFailedToLoad(3); // the SDK's ERROR_CODE_NO_FILL
				}
			});
		}
	}

	@Before
	public void setUp()
	{
		// The ad exception handler runs the main looper nested inside a message, as on a device;
		// Robolectric's paused main looper cannot return from that, so it counts as installed.
		ReflectionHelpers.setStaticField(AdExceptionHandler.class, "handlerInstalled", true);
	}

	/**
	 * Focus starts the ads, so it comes after setup; one second of looper time lets the first load
	 * finish.
	 */
	private static ActivityController<? extends Activity> start(Class<? extends Activity> type, Intent intent)
	{
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
		controller.windowFocusChanged(true);
		idle(Duration.ofSeconds(1));
		return controller;
	}

	private static void idle(Duration duration)
	{
		shadowOf(Looper.getMainLooper()).idleFor(duration);
	}

	/** The unit views of the pool in the activity's ad frame that are on screen, with their place in the pool. */
	private static String shownUnits(Activity activity)
	{
		ViewGroup frame = (ViewGroup) activity.findViewById(R.id.ads);
		StringBuilder shown = new StringBuilder();
		for (int i = 0; i < frame.getChildCount(); i++)
		{
			if (frame.getChildAt(i) instanceof AdMediatorView)
			{
				ViewGroup units = (ViewGroup) frame.getChildAt(i);
				for (int j = 0; j < units.getChildCount(); j++)
				{
					View unit = units.getChildAt(j);
					// A unit counts as shown only when it is visible and holds a child view.
					if (unit.getVisibility() == View.VISIBLE && ((ViewGroup) unit).getChildCount() > 0)
					{
						shown.append(unit.getClass().getSimpleName()).append(" #").append(j);
					}
				}
			}
		}
		return shown.toString();
	}

	@Test
	public void eachScreenShowsTheBannerOfThePoolsFirstUnit()
	{
		// The graph screen is started with f(x) = x and empty g and h.
		Intent graph = new Intent().putExtra("fx", "x").putExtra("gx", "").putExtra("hx", "");
		assertEquals("AdView #0", shownUnits(start(HomeActivity.class, null).get()));
		assertEquals("AdView #0", shownUnits(start(GraphInputActivity.class, null).get()));
		assertEquals("AdView #0", shownUnits(start(GraphActivity.class, graph).get()));
	}

	@Test
	@Config(shadows = NoFillAdView.class, instrumentedPackages = "com.google.android.gms.ads")
	public void refusedUnitFallsThroughToTheNextAndFocusPausesTheCycle()
	{
		// The count is static, so it starts this test at 0.
		NoFillAdView.loads = 0;
		ActivityController<? extends Activity> home = start(HomeActivity.class, null);
		// The first unit is refused, so the one at index 1 fills after one refused load.
		assertEquals(MoPubAdWrapper.class.getSimpleName() + " #1", shownUnits(home.get()));
		assertEquals(1, NoFillAdView.loads);

		// Without focus the ads are paused: the next cycle, due after 30 s, does not come.
		home.windowFocusChanged(false);
		idle(Duration.ofSeconds(40));
		assertEquals(1, NoFillAdView.loads);

		// With focus again the cycle is re-armed with what was left of its delay (counted on the
		// wall clock, which this test does not move) and searches from the top of the pool.
		home.windowFocusChanged(true);
		idle(Duration.ofSeconds(31));
		// One new cycle ran from the top: the first unit was tried and refused again, and the
		// second filled.
		assertEquals(2, NoFillAdView.loads);
		assertEquals(MoPubAdWrapper.class.getSimpleName() + " #1", shownUnits(home.get()));
	}

}
