/*
 * Event handler that forwards each raised event to its presenter's onStop, ignoring the sender and
 * the argument.
 */
package com.zenrolio.foundation.presentation.profiler;

import events.EventHandler;

class StopHandler implements EventHandler<Object, Object> {

	final ViewPresenter presenter;

	StopHandler( ViewPresenter presenter ) {
		this.presenter = presenter;
	}

	@Override
	public void Invoke( Object sender, Object e ) {
		presenter.onStop();
	}
}
