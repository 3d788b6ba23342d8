/*
 * Event handler that passes each event's argument to its presenter's onShow and ignores the
 * sender.
 */
package com.zenrolio.foundation.presentation.profiler;

import com.zenrolio.foundation.layout.LayoutView;

import events.EventHandler;

class ShowHandler implements EventHandler<Object, Object> {

	final ViewPresenter presenter;

	ShowHandler( ViewPresenter presenter ) {
		this.presenter = presenter;
	}

	@Override
	public void Invoke( Object sender, Object e ) {
		// An argument that is not a LayoutView throws ClassCastException here.
		presenter.onShow( (LayoutView) e );
	}
}
