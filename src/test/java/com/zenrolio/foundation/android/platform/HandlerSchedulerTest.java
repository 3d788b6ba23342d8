/*
 * Exercises HandlerScheduler on Robolectric's main looper: an action given to write runs when the
 * looper is idled, while actions given to insert with a delay or to postWhenIdle are dropped by
 * remove and cancelAll before they run.
 */
package com.zenrolio.foundation.android.platform;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import events.Action;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HandlerSchedulerTest
{
	private int runs;

	private final Action action = new Action()
	{
		@Override
		public void Invoke()
		{
			runs++;
		}
	};

	@Test
	public void runsPostedActionsAndNotRemovedOnes()
	{
		HandlerScheduler scheduler = new HandlerScheduler(Looper.getMainLooper(), Looper.myQueue());

		scheduler.write(action);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, runs);

		scheduler.insert(action, 1000);
		scheduler.remove(action);
		// Two seconds of looper time passes the 1000 delay if it is in milliseconds, so a count of
		// 2 would mean remove left the action queued.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(1, runs);
	}

	@Test
	public void cancelAllSkipsActionsWaitingForIdle()
	{
		HandlerScheduler scheduler = new HandlerScheduler(Looper.getMainLooper(), Looper.myQueue());

		scheduler.postWhenIdle(action);
		scheduler.cancelAll();
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(0, runs);
	}
}
