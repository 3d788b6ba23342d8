/*
 * Checks that calling register on the six mediation adapters makes each provider's configuration
 * resolvable, and that the unit factory from AdMediatorView then builds banners that load or
 * report failure. setUp rebuilds an activity, a main-looper scheduler, an execution context, a bid
 * coordinator and targeting before every test, and the factory takes all of them. Ad callbacks
 * come back through the main looper, so each test reads its outcome through load, which drains
 * that looper first.
 */
package com.zenrolio.foundation.advertising.admob.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;

import com.zenrolio.foundation.advertising.admob.AdMobAdUnitFactory;
import com.zenrolio.foundation.advertising.admob.adapter.admob.AdmobAdmobMediation;
import com.zenrolio.foundation.advertising.admob.adapter.amazon.AmazonAdmobMediation;
import com.zenrolio.foundation.advertising.admob.adapter.facebook.FacebookAdmobMediation;
import com.zenrolio.foundation.advertising.admob.adapter.millennial.MillennialAdmobMediation;
import com.zenrolio.foundation.advertising.admob.adapter.mopub.MoPubAdmobMediation;
import com.zenrolio.foundation.advertising.admob.adapter.rubicon.RubiconAdmobMediation;
import com.zenrolio.foundation.advertising.amazon.AmazonAdUnitFactory;
import com.zenrolio.foundation.advertising.configuration.AdMobBannerAdUnitConfiguration;
import com.zenrolio.foundation.advertising.configuration.AdUnitConfiguration;
import com.zenrolio.foundation.advertising.configuration.AdUnitOptions;
import com.zenrolio.foundation.advertising.configuration.AmazonBannerAdUnitConfiguration;
import com.zenrolio.foundation.advertising.configuration.MillennialBannerAdUnitConfiguration;
import com.zenrolio.foundation.advertising.configuration.MoPubBannerAdUnitConfiguration;
import com.zenrolio.foundation.advertising.configuration.RubiconAdUnitConfiguration;
import com.zenrolio.foundation.advertising.configuration.RubiconFastlaneAdUnitConfiguration;
import com.zenrolio.foundation.advertising.millennial.MillennialAdUnitFactory;
import com.zenrolio.foundation.advertising.mopub.MoPubAdUnitFactory;
import com.zenrolio.foundation.advertising.provider.IAdUnit;
import com.zenrolio.foundation.advertising.provider.IAdUnitFactory;
import com.zenrolio.foundation.advertising.provider.IUserTargetingInformation;
import com.zenrolio.foundation.advertising.provider.SimpleBannerAdUnitListener;
import com.zenrolio.foundation.android.advertising.interstitial.AdUnitProviderRegistry;
import com.zenrolio.foundation.android.advertising.interstitial.BidCoordinator;
import com.zenrolio.foundation.android.advertising.mediator.AdMediatorView;
import com.zenrolio.foundation.android.advertising.support.AdExecutionContext;
import com.zenrolio.foundation.android.platform.AndroidEnvironment;
import com.zenrolio.foundation.android.platform.HandlerScheduler;
import com.zenrolio.foundation.android.platform.UserTargetingInfo;
import com.zenrolio.foundation.platform.BasePlatform;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Robolectric provides the Activity, main Looper and View classes on the JVM, and its looper
 * shadow lets load run posted callbacks on demand.
 */
@RunWith(RobolectricTestRunner.class)
public class AdProvidersTest
{
	private Activity activity;
	// AdExecutionContext holds its scheduler weakly
	private HandlerScheduler scheduler;
	private AdExecutionContext executionContext;
	private BidCoordinator bidCoordinator;
	private IUserTargetingInformation targeting;

	@Before
	public void setUp()
	{
		// The platform is process-wide and can be installed once only.
		if (!BasePlatform.isInitialized())
		{
			AndroidEnvironment.install();
		}
		// setup() moves the activity through create, start and resume, so it is live when the
		// factory hands it to the providers' views.
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		// The scheduler posts to the main looper, the same one load drains, so work the execution
		// context schedules runs inside those idle calls.
		scheduler = new HandlerScheduler(Looper.getMainLooper(), Looper.myQueue());
		executionContext = new AdExecutionContext(scheduler);
		bidCoordinator = new BidCoordinator(executionContext);
		targeting = new UserTargetingInfo(activity);

		// These run before every test, so each adapter's register is called again for every test
		// method on the same static registries.
		AdmobAdmobMediation.register();
		AmazonAdmobMediation.register();
		FacebookAdmobMediation.register();
		MillennialAdmobMediation.register();
		MoPubAdmobMediation.register();
		RubiconAdmobMediation.register();
	}

	@Test
	public void registerMakesEachProviderConfigurationResolvable()
	{
		// Each configuration gets a throwaway id "a"; what is checked is the factory class each
		// one reports once registration has run.
		assertEquals(AdMobAdUnitFactory.class, new AdMobBannerAdUnitConfiguration("a", AdMobBannerAdUnitConfiguration.AdSize.BannerAd320x50).getFactoryClass());
		assertEquals(AmazonAdUnitFactory.class, new AmazonBannerAdUnitConfiguration("a", AmazonBannerAdUnitConfiguration.AdSize.AD_SIZE_320x50).getFactoryClass());
		assertEquals(MillennialAdUnitFactory.class, new MillennialBannerAdUnitConfiguration("a", MillennialBannerAdUnitConfiguration.AdSize.SIZE_320x50, AdUnitOptions.Default).getFactoryClass());
		assertEquals(MoPubAdUnitFactory.class, new MoPubBannerAdUnitConfiguration("a", MoPubBannerAdUnitConfiguration.AdSize.Banner320x50, AdUnitOptions.Default).getFactoryClass());
		assertTrue(AdUnitConfiguration.isRegistered(RubiconAdUnitConfiguration.class));
		assertTrue(AdUnitConfiguration.isRegistered(RubiconFastlaneAdUnitConfiguration.class));
		// the SDK packages lead back to their provider's configuration
		assertEquals(AdMobBannerAdUnitConfiguration.class, AdUnitProviderRegistry.getNamespaceConfigs().get("com.google.android.gms.ads"));
		assertEquals(AmazonBannerAdUnitConfiguration.class, AdUnitProviderRegistry.getNamespaceConfigs().get("com.amazon.device.ads"));
		assertEquals(MillennialBannerAdUnitConfiguration.class, AdUnitProviderRegistry.getNamespaceConfigs().get("com.millennialmedia"));
		assertEquals(MoPubBannerAdUnitConfiguration.class, AdUnitProviderRegistry.getNamespaceConfigs().get("com.mopub"));
	}

	@Test
	public void bannerOfEachConfiguredProviderLoadsItsPlaceholder()
	{
		// The factory takes its logger from the installed platform, so it depends on setUp having
		// run AndroidEnvironment.install first.
		IAdUnitFactory factory = AdMediatorView.createAdUnitFactory(activity, BasePlatform.getInstance().getLogger(), executionContext, bidCoordinator, targeting);
		// One unit per provider with a banner configuration, each with a non-null id; the null-id
		// case is the next test.
		IAdUnit[] units = {
			factory.create(new AdMobBannerAdUnitConfiguration("admob", AdMobBannerAdUnitConfiguration.AdSize.BannerAd320x50)),
			factory.create(new MoPubBannerAdUnitConfiguration("mopub", MoPubBannerAdUnitConfiguration.AdSize.Banner320x50, AdUnitOptions.Default)),
			factory.create(new AmazonBannerAdUnitConfiguration("amazon", AmazonBannerAdUnitConfiguration.AdSize.AD_SIZE_320x50)),
			factory.create(new MillennialBannerAdUnitConfiguration("millennial", MillennialBannerAdUnitConfiguration.AdSize.SIZE_320x50, AdUnitOptions.Default)),
		};

		for (IAdUnit unit : units)
		{
			// A load counts as "received" only if onReceivedAd fired while load drained the
			// looper; a callback that never arrives leaves "none".
			assertEquals("received", load(unit));
			// The tag of the unit's view is read as a ViewGroup; exactly one child there means the
			// load put a single view into it.
			assertEquals(1, ((ViewGroup) unit.getView().getTag()).getChildCount());
		}
	}

	@Test
	public void unitWithoutIdReportsFailureToItsListener()
	{
		IAdUnit unit = AdMediatorView.createAdUnitFactory(activity, BasePlatform.getInstance().getLogger(), executionContext, bidCoordinator, targeting)
			.create(new AdMobBannerAdUnitConfiguration(null, AdMobBannerAdUnitConfiguration.AdSize.BannerAd320x50));

		// load prefixes the listener's reason with "failed: ", so this pins the reason itself to
		// "Error code 1".
		assertEquals("failed: Error code 1", load(unit));
	}

	/**
	 * Returns "received", "failed: " plus the reason, or "none" when no callback ran. The
	 * one-element array exists because the anonymous listener can only capture effectively final
	 * locals, yet must write the outcome back.
	 */
	private static String load(IAdUnit unit)
	{
		final String[] result = { "none" };
		unit.addListener(new SimpleBannerAdUnitListener()
		{
			@Override
			public void onReceivedAd()
			{
				result[0] = "received";
			}

			@Override
			public void onAdFailure(String reason)
			{
				result[0] = "failed: " + reason;
			}
		});
		unit.requestAd();
		// idle() runs every task already due on the main looper, including callbacks a load posts
		// there; a callback posted with a delay would still be pending and leave "none".
		shadowOf(Looper.getMainLooper()).idle();
		return result[0];
	}
}
