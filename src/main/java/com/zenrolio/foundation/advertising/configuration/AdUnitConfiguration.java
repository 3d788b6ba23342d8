package com.zenrolio.foundation.advertising.configuration;

import com.zenrolio.foundation.advertising.provider.IAdUnitFactory;
import com.zenrolio.foundation.layout.Size;

import java.util.HashMap;
import java.util.Map;

/**
 * Base AdUnit for an ad.
 */
public abstract class AdUnitConfiguration
{
    public static final int DEFAULT_SOFT_TIMEOUT_SECONDS = 15;
    private final static HashMap<Class<? extends AdUnitConfiguration>, Class<? extends IAdUnitFactory>> providerFactoryMap = new HashMap<Class<? extends AdUnitConfiguration>, Class<? extends IAdUnitFactory>>();
    private final static Map<Class<? extends AdUnitConfiguration>, String> providerNameMap = new HashMap<Class<? extends AdUnitConfiguration>, String>();
    private final static Map<Class<? extends AdUnitConfiguration>, Integer> providerRequiredDisplayTimeMap = new HashMap<Class<? extends AdUnitConfiguration>, Integer>();
    
    public static final Size ADSIZE_320x50 = new Size(320, 50);
    public static final Size ADSIZE_468x60 = new Size(468, 60);
    public static final Size ADSIZE_480x60 = new Size(480, 60);
    public static final Size ADSIZE_600x90 = new Size(600, 90);
    public static final Size ADSIZE_728x90 = new Size(728, 90);

    private final String adUnitId;
    private final float showRate;
    private final int softTimeoutSeconds;
    private final Size fixedSizeDp;
    private final String settingsName;

    /**
     * Construct an ad unit configuration.
     * 
     * @param adUnitId Unique Id of the ad.
     * @param options Options for this ad unit.
     */
    protected AdUnitConfiguration(String adUnitId, AdUnitOptions options)
    {
        // The options are unpacked into fields, so a configuration never keeps a reference to its
        // options object.
        this.adUnitId = adUnitId;
        this.showRate = options.getShowRate();
        this.softTimeoutSeconds = options.getSoftTimeoutSeconds();
        this.fixedSizeDp = options.getFixedSizeDp();
        this.settingsName = options.getName();

        // Validate provider is registered
        getFactoryClass();        
    }
    
    public final String getAdUnitId()
    {
        return adUnitId;
    }

    /**
     * @return Show rate. 1.0 for full, 0.5 for half and so.
     */
    public float getShowRate()
    {
        return showRate;
    }

    /**
     * @return Provider name which is the ad network from which this ad is showing. 
     */
    protected String getProviderName()
    {
        return getProviderName(getClass());
    }

    /**
     * @return Factory class.
     */
    @SuppressWarnings("unchecked")
    public Class<? extends IAdUnitFactory> getFactoryClass()
    {
        Class<? extends IAdUnitFactory> factoryClass = providerFactoryMap.get(getClass());
        if (factoryClass == null)
        {
            // getProviderName reads the AdUnitProvider annotation; a subclass without that
            // annotation fails with an NPE here instead.
            throw new RuntimeException("Factory for ad configuration '" + getProviderName() + "' was not registered");
        }

        return factoryClass;
    }

    public static <TConfiguration extends AdUnitConfiguration> void registerProvider(Class<TConfiguration> configurationType, Class<? extends IAdUnitFactory<TConfiguration>> factoryType)
    {
        // A second registration for the same type replaces the first. The map is an unsynchronized
        // static HashMap.
        providerFactoryMap.put(configurationType, factoryType);
    }

    public final int getSoftTimeoutSeconds()
    {
        return softTimeoutSeconds;
    }

    public static boolean fitsInSpace(Size adSize, Size space)
    {
        return adSize.width <= space.width && adSize.height <= space.height;
    }

    public static boolean isGoodFit(Size adSize, Size space)
    {
        // A good fit must fit and either fill the full height or cover more than half the area.
        // For a 320x50 ad in a 400x90 space, the height does not match, and 16000 is not more than
        // 18000, so it is rejected.
        return fitsInSpace(adSize, space) && (adSize.height == space.height || adSize.getArea() > 0.5 * space.getArea());
    }

    /**
     * Reconfigures this ad configuration to best fit in supplied space. Implementations must maintain original aspect ratio and must not allow upsizing. If
     * an ad vendor only
     * supports fixed size ads, this method may be implemented by a no-op.
     */
    public AdUnitConfiguration optimizedForSpace(Size space)
    {
        return this;
    }

    /**
     * Acutal ad size that will be shown that will not be resized.
     * 
     * @return The acutal ad size.
     */
    public Size getFixedSizeDp()
    {
        return fixedSizeDp;
    }

    /**
     * @return Actual ad size that will be shown in dp.
     */
    public abstract Size getActualAdSize();

    /**
     * Reconfigures an ad configuration with a new show rate and timeout configuration.
     * 
     * @param showRate New ad show rate.
     * @param softTimeoutSeconds New timeout in seconds.
     * 
     * @return Reconfigured ad configuration.
     */
    public abstract AdUnitConfiguration reconfigureWithShowRate(float showRate, int softTimeoutSeconds);

    /**
     * Helper method for selecting an ad with the best fit.
     * 
     * @param space The available ad view space.
     * @param adSizes Allows ad sizes.
     * @return The best ad size that can be used.
     */
    public static Size selectBestSize(Size space, Size... adSizes)
    {
        Size bestSize = null;
        float maxArea = 0;
        for (Size adSize : adSizes)
        {
            // Sizes 600 wide or more skip the good-fit test but must still fit the space. Among
            // the candidates, the largest area wins, and on a tie the earliest one wins.
            if (adSize.width >= 600 || isGoodFit(adSize, space))
            {
                if (fitsInSpace(adSize, space))
                {
                    float area = adSize.getArea();
                    if (bestSize == null || maxArea < area)
                    {
                        maxArea = area;
                        bestSize = adSize;
                    }
                }
            }
        }

        // This is null when no size qualifies or when no sizes were given.
        return bestSize;
    }

    /**
     * A unique string identifying this ad.
     * 
     * @return The unique identifier.
     */
    public abstract String getId();

    /**
     * Ad provider name. The ad provider is the publisher like AdMob, AdMarvel etc.
     * 
     * @param adUnitConfigurationType The ad configuration type.
     * 
     * @return The ad provider name.
     */
    public static String getProviderName(Class<? extends AdUnitConfiguration> adUnitConfigurationType)
    {
        String providerName;
        if (adUnitConfigurationType == null)
        {
            // A null type gives a null name, not an exception.
            providerName = null;
        }
        else
        {
            providerName = providerNameMap.get(adUnitConfigurationType);
            if (providerName == null)
            {
                // A type without the annotation throws a NullPointerException on the next line.
                // Successful lookups are cached per type.
                AdUnitProvider annotation = adUnitConfigurationType.getAnnotation(AdUnitProvider.class);
                providerName = annotation.name();
                providerNameMap.put(adUnitConfigurationType, providerName);
            }
        }

        return providerName;
    }

    /**
     * @param adUnitConfigurationType Ad configuration type.
     * @return The required display time in seconds for an ad.
     */
    public static int getProviderRequiredDisplayTimeSeconds(Class<? extends AdUnitConfiguration> adUnitConfigurationType)
    {
        Integer requiredDisplayTimeSeconds = providerRequiredDisplayTimeMap.get(adUnitConfigurationType);
        if (requiredDisplayTimeSeconds == null)
        {
            AdUnitProvider annotation = adUnitConfigurationType.getAnnotation(AdUnitProvider.class);
            requiredDisplayTimeSeconds = annotation.requiredDisplayTime();
            providerRequiredDisplayTimeMap.put(adUnitConfigurationType, requiredDisplayTimeSeconds);
        }

        return requiredDisplayTimeSeconds;
    }

    /**
     * @return The SDK ad settings name.
     */
    public String getSettingsName()
    {
        // A name from the options, even an empty string, overrides the annotation name.
        return settingsName != null ? settingsName : getProviderName();
    }

    /**
     * Reconfigures the ad unit's options.
     * 
     * @param showRate Ad show rate.
     * @param softTimeoutSeconds New ad timeout.
     * 
     * @return The a reconfigured ad configuration.
     */
    protected AdUnitOptions reconfigureWithOptions(float showRate, int softTimeoutSeconds)
    {
        // Reconfigured options keep this ad's settings name and fixed size, so repeated
        // reconfiguration does not lose them.
        return new AdUnitOptions(getSettingsName(), showRate, softTimeoutSeconds, getFixedSizeDp());
    }

    /**
     * Reconfigures ad unit options.
     * @param size New ad size.
     * 
     * @return The reconfigured ad options for the new ad size.
     */
    protected AdUnitOptions reconfigureWithSize(Size size)
    {
        return new AdUnitOptions(getSettingsName(), getShowRate(), getSoftTimeoutSeconds(), size);
    }

    /**
     * @param adUnitConfigurationType Configuration type.
     * @return True is the provider's configuration is registered. 
     */
    public static boolean isRegistered(Class<? extends AdUnitConfiguration> adUnitConfigurationType)
    {
        return providerFactoryMap.containsKey(adUnitConfigurationType);
    }
}
