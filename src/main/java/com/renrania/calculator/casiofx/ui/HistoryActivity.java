/*
 * Lists the saved calculation history from the app database and returns a chosen entry to the
 * caller as RESULT_OK before finishing. A tap returns the item with arg-history-type 2 and a long
 * press returns it with type 1. The clear button empties the history table and reloads the adapter
 * from it. A tips dialog appears when AppSettings asks for it and is switched off once dismissed.
 */
package com.renrania.calculator.casiofx.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.renrania.calculator.casiofx.AppDatabaseHolder;
import com.renrania.calculator.casiofx.R;
import com.renrania.calculator.casiofx.util.ActivityUtils;
import com.renrania.calculator.casiofx.util.Analytics;
import com.renrania.calculator.casiofx.util.AnalyticsEvent;
import com.renrania.calculator.casiofx.pojo.HistoryItem;
import com.renrania.calculator.casiofx.preferences.AppSettings;
import com.renrania.calculator.casiofx.preferences.database.HistoryTable;
import com.renrania.calculator.casiofx.ui.adapter.HistoryItemAdapter;
import com.renrania.calculator.casiofx.ui.dialog.TipsDialog;

import java.util.List;

public class HistoryActivity extends BaseCalculatorActivity implements TipsDialog.Listener
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		Analytics.logEvent(AnalyticsEvent.DISPLAY, "History", "");

		setContentView(R.layout.history);

		TextView text = (TextView) findViewById(R.id.dialog_title);
		text.setText(R.string.history_activity_label);

		ListView list = (ListView) findViewById(R.id.List);
		View emptyView = findViewById(R.id.emptyHistory);
		// The adapter is filled once at creation and is final, so the clear button's listener can
		// reuse it.
		final HistoryItemAdapter adapter = new HistoryItemAdapter(this, loadHistory());
		list.setAdapter(adapter);
		// The empty view replaces the list whenever the adapter has no items, including right
		// after clearing.
		list.setEmptyView(emptyView);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> av, View view, int position, long id)
			{
				Analytics.logEvent(AnalyticsEvent.USAGE, "Input result from history", "");

				ActivityUtils.applyTransition(HistoryActivity.this);

				HistoryItemAdapter adapter = (HistoryItemAdapter) av.getAdapter();

				HistoryItem item = adapter.getItem(position);
				Intent intent = new Intent();
				// Type 2 here versus type 1 in the long-press handler is the only difference
				// between the two handlers. The logged labels pair 2 with the result and 1 with
				// the expression.
				intent.putExtra("arg-history-type", 2);
				// HistoryItem is Parcelable, so the whole entry travels in the result Intent.
				intent.putExtra("arg-history", item);
				setResult(RESULT_OK, intent);
				finish();
			}
		});
		list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener()
		{
			@Override
			public boolean onItemLongClick(AdapterView<?> av, View view, int position, long id)
			{
				Analytics.logEvent(AnalyticsEvent.USAGE, "Input expression from history", "");

				ActivityUtils.applyTransition(HistoryActivity.this);

				HistoryItemAdapter adapter = (HistoryItemAdapter) av.getAdapter();

				HistoryItem item = adapter.getItem(position);
				Intent intent = new Intent();
				intent.putExtra("arg-history-type", 1);
				intent.putExtra("arg-history", item);
				setResult(RESULT_OK, intent);
				finish();
				// Returning true consumes the long press, so a normal click is not delivered as
				// well.
				return true;
			}
		});

		ImageView imageView = (ImageView) findViewById(R.id.button_clear);
		imageView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				Analytics.logEvent(AnalyticsEvent.USAGE, "Clear history", "");

				ActivityUtils.applyTransition(HistoryActivity.this);
				clearHistory();
				// The adapter is refilled from the table after the clear, so the list always
				// matches what the table holds.
				adapter.clear();
				adapter.addAll(loadHistory());
			}
		});

		if (AppSettings.getInstance().isShowHistoryTips())
		{
			showTipsDialog();
		}
	}

	/**
	 * Each call wraps the shared database in a new HistoryTable; no table object is kept between
	 * calls.
	 */
	private void clearHistory()
	{
		new HistoryTable(AppDatabaseHolder.getInstance().getDatabase()).clear();
	}

	private List<HistoryItem> loadHistory()
	{
		return new HistoryTable(AppDatabaseHolder.getInstance().getDatabase()).getAll();
	}

	private void showTipsDialog()
	{
		String title = getString(R.string.tipsDialogTitle);
		String content = getString(R.string.tipsDialogMessage);
		TipsDialog.newInstance("showHistoryTips", title, content).show(getSupportFragmentManager(), "tips-dialog");
	}

	@Override
	public void onTipDismissed(String tag)
	{
		// The tag is ignored, so any dismissal switches history tips off for good.
		AppSettings.getInstance().disableHistoryTips();
	}
}
