/*
 * Runs a two-step rating prompt inside one dialog fragment. In the first step, either button
 * rewrites the same message and buttons in place rather than opening a new dialog. After the
 * positive choice, the new positive button starts an app store intent built from
 * GooglePlayStoreIntent. After the negative choice, it launches the feedback flow instead. In both
 * second steps the negative button only dismisses. setupButtons does all the swapping and depends
 * on the view fields set in onCreateView.
 */
package com.renrania.calculator.casiofx.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.zenrolio.foundation.android.market.GooglePlayAppStore.GooglePlayStoreIntent;
import com.zenrolio.foundation.android.userinteraction.feedback.FeedbackIntents;
import com.renrania.calculator.casiofx.R;
import com.renrania.calculator.casiofx.util.ActivityUtils;
import com.renrania.calculator.casiofx.util.Analytics;
import com.renrania.calculator.casiofx.util.AnalyticsEvent;
import com.renrania.calculator.casiofx.util.FeedbackLauncher;

public class RatingDialog extends DialogFragment {
    private TextView messageView;
    private TextView positiveButton;
    private TextView negativeButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Takes the default dialog and only adds a left icon feature and a title; the content
        // comes from onCreateView. The display event is logged each time a dialog is built.
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_LEFT_ICON);
        dialog.setTitle(R.string.rating_dialog_title);
        Analytics.logEvent(AnalyticsEvent.DISPLAY, "About dialog", "Rating dialog");
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // The icon is set after the feature requested in onCreateDialog is in place; getDialog
        // returns null when the fragment is not shown as a dialog.
        if (dialog != null) {
            dialog.setFeatureDrawableResource(Window.FEATURE_LEFT_ICON, R.drawable.icon);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.rating_dialog_layout, container);
        messageView = (TextView) view.findViewById(R.id.rating_dialog_message);
        positiveButton = (TextView) view.findViewById(R.id.rating_positive_button);
        negativeButton = (TextView) view.findViewById(R.id.rating_negative_button);

        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.playClickFeedback(getContext());
                // The second step's negative button becomes dismissListener, so this branch ends
                // either in the store or in a plain dismissal.
                setupButtons(R.string.positive_rate_message, R.string.positive_rate_ok_btn_text,
                             R.string.positive_rate_no_btn_text, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ActivityUtils.playClickFeedback(getContext());
                                GooglePlayStoreIntent storeIntent = new GooglePlayStoreIntent(getActivity());
                                FeedbackIntents.startAppStoreIntent(getActivity(), storeIntent);
                                // dismissAllowingStateLoss does not throw if the host's state has
                                // already been saved, for example while the store activity is
                                // starting.
                                dismissAllowingStateLoss();
                                Analytics.logEvent(AnalyticsEvent.RATE, "Rating dialog", "");
                            }
                        }
                        );
            }
        });

        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.playClickFeedback(getContext());
                setupButtons(R.string.negative_rate_message, R.string.negative_rate_ok_btn_text,
                             R.string.negative_rate_no_btn_text, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Analytics.logEvent(AnalyticsEvent.RATE, "Feedback", "");
                                ActivityUtils.playClickFeedback(getContext());
                                // Here the event is logged before launching, while the store
                                // branch logs after dismissing.
                                FeedbackLauncher.launch(getContext());
                                dismissAllowingStateLoss();
                            }
                        }
                        );
            }
        });
        return view;
    }

    /**
     * Replaces both buttons' click listeners, so each button acts once in the first step and then
     * takes its second-step role.
     */
    private void setupButtons(int message, int buttonPositiveText, int buttonNegativeText,
                              View.OnClickListener positiveListener) {
        messageView.setText(message);
        positiveButton.setText(buttonPositiveText);
        negativeButton.setText(buttonNegativeText);
        negativeButton.setOnClickListener(dismissListener);
        positiveButton.setOnClickListener(positiveListener);
    }

    /**
     * Created as a field initializer, so it exists before onCreateView can hand it to
     * setupButtons.
     */
    private final View.OnClickListener dismissListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismissAllowingStateLoss();
            ActivityUtils.playClickFeedback(getContext());
        }
    };
}
