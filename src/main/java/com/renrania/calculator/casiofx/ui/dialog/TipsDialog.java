/*
 * Shows one tip in an alert dialog with an OK button. newInstance packs the tip id, title and
 * message into fragment arguments; onCreate reads them back, and onCreateDialog builds the dialog
 * from them. Pressing OK tells the host activity, captured in onAttach, which tip was dismissed.
 */
package com.renrania.calculator.casiofx.ui.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.TextView;

import com.renrania.calculator.casiofx.R;
import com.renrania.calculator.casiofx.util.Analytics;
import com.renrania.calculator.casiofx.util.AnalyticsEvent;
import com.renrania.calculator.casiofx.util.ExpressionFormatter;

public class TipsDialog extends DialogFragment {
    private Listener listener;
    private String tipId;
    private String title;
    private String message;

    /**
     * Values travel in the arguments bundle, so they survive fragment recreation, which uses the
     * no-argument constructor again.
     */
    public static TipsDialog newInstance(String tipId, String title, String message) {
        TipsDialog fragment = new TipsDialog();
        Bundle arguments = new Bundle();
        arguments.putString("extra-tip-id", tipId);
        arguments.putString("extra-title", title);
        arguments.putString("extra-msg", message);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Logged on every onCreate, including after the fragment is recreated.
        Analytics.logEvent(AnalyticsEvent.DISPLAY, "Tips dialog", "");
        super.onCreate(savedInstanceState);
        tipId = getArguments().getString("extra-tip-id");
        title = getArguments().getString("extra-title");
        message = getArguments().getString("extra-msg");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View view = getActivity().getLayoutInflater().inflate(R.layout.upgrade_dialog, null);
        builder.setView(view)
                .setTitle(ExpressionFormatter.format("<small>" + title + "</small>"))
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // listener is set only when the host activity implements Listener, so that
                        // is a precondition for pressing OK.
                        listener.onTipDismissed(tipId);
                        dismiss();
                    }
                });

        TextView textView = (TextView) view.findViewById(R.id.contents);
        textView.setText(message);
        return builder.create();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host that does not implement Listener is accepted here without error, and listener
            // stays null.
            this.listener = (Listener) activity;
        } catch (ClassCastException ignored) {
        }
    }

    public interface Listener {
        void onTipDismissed(String tipId);
    }
}
