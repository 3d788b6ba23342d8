/*
 * Offers the calculator modes as a single-choice list with the current mode preselected, and
 * reports the pick to the host activity. The mode arrives as an ordinal argument, and getModeIndex
 * maps it to a list row. The click handler maps the row back to a CalcMode, resets the number base
 * to 10, and calls either the graph callback or the mode callback. Labels show the invariant name
 * beneath the localized one when the two differ.
 */
package com.renrania.calculator.casiofx.ui.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.renrania.calculator.casiofx.R;
import com.renrania.calculator.casiofx.expression.CalcMode;
import com.renrania.calculator.casiofx.preferences.AppSettings;
import com.renrania.calculator.casiofx.util.ActivityUtils;
import com.renrania.calculator.casiofx.util.Analytics;
import com.renrania.calculator.casiofx.util.AnalyticsEvent;
import com.renrania.calculator.casiofx.util.ExpressionFormatter;

public class ModeDialog extends DialogFragment {

    /**
     * Starts as NULL, which getModeIndex maps to row 0, until onCreate reads the argument.
     */
    private CalcMode mode = CalcMode.NULL;
    private ModeListener listener;

    public static ModeDialog newInstance(CalcMode mode) {
        ModeDialog dialog = new ModeDialog();
        Bundle args = new Bundle();
        // Passed as an ordinal, which CalcMode.fromOrdinal turns back into the mode.
        args.putInt("extra-mode", mode.ordinal());
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        mode = CalcMode.fromOrdinal(args.getInt("extra-mode"));

        Analytics.track(AnalyticsEvent.DISPLAY, "Mode dialog", mode.toString());
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        String[] modesLocalized = getResources().getStringArray(R.array.modes);
        String[] modesInvariant = getResources().getStringArray(R.array.modesInvariant);

        CharSequence[] modes = new CharSequence[modesLocalized.length];

        // Compares only the first entries: if the localized name differs from the invariant one,
        // every row gets the invariant name as a second line. The invariant array must be at least
        // as long as the localized one, since the loop indexes both with the localized length.
        boolean displayEnglishLabel = modesLocalized[0].equals(modesInvariant[0]) == false;

        for (int i = 0; i < modesLocalized.length; i++) {
            if (displayEnglishLabel) {
                // ExpressionFormatter turns the markup into styled text, putting the invariant
                // name on a smaller second line.
                modes[i] = ExpressionFormatter.format(String.format("%1s<br/><small>%2s</small>",
                        modesLocalized[i], modesInvariant[i]));
            } else {
                modes[i] = modesLocalized[i];
            }
        }

        builder.setTitle(R.string.modeDialogTitle)
                .setSingleChoiceItems(modes, getModeIndex(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        ActivityUtils.playClickSound(getContext());

                        CalcMode selectedMode = null;

                        // These row indexes are the reverse of getModeIndex, so both must change
                        // together if the modes array is reordered. An index outside 0 to 6 leaves
                        // selectedMode null.
                        switch (which) {
                            case 0:
                                selectedMode = CalcMode.NORMAL;
                                break;
                            case 1:
                                selectedMode = CalcMode.BASIC;
                                break;
                            case 2:
                                selectedMode = CalcMode.COMPLEX;
                                break;
                            case 3:
                                selectedMode = CalcMode.BASEIN;
                                break;
                            case 4:
                                selectedMode = CalcMode.MATRIX;
                                break;
                            case 5:
                                selectedMode = CalcMode.EQUATION;
                                break;
                            case 6:
                                selectedMode = CalcMode.GRAPH;
                                // No break intended
                        }

                        // The base is reset to 10 for every choice, including when the current
                        // mode is picked again.
                        AppSettings.getInstance().setBase(10);
                        // Graph is reported through its own callback instead of onModeSelected.
                        if (selectedMode == CalcMode.GRAPH) {
                            listener.onGraphSelected();
                        } else {
                            listener.onModeSelected(selectedMode);
                        }
                        // dismissAllowingStateLoss lets the dialog close even if the activity
                        // state has already been saved.
                        dismissAllowingStateLoss();
                    }
                });

        return builder.create();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement ModeListener, or this cast throws ClassCastException.
        this.listener = (ModeListener) activity;
    }

    /**
     * Modes with no row, such as NULL, fall back to row 0. For example, EQUATION preselects row 5.
     */
    private int getModeIndex() {
        switch (this.mode) {
            case NORMAL:
                return 0;
            case BASIC:
                return 1;
            case COMPLEX:
                return 2;
            case BASEIN:
                return 3;
            case MATRIX:
                return 4;
            case EQUATION:
                return 5;
            case GRAPH:
                return 6;
            default:
                return 0;
        }
    }

    /**
     * Implemented by the host activity. onGraphSelected is called for row 6, and onModeSelected
     * for the other rows.
     */
    public interface ModeListener {

        void onModeSelected(CalcMode mode);

        void onGraphSelected();

    }

}
