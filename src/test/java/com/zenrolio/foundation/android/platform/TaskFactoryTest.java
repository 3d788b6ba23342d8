/*
 * Runs a Task through TaskFactory and checks that the callback gets the same TaskResult that
 * startTask returned, on the main looper, carrying the description passed in and any exception the
 * task threw as its error. runOnTaskFactory waits up to five seconds on a latch the task releases,
 * then pumps the main looper until the callback has stored the result.
 */
package com.zenrolio.foundation.android.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zenrolio.foundation.platform.BasePlatform;
import com.zenrolio.foundation.tasks.Task;
import com.zenrolio.foundation.tasks.TaskResult;

import events.Callback;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TaskFactoryTest
{
	private final CountDownLatch taskRan = new CountDownLatch(1);
	private TaskResult delivered;
	private Looper deliveryLooper;

	@Before
	public void setUp()
	{
		// The platform is process-wide and can be installed once only.
		if (!BasePlatform.isInitialized())
		{
			AndroidEnvironment.install();
		}
	}

	private TaskResult runOnTaskFactory(final RuntimeException failure) throws InterruptedException
	{
		TaskResult started = new TaskFactory(null).startTask(new Task()
		{
			@Override
			public void run()
			{
				taskRan.countDown();
				if (failure != null)
				{
					throw failure;
				}
			}
		}, new Callback<TaskResult>()
		{
			@Override
			public void Invoke(TaskResult result)
			{
				delivered = result;
				// Recorded so the test can show delivery happened on the main looper rather than
				// on the thread that ran the task.
				deliveryLooper = Looper.myLooper();
			}
		}, "sample task");

		assertTrue(taskRan.await(5, TimeUnit.SECONDS));
		// The callback is posted to the main looper, which the test thread owns under Robolectric,
		// so it runs only when idle() is called here; the loop sleeps 20 ms between idles and
		// gives up after 100 tries, about 2 seconds, leaving delivered null and failing the
		// assertSame below.
		for (int i = 0; i < 100 && delivered == null; i++)
		{
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertSame(started, delivered);
		assertSame(Looper.getMainLooper(), deliveryLooper);
		return delivered;
	}

	@Test
	public void runsTheTaskAndDeliversItsResultOnTheMainLooper() throws Exception
	{
		TaskResult result = runOnTaskFactory(null);

		assertEquals("sample task", result.getDescription());
		assertNull(result.getError());
	}

	@Test
	public void aFailingTaskStillDeliversItsError() throws Exception
	{
		IllegalStateException failure = new IllegalStateException("broken");

		assertSame(failure, runOnTaskFactory(failure).getError());
	}
}
