/*
 * Holds the collaborators that a RatingsHandler needs: ratings settings, a usage tracker, a
 * Capability used as a timer, and a UsageSink for events. They arrive either directly through the
 * constructor or through createFactory, whose Instantiator pulls each one from a ServiceResolver.
 */
package com.zenrolio.foundation.ratings;

import com.zenrolio.foundation.m.registration.Instantiator;
import com.zenrolio.foundation.m.resolver.ServiceResolver;
import com.zenrolio.foundation.logging.LogFacade;
import com.zenrolio.foundation.logging.LoggerFactory;
import com.zenrolio.foundation.ratings.usage.UsageTracker;
import com.zenrolio.foundation.support.Capability;
import com.zenrolio.foundation.usage.UsageSink;

public class RatingsBehavior implements RatingsHandler {

    /**
     * One logger shared by every instance.
     */
    private static final LogFacade logger = LoggerFactory.createLogger("RatingsBehavior");

    private final RatingsSettings settings;
    private final Capability timer;
    private final UsageTracker usageTracker;
    private final UsageSink events;
    private boolean initialized;

    public RatingsBehavior(RatingsSettings settings, UsageTracker usageTracker, Capability timer, UsageSink events) {
        this.settings = settings;
        this.timer = timer;
        this.usageTracker = usageTracker;
        this.events = events;
        initialized = false;
    }

    public static Instantiator<RatingsHandler> createFactory() {

        return new Instantiator<RatingsHandler>() {

            @Override
            public RatingsHandler create(ServiceResolver resolver) {
                RatingsSettings settings = resolver.resolve(RatingsSettings.class);
                UsageTracker tracker = resolver.resolve(UsageTracker.class);
                Capability timer = resolver.resolve(Capability.class);
                UsageSink events = resolver.resolve(UsageSink.class);
                return new RatingsBehavior(settings, tracker, timer, events);
            }
        };
    }
}
