/*
 * Creates ad units generically. It asks the configuration for its factory class, resolves an
 * instance of that class through the service resolver, and delegates creation to it. Any
 * RuntimeException or Error raised while resolving or creating is logged and produces a null
 * result.
 */
package com.zenrolio.foundation.advertising.provider;

import com.zenrolio.foundation.advertising.configuration.AdUnitConfiguration;
import com.zenrolio.foundation.m.resolver.ServiceResolver;
import com.zenrolio.foundation.usage.UsageSink;

public class AdUnitFactory
        implements IAdUnitFactory {

    private UsageSink usageLogger;
    private ServiceResolver serviceResolver;

    public AdUnitFactory(UsageSink usageLogger, ServiceResolver serviceResolver) {
        this.usageLogger = usageLogger;
        this.serviceResolver = serviceResolver;
    }

    @Override
    public IAdUnit create(AdUnitConfiguration configuration) {
        try {
            Class adUnitFactoryType = configuration.getFactoryClass();
            IAdUnitFactory adUnitFactory = (IAdUnitFactory) serviceResolver.resolve(adUnitFactoryType);
            return adUnitFactory.create(configuration);
        } catch (RuntimeException ex) {
            usageLogger.logError("ErrorInitializing" + configuration.getSettingsName(), ex);
        } catch (Error err) {
            usageLogger.logError("ErrorInitializing" + configuration.getSettingsName(), err);
        }
        // Reached only after a caught failure, but a delegate factory may also return null itself,
        // so callers must check.
        return null;
    }
}
