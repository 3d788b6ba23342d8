/*
 * Drives RatingActivity through its button flows under Robolectric. The activity is started with a
 * feedback address, a store intent and a theme as extras. Two yes clicks change the prompt and
 * then finish with RESULT_OK, starting the store intent. No followed by yes relabels the yes
 * button and then sends a feedback email. Back cancels. A last test measures how TextSizeFitter
 * fits button text inside a text view's padding.
 */
package com.zenrolio.foundation.android.userinteraction;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.ShapeDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.zenrolio.foundation.android.platform.AndroidEnvironment;
import com.zenrolio.foundation.android.util.TextSizeFitter;
import com.zenrolio.foundation.platform.BasePlatform;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
public class RatingActivityTest
{
	/**
	 * Only its data URI is compared against the intent the activity starts.
	 */
	private final Intent storeIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.app"));

	@Before
	public void setUp()
	{
		// The platform is process-wide and can be installed once only.
		if (!BasePlatform.isInitialized())
		{
			AndroidEnvironment.install();
		}
	}

	private RatingActivity open()
	{
		// These extras are the ones the activity reads on start. The store intent is passed whole,
		// as a Parcelable.
		Intent intent = new Intent()
				.putExtra("feedback_email", "feedback@example.com")
				.putExtra("store_intent", storeIntent)
				.putExtra("style_id", android.R.style.Theme_Material_Light);
		// setup runs the activity through create, start and resume, so its views can be found and
		// clicked at once.
		return Robolectric.buildActivity(RatingActivity.class, intent).setup().get();
	}

	private static void click(Activity activity, int id)
	{
		((TextView) activity.findViewById(id)).performClick();
	}

	private static String text(Activity activity, int id)
	{
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void yesTwiceOpensTheStore()
	{
		ResolveInfo store = new ResolveInfo();
		store.activityInfo = new ActivityInfo();
		store.activityInfo.packageName = "com.example.store";
		store.activityInfo.name = "StoreActivity";
		RatingActivity activity = open();
		// Registers an activity that can handle the store intent with the shadow package manager.
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(storeIntent, store);
		assertEquals(activity.getString(R.string.rating_dialog_message), text(activity, R.id.rating_text_rating_prompt));

		click(activity, R.id.rating_btn_rating_yes);
		assertEquals(activity.getString(R.string.positive_rate_message), text(activity, R.id.rating_text_rating_prompt));
		click(activity, R.id.rating_btn_rating_yes);

		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertEquals(storeIntent.getData(), shadowOf(activity).getNextStartedActivity().getData());
	}

	@Test
	public void noThenYesWritesTheFeedbackEmail()
	{
		RatingActivity activity = open();

		click(activity, R.id.rating_btn_rating_no);
		// After no, the yes button carries the text for the feedback step.
		assertEquals(activity.getString(R.string.negative_rate_ok_btn_text), text(activity, R.id.rating_btn_rating_yes));
		click(activity, R.id.rating_btn_rating_yes);

		Intent email = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, email.getAction());
		// The address from the feedback_email extra becomes the email's only recipient.
		assertArrayEquals(new String[] {"feedback@example.com"}, email.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void backCancels()
	{
		RatingActivity activity = open();

		activity.onBackPressed();

		// Back leaves RESULT_CANCELED, unlike the RESULT_OK of the store path.
		assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
		assertTrue(activity.isFinishing());
	}

	/** A 400 x 100 text view with the given vertical padding over a background padded by 10. */
	private static float fittedSize(Activity activity, int padding)
	{
		TextView view = new TextView(activity);
		ShapeDrawable background = new ShapeDrawable();
		background.setPadding(0, 10, 0, 10);
		// setBackground applies the drawable's padding to the view, so the view padding must be
		// set after it or the 10 from the background would replace it.
		view.setBackground(background);
		view.setPadding(0, padding, 0, padding);
		// Exact 400 × 100 measure specs give the view its measured size before the text is fitted
		// to it.
		view.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
		return TextSizeFitter.fitTextSize(view, "Yes", TextSizeFitter.FitOptions.SMALL_SCALE_OVERFLOW);
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void buttonTextsFitInsideTheBackgroundPaddingOnly()
	{
		RatingActivity activity = open();

		// The background's 10 counts; the inner padding on top of it, 0 or 20, does not.
		assertEquals(fittedSize(activity, 10), fittedSize(activity, 30), 0);
	}
}
