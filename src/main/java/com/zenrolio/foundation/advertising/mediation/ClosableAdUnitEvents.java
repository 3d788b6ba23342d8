/*
 * Holds one closed event per instance and returns that same instance on every call, so subscribers
 * and raisers share it.
 */
package com.zenrolio.foundation.advertising.mediation;

import events.EventArgs;
import events.ObservableEvent;

public class ClosableAdUnitEvents implements IClosableAdUnitEvents {
    private final ObservableEvent<EventArgs> closedEvent = new ObservableEvent<>();

    public ClosableAdUnitEvents() {
    }

    @Override
    public ObservableEvent<EventArgs> getClosed() {
        return this.closedEvent;
    }
}
