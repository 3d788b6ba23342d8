/*
 * Types two calculations on the main screen, opens the history with SHIFT AC and checks the list
 * order, the tips dialog that shows once, the two ways a row goes back into the input, and the
 * clear button. The helpers share the home field, which the test sets before any of them runs.
 * openHistory only works right after a key press that started the history for a result.
 * returnToHome has to follow each pick, because the history is built apart from the home screen
 * and its result is handed back by hand.
 */
package com.renrania.calculator.casiofx.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.widget.ListView;

import com.renrania.calculator.casiofx.R;
import com.renrania.calculator.casiofx.StartApp;
import com.renrania.calculator.casiofx.pojo.HistoryItem;
import com.renrania.calculator.casiofx.preferences.AppSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** HIST on the main screen lists the last calculations, newest first, and inserts one back. */
@RunWith(RobolectricTestRunner.class)
public class HistoryActivityTest {

    private HomeActivity home;

    /**
     * Clicks each key in order and idles the main looper after each one, so work a key posts is
     * done before the next key is pressed.
     */
    private void press(int... ids) {
        for (int id : ids) {
            home.findViewById(id).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private String input() {
        // Reads the typed input held by the display fragment rather than the shown output, so the
        // test sees exactly what a history pick inserted.
        return ((CalculatorFragment) home.getSupportFragmentManager().findFragmentById(R.id.display_fragment_container)).getInput().toString();
    }

    /** Opens the history from the main screen; returns it with its list. */
    private HistoryActivity openHistory() {
        press(R.id.ButtonShift, R.id.ButtonAC);
        // Takes the launch that SHIFT AC just queued; each call uses up one launch, so every
        // openHistory needs its own key press.
        ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(1, started.requestCode);
        // Builds the history from the very intent the home screen sent, so whatever that intent
        // carries reaches the history; idling then lets the tips dialog appear.
        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class, started.intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return history;
    }

    /** Hands the history's result back to the main screen, as the system does on finish. */
    private void returnToHome(HistoryActivity history) {
        // Passes the history's own result code and intent to the home screen, which handles them
        // as it would when the history finishes.
        shadowOf(home).receiveResult(new Intent(home, HistoryActivity.class), shadowOf(history).getResultCode(), shadowOf(history).getResultIntent());
    }

    @Test
    public void listsNewestFirstAndInsertsResultOrExpression() {
        home = (HomeActivity) StartApp.launch();
        // 1+2 = 3 and then 3×4 = 12, so the newest entry, row 0, is 3×4 and row 1 is 1+2.
        press(R.id.Button1, R.id.ButtonAdd, R.id.Button2, R.id.ButtonEqualTo);
        press(R.id.Button3, R.id.ButtonMultiply, R.id.Button4, R.id.ButtonEqualTo, R.id.ButtonAC);

        HistoryActivity history = openHistory();
        // The tips dialog appears only on the first open; its positive button turns the tips
        // setting off, and the second open below checks that.
        DialogFragment tips = (DialogFragment) history.getSupportFragmentManager().findFragmentByTag("tips-dialog");
        ((AlertDialog) tips.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(AppSettings.getInstance().isShowHistoryTips());

        ListView list = (ListView) history.findViewById(R.id.List);
        assertEquals(2, list.getCount());
        assertEquals("1+2", ((HistoryItem) list.getItemAtPosition(1)).getExpression());
        // A plain click on row 0 sets RESULT_OK and inserts that entry's result, 12, not its
        // expression.
        list.performItemClick(null, 0, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(history).getResultCode());
        returnToHome(history);
        assertEquals("12", input());

        // AC empties the input first, so after the next pick the input holds only the inserted
        // text.
        press(R.id.ButtonAC);
        history = openHistory();
        assertNull("tips show once", history.getSupportFragmentManager().findFragmentByTag("tips-dialog"));
        list = (ListView) history.findViewById(R.id.List);
        // The long-click listener is called directly on row 1; a long click inserts the entry's
        // expression "1+2" rather than its result 3.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1);
        returnToHome(history);
        assertEquals("1+2", input());

        history = openHistory();
        // The clear button removes every stored entry at once, so the list count drops from 2 to
        // 0.
        history.findViewById(R.id.button_clear).performClick();
        assertEquals(0, ((ListView) history.findViewById(R.id.List)).getCount());
    }
}
