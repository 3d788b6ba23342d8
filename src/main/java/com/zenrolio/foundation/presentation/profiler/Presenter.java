package com.zenrolio.foundation.presentation.profiler;

import com.zenrolio.foundation.layout.LayoutView;

/**
 * A presenter is responsible for displaying diagnostics views.
 */
public interface Presenter
{
	/**
	 * Presents a given <see cref="LayoutView"/> on the screen.
	 * 
	 * @param view The view to be presented to the user.
	 */
	void show( LayoutView view );

	/**
	 * Calls {@link #show(LayoutView)} if any bit of the given flags is set in the current settings.
	 * 
	 * @param view The view to be presented to the user.
	 * @param key The flags checked against the current settings.
	 */
	void showIfFlagged( LayoutView view, long key );
}
