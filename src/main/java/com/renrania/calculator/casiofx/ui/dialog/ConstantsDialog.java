/*
 * Lists the built-in constants in a dialog and hands the chosen one to the hosting activity.
 * getItems builds forty rows from the constant tables, each with its number, its HTML label and
 * its formatted value. A tap maps the row back to the same table index, notifies the listener and
 * dismisses the dialog. The clear button is hidden.
 */
package com.renrania.calculator.casiofx.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.renrania.calculator.casiofx.R;
import com.renrania.calculator.casiofx.expression.CalcMode;
import com.renrania.calculator.casiofx.expression.constants.ConstantLabels;
import com.renrania.calculator.casiofx.expression.constants.ResultFormatter;
import com.renrania.calculator.casiofx.pojo.StringPair;
import com.renrania.calculator.casiofx.util.Analytics;
import com.renrania.calculator.casiofx.util.AnalyticsEvent;

import java.util.ArrayList;
import java.util.List;

public class ConstantsDialog extends ListDialogFragment {

    private ConstantsListener listener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        Analytics.track(AnalyticsEvent.DISPLAY,
                "Constants dialog", "");

        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement ConstantsListener; otherwise this cast throws
        // ClassCastException.
        listener = (ConstantsListener) activity;
    }

    @Override
    protected String getTitle() {
        return getActivity().getString(R.string.constantsDialogTitle);
    }

    @Override
    protected boolean isClearable() {
        return false;
    }

    @Override
    protected void onItemClick2(AdapterView<?> adapterView, View view, int position, long id) {
        // The constant tables start at index 1
        listener.onConstantSelected(ConstantLabels.htmlLabels[position + 1]);
        dismiss();
    }

    @Override
    protected List<StringPair> getItems() {
        List<StringPair> items = new ArrayList<>();

        // A single formatter is reused, and setInput replaces its value on each pass of the loop.
        ResultFormatter resultFormatter = new ResultFormatter(CalcMode.NORMAL, CalcMode.NULL);

        // Indices 1 to 40 give forty rows, so list position p corresponds to table index p + 1,
        // which is what onItemClick2 relies on.
        for (int i = 1; i <= 40; i++) {
            // Each plain label must parse as a double, since Double.valueOf throws
            // NumberFormatException otherwise.
            resultFormatter.setInput(Double.valueOf(ConstantLabels.plainLabels[i]));

            // The row title is the index as text, e.g. "1". The detail shows the HTML label, with
            // the formatted value on a smaller second line.
            items.add(new StringPair("" + i, ConstantLabels.htmlLabels[i]
                    + "<br/><small>"
                    + resultFormatter.getResult() + "</small>"));
        }

        return items;
    }

    /**
     * Implemented by the host activity to receive the HTML label of the picked constant.
     */
    public interface ConstantsListener {

        void onConstantSelected(String constantValue);

    }

}
