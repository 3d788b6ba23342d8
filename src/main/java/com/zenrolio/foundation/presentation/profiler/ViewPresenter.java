package com.zenrolio.foundation.presentation.profiler;

import com.zenrolio.foundation.layout.LayoutView;
import com.zenrolio.foundation.profiling.Profiler;
import com.zenrolio.foundation.profiling.ProfilerStatus;
import com.zenrolio.foundation.profiling.ShowEvent;

import events.Event;

/**
 * A view presenter that provides methods to display statistics on the screen.
 */
public class ViewPresenter implements Presenter
{
	private final Profiler host;
	private final ProfilerStatus settings;

	/**
	 * Each event has exactly one handler, added in the constructor, that forwards to the matching
	 * on* method.
	 */
	private final Event<Object> showEvent = new Event<Object>();
	private final Event<Object> stopEvent = new Event<Object>();
	private final Event<Object> startEvent = new Event<Object>();
	private final Event<Object> hideEvent = new Event<Object>();

	/**
	 * Creates a new instance of {@link ViewPresenter}
	 * 
	 * @param host The profiler notified about shown views
	 * @param settings The profiler settings that decide whether views are shown
	 */
	public ViewPresenter( Profiler host, ProfilerStatus settings ) {
		this.host = host;
		this.settings = settings;
		showEvent.addHandler( new ShowHandler(this) );
		stopEvent.addHandler( new StopHandler(this) );
		startEvent.addHandler( new StartHandler(this) );
		hideEvent.addHandler( new HideHandler(this) );
	}

	/**
	 * Displays the specified view on the screen
	 * 
	 * @param view The view to be displayed on the screen
	 */
	public void show( LayoutView view ) {
		showEvent.raise( this, view );
	}

	/**
	 * Displays the specified view on the screen if any of the given flags is set in the settings.
	 * @param view The view to be presented on the screen.
	 * @param screen The flags checked against the settings.
	 */
	public void showIfFlagged(LayoutView view, long screen)
	{
		// Any overlapping bit suffices; a screen of zero never shows the view.
		if ((settings.elapsedTime() & screen) != 0)
		{
			show( view );
		}
	}

	/**
	 * The view itself is not used here; showing only tracks ShowEvent with the profiler when
	 * canShow holds.
	 */
	final void onShow( LayoutView view ) {
		if ( canShow() ) {
			host.trackClass( ShowEvent.class );
		}
	}

	final void onStart() {
	}

	final void onStop() {
	}

	/**
	 * Resets the profiler on hide under the same canShow condition as onShow.
	 */
	final void onHide() {
		if ( canShow() ) {
			host.reset();
		}
	}

	/**
	 * Both active and paused must hold.
	 */
	private boolean canShow() {
		return settings.isActive() && settings.isPaused();
	}
}
