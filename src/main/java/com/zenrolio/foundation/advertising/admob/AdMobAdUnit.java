/*
 * Banner ad unit backed by one AdView. AdMobAdWrapper owns the view, AdmobAdListenerAdapter turns
 * its SDK events into base-class callbacks, and an AdmobMediationHelper builds each ad request.
 * The static create method wires the three together. The base BannerAdUnit then drives requests
 * through internalRequestAd and lifecycle through pause, resume and destroyAdView, and each of
 * these delegates to the wrapper. The mediation helper calls back into this unit for the available
 * space and to report mediated provider status.
 */
package com.zenrolio.foundation.advertising.admob;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.zenrolio.foundation.advertising.IAdExecutionContext;
import com.zenrolio.foundation.advertising.configuration.AdMobBannerAdUnitConfiguration;
import com.zenrolio.foundation.advertising.configuration.AdUnitConfiguration;
import com.zenrolio.foundation.advertising.provider.IUserTargetingInformation;
import com.zenrolio.foundation.android.advertising.cache.BannerAdRequestCache;
import com.zenrolio.foundation.android.advertising.support.AdHelper;
import com.zenrolio.foundation.android.advertising.support.BannerAdUnit;
import com.zenrolio.foundation.android.advertising.interstitial.BidCoordinator;
import com.zenrolio.foundation.logging.LoggerFactory;
import com.zenrolio.foundation.logging.LogFacade;
import com.zenrolio.foundation.layout.Size;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class AdMobAdUnit extends BannerAdUnit
{
    /**
     * Filled lazily by getMediatedAvailableSpaceDp and not reset afterwards.
     */
    private Size mediatedAvailableSpaceDp;
    private final AdMobAdWrapper adMobAdWrapper;
    private final AdmobAdListenerAdapter admobAdListenerAdapter;

    private static final LogFacade log = LoggerFactory.createLogger("AdMobAdUnit");
    private final AdmobMediationHelper admobMediationHelper;

    private AdMobAdUnit(IAdExecutionContext activity, BidCoordinator bidCoordinator,
                        AdMobAdWrapper adMobAdWrapper,
                        AdmobAdListenerAdapter admobAdListenerAdapter,
                        Size availableSpaceDp, IUserTargetingInformation userTargetingInformation, String targetLabel)
    {
        super(adMobAdWrapper.getView(), admobAdListenerAdapter, log);
        this.adMobAdWrapper = adMobAdWrapper;
        this.admobAdListenerAdapter = admobAdListenerAdapter;

        // The helper reads the available space through this unit and reports status through it, so
        // status text reaches the listener adapter and each report also refreshes the heartbeat.
        admobMediationHelper = new AdmobMediationHelper<BidCoordinator>(targetLabel, userTargetingInformation, activity, bidCoordinator)
        {
            @Override
            protected Size getMediatedAvailableSpaceDp()
            {
                return AdMobAdUnit.this.getMediatedAvailableSpaceDp();
            }

            @Override
            protected void setCurrentStatus(Class<? extends AdUnitConfiguration> type, String providerName, String text)
            {
                AdMobAdUnit.this.admobAdListenerAdapter.setMediatedProviderStatus(type, providerName, text);
                AdMobAdUnit.this.updateHeartbeat();
            }
        };
    }

    @Override
    public Class<? extends AdUnitConfiguration> getMediatedAdType()
    {
        // Delegates to the inherited lookup instead of keeping the type in this class.
        return findMediatedAdType();
    }

    @Override
    protected Class<? extends AdUnitConfiguration> getConfigurationClassType()
    {
        return AdMobBannerAdUnitConfiguration.class;
    }

    @Override
    public void abortAdRequest()
    {
    }

    @Override
    public void pause()
    {
        adMobAdWrapper.pause();
    }

    @Override
    public void resume()
    {
        adMobAdWrapper.resume();
    }

    @Override
    protected void destroyAdView()
    {
        // The view's context is cast to Activity, so the view must have been built with an
        // Activity context. The request cache for that activity is cleared before the view itself
        // is destroyed.
        BannerAdRequestCache.clearActivity((Activity) adMobAdWrapper.getView().getContext());
        adMobAdWrapper.destroy();
    }

    @Override
    protected void internalRequestAd()
    {
        adMobAdWrapper.loadAd(admobMediationHelper.getAdRequest());
    }

    @Override
    public String getSearchModifier()
    {
        return adMobAdWrapper.getSearchModifier();
    }

    public static AdMobAdUnit create(Context context, IAdExecutionContext executionContext, BidCoordinator bidCoordinator, String adUnitId, AdSize adMobAdSizeFor, Size adSize,
                              IUserTargetingInformation userTargetingInformation, String targetLabel)
    {
        // The listener adapter attaches itself to the wrapper's view, so it is created after the
        // wrapper and before any load.
        AdMobAdWrapper adMobAdWrapper = new AdMobAdWrapper(context, adUnitId, adSize, userTargetingInformation);
        AdmobAdListenerAdapter adListenerAdapter = new AdmobAdListenerAdapter(adMobAdWrapper.getView());

        return new AdMobAdUnit(executionContext, bidCoordinator, adMobAdWrapper, adListenerAdapter, adSize, userTargetingInformation, targetLabel);
    }

    private Size getMediatedAvailableSpaceDp()
    {
        // Computed once. A smart banner that already has a parent takes the parent's measured
        // size, converted to dp by AdHelper.sizeFromDips. Any other case uses the view's ad size,
        // so a 320x50 banner gives Size(320, 50).
        if (mediatedAvailableSpaceDp == null)
        {
            AdView view = adMobAdWrapper.getView();
            AdSize adSize = view.getAdSize();
            if (AdMobAdMediator.isSmartBannerSize(adSize) && view.getParent() != null)
            {
                final View parent = (View) view.getParent();
                return mediatedAvailableSpaceDp = AdHelper.sizeFromDips(parent, parent.getMeasuredWidth(), parent.getMeasuredHeight());

            }
            else
                return mediatedAvailableSpaceDp = new Size(adSize.getWidth(), adSize.getHeight());
        }

        return mediatedAvailableSpaceDp;
    }
}
