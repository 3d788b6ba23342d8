/*
 * Drives the main screen only through its keys, as a user would, and checks the display after each
 * sequence. Tests cover operator precedence, angle units, SHIFT and HYP relabelling, each
 * calculation mode reached through the MODE dialog, graph mode handing a function back, Ans and
 * memory, DEL and negation. The activity is launched fresh before each test and shared by the
 * helpers; key looks keys up in the keyboard fragment and text reads the display fragment. Each
 * test builds on the state its earlier presses left behind, so the order of the presses matters.
 */
package com.renrania.calculator.casiofx.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.text.Layout;
import android.view.View;
import android.widget.TextView;

import com.renrania.calculator.casiofx.R;
import com.renrania.calculator.casiofx.StartApp;
import com.renrania.calculator.casiofx.expression.CalcMode;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Keys typed on the launcher's main screen, as a new user would.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    private HomeActivity activity;

    @Before
    public void start() {
        // Launches the app through its start path before every test, so each test begins in
        // whatever mode the stored settings hold.
        activity = (HomeActivity) StartApp.launch();
    }

    /** The key as the keyboard on top shows it. */
    private TextView key(int id) {
        // Looking inside the keyboard fragment's view finds the key that fragment shows now,
        // including its current, possibly shifted, label.
        KeyboardFragment keyboard = (KeyboardFragment) activity.getSupportFragmentManager().findFragmentById(R.id.keyboard_fragment_container);
        return (TextView) keyboard.getView().findViewById(id);
    }

    /**
     * Idling after each click lets dialogs, toasts and posted display updates settle before the
     * next key.
     */
    private void press(int... ids) {
        for (int id : ids) {
            key(id).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private String text(int id) {
        // Reads a TextView of the display fragment by id, R.id.input for the typed text or
        // R.id.output for the result.
        CalculatorFragment display = (CalculatorFragment) activity.getSupportFragmentManager().findFragmentById(R.id.display_fragment_container);
        return ((TextView) display.getView().findViewById(id)).getText().toString();
    }

    /** MODE, then the mode's place in the list: 1 basic, 2 complex, 3 base-N, 4 matrix, 5 equation. */
    private void selectMode(int index) {
        press(R.id.ButtonMode);
        // The MODE key shows an AlertDialog; clicking its item at the given index switches mode,
        // and the idle applies the switch.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(dialog).clickOnItem(index);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void operatorsFollowPrecedence() {
        // Multiplication binds first: 2 + (3×4) = 14, not (2+3)×4 = 20.
        press(R.id.Button2, R.id.ButtonAdd, R.id.Button3, R.id.ButtonMultiply, R.id.Button4, R.id.ButtonEqualTo);
        assertEquals("14", text(R.id.output));
    }

    @Test
    public void sineInDegreesThenDrgSwitchesToRadians() {
        // sin 30 in degrees is 0.5; DRG then switches to radians and the output is worked out
        // again, and sin of 30 radians is about -0.988.
        press(R.id.ButtonSin, R.id.Button3, R.id.Button0, R.id.ButtonEqualTo);
        assertEquals("0.5", text(R.id.output));
        press(R.id.ButtonDrg);
        assertEquals(activity.getString(R.string.radian_indicator), ((TextView) activity.findViewById(R.id.StatusIndicator)).getText().toString());
        assertTrue(text(R.id.output), text(R.id.output).startsWith("-0.988"));
    }

    @Test
    public void shiftAndHypRelabelAndChangeTheKey() {
        // HYP relabels sin as sinh; SHIFT then turns the key into the inverse, and the shift
        // indicator clears after that one key.
        press(R.id.ButtonHyp);
        assertEquals(activity.getString(R.string.sinh), key(R.id.ButtonSin).getText().toString());
        press(R.id.ButtonShift);
        assertEquals(activity.getString(R.string.shift_indicator), ((TextView) activity.findViewById(R.id.ShiftIndicator)).getText().toString());
        press(R.id.ButtonSin);
        assertEquals("sinh-1(", text(R.id.input));
        assertEquals("", ((TextView) activity.findViewById(R.id.ShiftIndicator)).getText().toString());
    }

    @Test
    public void keyWithoutFunctionInModeSaysSo() {
        // DRG has no use in base-N mode, so pressing it shows the functionNotAvailable toast
        // instead of acting.
        selectMode(3);
        press(R.id.ButtonDrg);
        assertEquals(activity.getString(R.string.functionNotAvailable), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void basicModeAddsFractions() {
        selectMode(1);
        // SHIFT 7 is the fraction switch in basic mode: 1/2 + 1/3 = 5/6
        press(R.id.ButtonShift, R.id.Button7);
        // Once the fraction switch is on, the divide key carries the fraction label and builds
        // fractions instead of dividing.
        assertEquals(activity.getString(R.string.divide_frac), key(R.id.ButtonDivide).getText().toString());
        press(R.id.Button1, R.id.ButtonDivide, R.id.Button2, R.id.ButtonAdd, R.id.Button1, R.id.ButtonDivide, R.id.Button3, R.id.ButtonEqualTo);
        // 1/2 + 1/3 = 3/6 + 2/6 = 5/6, shown as a fraction with spaces around the slash.
        assertEquals("5 / 6", text(R.id.output));
    }

    @Test
    public void complexModeMultiplies() {
        selectMode(2);
        // (1+2i)(3-i) = 5+5i; SHIFT x is i
        press(R.id.ButtonParanthesesLeft, R.id.Button1, R.id.ButtonAdd, R.id.Button2, R.id.ButtonShift, R.id.ButtonMultiply, R.id.ButtonParanthesesRight,
                R.id.ButtonMultiply, R.id.ButtonParanthesesLeft, R.id.Button3, R.id.ButtonSubtract, R.id.ButtonShift, R.id.ButtonMultiply, R.id.ButtonParanthesesRight,
                R.id.ButtonEqualTo);
        // (1+2i)(3−i) = 3 − i + 6i − 2i² = 5 + 5i; the output breaks the line before the imaginary
        // part.
        assertEquals("5 \n+ 5i", text(R.id.output));
    }

    @Test
    public void baseModeAddsInHex() {
        selectMode(3);
        // x^y is HEX and ln is E in base-N
        press(R.id.ButtonxPower, R.id.ButtonLn, R.id.ButtonAdd, R.id.Button9, R.id.ButtonEqualTo);
        // E is 14, and 14 + 9 = 23 in decimal, which is 17 in hexadecimal.
        assertEquals("17", text(R.id.output));
    }

    @Test
    public void matrixModeGivesDeterminant() {
        selectMode(4);
        // SHIFT 7 is DIM: rows = columns =, then the cells 1 2 3 4; SHIFT 6 is det(, SHIFT 9 MAT puts A
        press(R.id.ButtonShift, R.id.Button7, R.id.Button2, R.id.ButtonEqualTo, R.id.Button2, R.id.ButtonEqualTo);
        // The four cells are entered row by row, each followed by =, filling matrix A as [[1, 2],
        // [3, 4]].
        press(R.id.Button1, R.id.ButtonEqualTo, R.id.Button2, R.id.ButtonEqualTo, R.id.Button3, R.id.ButtonEqualTo, R.id.Button4, R.id.ButtonEqualTo);
        press(R.id.ButtonAC, R.id.ButtonShift, R.id.Button6, R.id.ButtonShift, R.id.Button9, R.id.ButtonParanthesesRight, R.id.ButtonEqualTo);
        // det A = 1×4 − 2×3 = 4 − 6 = −2.
        assertEquals("-2", text(R.id.output));
    }

    @Test
    public void equationModeSolvesQuadratic() {
        selectMode(5);
        // type 2 (polynomial) of degree 2: 2 - 3x + x^2, then SHIFT 3 is SOLVE
        press(R.id.Button2, R.id.ButtonEqualTo, R.id.Button2, R.id.ButtonEqualTo);
        press(R.id.Button2, R.id.ButtonEqualTo, R.id.ButtonSubtract, R.id.Button3, R.id.ButtonEqualTo, R.id.Button1, R.id.ButtonEqualTo);
        press(R.id.ButtonShift, R.id.Button3);
        // x² − 3x + 2 = (x−1)(x−2), so the roots are 1 and 2, one per line.
        assertEquals("x1 = 1\nx2 = 2", text(R.id.output));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void equationModeShowsEveryRootOfASystem() {
        selectMode(5);
        // type 1 (linear) of 3 unknowns: x+y+z=6, 2x-y+z=3, x+2y-z=2
        press(R.id.Button1, R.id.ButtonEqualTo, R.id.Button3, R.id.ButtonEqualTo);
        // Each row is entered as the three coefficients and then the right-hand side; x = 1, y =
        // 2, z = 3 fits all three: 1+2+3 = 6, 2−2+3 = 3, 1+4−3 = 2.
        press(R.id.Button1, R.id.ButtonEqualTo, R.id.Button1, R.id.ButtonEqualTo, R.id.Button1, R.id.ButtonEqualTo, R.id.Button6, R.id.ButtonEqualTo);
        press(R.id.Button2, R.id.ButtonEqualTo, R.id.ButtonSubtract, R.id.Button1, R.id.ButtonEqualTo, R.id.Button1, R.id.ButtonEqualTo, R.id.Button3, R.id.ButtonEqualTo);
        press(R.id.Button1, R.id.ButtonEqualTo, R.id.Button2, R.id.ButtonEqualTo, R.id.ButtonSubtract, R.id.Button1, R.id.ButtonEqualTo, R.id.Button2, R.id.ButtonEqualTo);
        press(R.id.ButtonShift, R.id.Button3);
        TextView output = (TextView) activity.findViewById(R.id.output);
        // The fixed phone-sized screen and native graphics give the output a real text layout, so
        // its line count and line positions can be measured.
        Layout lines = output.getLayout();
        assertEquals(3, lines.getLineCount());
        assertTrue(text(R.id.output), text(R.id.output).matches("x1 = 1.*\nx2 = 2.*\nx3 = 3.*"));
        // The bottom of the third line, padding included, must fit inside the view, and the view
        // must fit inside its parent, so no root is cut off.
        assertTrue(output.getTotalPaddingTop() + lines.getLineBottom(2) <= output.getHeight());
        assertTrue(output.getBottom() <= ((View) output.getParent()).getHeight());
    }

    @Test
    public void graphModeHandsTheFunctionBack() {
        // as GraphInputActivity opens it: x then x^y 2, and = gives the function back
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class).putExtra("mode", CalcMode.GRAPH.ordinal());
        activity = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        // In graph mode MODE types the variable, and = finishes the activity with RESULT_OK and
        // the typed text, open bracket included, in the "expr" extra.
        press(R.id.ButtonMode, R.id.ButtonxPower, R.id.Button2, R.id.ButtonEqualTo);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("X^(2", shadowOf(activity).getResultIntent().getStringExtra("expr"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void ansAndMemoryCarryValues() {
        // 2+3 = 5, then x2 goes on from Ans: 10, MS stores it, MR brings it back: 10+1 = 11
        press(R.id.Button2, R.id.ButtonAdd, R.id.Button3, R.id.ButtonEqualTo, R.id.ButtonMultiply, R.id.Button2, R.id.ButtonEqualTo);
        // 2+3 = 5; ×2 then starts from Ans, giving 5×2 = 10.
        assertEquals("10", text(R.id.output));
        // MS stores 10, AC clears the input, and MR brings 10 back, so 10+1 = 11.
        press(R.id.ButtonMS, R.id.ButtonAC, R.id.ButtonMR, R.id.ButtonAdd, R.id.Button1, R.id.ButtonEqualTo);
        assertEquals("11", text(R.id.output));
    }

    @Test
    public void delTakesAFunctionsLabelWhole() {
        // DEL takes away the whole "sin(" label at once, leaving "2x"; then 2×4 = 8.
        press(R.id.Button2, R.id.ButtonMultiply, R.id.ButtonSin, R.id.ButtonDel);
        assertEquals("2x", text(R.id.input));
        press(R.id.Button4, R.id.ButtonEqualTo);
        assertEquals("8", text(R.id.output));
        // the square root's label begins with its script 2, and x^y's "^(" has no letter
        press(R.id.ButtonAC, R.id.Button5, R.id.ButtonAdd, R.id.ButtonSquareRoot, R.id.ButtonDel);
        assertEquals("5+", text(R.id.input));
        press(R.id.ButtonxPower, R.id.ButtonDel);
        assertEquals("5+", text(R.id.input));
    }

    @Test
    public void negateChangesTheSignOfTheNumberAtTheCursorAndOfAns() {
        // 5 + (-) 3 = 2, then (-) = negates Ans
        press(R.id.Button5, R.id.ButtonAdd, R.id.ButtonPlusMinus, R.id.Button3, R.id.ButtonEqualTo);
        assertEquals("2", text(R.id.output));
        press(R.id.ButtonPlusMinus, R.id.ButtonEqualTo);
        assertEquals("-2", text(R.id.output));
    }

    @Test
    public void shiftDrgConvertsFromTheUnitDrgSwitchedTo() {
        // DRG on the empty input goes to RAD; SHIFT + is pi, and SHIFT DRG takes it on to GRA
        press(R.id.ButtonDrg, R.id.ButtonShift, R.id.ButtonAdd, R.id.ButtonShift, R.id.ButtonDrg);
        assertEquals("200", text(R.id.output));
    }

    @Test
    public void basicModeShowsItsIndicatorAfterAStart() {
        selectMode(1);
        // The second launch reads the basic mode stored by the first, so the mode indicator must
        // show basic right away.
        activity = (HomeActivity) StartApp.launch();
        assertEquals(activity.getString(R.string.basic_indicator), ((TextView) activity.findViewById(R.id.ModeStatus)).getText().toString());
        int keyboards = 0;
        // Counts keyboard fragments after the restart; there must be exactly one, so the restart
        // does not leave a second keyboard behind.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            keyboards += fragment instanceof KeyboardFragment ? 1 : 0;
        }
        assertEquals(1, keyboards);
    }
}
