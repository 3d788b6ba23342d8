/*
 * Shows a two-step rating prompt configured by the launching intent's extras. The first yes or no
 * answer swaps in positive or negative texts. The second press opens the store, sends a feedback
 * email, or logs a dismissal and closes. The state field records which texts are showing and so
 * decides what each button does next. Text sizes are fitted through the base class once the popup
 * has been laid out.
 */
package com.zenrolio.foundation.android.userinteraction;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenrolio.foundation.android.platform.AndroidEnvironment;
import com.zenrolio.foundation.android.userinteraction.Resources2.IdRes;
import com.zenrolio.foundation.android.userinteraction.Resources2.LayoutRes;
import com.zenrolio.foundation.android.userinteraction.Resources2.StringRes;
import com.zenrolio.foundation.android.userinteraction.Resources2.WeightRes;
import com.zenrolio.foundation.android.userinteraction.feedback.FeedbackIntents;
import com.zenrolio.foundation.android.util.ViewLayoutUtils;
import com.zenrolio.foundation.usage.UsageSink;

public class RatingActivity extends RatingBaseActivity {

	private enum RatingState {
		Initial,
		Positive,
		Negative,
	}

	/**
	 * Stays Initial until the first yes or no press, then becomes Positive or Negative. Every
	 * second press finishes the activity, so the state never moves back.
	 */
	private RatingState state = RatingState.Initial;

	private UsageSink analytics;
	private String feedbackEmail;
	private Intent storeIntent;

	private RelativeLayout hollowSpaceLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		feedbackEmail = intent.getStringExtra("feedback_email");
		storeIntent = intent.getParcelableExtra("store_intent");
		int styleId = intent.getIntExtra("style_id", -1);

		// The title bar is hidden by default: without this extra the window is switched to
		// fullscreen.
		boolean showTitleBar = intent.getBooleanExtra("show_titlebar", false);
		if (!showTitleBar)
		{
			Window window = getWindow();
			WindowManager.LayoutParams params = window.getAttributes();
			params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
			window.setAttributes(params);
		}

		// Inflating from the themed context applies the style_id style to this layout without
		// changing the activity's own theme.
		Context context = new ContextThemeWrapper(this, styleId);
		final LayoutInflater inflater = LayoutInflater.from(context);
		final View layout = inflater.inflate(LayoutRes.activity_rating, null);
		setContentView(layout);

		analytics = AndroidEnvironment.getInstance().getLogger();

		hollowSpaceLayout = (RelativeLayout)findViewById(IdRes.rating_layout_hollow_space);

		popupContent = (LinearLayout)findViewById(IdRes.rating_main_popup_content);
		// Text fitting is deferred until the popup has been laid out.
		ViewLayoutUtils.whenLaidOut(popupContent, new Runnable() {
			@Override
			public void run() {
				resizeTexts();
			}
		});

		// Needs hollowSpaceLayout and popupContent to be assigned above, or updateLayout would
		// work on null views.
		updateLayout();

		setPromptTexts(getString(StringRes.rating_dialog_message), getString(StringRes.rating_positive_btn_text), getString(StringRes.rating_negative_btn_text));

		((TextView)findViewById(IdRes.rating_btn_rating_feedback)).setVisibility(View.GONE);

		// All three views get this activity as their click listener. The size fitted for the two
		// buttons is also applied to the prompt.
		registerTextViews(new int[]{
				IdRes.rating_btn_rating_no,
				IdRes.rating_btn_rating_yes,					
		}, new int[]{
				IdRes.rating_text_rating_prompt,					
		});

		final TextView tvRatingPrompt = (TextView) findViewById(IdRes.rating_text_rating_prompt);
		final double percentageOfHeightToOccupy = 0.2;
		// The prompt reserves a fifth of the screen height: on a 1920-pixel-tall display the
		// minimum is 384 pixels.
		int minimumHeight = (int) (getResources().getDisplayMetrics().heightPixels * percentageOfHeightToOccupy);
		tvRatingPrompt.setMinimumHeight(minimumHeight);
	}

	@Override
	protected void updateLayout()
	{
		if (isLandscape())
		{
			hollowSpaceLayout.setLayoutParams(weightedLayoutParams(WeightRes.rating_layout_top_space_weight_land));
			popupContent.setLayoutParams(weightedLayoutParams(WeightRes.rating_layout_weight_land));
		}
		else
		{
			hollowSpaceLayout.setLayoutParams(weightedLayoutParams(WeightRes.rating_layout_top_space_weight_port));
			popupContent.setLayoutParams(weightedLayoutParams(WeightRes.rating_layout_weight_port));
		}
	}

	private void setPromptTexts(String promptText, String textYes, String textNo) {
		((TextView)findViewById(IdRes.rating_text_rating_prompt)).setText(promptText);
		((TextView)findViewById(IdRes.rating_btn_rating_yes)).setText(textYes);
		((TextView)findViewById(IdRes.rating_btn_rating_no)).setText(textNo);
	}

	/**
	 * finish() only schedules the close, so logging and the email intent still run after it.
	 */
	private void sendFeedback() {
		finish();
		analytics.logEvent(FeedbackEvents.shareFeedbackEvent);
		FeedbackIntents.sendFeedbackEmail(this, feedbackEmail);
	}

	/**
	 * The activity closes with RESULT_OK either way. The rate event is logged and the store opened
	 * only when some app can resolve the store intent.
	 */
	private void rateApp() {
		setResult(Activity.RESULT_OK);
		finish();
		if (FeedbackIntents.canResolveIntent(this, storeIntent)) {
			analytics.logEvent(FeedbackEvents.rateEvent);
			FeedbackIntents.startIntent(this, storeIntent);
		}
	}

	@Override
	public void onClick(View view) {
		// Set before any branch, so every button press reports RESULT_OK; only the back key
		// reports RESULT_CANCELED.
		setResult(Activity.RESULT_OK);
		int id = view.getId();
		// An if chain is used because the IdRes fields are not compile-time constants and so
		// cannot be switch case labels.
		if (id == IdRes.rating_btn_rating_yes) {
			if (state == RatingState.Initial) {
				setPromptTexts(getString(StringRes.positive_rate_message), getString(StringRes.positive_rate_ok_btn_text), getString(StringRes.positive_rate_no_btn_text));
				state = RatingState.Positive;
			} else {
				if (state == RatingState.Positive) {
					rateApp();
				} else {
					sendFeedback();
				}
			}
		} else if (id == IdRes.rating_btn_rating_no) {
			if (state == RatingState.Initial) {
				setPromptTexts(getString(StringRes.negative_rate_message), getString(StringRes.negative_rate_ok_btn_text), getString(StringRes.negative_rate_no_btn_text));
				state = RatingState.Negative;
			} else {

				// Second press of no logs the dismissal that matches the current state before
				// closing.
				if (state == RatingState.Negative) {
					analytics.logEvent(FeedbackEvents.dismissFeedbackEvent);
				} else {
					if (state == RatingState.Positive) {
						analytics.logEvent(FeedbackEvents.dismissRateEvent);						
					}
				}

				finish();
			}
		} else if (id == IdRes.rating_btn_rating_feedback) {
			sendFeedback();
		}
	}
}
