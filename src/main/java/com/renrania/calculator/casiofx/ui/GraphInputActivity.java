/*
 * Lets the user enter up to three graph functions plus the view origin and grid spacing, then
 * launches GraphActivity. Tapping a function field opens HomeActivity in GRAPH mode with that
 * function's current text and request code 1, 2 or 3. onActivityResult stores the returned
 * expression in AppSettings twice, as a formatted display version and as a converted flat version,
 * then refreshes the field. onResume reloads the formatted texts and reattaches listeners. The
 * draw button builds GraphActivity's extras from the flat functions and the numeric fields.
 */
package com.renrania.calculator.casiofx.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.zenrolio.foundation.android.userinteraction.feedback.FeedbackIntents;
import com.renrania.calculator.casiofx.R;
import com.renrania.calculator.casiofx.expression.CalcMode;
import com.renrania.calculator.casiofx.util.Analytics;
import com.renrania.calculator.casiofx.util.AnalyticsEvent;
import com.renrania.calculator.casiofx.util.ExpressionFormatter;
import com.renrania.calculator.casiofx.preferences.AppSettings;

public class GraphInputActivity extends AdCalculatorActivity
{
	/**
	 * Formatted function texts, cached from AppSettings in onResume. When a field is tapped, its
	 * text is sent to HomeActivity as the starting function.
	 */
	private String fxText;
	private String gxText;
	private String hxText;

	private Button drawButton;
	private EditText fxField;
	private EditText gxField;
	private EditText hxField;
	private EditText x0Field;
	private EditText y0Field;
	private EditText gridSpacingField;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		Analytics.logEvent(AnalyticsEvent.DISPLAY, "GraphInput", "");

		setContentViewWithAds(R.layout.graphinput, R.id.ads);
		// Hides the soft keyboard whenever the window gains focus.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		applyImmersiveMode();

		bindViews();
	}

	@Override
	public void onResume()
	{
		// make sure we reload all fields
		super.onResume();
		this.fxText = AppSettings.getInstance().getFxFormatted();
		this.gxText = AppSettings.getInstance().getGxFormatted();
		this.hxText = AppSettings.getInstance().getHxFormatted();

		// An empty saved text leaves its field as it is. The getters must return non-null strings,
		// or length() throws.
		if (this.fxText.length() > 0)
		{
			this.fxField.setText(ExpressionFormatter.format(this.fxText));
		}

		if (this.gxText.length() > 0)
		{
			this.gxField.setText(ExpressionFormatter.format(this.gxText));
		}

		if (this.hxText.length() > 0)
		{
			this.hxField.setText(ExpressionFormatter.format(this.hxText));
		}

		// Runs on every resume. Each set call replaces the previous listener on the same view
		// rather than adding another.
		attachListeners();
	}

	private void bindViews()
	{
		this.drawButton = ((Button) findViewById(R.id.ButtonDraw));
		this.fxField = ((EditText) findViewById(R.id.fx));
		this.gxField = ((EditText) findViewById(R.id.gx));
		this.hxField = ((EditText) findViewById(R.id.hx));
		this.x0Field = ((EditText) findViewById(R.id.x0));
		this.y0Field = ((EditText) findViewById(R.id.y0));
		this.gridSpacingField = ((EditText) findViewById(R.id.gridSpacing));
	}

	private void attachListeners()
	{
		this.drawButton.setOnClickListener(createDrawListener(this.x0Field, this.y0Field, this.gridSpacingField));
		this.fxField.setOnTouchListener(new View.OnTouchListener()
		{

			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				// Acts only on ACTION_DOWN but returns true for every event, so the EditText's own
				// touch handling never runs.
				if (event.getAction() == MotionEvent.ACTION_DOWN)
				{
					final Intent intent = new Intent(GraphInputActivity.this, HomeActivity.class);
					Bundle bundle = new Bundle();
					bundle.putInt("mode", CalcMode.GRAPH.ordinal());
					bundle.putString("function", GraphInputActivity.this.fxText);
					intent.putExtras(bundle);
					// Request code 1 tells onActivityResult that the result belongs to f(x); g(x)
					// uses 2 and h(x) uses 3.
					FeedbackIntents.startIntentForResult(GraphInputActivity.this, intent, 1);
				}
				return true;
			}
		});

		this.gxField.setOnTouchListener(new View.OnTouchListener()
		{

			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				if (event.getAction() == MotionEvent.ACTION_DOWN)
				{
					final Intent intent = new Intent(GraphInputActivity.this, HomeActivity.class);
					Bundle bundle = new Bundle();
					bundle.putInt("mode", CalcMode.GRAPH.ordinal());
					bundle.putString("function", GraphInputActivity.this.gxText);
					intent.putExtras(bundle);
					FeedbackIntents.startIntentForResult(GraphInputActivity.this, intent, 2);
				}
				return true;
			}
		});

		this.hxField.setOnTouchListener(new View.OnTouchListener()
		{

			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				if (event.getAction() == MotionEvent.ACTION_DOWN)
				{
					final Intent intent = new Intent(GraphInputActivity.this, HomeActivity.class);
					Bundle bundle = new Bundle();
					bundle.putInt("mode", CalcMode.GRAPH.ordinal());
					bundle.putString("function", GraphInputActivity.this.hxText);
					intent.putExtras(bundle);
					FeedbackIntents.startIntentForResult(GraphInputActivity.this, intent, 3);
				}
				return true;
			}
		});
	}

	private View.OnClickListener createDrawListener(final EditText x0Field, final EditText y0Field, final EditText gridSpacingField)
	{
		return new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				final Intent intent = new Intent(GraphInputActivity.this, GraphActivity.class);

				// The plot uses the flat, converted functions saved in onActivityResult, not the
				// formatted text shown in the fields.
				String fx = AppSettings.getInstance().getFx();
				String gx = AppSettings.getInstance().getGx();
				String hx = AppSettings.getInstance().getHx();
				// These are the fallbacks when parsing stops partway; any field parsed before the
				// failing one keeps its value.
				float x0 = 0, y0 = 0, gridSpacing = 0;
				try
				{
					// Each field passes through ExpressionFormatter and convertExpression before
					// Float.valueOf, which throws NumberFormatException on text it cannot parse.
					x0 = Float.valueOf(convertExpression(ExpressionFormatter.format(x0Field.getText())));
					y0 = Float.valueOf(convertExpression(ExpressionFormatter.format(y0Field.getText())));
					gridSpacing = Float.valueOf(convertExpression(ExpressionFormatter.format(gridSpacingField.getText())));

				}
				catch (NumberFormatException e)
				{
					// Only gridSpacing gets a fallback value. For example, if y0 fails, x0 keeps
					// its parsed value, y0 stays 0 and gridSpacing becomes 1.
					gridSpacing = 1;
				}
				
				// Clamps the spacing to the range 0.01 to 1e10. For example, 0 becomes 0.01, 5
				// stays 5 and 2e11 becomes 1e10.
				gridSpacing = gridSpacing > 1e10 ? 1e10f : (gridSpacing < 0.01 ? 0.01f : gridSpacing);
				
				// Writes the parsed and clamped numbers back into the fields so they show what was
				// actually sent; an input of 2 shows as "2.0".
				x0Field.setText(String.valueOf(x0));
				y0Field.setText(String.valueOf(y0));
				gridSpacingField.setText(String.valueOf(gridSpacing));
				Bundle bundle = new Bundle();
				bundle.putString("fx", fx);
				bundle.putString("gx", gx);
				bundle.putString("hx", hx);
				bundle.putFloat("x0", x0);
				bundle.putFloat("y0", y0);
				bundle.putFloat("gridSpacing", gridSpacing);
				intent.putExtras(bundle);

				FeedbackIntents.startIntent(GraphInputActivity.this, intent);
			}
		};
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		// Any result other than RESULT_OK, such as the user backing out, leaves the saved
		// functions and the fields unchanged.
		if (resultCode == RESULT_OK)
		{
			// The same "expr" extra produces two forms: one with enlarged superscript and
			// subscript markup for display, and one run through convertExpression for evaluation.
			String value = data.getStringExtra("expr");
			value = enlargeScripts(value).trim();
			String valueFlat = data.getStringExtra("expr");
			valueFlat = convertExpression(valueFlat);

			EditText view = null;
			switch (requestCode)
			{
			case 1:
				AppSettings.getInstance().setFxFormatted(value);
				AppSettings.getInstance().setFx(valueFlat);
				view = ((EditText) findViewById(R.id.fx));
				break;
			case 2:
				AppSettings.getInstance().setGxFormatted(value);
				AppSettings.getInstance().setGx(valueFlat);
				view = ((EditText) findViewById(R.id.gx));
				break;
			case 3:
				AppSettings.getInstance().setHxFormatted(value);
				AppSettings.getInstance().setHx(valueFlat);
				view = ((EditText) findViewById(R.id.hx));
				break;
			}
			// An unknown request code leaves view null. No settings are written in that case and
			// the field refresh is skipped.
			if (view != null)
			{
				// The field is cleared first, so inserting at the cursor replaces the old text
				// instead of adding to it.
				view.setText("");
				view.getText().insert(view.getSelectionStart(), ExpressionFormatter.format(value));
			}
		}
	}

	/**
	 * Delegates to ExpressionConverter.replaceRegex with the current Ans value and
	 * CalculatorFragment's conversion settings. The output depends on both as they stand at call
	 * time.
	 */
	private String convertExpression(String expression)
	{
		return com.renrania.calculator.casiofx.expression.constants.ExpressionConverter.replaceRegex(expression, AppSettings.getInstance().getAns(), CalculatorFragment.getConversionSettings());
	}
	
	/**
	 * Wraps the content of each sup and sub tag in two small tags and leaves other text as is. For
	 * example, "x<sup>2</sup>" becomes "x<sup><small><small>2</small></small></sup>".
	 */
	private String enlargeScripts(String value)
	{
		value = value.replace("<sup>", "<sup><small><small>").replace("</sup>", "</small></small></sup>");
		value = value.replace("<sub>", "<sub><small><small>").replace("</sub>", "</small></small></sub>");
		return value;
	}
}
