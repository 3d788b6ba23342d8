/*
 * Interstitial ad unit built on the SDK's InterstitialAd that bridges its listener events into the
 * BaseInterstitialAdUnit callbacks. The base class triggers internalLoadAd, which loads a request
 * built by an AdmobMediationHelper, and internalShowAd, which shows the loaded ad. SDK events then
 * flow back as onLoad, onError, onDisplay and onDismiss. The mediation helper reports status to
 * this unit's debug log and refreshes its heartbeat.
 */
package com.zenrolio.foundation.advertising.admob;

import android.content.Context;

import com.zenrolio.foundation.advertising.IAdExecutionContext;
import com.zenrolio.foundation.advertising.configuration.AdUnitConfiguration;
import com.zenrolio.foundation.advertising.provider.BaseInterstitialAdUnit;
import com.zenrolio.foundation.advertising.provider.IUserTargetingInformation;
import com.zenrolio.foundation.advertising.provider.InterstitialAdUnitListener;
import com.zenrolio.foundation.android.advertising.interstitial.InterstitialBidCoordinator;
import com.zenrolio.foundation.util.StringHelper;
import com.zenrolio.foundation.logging.LogLevel;
import com.zenrolio.foundation.logging.LoggerFactory;
import com.zenrolio.foundation.logging.LogFacade;
import com.zenrolio.foundation.layout.Size;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

public class AdMobInterstitialAdUnit extends BaseInterstitialAdUnit
{
    private final String adUnitId;
    private final InterstitialAd interstitialAd;
    private final AdmobMediationHelper admobMediationHelper;

    private static final LogFacade log = LoggerFactory.createLogger("AdMobInterstitialAdUnit", LogLevel.Debug);

    public AdMobInterstitialAdUnit(Context context, IAdExecutionContext activity, InterstitialBidCoordinator bidCoordinator, String adUnitId, IUserTargetingInformation userTargetingInformation, String targetLabel)
    {
        super(log, activity);

        this.adUnitId = adUnitId;
        // The SDK object is created once per unit with a fixed ad unit id, and that same instance
        // is loaded, checked and shown.
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(adUnitId);

        // The helper always sees Size.EMPTY as the available space. Status messages name the
        // provider, falling back to the name registered for the configuration type when
        // providerName is null or empty.
        admobMediationHelper = new AdmobMediationHelper<InterstitialBidCoordinator>(targetLabel, userTargetingInformation, activity, bidCoordinator)
        {
            @Override
            protected Size getMediatedAvailableSpaceDp()
            {
                return Size.EMPTY;
            }

            @Override
            protected void setCurrentStatus(Class<? extends AdUnitConfiguration> type, String providerName, String text)
            {
                if (StringHelper.isNullOrEmpty(providerName))
                    providerName = AdUnitConfiguration.getProviderName(type);

                AdMobInterstitialAdUnit.log.debug("%s (%s) - %s", AdMobInterstitialAdUnit.this.getName(), providerName, text);
                AdMobInterstitialAdUnit.this.updateHeartbeat();
            }
        };

        // Closing maps to onDismiss, opening to onDisplay, a load failure to onError with a
        // translated error, and a successful load to onLoad. Leaving the application only calls
        // the SDK's default handler.
        interstitialAd.setAdListener(new AdListener()
        {
            @Override
            public void onAdClosed()
            {
                super.onAdClosed();
                onDismiss();
            }

            @Override
            public void onAdFailedToLoad(int errorCode)
            {
                super.onAdFailedToLoad(errorCode);
                onError(getErrorFromCode(errorCode));
            }

            @Override
            public void onAdLeftApplication()
            {
                super.onAdLeftApplication();
            }

            @Override
            public void onAdOpened()
            {
                super.onAdOpened();
                onDisplay();
            }

            @Override
            public void onAdLoaded()
            {
                super.onAdLoaded();
                // The adapter class name is logged only when the SDK reports a non-empty one;
                // onLoad runs in either case.
                String mediationAdapterClassName = interstitialAd.getMediationAdapterClassName();
                if (!StringHelper.isNullOrEmpty(mediationAdapterClassName))
                    log.info("%s - loaded ad for %s", getName(), mediationAdapterClassName);

                onLoad();
            }
        });
    }

    @Override
    protected void internalLoadAd()
    {
        interstitialAd.loadAd(admobMediationHelper.getAdRequest());
    }

    @Override
    protected void internalShowAd()
    {
        interstitialAd.show();
    }

    @Override
    public boolean isAdLoaded()
    {
        // Reports the SDK object's own loaded flag.
        return interstitialAd.isLoaded();
    }

    @Override
    public void destroyAd()
    {
    }

    @Override
    public String getName()
    {
        // For ad unit id "abc" this gives "AdMobInterstitial, abc", and the name prefixes the
        // status and load log lines.
        return "AdMobInterstitial, " + adUnitId;
    }

    @Override
    public String getMediatedAdType()
    {
        String mediationAdapterClassName = interstitialAd.getMediationAdapterClassName();
        // Falls back to getName when the SDK reports no adapter class name.
        return StringHelper.isNullOrEmpty(mediationAdapterClassName) ? getName() : mediationAdapterClassName;
    }

    @Override
    public void cancel()
    {
    }

    private static InterstitialAdUnitListener.Error getErrorFromCode(int code)
    {
        InterstitialAdUnitListener.Error error;
        // Codes 0 to 3 map to their matching errors; any other code, such as 7, becomes OTHER.
        switch (code)
        {
            case 0: // AdRequest.ERROR_CODE_INTERNAL_ERROR
                error = InterstitialAdUnitListener.Error.INTERNAL_ERROR;
                break;
            case 1: // AdRequest.ERROR_CODE_INVALID_REQUEST
                error = InterstitialAdUnitListener.Error.INVALID_REQUEST;
                break;
            case 2: // AdRequest.ERROR_CODE_NETWORK_ERROR
                error = InterstitialAdUnitListener.Error.NETWORK_ERROR;
                break;
            case 3: // AdRequest.ERROR_CODE_NO_FILL
                error = InterstitialAdUnitListener.Error.NO_FILL;
                break;
            default:
                error = InterstitialAdUnitListener.Error.OTHER;
                break;
        }
        return error;
    }
}
