/*
 * Base for the rating popups. Subclasses register button and prompt text views, all of which get
 * this activity as their click listener, and resizeTexts gives every one of them a single shared
 * size. Finishing plays a slide-down exit animation, and back reports RESULT_CANCELED.
 */
package com.zenrolio.foundation.android.userinteraction;

import android.app.Activity;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrolio.foundation.android.userinteraction.Resources2.AnimRes;
import com.zenrolio.foundation.android.userinteraction.Resources2.DimenRes;
import com.zenrolio.foundation.android.util.DeviceUtils;
import com.zenrolio.foundation.android.util.TextSizeFitter;
import com.zenrolio.foundation.android.util.TextSizeFitter.FitOptions;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class RatingBaseActivity extends Activity implements View.OnClickListener
{
	/**
	 * Sets, so registering the same view twice has no effect.
	 */
	private Set<TextView> textViews = new HashSet<TextView>();
	private Set<TextView> promptViews = new HashSet<TextView>();

	protected LinearLayout popupContent;

	private FitOptions sizeUnit = FitOptions.SMALL_SCALE_OVERFLOW;
	
	@Override
	public void onBackPressed()
	{
		setResult(RESULT_CANCELED);
		finish();
	}
	
	@Override
    public void finish() {
    	super.finish();
    	// Must follow super.finish(). The 0 enter animation means the screen underneath appears
    	// without one.
    	overridePendingTransition(0, AnimRes.rating_anim_hide_slide_down);
    }

	protected abstract void updateLayout();
	
	protected void resizeTexts()
	{
		float defaultTextSize = getResources().getDimension(DimenRes.rating_default_text_size);
		
		// The default dimension caps the result. With a default of 18 px and fitted sizes of 16
		// and 20, all views get 16 px; with no registered buttons they get 18.
		float textSize = defaultTextSize;
		for (TextView textView : textViews)
		{
			float fittedTextSize = TextSizeFitter.fitTextSize(textView, textView.getText(), sizeUnit);
			textSize = Math.min(fittedTextSize, textSize);
		}

		for (TextView textView : textViews)
		{
			textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		}
		
		// Prompts are not measured; they only receive the size chosen for the buttons.
		for (TextView textView : promptViews) {
			textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		}
	}

	protected LinearLayout.LayoutParams weightedLayoutParams(int idWeightRes)
	{
		// Height 0 with a weight lets the parent LinearLayout divide its space according to the
		// weights read from resources.
		return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 0,
				getResources().getInteger(idWeightRes));
	}

	public boolean isLandscape()
	{
		return DeviceUtils.isLandscape(this);
	}
	
	protected void registerTextViews(int[] textViewIds, int[] promptIds) {
		textViews.addAll(findTextViews(textViewIds));
		promptViews.addAll(findTextViews(promptIds));
	}

	private List<TextView> findTextViews(int[] textViewIds)
	{
		List<TextView> result = new ArrayList<TextView>();

		// A null id array yields an empty list.
		if (textViewIds != null)
		{
			for (int textViewId : textViewIds)
			{
				TextView textView = (TextView)findViewById(textViewId);
				result.add(textView);
				
				//set listeners
				textView.setOnClickListener(this);
			}
		}

		return result;
	}
}
