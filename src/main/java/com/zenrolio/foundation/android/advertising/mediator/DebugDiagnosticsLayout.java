/*
 * Supplies the diagnostics overlay with Android views, a touch-aware empty container and
 * white-on-black text labels, all built from the context given to the constructor.
 */
package com.zenrolio.foundation.android.advertising.mediator;

import android.content.Context;
import android.graphics.Color;

import com.zenrolio.foundation.advertising.mediation.AdDiagnosticsLayout;
import com.zenrolio.foundation.android.layout.TextLabel;
import com.zenrolio.foundation.android.layout.TouchViewWrapper;
import com.zenrolio.foundation.layout.ElementLayout;
import com.zenrolio.foundation.layout.PlatformLayoutView;
import com.zenrolio.foundation.presentation.profiler.Presenter;
import com.zenrolio.foundation.presentation.profiler.ViewPresenter;
import com.zenrolio.foundation.profiling.NullProfiler;
import com.zenrolio.foundation.profiling.NullProfilerStatus;

public class DebugDiagnosticsLayout extends AdDiagnosticsLayout {

	public DebugDiagnosticsLayout(Context context) {
		super(createViewCreator(context));
	}

	private static IViewCreator createViewCreator(final Context context) {
		// A single presenter with a no-op profiler and status is shared by every empty container
		// this creator makes.
		final Presenter presenter = new ViewPresenter(new NullProfiler(), new NullProfilerStatus());
		
		return new IViewCreator() {
			@Override
			public PlatformLayoutView createEmpty() {
				return new TouchViewWrapper(context, false, presenter);
			}

			@Override
			public ElementLayout createTextView(String text) {
				TextLabel textLayout = new TextLabel(context, text);
				// The background is set on the underlying Android view from getView2, while the
				// text color goes through the label itself.
				textLayout.getView2().setBackgroundColor(Color.BLACK);
				textLayout.setTextColor(Color.WHITE);
				return textLayout;
			}
		};
	}

}
