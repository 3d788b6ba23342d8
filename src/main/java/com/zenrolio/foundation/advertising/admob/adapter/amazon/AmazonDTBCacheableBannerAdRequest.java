package com.zenrolio.foundation.advertising.admob.adapter.amazon;

import android.app.Activity;

import com.zenrolio.foundation.advertising.provider.BannerAdUnitListenerAdapterBase;
import com.zenrolio.foundation.advertising.provider.IUserTargetingInformation;
import com.zenrolio.foundation.android.advertising.cache.AdReceiver;
import com.zenrolio.foundation.android.advertising.cache.BannerAdRequest;
import com.zenrolio.foundation.android.advertising.interstitial.BidCoordinator;
import com.zenrolio.foundation.android.advertising.mediator.AdProviderFactory;
import com.zenrolio.foundation.android.advertising.support.AdHelper;
import com.zenrolio.foundation.layout.Size;

/**
 * Bid request of Amazon's header bidding (DTB). The DTB SDK is not part of the build, so a request
 * never receives a bid: start() reports the missing bid to its listeners, which ends the bid wait.
 */
public class AmazonDTBCacheableBannerAdRequest extends BannerAdUnitListenerAdapterBase implements BannerAdRequest {

    /**
     * Every argument is ignored. Each call gives a new request that holds no state.
     */
    public static BannerAdRequest create(Activity activity, BidCoordinator bidCoordinator, Size availableSpace, String placementId,
            String slotId, IUserTargetingInformation userTargetingInformation, AdProviderFactory adProviderFactory, double cacheLifespanSeconds) {
        return new AmazonDTBCacheableBannerAdRequest();
    }

    @Override
    public void start() {
        // No bid is ever requested. start() goes straight to the failure, ending the bid wait at
        // once.
        onAdFailure("DTB: No bid");
    }

    @Override
    public String getSearchModifier() {
        // Without a bid there is no search modifier.
        return AdHelper.NONE;
    }

    @Override
    public void handleReceivedAd(AdReceiver receiver) {
    }

    @Override
    public void destroy() {
    }
}
