/*
 * Event handler that forwards each raised event to its presenter's onStart, ignoring the sender
 * and the argument.
 */
package com.zenrolio.foundation.presentation.profiler;

import events.EventHandler;

class StartHandler implements EventHandler<Object, Object> {

	final ViewPresenter presenter;

	StartHandler( ViewPresenter presenter ) {
		this.presenter = presenter;
	}

	@Override
	public void Invoke( Object sender, Object e ) {
		presenter.onStart();
	}
}
