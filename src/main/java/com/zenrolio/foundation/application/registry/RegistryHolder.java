/*
 * Exposes a service resolver; ContainerBase uses a parent's resolver to find its child container.
 */
package com.zenrolio.foundation.application.registry;

import com.zenrolio.foundation.m.resolver.ServiceResolver;

/**
 * RegistryHolder.
 */
public interface RegistryHolder {

   ServiceResolver getRegistry();
}
