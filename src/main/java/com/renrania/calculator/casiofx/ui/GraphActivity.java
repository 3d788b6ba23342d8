/*
 * Shows the graph screen for up to three functions passed in the launching Intent's extras.
 * onCreate reads fx, gx and hx, converts each with LocaleNumberFormatter.toAppFormat, and reads
 * the origin and grid spacing (defaults 0, 0 and 2). It hands all of these to
 * GraphView.setFunctions, then wires the zoom, reset and trace buttons to that view. The activity
 * finishes itself whenever it is paused.
 */
package com.renrania.calculator.casiofx.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ToggleButton;

import com.zenrolio.foundation.android.localization.LocaleNumberFormatter;
import com.renrania.calculator.casiofx.R;
import com.renrania.calculator.casiofx.util.Analytics;
import com.renrania.calculator.casiofx.util.AnalyticsEvent;
import com.renrania.calculator.casiofx.graph.GraphView;

public class GraphActivity extends AdCalculatorActivity
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		Analytics.logEvent(AnalyticsEvent.DISPLAY, "Graph", "");

		setContentViewWithAds(R.layout.graphview, R.id.ads);
		applyImmersiveMode();

		final GraphView graphView = (GraphView) findViewById(R.id.graph);
		Button buttonZoomUp = (Button) findViewById(R.id.buttonZoomUp);
		Button buttonZoomDown = (Button) findViewById(R.id.buttonZoomDown);
		Button buttonReset = (Button) findViewById(R.id.buttonReset);
		ToggleButton buttonTrace = (ToggleButton) findViewById(R.id.buttonTrace);

		// Extras must be present. GraphInputActivity's draw button supplies fx, gx, hx, x0, y0 and
		// gridSpacing.
		Bundle extras = getIntent().getExtras();

		String fx = LocaleNumberFormatter.getInstance().toAppFormat(extras.getString("fx"));
		String gx = LocaleNumberFormatter.getInstance().toAppFormat(extras.getString("gx"));
		String hx = LocaleNumberFormatter.getInstance().toAppFormat(extras.getString("hx"));
		float x0 = extras.getFloat("x0", 0);
		float y0 = extras.getFloat("y0", 0);
		float gridSpacing = extras.getFloat("gridSpacing", 2);
		graphView.setFunctions(fx, gx, hx, gridSpacing, x0, y0);

		buttonZoomUp.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				// The factors go straight to GraphView: zoom-up uses 0.8 and zoom-down 1.4. These
				// are not inverses, since 0.8 × 1.4 = 1.12.
				graphView.zoom(0.8f);
			}
		});

		buttonZoomDown.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				graphView.zoom(1.4f);
			}
		});

		buttonReset.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				graphView.resetView();

				Analytics.logEvent(AnalyticsEvent.USAGE, "Reset Graph", "");
			}
		});

		buttonTrace.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				// ToggleButton has already flipped its checked state before onClick runs. This new
				// state drives both the view and the logged "on"/"off" label.
				boolean enabled = ((ToggleButton) v).isChecked();
				graphView.setTracing(enabled);

				Analytics.logEvent(AnalyticsEvent.USAGE, "Graph tracing", enabled ? "on" : "off");
			}
		});
	}

	@Override
	public void onPause()
	{
		super.onPause();
		// Finishing on pause discards the graph as soon as the user leaves it. A later visit
		// rebuilds it from fresh extras.
		finish();
	}
}
