/*
 * Walks the user through a three-step unit conversion of one input value: pick a category, then a
 * source unit, then a target unit. The last list already shows the value converted into every unit
 * of that category. The current step, category and source unit live in fields that each click
 * advances; they are saved and restored across recreation, while the input value is reread from
 * the arguments. Each list is rebuilt from the current step through getItems. The final pick sends
 * the converted value to the host activity and dismisses the dialog.
 */
package com.renrania.calculator.casiofx.ui.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.renrania.calculator.casiofx.R;
import com.renrania.calculator.casiofx.expression.CalcMode;
import com.renrania.calculator.casiofx.expression.UnitConverter;
import com.renrania.calculator.casiofx.expression.constants.ResultFormatter;
import com.renrania.calculator.casiofx.pojo.StringPair;
import com.renrania.calculator.casiofx.util.Analytics;
import com.renrania.calculator.casiofx.util.AnalyticsEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ConverterDialog extends ListDialogFragment {

    private ConverterListener listener;
    private UnitConverter converter;
    /**
     * Current wizard stage. getTitle and getStepItems both switch on it, so it must be updated
     * before the list or title is reloaded.
     */
    private Step step = Step.CHOOSE_CATEGORY;
    /**
     * Index of the picked category in the converterCategory array; getUnitNames maps it to a unit
     * array.
     */
    private int category;
    /**
     * Index of the picked source unit within the current category's unit array.
     */
    private int fromUnit;
    private double value = 0;

    /**
     * The value to convert travels in the arguments, so it survives recreation without being
     * written in onSaveInstanceState.
     */
    public static ConverterDialog newInstance(double input) {
        ConverterDialog dialog = new ConverterDialog();
        Bundle args = new Bundle();
        args.putDouble("extra-input", input);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        Analytics.track(AnalyticsEvent.DISPLAY, "Converter dialog", "");

        super.onCreate(savedInstanceState);

        // Reread from the arguments on every creation, including after a restore.
        value = getArguments().getDouble("extra-input");

        if (savedInstanceState != null) {
            // The step is restored by ordinal, so reordering the Step constants would restore the
            // wrong stage from a saved state.
            step = Step.values()[savedInstanceState.getInt("state-converter-step")];
            category = savedInstanceState.getInt("state-category");
            fromUnit = savedInstanceState.getInt("state-from-unit");
        }

        // Created here because the base onCreateDialog calls getItems. After a restore into the
        // last step, getItems calls convert, and onCreate runs before onCreateDialog in the
        // DialogFragment lifecycle.
        converter = new UnitConverter();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt("state-converter-step", step.ordinal());
        outState.putInt("state-from-unit", fromUnit);
        outState.putInt("state-category", category);

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement ConverterListener, or this cast throws
        // ClassCastException.
        listener = (ConverterListener) activity;
    }

    @Override
    protected void onItemClick2(AdapterView<?> adapterView, View view, int position, long id) {

        // The meaning of position depends on the step. Example: tapping 2 in the first step
        // selects category 2 and lists its units. Tapping 1 next selects source unit 1 and lists
        // the conversions. Tapping 3 last calls convert(value, 2, 1, 3) and logs "2:1:3".
        if (step == Step.CHOOSE_CATEGORY) {
            step = Step.CHOOSE_FROM_UNIT;
            category = position;
            // The step is changed first because reloadItems and getTitle both read it.
            reloadItems();
            setTitleText(getTitle());

        } else if (step == Step.CHOOSE_FROM_UNIT) {
            step = Step.CHOOSE_TO_UNIT;
            fromUnit = position;
            reloadItems();
            setTitleText(getTitle());

        } else {
            // Here position is the target unit index, in the same order as getUnitNames for the
            // category.
            double converted = converter.convert(value, category, fromUnit, position);
            listener.onConverted(converted);

            Analytics.track(AnalyticsEvent.USAGE, "Converting units",
                    String.format("%d:%d:%d", category, fromUnit, position));
            dismiss();
        }
    }

    @Override
    protected String getTitle() {
        String title = null;

        // Each of the three steps has its own title resource.
        switch (step) {

            case CHOOSE_CATEGORY:
                title = getString(R.string.converterDialogTitle1);
                break;
            case CHOOSE_FROM_UNIT:
                title = getString(R.string.converterDialogTitle2);
                break;
            case CHOOSE_TO_UNIT:
                title = getString(R.string.converterDialogTitle3);
                break;
        }

        return title;
    }

    @Override
    protected boolean isClearable() {
        return false;
    }

    @Override
    protected List<StringPair> getItems() {

        List<String> strings = getStepItems();
        List<StringPair> items = new ArrayList<>();

        // Rows are numbered from 1, so the first entry's title is "1".
        for (int i = 0; i < strings.size(); i++) {
            items.add(new StringPair(String.valueOf(i + 1), strings.get(i)));
        }
        return items;
    }

    private List<String> getStepItems() {

        List<String> items;

        switch (step) {

            case CHOOSE_CATEGORY:
                items = getCategoryItems();
                break;
            case CHOOSE_FROM_UNIT:
                items = getUnitNames(category);
                break;
            case CHOOSE_TO_UNIT:
                // The last step lists the value already converted into each unit, so the user sees
                // every result before choosing.
                items = getConversions(value, category, fromUnit);
                break;
            default:
                items = new ArrayList<>();
                break;
        }

        return items;
    }

    private List<String> getCategoryItems() {
        ArrayList<String> items = new ArrayList<>();
        Collections.addAll(items, getResources().getStringArray(R.array.converterCategory));
        return items;
    }

    /**
     * For each unit i in the category, converts input from fromUnit to i, including fromUnit
     * itself. Each unit name is paired with its formatted result on a smaller second line.
     */
    private List<String> getConversions(double input, int category, int fromUnit) {

        // One formatter is reused, and each setInput replaces the previous value.
        ResultFormatter resultFormatter = new ResultFormatter(CalcMode.NORMAL, CalcMode.NULL);

        List<String> items = new ArrayList<>();
        List<String> unitNames = getUnitNames(category);

        for (int i = 0; i < unitNames.size(); i++) {

            double output = converter.convert(input, category, fromUnit, i);
            resultFormatter.setInput(output);
            String result = resultFormatter.getResult();
            items.add(unitNames.get(i) + "<br/><small>" +result+ "</small>");
        }

        return items;
    }

    private List<String> getUnitNames(int category) {
        ArrayList<String> items = new ArrayList<>();
        // The case numbers follow the position picked from the converterCategory list, so this
        // switch relies on that array listing the categories in the same order. Any other index
        // falls back to angle units.
        switch (category) {
            case 0:
                Collections.addAll(items, getResources().getStringArray(R.array.distance));
                break;
            case 1:
                Collections.addAll(items, getResources().getStringArray(R.array.mass));
                break;
            case 2:
                Collections.addAll(items, getResources().getStringArray(R.array.area));
                break;
            case 3:
                Collections.addAll(items, getResources().getStringArray(R.array.volume));
                break;
            case 4:
                Collections.addAll(items, getResources().getStringArray(R.array.time));
                break;
            case 5:
                Collections.addAll(items, getResources().getStringArray(R.array.speed));
                break;
            case 6:
                Collections.addAll(items, getResources().getStringArray(R.array.temperature));
                break;
            case 7:
                Collections.addAll(items, getResources().getStringArray(R.array.pressure));
                break;
            case 8:
                Collections.addAll(items, getResources().getStringArray(R.array.force));
                break;
            case 9:
                Collections.addAll(items, getResources().getStringArray(R.array.energy));
                break;
            case 10:
                Collections.addAll(items, getResources().getStringArray(R.array.computer));
                break;
            case 11:
                Collections.addAll(items, getResources().getStringArray(R.array.power));
                break;
            case 12:
                Collections.addAll(items, getResources().getStringArray(R.array.angle));
                break;
            default:
                Collections.addAll(items, getResources().getStringArray(R.array.angle));
                break;
        }
        return items;
    }

    /**
     * Ordinals of these constants are what onSaveInstanceState stores.
     */
    private enum Step {
        CHOOSE_CATEGORY,
        CHOOSE_FROM_UNIT,
        CHOOSE_TO_UNIT
    }

    /**
     * Implemented by the host activity to receive the converted value.
     */
    public interface ConverterListener {

        void onConverted(double value);

    }
}
