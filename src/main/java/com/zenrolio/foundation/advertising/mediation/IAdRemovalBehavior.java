/*
 * Shows, hides and counts down an ad-removal element, and exposes its purchase-click event.
 */
package com.zenrolio.foundation.advertising.mediation;

import events.Event;

public interface IAdRemovalBehavior {
    Event getPurchaseClickedEvent();

    void hide();

    void show();

    void startCountDownTimer();
}
