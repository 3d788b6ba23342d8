/*
 * Opens each dialog on the main screen through its key and checks what happens on cancel and on a
 * pick. Cancelling always has to leave the input or the mode as it was, while a pick switches
 * mode, inserts a constant or a converted value, or stores, recalls and clears memory. The rating
 * dialog is forced due by resetting launch counters, and its buttons lead to the store or to a
 * send intent. dialog, pick and cancel each idle the main looper so fragment work has finished
 * before the next check.
 */
package com.renrania.calculator.casiofx.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.widget.ListView;
import android.widget.TextView;

import com.renrania.calculator.casiofx.R;
import com.renrania.calculator.casiofx.StartApp;
import com.renrania.calculator.casiofx.preferences.AppSettings;
import com.renrania.calculator.casiofx.ui.CalculatorFragment;
import com.renrania.calculator.casiofx.ui.GraphInputActivity;
import com.renrania.calculator.casiofx.ui.HomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** Each dialog opened by its key on the main screen, acting on a choice and on cancel. */
@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

    private HomeActivity home;

    @Before
    public void setUp() {
        // Each test begins with a freshly launched main screen, which press, dialog, input and
        // text all read from.
        home = (HomeActivity) StartApp.launch();
    }

    private void press(int... ids) {
        for (int id : ids) {
            home.findViewById(id).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private DialogFragment dialog(String tag) {
        // Idles first so a dialog shown through a fragment transaction is attached before the
        // lookup; a missing tag gives null, which the null checks rely on.
        shadowOf(Looper.getMainLooper()).idle();
        return (DialogFragment) home.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** Clicks a row of a list dialog (ListDialogFragment's layout) or of an AlertDialog's list. */
    private void pick(DialogFragment dialog, int position) {
        ListView list = (ListView) dialog.getDialog().findViewById(R.id.List);
        // Dialogs built on ListDialogFragment's layout have an R.id.List list; other dialogs fall
        // back to the AlertDialog's own list view.
        if (list == null) {
            list = ((AlertDialog) dialog.getDialog()).getListView();
        }
        list.performItemClick(null, position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void cancel(DialogFragment dialog) {
        // Cancelling, unlike dismissing, runs the dialog's cancel path, which must leave the input
        // unchanged.
        dialog.getDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String input() {
        return ((CalculatorFragment) home.getSupportFragmentManager().findFragmentById(R.id.display_fragment_container)).getInput().toString();
    }

    private String text(int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    @Test
    public void modeDialogSwitchesModeKeepsItOnCancelAndOpensGraphInput() {
        press(R.id.ButtonMode);
        // Row 2 is complex mode; picking it switches the mode and closes the dialog.
        pick(dialog("dialog-mode"), 2);
        assertEquals(home.getString(R.string.complex_indicator), text(R.id.ModeStatus));
        assertNull(dialog("dialog-mode"));

        press(R.id.ButtonMode);
        // Cancelling keeps the mode that was already set, here complex.
        cancel(dialog("dialog-mode"));
        assertEquals(home.getString(R.string.complex_indicator), text(R.id.ModeStatus));

        press(R.id.ButtonMode);
        // Row 6 does not set a mode on this screen; it starts GraphInputActivity.
        pick(dialog("dialog-mode"), 6);
        assertEquals(GraphInputActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void constantsDialogInsertsTheConstantThatCalculates() {
        press(R.id.ButtonShift, R.id.Button0);
        cancel(dialog("dialog-constants"));
        assertEquals("", input());

        press(R.id.ButtonShift, R.id.Button0);
        // Row 27 inserts the constant's symbol C0, and = evaluates it to the speed of light in
        // m/s, grouped with thousands separators.
        pick(dialog("dialog-constants"), 27);
        assertEquals("C0", input());
        press(R.id.ButtonEqualTo);
        assertEquals("299,792,458", text(R.id.output));
    }

    @Test
    public void converterDialogConvertsFiveFeetToMetres() {
        // The 5 is typed before the converter opens, so the dialog converts the value already in
        // the input.
        press(R.id.Button5, R.id.ButtonShift, R.id.Button3);
        cancel(dialog("dialog-converter"));
        assertEquals("5", input());

        press(R.id.ButtonShift, R.id.Button3);
        DialogFragment converter = dialog("dialog-converter");
        // All three picks act on the one dialog in turn; after the last, the input's 5 is replaced
        // by 5 × 0.3048 = 1.524.
        pick(converter, 0);
        pick(converter, 2);
        pick(converter, 8);
        assertEquals("1.524", input());
    }

    @Test
    public void memoryDialogStoresRecallsAndClears() {
        press(R.id.Button4, R.id.Button2, R.id.ButtonShift, R.id.ButtonMS);
        // Row 1 stores the typed 42 in that memory slot.
        pick(dialog("dialog-memory"), 1);
        press(R.id.ButtonAC, R.id.ButtonShift, R.id.ButtonMR);
        // Cancelling the recall dialog leaves the input empty after AC.
        cancel(dialog("dialog-memory"));
        assertEquals("", input());

        press(R.id.ButtonShift, R.id.ButtonMR);
        // Picking the same row 1 recalls 42 into the input.
        pick(dialog("dialog-memory"), 1);
        assertEquals("42", input());

        press(R.id.ButtonAC, R.id.ButtonShift, R.id.ButtonMR);
        DialogFragment memory = dialog("dialog-memory");
        // The clear button in the memory dialog resets the stored values, so recalling row 1
        // afterwards inserts 0, and Ans reads "0" as well.
        memory.getDialog().findViewById(R.id.button_clear).performClick();
        pick(memory, 1);
        assertEquals("0", input());
        assertEquals("0", AppSettings.getInstance().getAns());
    }

    private DialogFragment launchWithRatingDue() {
        // Sets the static launch counter back to 0 and adds six runs, so the next launch treats
        // the rating dialog as due.
        ReflectionHelpers.setStaticField(HomeActivity.class, "createCount", 0);
        for (int i = 0; i < 6; i++) {
            AppSettings.getInstance().incrementRunCount();
        }
        home = (HomeActivity) StartApp.launch();
        return dialog("dialog-rating");
    }

    private void tap(DialogFragment dialog, int id) {
        dialog.getDialog().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void ratingDialogLeadsToTheStoreOrToFeedback() {
        DialogFragment rating = launchWithRatingDue();
        // The first positive tap only changes the message to positive_rate_message; the second
        // starts the store intent, whose data holds the app's package name.
        tap(rating, R.id.rating_positive_button);
        assertEquals(home.getString(R.string.positive_rate_message),
                ((TextView) rating.getDialog().findViewById(R.id.rating_dialog_message)).getText().toString());
        tap(rating, R.id.rating_positive_button);
        Intent store = shadowOf(home).getNextStartedActivity();
        assertTrue(store.getDataString(), store.getDataString().contains(home.getPackageName()));

        // Once the dialog has been answered it is not shown again, even with the counters reset.
        rating = launchWithRatingDue();
        assertNull("shown once only", rating);
        // clearAll wipes the stored settings, which makes the rating due again; negative and then
        // positive leads to an ACTION_SEND feedback intent.
        AppSettings.getInstance().clearAll();
        rating = launchWithRatingDue();
        tap(rating, R.id.rating_negative_button);
        tap(rating, R.id.rating_positive_button);
        assertEquals(Intent.ACTION_SEND, shadowOf(home).getNextStartedActivity().getAction());
    }
}
