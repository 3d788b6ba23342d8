/*
 * Implements RatingsModule by keeping the app info, app services and ratings environment passed to
 * it. createFactory returns an Instantiator that resolves those three from a ServiceResolver on
 * each create call and builds a new provider from them.
 */
package com.zenrolio.foundation.ratings;

import com.zenrolio.foundation.m.registration.Instantiator;
import com.zenrolio.foundation.m.resolver.ServiceResolver;
import com.zenrolio.foundation.ratings.config.AppInfo2;
import com.zenrolio.foundation.ratings.config.AppServices;
import com.zenrolio.foundation.ratings.config.RatingsEnvironment;

public class RatingsProvider implements RatingsModule {

    private final AppInfo2 appInfo;
    private final AppServices appServices;
    private final RatingsEnvironment ratingsEnvironment;

    public RatingsProvider(AppInfo2 appInfo, AppServices appServices, RatingsEnvironment ratingsEnvironment) {
        this.appInfo = appInfo;
        this.appServices = appServices;
        this.ratingsEnvironment = ratingsEnvironment;
    }

    public static Instantiator<RatingsModule> createFactory() {
        return new Instantiator<RatingsModule>() {

            @Override
            public RatingsModule create(ServiceResolver resolver) {
                AppInfo2 appInfo = resolver.resolve(AppInfo2.class);
                AppServices appServices = resolver.resolve(AppServices.class);
                RatingsEnvironment ratingsEnvironment = resolver.resolve(RatingsEnvironment.class);
                return new RatingsProvider(appInfo, appServices, ratingsEnvironment);
            }
        };
    }
}
