/*
 * Base class that builds an ad service container for an Activity and then drives the banner
 * through its lifecycle. The constructor resolves the AdController, which serves as both view host
 * and IAdHost, along with the idle scheduler and targeting info, and registers itself for
 * diagnostics. configureAds sizes and attaches the AdContainer. On the first call it defers
 * onInitialize and the first load until the idle scheduler runs them; later calls load at once.
 * updateAdDisplayState pauses or resumes banner and interstitial ads, and destroy releases the ads
 * and unregisters diagnostics.
 */
package com.zenrolio.foundation.android.advertising.mediation;

import android.app.Activity;
import android.content.Context;

import com.zenrolio.foundation.advertising.AdControlSite;
import com.zenrolio.foundation.advertising.IAdHost;
import com.zenrolio.foundation.advertising.LoggingAdControlSite;
import com.zenrolio.foundation.advertising.admob.settings.GoogleTagManagerAdSettingsDownloader;
import com.zenrolio.foundation.advertising.location.ILocationProvider;
import com.zenrolio.foundation.advertising.location.NullLocationProvider;
import com.zenrolio.foundation.advertising.mediation.AdDiagnosticsLayout;
import com.zenrolio.foundation.advertising.mediation.IAdDiagnostics;
import com.zenrolio.foundation.advertising.mediation.IAdDiagnosticsLayoutFactory;
import com.zenrolio.foundation.advertising.mediation.IAdUsageLogger;
import com.zenrolio.foundation.advertising.mediation.SimpleAdUsageLogger;
import com.zenrolio.foundation.advertising.provider.IUserTargetingInformation;
import com.zenrolio.foundation.advertising.settings.GoogleTagManagerAdSettingsProvider;
import com.zenrolio.foundation.advertising.settings.IAdConfiguration;
import com.zenrolio.foundation.advertising.settings.IAdConfigurator;
import com.zenrolio.foundation.advertising.settings.IAdSettingsDownloader;
import com.zenrolio.foundation.android.adhost.AdController;
import com.zenrolio.foundation.android.advertising.RemoteValueLoader;
import com.zenrolio.foundation.android.advertising.mediator.DebugDiagnosticsLayout;
import com.zenrolio.foundation.android.advertising.interstitial.AdUnitProviderRegistry;
import com.zenrolio.foundation.android.market.StoreInfo;
import com.zenrolio.foundation.android.platform.HandlerScheduler;
import com.zenrolio.foundation.application.DefaultContainer;
import com.zenrolio.foundation.container.ManagedContainer;
import com.zenrolio.foundation.m.registration.Instantiator;
import com.zenrolio.foundation.m.resolver.ServiceResolver;
import com.zenrolio.foundation.logging.LogFacade;
import com.zenrolio.foundation.logging.LoggerFactory;
import com.zenrolio.foundation.layout.Size;
import com.zenrolio.foundation.platform.BasePlatform;
import com.zenrolio.foundation.ratings.config.AppInfo2;
import com.zenrolio.foundation.ratings.config.RatingsEnvironment;

import events.Action;

/**
 * Platform-specific ads manager. Sets the app's View ads up and provides management methods at app life-cycle events.
 */

public abstract class AdManager implements IAdDiagnostics
{
    private final static LogFacade log = LoggerFactory.createLogger2("ZenrolioAds");
    /**
     * Static, so one control site is shared by every AdManager; activate points it at this
     * manager's host.
     */
    private final static AdControlSite adControlSite = new LoggingAdControlSite();
    /**
     * Static flag: once any instance has run onInitialize, initializeOnce skips it for every other
     * instance.
     */
    private static boolean initialized;
    /**
     * Per instance; false until the idle callback has run, so configureAds knows whether to defer
     * or load directly.
     */
    private boolean idleReady;

    private final AdController adHostView;
    private final IAdHost adHost;
    private final HandlerScheduler idleDispatcher;
    private final AdContainer adContainer;
    private final IUserTargetingInformation targetingInfo;

    /**
     * The container must be able to supply an AdController, because the resolved value is
     * registered for diagnostics straight away.
     */
    public AdManager(Activity activity, Class<? extends IAdConfigurator> adConfiguratorType, Class<? extends IAdConfiguration> prodAdConfigurationType, StoreInfo storeInfo, AdContainer adContainer)
    {
        log.debug((Object) "constructor");
        this.adContainer = adContainer;
        final ServiceResolver serviceLocator = createServiceLocator(activity, adConfiguratorType, prodAdConfigurationType, storeInfo);
        adHostView = serviceLocator.<AdController>tryResolve(AdController.class);
        adHostView.addDiagnostics(this);
        adHost = adHostView;
        idleDispatcher = serviceLocator.resolve(HandlerScheduler.class);
        targetingInfo = serviceLocator.resolve(IUserTargetingInformation.class);
    }

    /**
     * Subclass hook, run at most once from the idle callback and before that callback's loadAds.
     */
    public abstract void onInitialize();

    /**
     * Order matters: the size is set on the controller before its height is read. The ad view is
     * attached only the first time, so repeated calls just resize.
     */
    public void configureAdContainer(Size size)
    {
        log.debug((Object) "configureAdContainer");
        adHostView.setAdSize(size);
        int adHeight = adHostView.getAdHeight();

        if (!adContainer.isAttached())
        {
            adContainer.attachAdView(adHostView.getAdView());
        }

        adContainer.setAdHeight(adHeight);
    }

    /**
     * If a second call arrives before the idle callback fires, it posts another callback.
     * initializeOnce still runs onInitialize only once, but each callback calls loadAds.
     */
    public void configureAds(Size size)
    {
        log.debug((Object) "configureAds");
        configureAdContainer(size);
        if (!idleReady)
        {
            initializeOnIdle();
        }
        else
        {
            adHostView.loadAds();
        }
    }

    public void updateAdDisplayState(boolean visible)
    {
        log.debug((Object) "updateAdDisplayState");
        if (visible)
        {
            activate();
        }
        else
        {
            deactivate();
        }
    }

    /**
     * Releases ads through the host and removes the diagnostics listener added in the constructor.
     */
    public void destroy()
    {
        log.debug((Object) "destroy");
        adHost.destroyAds();
        adHostView.removeDiagnostics(this);
    }


    /**
     * Builds the container named Ads. It registers Activity, Context and StoreInfo as instances;
     * the configuration, configurator, usage logger and settings downloader as types; and
     * RatingsEnvironment and AppInfo2 as aliases of StoreInfo. configureServices runs last, after
     * all the defaults.
     */
    private ServiceResolver createServiceLocator(Activity activity, Class<? extends IAdConfigurator> adConfiguratorType, Class<? extends IAdConfiguration> prodAdConfigurationType, StoreInfo storeInfo)
    {
        final ManagedContainer serviceContainer = (new DefaultContainer(null)).getRegistry().getContainer("Ads");
        serviceContainer.register(Activity.class).registerInstance(activity);
        serviceContainer.register(Context.class).registerInstance(activity);
        serviceContainer.register(IAdConfiguration.class).registerType(prodAdConfigurationType);
        serviceContainer.register(IAdConfigurator.class).registerType(adConfiguratorType);
        serviceContainer.register(StoreInfo.class).registerInstance(storeInfo);
        serviceContainer.register(RatingsEnvironment.class).registerAlias(StoreInfo.class);
        serviceContainer.register(AppInfo2.class).registerAlias(StoreInfo.class);
        // Built by the overridable createAdProvider when this service is resolved.
        serviceContainer.register(RemoteValueLoader.class).registerInstantiator(new Instantiator()
        {
            @Override
            public RemoteValueLoader create(ServiceResolver serviceResolver)
            {
                return createAdProvider(serviceResolver);
            }
        });

        serviceContainer.register(IAdUsageLogger.class).registerType(SimpleAdUsageLogger.class);

        // Each create call builds a new DebugDiagnosticsLayout on the activity.
        serviceContainer.register(IAdDiagnosticsLayoutFactory.class).registerInstance(new IAdDiagnosticsLayoutFactory()
        {
            @Override
            public AdDiagnosticsLayout create()
            {
                return new DebugDiagnosticsLayout(activity);
            }
        });

        serviceContainer.register(IAdSettingsDownloader.class).registerType(GoogleTagManagerAdSettingsDownloader.class);

        // Targeting info
        serviceContainer.register(IUserTargetingInformation.class).registerType(AdUnitProviderRegistry.getUserTargetingType());

        // Location Service
        serviceContainer.register(ILocationProvider.class).registerInstance(createLocationProvider());

        // Configure services
        configureServices(serviceContainer);

        return serviceContainer.getResolver();
    }

    // Hook for subclasses to register additional services
    protected void configureServices(ManagedContainer container)
    {
    }

    /**
     * Uses the application context rather than the activity, so the provider is not tied to the
     * activity instance.
     */
    protected RemoteValueLoader createAdProvider(ServiceResolver serviceResolver)
    {
        final Context context = serviceResolver.<Context>resolve(Context.class).getApplicationContext();
        final StoreInfo storeInfo = serviceResolver.resolve(StoreInfo.class);
        return new GoogleTagManagerAdSettingsProvider(context, storeInfo);
    }

    /**
     * Default returns a NullLocationProvider; subclasses can override it to supply another
     * provider.
     */
    protected ILocationProvider createLocationProvider()
    {
        return new NullLocationProvider();
    }

    /**
     * Makes this host current on the shared control site before resuming, then resumes
     * interstitials if a holder instance exists.
     */
    private void activate()
    {
        log.debug((Object) "activate");
        adControlSite.setAdHost(adHost);
        adControlSite.resumeAds();
        final InterstitialAdsHolder interstitialAds = InterstitialAdsHolder.getInstance();

        if (interstitialAds != null)
        {
            interstitialAds.resumeInterstitialAds();
        }
    }

    /**
     * If the shared site still points at this host, pauses through it and clears it. Otherwise
     * another manager owns the site, so this host is paused directly and the site is left alone.
     */
    private void deactivate()
    {
        log.debug((Object) "deactivate");

        if (adControlSite.containsSameAdHost(adHost))
        {
            adControlSite.pauseAds();
            adControlSite.setAdHost(null);
        }
        else
        {
            adHost.pauseAds();
        }

        final InterstitialAdsHolder interstitialAds = InterstitialAdsHolder.getInstance();

        if (interstitialAds != null)
        {
            interstitialAds.pauseInterstitialAds();
        }
    }

    private synchronized void initializeOnce()
    {
        if (!initialized)
        {
            initialized = true;
            onInitialize();
        }
    }

    /**
     * idleReady is set inside the callback, not here, so calls arriving before it runs still take
     * the deferred path. The diagnostics layout is shown at once when platform logging is on,
     * without waiting for idle.
     */
    private void initializeOnIdle()
    {
        log.debug((Object) "initializeOnIdle");

        idleDispatcher.postWhenIdle(new Action()
        {
            @Override
            public void Invoke()
            {
                idleReady = true;
                initializeOnce();
                adHostView.loadAds();
            }
        });

        if (BasePlatform.getInstance().isLoggingEnabled())
        {
            adHostView.showDiagnosticsLayout();
        }
    }

    /**
     * The IAdDiagnostics callbacks are accepted and ignored here; subclasses can override them.
     */
    @Override
    public void setCurrentlyDisplayingAd(String str, String str2)
    {
    }

    @Override
    public void beginPreparingAd()
    {
    }

    @Override
    public void setAdSearchStatus(String str, String str2)
    {
    }

    @Override
    public void setAdProviderFailedStatus(String str, String str2)
    {
    }

    @Override
    public void setAdProviderStatus(String str, String str2, String str3)
    {
    }

    @Override
    public void setAdSequencerStatus(String str)
    {
    }

}
