/*
 * Event handler that forwards each raised event to its presenter's onHide, ignoring the sender and
 * the argument.
 */
package com.zenrolio.foundation.presentation.profiler;

import events.EventHandler;

class HideHandler implements EventHandler<Object, Object> {

	final ViewPresenter presenter;

	HideHandler( ViewPresenter presenter ) {
		this.presenter = presenter;
	}

	@Override
	public void Invoke( Object sender, Object e ) {
		presenter.onHide();
	}
}
