/*
 * Gives each container its own service container, and exposes that container's resolver to
 * subclasses and child containers. With no parent it is a root container named "root". Otherwise
 * it is a child container fetched from the parent's resolver.
 */
package com.zenrolio.foundation.application;

import com.zenrolio.foundation.application.registry.RegistryHolder;
import com.zenrolio.foundation.container.ManagedContainer;
import com.zenrolio.foundation.m.resolver.ServiceResolver;
import com.zenrolio.foundation.util.SingleRunAction;

/**
 * ContainerBase.
 */
public class ContainerBase extends SingleRunAction implements RegistryHolder {

    private final RegistryHolder parent;

    protected ManagedContainer registry;

    public ContainerBase(RegistryHolder parent) {
        this.parent = parent;

        if (parent == null) {
            registry = new ManagedContainer("root");
        } else {
            // The child container is keyed by the runtime class name, so a subclass such as
            // DefaultContainer gets a child container under its own class name.
            registry = parent.getRegistry().getContainer(getClass().getName());
        }
    }

    @Override
    protected void onPrepare() {
        // The own container is passed to closeIfScope before the parent is, and the inherited
        // preparation runs last.
        closeIfScope(registry);
        closeIfScope(parent);

        super.onPrepare();
    }

    @Override
    public ServiceResolver getRegistry() {
        return registry.getResolver();
    }
}
