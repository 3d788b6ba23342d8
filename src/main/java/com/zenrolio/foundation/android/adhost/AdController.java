/*
 * Hosts one mediated banner ad view for an activity and rebuilds its ad pipeline when the ad area
 * changes size. setAdSize marks work as pending. loadAds then queues a one-time settings update,
 * derives a configuration from the view's measured size, and builds a mediator, unit factory and
 * sequencer, wrapped in an AdHostGroup. The last pause or resume request is stored apart from the
 * host and re-applied to each new host, so callers may pause or resume before any host exists.
 * destroyAds tears down the current host and cancels whatever is still pending on the lifecycle
 * scheduler.
 */
package com.zenrolio.foundation.android.adhost;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;

import com.zenrolio.foundation.android.layout.DensityConverter;
import com.zenrolio.foundation.android.advertising.RemoteValueLoader;
import com.zenrolio.foundation.android.advertising.diagnostics.AdLogger;
import com.zenrolio.foundation.android.advertising.diagnostics.BackgroundActivityMonitor;
import com.zenrolio.foundation.android.advertising.mediator.AdMediatorView;
import com.zenrolio.foundation.android.advertising.support.AdExecutionContext;
import com.zenrolio.foundation.android.advertising.support.AdHelper;
import com.zenrolio.foundation.android.advertising.interstitial.BidCoordinator;
import com.zenrolio.foundation.android.platform.HandlerScheduler;
import com.zenrolio.foundation.advertising.IAdExecutionContext;
import com.zenrolio.foundation.advertising.IAdHost;
import com.zenrolio.foundation.advertising.SimpleAdSequencer;
import com.zenrolio.foundation.advertising.configuration.AdMediatorConfiguration;
import com.zenrolio.foundation.advertising.configuration.AdSizeClass;
import com.zenrolio.foundation.advertising.mediation.AdDiagnosticsAggregator;
import com.zenrolio.foundation.advertising.mediation.AdDiagnosticsLayout;
import com.zenrolio.foundation.advertising.mediation.AdUnitMediator;
import com.zenrolio.foundation.advertising.mediation.IAdDiagnostics;
import com.zenrolio.foundation.advertising.mediation.IAdDiagnosticsLayoutFactory;
import com.zenrolio.foundation.advertising.mediation.IAdUsageLogger;
import com.zenrolio.foundation.advertising.provider.IAdUnitFactory;
import com.zenrolio.foundation.advertising.provider.IUserTargetingInformation;
import com.zenrolio.foundation.advertising.settings.IAdConfiguration;
import com.zenrolio.foundation.advertising.settings.IAdConfigurator;
import com.zenrolio.foundation.layout.LayoutView;
import com.zenrolio.foundation.layout.Size;
import com.zenrolio.foundation.tasks.Task;
import com.zenrolio.foundation.tasks.TaskStarter;
import com.zenrolio.foundation.usage.UsageSink;

public class AdController implements IAdHost
{
	private final Activity activity;
	private final UsageSink logger;
	private final IAdConfigurator configurator;
	private final TaskStarter scheduler;
	private final IAdUsageLogger usageLogger;
	private final HandlerScheduler lifecycle;
	private final IAdDiagnosticsLayoutFactory diagnosticsLayoutFactory;
	private final IUserTargetingInformation targetingInfo;

	private final AdMediatorView adView;
	private final AdDiagnosticsAggregator diagnosticsAggregator;
	private final IAdExecutionContext executionContext;
	/**
	 * Created lazily by showDiagnosticsLayout and kept for the controller's lifetime.
	 */
	private AdDiagnosticsLayout diagnosticsLayout;
	/**
	 * Cached until setAdSize sees a new size; null means the next pending loadAds must build it
	 * again.
	 */
	private AdMediatorConfiguration adConfiguration;
	/**
	 * Pixel size last passed to setAdSize; starts as Size.EMPTY.
	 */
	private Size adSize;
	/**
	 * Null until the first pending loadAds builds a host, so the delegating methods do nothing
	 * before then.
	 */
	private AdHostGroup adHost;
	private boolean diagnosticsAttached;
	/**
	 * Set as soon as the settings task is queued, not when it finishes, so a failed update is not
	 * retried by later loadAds calls.
	 */
	private boolean settingsUpdated;
	/**
	 * True while a size change waits for loadAds to rebuild the ads.
	 */
	private boolean adPending;
	/**
	 * Remembers the last pause or resume request so applyAdsState can impose it on a host built
	 * later.
	 */
	private boolean adsResumed;
	private int adHeight;

	
	public AdController(Activity activity, UsageSink logger, IAdConfigurator configurator, IAdConfiguration appConfig, TaskStarter scheduler, IAdUsageLogger usageLogger, HandlerScheduler lifecycle, IAdDiagnosticsLayoutFactory diagnosticsLayoutFactory, RemoteValueLoader remoteValueLoader, IUserTargetingInformation targetingInfo)
	{
		this.activity = activity;
		this.logger = logger;
		this.configurator = configurator;
		this.scheduler = scheduler;
		this.usageLogger = usageLogger;
		this.lifecycle = lifecycle;
		executionContext = new AdExecutionContext(lifecycle);
		this.diagnosticsLayoutFactory = diagnosticsLayoutFactory;
		this.targetingInfo = targetingInfo;

		adView = new AdMediatorView(activity, usageLogger, executionContext);
		adView.setBackgroundColor(Color.BLACK);
		adView.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		diagnosticsAggregator = new AdDiagnosticsAggregator();
		adSize = Size.EMPTY;
		
		if (appConfig.isAdLoggerEnabled()) attachDiagnosticsLogger(remoteValueLoader);
	}

	public View getAdView()
	{
		return adView;
	}

	public void addDiagnostics(IAdDiagnostics diagnostics)
	{
		diagnosticsAggregator.addDiagnosticsListener(diagnostics);
	}

	public void removeDiagnostics(IAdDiagnostics diagnostics)
	{
		diagnosticsAggregator.removeDiagnosticsListener(diagnostics);
	}

	private void attachDiagnosticsLogger(RemoteValueLoader remoteValueLoader2)
	{
		// The flag keeps the shared AdLogger instance from being registered with the aggregator
		// more than once per controller.
		if (!diagnosticsAttached)
		{
			AdLogger adLogger = AdLogger.getInstance();
			adLogger.loadConfig(remoteValueLoader2);
			adLogger.addPending();
			BackgroundActivityMonitor.initialize(adLogger, remoteValueLoader2);
			diagnosticsAggregator.addDiagnosticsListener(adLogger);
			diagnosticsAttached = true;
		}
	}

	public void loadAds()
	{
		if (!settingsUpdated)
		{
			scheduler.startTask(new Task() {
				public void run()
				{
					try
					{
						configurator.updateSettings();
					}
					catch (Exception e)
					{
						logger.logError("Error getting ad configuration.", e);
					}
				}
			}, null, "UpdateSettings");
			settingsUpdated = true;
		}

		// Stays false until setAdSize runs, so a loadAds call before any size is set only queues
		// the settings update.
		if (adPending)
		{
			AdMediatorConfiguration configuration = getAdConfiguration();

			if (configuration.showDiagnostics()) showDiagnosticsLayout();

			int[] adUnits = {12, 14};

			AdUnitMediator adUnitMediator = new AdUnitMediator(usageLogger, executionContext, diagnosticsAggregator);
			BidCoordinator bidCoordinator = new BidCoordinator(executionContext);
			IAdUnitFactory adUnitFactory = AdMediatorView.createAdUnitFactory(activity, logger, executionContext,
					bidCoordinator, targetingInfo);
			adView.initializeAds(configuration.getAdUnitConfigurations(), adUnits, adUnitMediator, adUnitFactory);

			SimpleAdSequencer adSequencer = new SimpleAdSequencer(adUnitMediator,
					configuration.getDefaultAdRefreshIntervalSeconds(), executionContext, diagnosticsAggregator);
			AdHostGroup adHost = new AdHostGroup(adSequencer, adView);
			// The previous host is destroyed before it is replaced so its sequencer stops; the
			// same ad view is reused and was reinitialised above.
			if (this.adHost != null) this.adHost.destroyAds();
			this.adHost = adHost;

			// Brings the new host into line with the most recent pauseAds or resumeAds call.
			applyAdsState();
			adPending = false;
		}
	}

	private AdMediatorConfiguration getAdConfiguration()
	{
		if (adConfiguration == null)
		{
			// Uses the view's measured pixels rather than the stored adSize, converted to
			// density-independent units; the rounded height then picks the size class.
			Size adSize = new DensityConverter(activity).toDipSize(new Size(adView.getMeasuredWidth(), adView.getMeasuredHeight()));
			int adHeight = Size.round(adSize.height);
			adConfiguration = configurator.getAdConfiguration(adSize, AdSizeClass.fromHeight(adHeight));
		}
		return adConfiguration;
	}

	public void showDiagnosticsLayout()
	{
		if (diagnosticsLayout == null)
		{
			diagnosticsLayout = diagnosticsLayoutFactory.create();
			diagnosticsAggregator.addDiagnosticsListener(diagnosticsLayout);
		    adView.setAdDiagnosticsLayout(diagnosticsLayout);
		}
	}

	public void setAdSize(Size pixelSize)
	{
		adHeight = computeAdHeight(activity, pixelSize);
		// adHeight is refreshed on every call, but the ads are rebuilt only when no configuration
		// is cached or the pixel size differs, so repeating the same size after a load does
		// nothing more.
		if (adConfiguration == null || !adSize.isSameSize(pixelSize))
		{
			adConfiguration = null;
			adPending = true;
			adSize = pixelSize;
		}
	}
	
	public static int computeAdHeight(Context context, Size pixelSize)
	{
		DensityConverter helper = new DensityConverter(context);
		Size adSize = helper.toDipSize(pixelSize);
		// Caps the banner at a fifth of the height with a floor of 50 dip: a height of 800 dip
		// gives 160, while 200 dip gives 40, which is raised to 50.
		float maxHeight = Math.max(50, adSize.height * 0.2f); // 20% of height
		// The chosen size class height in dip is converted back to pixels and rounded, so the
		// result is in pixels like the input.
		int adHeight = Size.round(helper.toPixels(AdHelper.chooseSizeClass(new Size(adSize.width, maxHeight)).getHeight()));
		return adHeight;
	}
	
	public int getAdHeight()
	{
		return adHeight;
	}

	public void restoreAdsView()
	{
		if (adHost != null) adHost.restoreAdsView();
	}
	
	public void switchAdsView(LayoutView newParent)
	{
		if (adHost != null) adHost.switchAdsView(newParent);
	}
	
	public void pauseAds()
	{
		adsResumed = false;
		applyAdsState();
	}

	private void applyAdsState()
	{
		if (adHost != null)
		{
			if (adsResumed) adHost.resumeAds(); else adHost.pauseAds();
		}
	}

	public void resumeAds()
	{
		adsResumed = true;
		applyAdsState();
	}

	public void destroyAds()
	{
		if (adHost != null) adHost.destroyAds();
		// Runs after the host is destroyed and cancels everything still pending on the lifecycle
		// scheduler.
		lifecycle.cancelAll();
	}
}
