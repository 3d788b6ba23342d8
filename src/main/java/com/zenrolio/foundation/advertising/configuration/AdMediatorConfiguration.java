package com.zenrolio.foundation.advertising.configuration;

import com.zenrolio.foundation.advertising.settings.AdSegmentProvider;
import com.zenrolio.foundation.advertising.settings.AdSegmentSettings;
import com.zenrolio.foundation.logging.LogFacade;
import com.zenrolio.foundation.logging.LoggerFactory;

import java.util.EnumSet;
import java.util.LinkedList;

/*
Configuration for the ad mediator.
 */
public class AdMediatorConfiguration
{
    /**
     * Applied settings are logged here, along with providers dropped because no configuration
     * matches them.
     */
    private static final LogFacade log = LoggerFactory.createLogger("AdMediatorConfiguration");
    private static final int DEFAULT_AD_REFRESH_INTERVAL_SECONDS = initDefaultAdRefreshIntervalSeconds();

    private final Iterable<AdUnitConfiguration> adUnitConfigurations;
    private final int defaultAdRefreshIntervalSeconds;
    private final EnumSet<AdSettingsType> adSettingsTypes;

    private static int initDefaultAdRefreshIntervalSeconds()
    {
        return 30;
    }

    /**
     * Construct mediator configuration using the default ad refresh interval
     * 
     * @param adUnitConfigurations AdUnit configurations.
     */
    public AdMediatorConfiguration(Iterable<AdUnitConfiguration> adUnitConfigurations)
    {
        // No settings flags are set, so explicit settings and diagnostics both read false.
        this(adUnitConfigurations, DEFAULT_AD_REFRESH_INTERVAL_SECONDS, EnumSet.<AdSettingsType> noneOf(AdSettingsType.class));
    }

    /**
     * Construct mediator configuration
     * 
     * @param adUnitConfigurations AdUnit configurations.
     * @param defaultAdRefreshIntervalSeconds Default ad refresh interval in seconds.
     */
    public AdMediatorConfiguration(Iterable<AdUnitConfiguration> adUnitConfigurations, int defaultAdRefreshIntervalSeconds)
    {
        this(adUnitConfigurations, defaultAdRefreshIntervalSeconds, EnumSet.<AdSettingsType> noneOf(AdSettingsType.class));
    }

    /**
     * Construct AdMediatorConfiguration using the default ad refresh interval and application settings flags
     * 
     * @param adUnitConfigurations AdUnit configurations.
     * @param adSettingsType Application settings type.
     * @param adSettingsTypeList Application settings types.
     */
    public AdMediatorConfiguration(Iterable<AdUnitConfiguration> adUnitConfigurations, AdSettingsType adSettingsType, AdSettingsType... adSettingsTypeList)
    {
        // The first flag is required so that EnumSet.of always has at least one element; duplicate
        // flags collapse into one.
        this(adUnitConfigurations, DEFAULT_AD_REFRESH_INTERVAL_SECONDS, EnumSet.<AdSettingsType> of(adSettingsType, adSettingsTypeList));
    }

    /**
     * Construct mediator configuration
     * 
     * @param adUnitConfigurations AdUnit configurations.
     * @param defaultAdRefreshIntervalSeconds Default ad refresh interval in seconds.
     * @param adSettingsType Application settings type.
     * @param adSettingsTypeList Application settings types.
     */
    public AdMediatorConfiguration(Iterable<AdUnitConfiguration> adUnitConfigurations, int defaultAdRefreshIntervalSeconds, AdSettingsType adSettingsType, AdSettingsType... adSettingsTypeList)
    {
        this(adUnitConfigurations, defaultAdRefreshIntervalSeconds, EnumSet.<AdSettingsType> of(adSettingsType, adSettingsTypeList));
    }

    private AdMediatorConfiguration(Iterable<AdUnitConfiguration> adUnitConfigurations, int defaultAdRefreshIntervalSeconds, EnumSet<AdSettingsType> adSettingsTypes)
    {
        // The iterable is kept as given, not copied, so later changes to the caller's collection
        // show up here.
        this.adUnitConfigurations = adUnitConfigurations;
        this.defaultAdRefreshIntervalSeconds = defaultAdRefreshIntervalSeconds;
        this.adSettingsTypes = adSettingsTypes;
    }

    /***
     * @return True if no AdUnit configurations are set for the instance.  
     */
    public boolean isEmpty()
    {
        // This creates a fresh iterator on each call, so the iterable must allow being iterated
        // more than once.
        return !adUnitConfigurations.iterator().hasNext();
    }

    /**
     * @return AdUnit configuration instances for the AdMediator.
     */
    public Iterable<AdUnitConfiguration> getAdUnitConfigurations()
    {
        return adUnitConfigurations;
    }

    /**
     * @return True if {@link AdSettingsType#UseExplicitSettings} is used.
     */
    public boolean useExplicitSettings()
    {
        return adSettingsTypes.contains(AdSettingsType.UseExplicitSettings);
    }

    /**
     * @return True if {@link AdSettingsType#ShowDiagnostics} is used.
     */
    public boolean showDiagnostics()
    {
        return adSettingsTypes.contains(AdSettingsType.ShowDiagnostics);
    }

    /**
     * @return Default ad refresh interval in seconds.
     */
    public int getDefaultAdRefreshIntervalSeconds()
    {
        return defaultAdRefreshIntervalSeconds;
    }

    /**
     * Reconfigures a mediator configuration with the supplied provider settings. Only providers whose settings name
     * is found in the supplied settings are kept in the final configuration.
     * 
     * @param settings Ad provider settings 
     * @return Reconfigured mediator configuration.
     */
    public AdMediatorConfiguration applySettings(AdSegmentSettings settings)
    {
        // The output follows the order of the segment providers, not the original configuration
        // order. Each provider takes the first configuration whose settings name matches it,
        // ignoring case. A configuration with no matching provider is dropped.
        log.info("Applying '%s' ad segment settings.", settings.getName());
        LinkedList<AdUnitConfiguration> adUnitConfigurations = new LinkedList<AdUnitConfiguration>();
        
        for (AdSegmentProvider segmentProvider: settings.getProviders())
        {
            boolean found = false;
            for (AdUnitConfiguration configuration: this.adUnitConfigurations)
            {
                if (configuration.getSettingsName().equalsIgnoreCase(segmentProvider.getName()))
                {
                    found = true;
                    // Any configuration that returns null from reconfigureWithShowRate, such as
                    // the DTB and AppNexus ones, is still added as a null entry.
                    adUnitConfigurations.add(configuration.reconfigureWithShowRate(segmentProvider.getShowRate(), segmentProvider.getTimeoutSeconds()));
                    break;
                }
            }
            if(!found)
            {
                log.warn("Not including ad provider '%s' because it is not available for this device/configuration.", segmentProvider.getName());
            }
        }
        
        // A value of zero in the settings means "not set", so the current interval is kept; any
        // other value, even a negative one, replaces it.
        int refreshIntervalSeconds = settings.getDefaultAdRefreshIntervalSeconds();
        if (refreshIntervalSeconds == 0)
            refreshIntervalSeconds = this.defaultAdRefreshIntervalSeconds;
        // The settings flags carry over unchanged into the new configuration.
        return new AdMediatorConfiguration(adUnitConfigurations, refreshIntervalSeconds, adSettingsTypes);
    }
}
