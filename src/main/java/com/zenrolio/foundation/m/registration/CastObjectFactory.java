/*
 * An ObjectFactory that answers a request for one service type by resolving a different registered
 * type from the same resolver, so both share whatever lifetime that other registration gives. No
 * cast happens here; serviceType is used only in the debug message.
 */
package com.zenrolio.foundation.m.registration;

import com.zenrolio.foundation.m.resolver.ServiceResolver;
import com.zenrolio.foundation.logging.LogFacade;
import com.zenrolio.foundation.logging.LoggerFactory;

public class CastObjectFactory<TService, TResolveFromService> extends ObjectFactory {

    private static final LogFacade log = LoggerFactory.createLogger("ResolveFromObjectFactory");
    private final Class<TService> serviceType;
    private final Class<TResolveFromService> resolveFromType;

    public CastObjectFactory(Class<TService> serviceType, Class<TResolveFromService> resolveFromType) {
        this.serviceType = serviceType;
        this.resolveFromType = resolveFromType;
    }

    public Object create(ServiceResolver resolver) {
        log.debug("Returning cast instance of %s", serviceType.getName());
        return resolver.resolve(resolveFromType);
    }

}
