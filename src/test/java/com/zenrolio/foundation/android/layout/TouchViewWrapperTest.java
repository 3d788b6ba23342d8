/*
 * Checks that TouchViewWrapper passes a click on the wrapped Android view to each handler added to
 * its platform layout. It also checks that a TextLabel starts with its text set and visible. The
 * view presenter is given null profiler objects.
 */
package com.zenrolio.foundation.android.layout;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.zenrolio.foundation.android.text.AutoFitTextView;
import com.zenrolio.foundation.presentation.profiler.ViewPresenter;
import com.zenrolio.foundation.profiling.NullProfiler;
import com.zenrolio.foundation.profiling.NullProfilerStatus;

import events.Action;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TouchViewWrapperTest
{
	/**
	 * JUnit makes a new test instance per test method, so the count starts at 0 in each test.
	 */
	private int clicks;

	@Test
	public void clickRaisesTheEventToEveryHandler()
	{
		View view = new View(RuntimeEnvironment.getApplication());
		TouchViewWrapper wrapper = new TouchViewWrapper(view, new ViewPresenter(new NullProfiler(), new NullProfilerStatus()));
		Action handler = new Action()
		{
			@Override
			public void Invoke()
			{
				clicks++;
			}
		};
		wrapper.getPlatformLayout().addHandler(handler);
		// The same handler is added twice. The expected count of 2 shows that each registration
		// fires, and duplicates are not merged.
		wrapper.getPlatformLayout().addHandler(handler);

		view.performClick();

		assertEquals(2, clicks);
	}

	@Test
	public void textLabelShowsItsInitialText()
	{
		TextLabel label = new TextLabel(RuntimeEnvironment.getApplication(), "Current Ad");

		// getView2 returns the AutoFitTextView that holds the label's text.
		assertEquals("Current Ad", ((AutoFitTextView) label.getView2()).getText());
		assertEquals(View.VISIBLE, label.getView2().getVisibility());
	}
}
