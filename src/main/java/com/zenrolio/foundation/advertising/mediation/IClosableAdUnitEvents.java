/*
 * Exposes the event raised when a closable ad unit is closed.
 */
package com.zenrolio.foundation.advertising.mediation;

import events.EventArgs;
import events.ObservableEvent;

public interface IClosableAdUnitEvents {
    ObservableEvent<EventArgs> getClosed();
}
