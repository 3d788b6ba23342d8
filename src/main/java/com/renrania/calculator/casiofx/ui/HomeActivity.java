/*
 * Runs the calculator screen. It restores the calculation mode, places a display fragment and a
 * keyboard fragment, and routes each keyboard press either to its own handling or to the display.
 * A press goes through the click listener, which asks KeyMapper for a key based on the mode and
 * the shift, hyperbolic and fraction flags. handleSpecialKey takes the keys that change activity
 * state or open dialogs, and every other key goes to the display fragment's handleKey. The mode is
 * kept in a field, saved through AppSettings and re-applied by applyMode, which sets the
 * indicators and relabels the keyboard. The constants, converter and mode dialogs call back into
 * this activity, which writes their results into the display fragment.
 */
package com.renrania.calculator.casiofx.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.zenrolio.foundation.android.localization.LocaleNumberFormatter;
import com.zenrolio.foundation.android.userinteraction.feedback.FeedbackIntents;
import com.renrania.calculator.casiofx.AppDatabaseHolder;
import com.renrania.calculator.casiofx.R;
import com.renrania.calculator.casiofx.expression.AngleUnit;
import com.renrania.calculator.casiofx.expression.CalcMode;
import com.renrania.calculator.casiofx.expression.CalculationTask;
import com.renrania.calculator.casiofx.expression.KeyDefinition;
import com.renrania.calculator.casiofx.expression.constants.ExpressionFormatter;
import com.renrania.calculator.casiofx.expression.constants.ResultFormatter;
import com.renrania.calculator.casiofx.util.Analytics;
import com.renrania.calculator.casiofx.util.AnalyticsEvent;
import com.renrania.calculator.casiofx.util.ActivityUtils;
import com.renrania.calculator.casiofx.util.EditableUtils;
import com.renrania.calculator.casiofx.license.AccessListener;
import com.renrania.calculator.casiofx.license.LicenseManager;
import com.renrania.calculator.casiofx.pojo.HistoryItem;
import com.renrania.calculator.casiofx.preferences.AppSettings;
import com.renrania.calculator.casiofx.preferences.database.HistoryTable;
import com.renrania.calculator.casiofx.preferences.database.MemoryTable;
import com.renrania.calculator.casiofx.settings.CalculatorSettingsHolder;
import com.renrania.calculator.casiofx.ui.customview.NavigationButton;
import com.renrania.calculator.casiofx.ui.dialog.ConstantsDialog;
import com.renrania.calculator.casiofx.ui.dialog.ConverterDialog;
import com.renrania.calculator.casiofx.ui.dialog.ModeDialog;
import com.renrania.calculator.casiofx.ui.dialog.RatingDialog;

import java.util.Locale;

public class HomeActivity extends AdCalculatorActivity implements AccessListener, ConstantsDialog.ConstantsListener, ConverterDialog.ConverterListener, ModeDialog.ModeListener {

    /**
     * Static, so it counts creations across every instance in the process, not per instance. Only
     * showRatingIfDue changes it.
     */
    private static int createCount;
    /**
     * Set by restoreState before any fragment is built, because the fragments and applyMode read
     * it.
     */
    private CalcMode mode;
    /**
     * A one-shot modifier. Any key other than SHIFT clears it before that key is handled.
     */
    private boolean shift;
    /**
     * Passed both to KeyMapper and to the keyboard labels, so the buttons show and send the
     * hyperbolic variants together.
     */
    private boolean hyperbolic;
    /**
     * Every applyXMode method resets this to false, so fraction display never survives a mode
     * change.
     */
    private boolean fraction;
    /**
     * No mode change resets this, so complex mode comes back in the form chosen last.
     */
    private boolean polar;
    private HistoryTable historyTable;
    private MemoryTable memoryTable;
    /**
     * Carried through the saved state only in GRAPH mode.
     */
    private String graphFunction;
    private TextView shiftIndicator;
    private TextView modeStatus;
    private CalculatorFragment displayFragment;
    private KeyboardFragment keyboardFragment;
    private LicenseManager licenseManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs before anything formats numbers; the converter later parses results through this
        // formatter.
        LocaleNumberFormatter.getInstance().setLocale(Locale.getDefault());

        initDatabases();
        // A fresh start reads the launching intent's extras, which may carry the same "mode" and
        // "function" keys as a saved state. This must come before the layout and fragments, which
        // depend on mode.
        restoreState(savedInstanceState == null ? getIntent().getExtras() : savedInstanceState);

        setContentViewWithAds(R.layout.main, R.id.ads);
        applyImmersiveMode();

        Analytics.logEvent(AnalyticsEvent.DISPLAY, "Home", mode.toString());

        findIndicators();

        // On recreation the fragment manager has already restored both fragments, so they are only
        // looked up here; creating new ones would stack duplicates.
        if (savedInstanceState == null) {
            showDisplayFragment();
            showKeyboardFragment();
        } else {
            displayFragment = (CalculatorFragment) getSupportFragmentManager().findFragmentById(R.id.display_fragment_container);
            keyboardFragment = (KeyboardFragment) getSupportFragmentManager().findFragmentById(R.id.keyboard_fragment_container);
        }

        // BASIC only gets its indicator, because applyBasicMode calls showKeyboardFragment, which
        // would add a second keyboard on top of the one just created or restored.
        if (mode != CalcMode.BASIC) {
            applyMode(mode);
        } else {
            modeStatus.setText(R.string.basic_indicator);
        }

        applyImmersiveMode();
        setupLicense();
        // A tap on the shift indicator opens the options menu.
        findViewById(R.id.ShiftIndicator).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openOptionsMenu();
            }
        });
        showRatingIfDue();
    }

    /**
     * The check runs only when the setting enables it. Otherwise licenseManager stays null, which
     * is why onDestroy tests it.
     */
    private void setupLicense() {
        if (CalculatorSettingsHolder.getInstance().isLicenseCheckEnabled()) {
            licenseManager = new LicenseManager(this);
            licenseManager.setListener(this);
            licenseManager.checkLicenseIfDue();
        }
    }

    /**
     * replace swaps out any fragment already in the container, so this can be called again safely.
     */
    private void showDisplayFragment() {
        displayFragment = CalculatorFragment.newInstance(mode, graphFunction);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.display_fragment_container, displayFragment)
                .commit();
    }

    /**
     * Uses replace as well, so applyBasicMode and onModeSelected can call it to swap in a keyboard
     * built for the current mode.
     */
    private void showKeyboardFragment() {
        keyboardFragment = KeyboardFragment.newInstance(mode);
        getSupportFragmentManager().beginTransaction().
                replace(R.id.keyboard_fragment_container, keyboardFragment)
                .commit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (licenseManager != null)
            licenseManager.destroy();
    }

    @Override
    public boolean onKeyDown(final int keyCode, KeyEvent event) {
        // The hardware menu key opens settings instead of a menu; every other key gets the default
        // handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_MENU:
                FeedbackIntents.startIntent(HomeActivity.this, new Intent(
                        HomeActivity.this, SettingsActivity.class));
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    private void findIndicators() {
        shiftIndicator = (TextView) findViewById(R.id.ShiftIndicator);
        modeStatus = (TextView) findViewById(R.id.ModeStatus);
    }


    private void showModeDialog() {
        ModeDialog modeDialog = ModeDialog.newInstance(mode);
        // commitAllowingStateLoss lets the dialog be added even after the state was saved, at the
        // cost of losing it on recreation.
        getSupportFragmentManager().beginTransaction().add(modeDialog, "dialog-mode").commitAllowingStateLoss();
    }

    private void showConstantsDialog() {
        ConstantsDialog dialog = new ConstantsDialog();
        getSupportFragmentManager().beginTransaction().add(dialog, "dialog-constants").commitAllowingStateLoss();
    }

    /**
     * Both tables share the single database from AppDatabaseHolder.
     */
    private void initDatabases() {
        AppDatabaseHolder holder = AppDatabaseHolder.getInstance();
        this.historyTable = new HistoryTable(holder.getDatabase());
        this.memoryTable = new MemoryTable(holder.getDatabase());
    }

    /**
     * Only GRAPH mode writes the mode and function here. Other modes come back through the
     * AppSettings value that saveMode writes on every change.
     */
    @Override
    protected void onSaveInstanceState(Bundle state) {
        if (mode == CalcMode.GRAPH) {
            state.putInt("mode", mode.ordinal());
            state.putString("function", graphFunction);
        }
        super.onSaveInstanceState(state);
    }

    /**
     * Example: a bundle holding "mode" with the GRAPH ordinal restores GRAPH and its function. A
     * bundle without "mode", or null, falls back to the stored mode, which defaults to NORMAL.
     */
    private void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState != null && savedInstanceState.containsKey("mode")) {
            mode = CalcMode.fromOrdinal(savedInstanceState.getInt("mode"));
            graphFunction = savedInstanceState.getString("function");
        } else {
            mode = CalcMode.fromOrdinal(AppSettings.getInstance().getMode(CalcMode.NORMAL.ordinal()));
        }
    }

    public void onKeyboardCreated() {
        attachKeyListeners();
    }

    /**
     * keyboardFragment and its buttons must exist first, which is why onKeyboardCreated calls
     * this.
     */
    public void attachKeyListeners() {
        keyboardFragment.setKeyListeners(createClickListener(), createLongClickListener(), createNavigationListener());
    }

    private View.OnLongClickListener createLongClickListener() {
        return new View.OnLongClickListener() {
            // performClick runs the click listener at once, so KeyMapper sees shift as true for
            // this one key. If the key is SHIFT itself, the toggle turns it back off and the line
            // after resets it anyway. Returning true consumes the press even when the setting is
            // off, so no extra click follows.
            @Override
            public boolean onLongClick(View v) {
                // a long press acts as the shifted function of the key
                if (settings.isLongClickShiftEnabled()) {
                    ActivityUtils.playClickFeedback(HomeActivity.this);
                    shift = true;
                    v.performClick();
                    shift = false;
                }
                return true;
            }
        };
    }

    private View.OnClickListener createClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // null means the button has no function for this mode and flag combination.
                final CalculatorKey key = KeyMapper.getKeyForButton(mode, shift, hyperbolic, fraction, v.getId());
                if (key == null) {
                    Toast.makeText(HomeActivity.this, getString(R.string.functionNotAvailable), Toast.LENGTH_SHORT).show();
                } else {
                    if (key != CalculatorKey.SHIFT) {
                        shift = false;
                        updateShiftIndicator();
                    }

                    // true means the key was handled completely here; false passes it on to the
                    // display.
                    if (!handleSpecialKey(key)) {
                        displayFragment.handleKey(key);
                    }
                }
            }
        };
    }

    /**
     * Returns true for keys handled entirely here. COMPLEX_REC_POL returns false after flipping
     * the indicator, so the display also gets the key. The four base keys update the indicator and
     * fall through to false, so the display gets them too.
     */
    private boolean handleSpecialKey(final CalculatorKey key) {
        switch (key) {
            case CONVERT:
                Analytics.logEvent(AnalyticsEvent.KEYBOARD, "Special", key.toString());
                showConverterDialog();
                return true;
            case FRACTION:
                Analytics.logEvent(AnalyticsEvent.KEYBOARD, "Special", key.toString());
                toggleFraction();
                return true;
            case CONSTANT:
                Analytics.logEvent(AnalyticsEvent.KEYBOARD, "Special", key.toString());
                showConstantsDialog();
                return true;
            case HYPERBOLIC:
                Analytics.logEvent(AnalyticsEvent.KEYBOARD, "Special", key.toString());
                hyperbolic = !hyperbolic;
                keyboardFragment.updateLabels(mode, hyperbolic);
                return true;
            case SHIFT:
                Analytics.logEvent(AnalyticsEvent.KEYBOARD, "Special", key.toString());
                shift = !shift;
                updateShiftIndicator();
                return true;
            case COMPLEX_REC_POL:
                Analytics.logEvent(AnalyticsEvent.KEYBOARD, "Special", key.toString());
                polar = !polar;
                final TextView fracIndicator = (TextView) findViewById(R.id.FractionIndicator);
                fracIndicator.setText(polar ? getString(R.string.pol_indicator) : getString(R.string.rec_indicator));
                return false;
            // Both keys advance the angle unit through nextAngleUnit, store it and show it.
            // DRG_TOGGLE then sends EQUAL_TO so the display evaluates again, while DRG_CONVERT
            // passes itself on.
            case DRG_TOGGLE:
            case DRG_CONVERT:
                Analytics.logEvent(AnalyticsEvent.KEYBOARD, "Special", key.toString());
                AngleUnit unit = loadAngleUnit();
                unit = nextAngleUnit(unit);
                saveAngleUnit(unit);
                showAngleUnit(unit);
                if (key == CalculatorKey.DRG_TOGGLE) {
                    displayFragment.handleKey(CalculatorKey.EQUAL_TO);
                } else {
                    displayFragment.handleKey(CalculatorKey.DRG_CONVERT);
                }
                return true;
            case BASE_IN_BINARY:
                showBase(2);
                break;
            case BASE_IN_OCT:
                showBase(8);
                break;
            case BASE_IN_DECIMAL:
                showBase(10);
                break;
            case BASE_IN_HEX:
                showBase(16);
                break;
            case MODE_SELECT:
                Analytics.logEvent(AnalyticsEvent.KEYBOARD, "Special", key.toString());
                showModeDialog();
                return true;

        }
        return false;
    }

    /**
     * Flips fraction, then updates the indicator and the divide button label, and has the display
     * swap the division symbol in its current input.
     */
    private void toggleFraction() {
        final TextView textView = (TextView) findViewById(R.id.FractionIndicator);
        fraction = !fraction;
        textView.setText(fraction ? HomeActivity.this.getString(R.string.fraction_indicator) : "");

        final Button divideButton = (Button) findViewById(R.id.ButtonDivide);
        divideButton.setText(fraction ? getString(R.string.divide_frac) : getString(R.string.divide));

        displayFragment.replaceDivisionSymbol(fraction);
    }

    /**
     * Modes without a case here change nothing.
     */
    private void applyMode(CalcMode mode) {
        switch (mode) {
            case NORMAL:
                applyNormalMode();
                break;
            case COMPLEX:
                applyComplexMode();
                break;
            case BASEIN:
                applyBaseInMode();
                break;
            case MATRIX:
                applyMatrixMode();
                break;
            case EQUATION:
                applyEquationMode();
                break;
            case GRAPH:
                applyGraphMode();
                break;
            case BASIC:
                applyBasicMode();
                break;
        }
    }

    /**
     * Clears the fraction indicator, relabels the keyboard and shows the stored angle unit.
     */
    private void applyNormalMode() {
        fraction = false;
        modeStatus.setText(R.string.scientific_indicator);
        ((TextView) findViewById(R.id.FractionIndicator)).setText("");
        keyboardFragment.updateLabels(mode, hyperbolic);
        showAngleUnit(loadAngleUnit());
    }

    /**
     * The indicator shows rectangular or polar form from the polar flag instead of being cleared.
     */
    private void applyComplexMode() {
        fraction = false;
        modeStatus.setText(R.string.complex_indicator);
        TextView fracIndicator = (TextView) findViewById(R.id.FractionIndicator);
        if (polar) {
            fracIndicator.setText(R.string.pol_indicator);
        } else {
            fracIndicator.setText(R.string.rec_indicator);
        }
        keyboardFragment.updateLabels(mode, hyperbolic);
        showAngleUnit(loadAngleUnit());

    }

    /**
     * The status indicator shows the stored base, 10 by default, instead of an angle unit.
     */
    private void applyBaseInMode() {
        fraction = false;
        modeStatus.setText(R.string.base_in_indicator);
        ((TextView) findViewById(R.id.FractionIndicator)).setText("");
        keyboardFragment.updateLabels(mode, hyperbolic);
        showBase(loadBase());
    }

    private void applyMatrixMode() {
        fraction = false;
        modeStatus.setText(R.string.matrix_indicator);
        ((TextView) findViewById(R.id.FractionIndicator)).setText("");
        keyboardFragment.updateLabels(mode, hyperbolic);
        showAngleUnit(loadAngleUnit());
    }

    private void applyEquationMode() {
        fraction = false;
        modeStatus.setText(R.string.equation_indicator);
        ((TextView) findViewById(R.id.FractionIndicator)).setText("");
        keyboardFragment.updateLabels(mode, hyperbolic);
        showAngleUnit(loadAngleUnit());
    }

    /**
     * Always shows radians, whatever angle unit is stored.
     */
    private void applyGraphMode() {
        fraction = false;
        modeStatus.setText(R.string.graph_mode_indicator);
        keyboardFragment.updateLabels(mode, hyperbolic);
        showAngleUnit(AngleUnit.RADIAN);
    }

    /**
     * Relabels the current keyboard, then replaces it with a new keyboard built for the current
     * mode.
     */
    private void applyBasicMode() {
        fraction = false;
        modeStatus.setText(R.string.basic_indicator);
        keyboardFragment.updateLabels(mode, hyperbolic);
        showKeyboardFragment();
    }

    /**
     * The same StatusIndicator shows either an angle unit here or a base in showBase. Whichever
     * was called last wins.
     */
    private void showAngleUnit(AngleUnit unit) {
        TextView statusIndicator = (TextView) findViewById(R.id.StatusIndicator);
        switch (unit) {
            case DEGREE:
                statusIndicator.setText(R.string.degree_indicator);
                break;
            case GRADE:
                statusIndicator.setText(R.string.grade_indicator);
                break;
            case RADIAN:
                statusIndicator.setText(R.string.radian_indicator);
                break;
        }
    }


    /**
     * A base other than 2, 8, 10 or 16 leaves the indicator unchanged.
     */
    private void showBase(int base) {
        TextView statusIndicator = (TextView) findViewById(R.id.StatusIndicator);
        switch (base) {
            case 2:
                statusIndicator.setText(R.string.bin);
                break;
            case 8:
                statusIndicator.setText(R.string.oct);
                break;
            case 10:
                statusIndicator.setText(R.string.dec);
                break;
            case 16:
                statusIndicator.setText(R.string.hex);
                break;
        }
    }

    private void updateShiftIndicator() {
        if (shift){
            shiftIndicator.setText(R.string.shift_indicator);
        }
        else {
            shiftIndicator.setText("");
        }
    }

    /**
     * The stored last answer; showConverterDialog passes it in when preparing the expression.
     */
    private String loadAns() {
        AppSettings settings = AppSettings.getInstance();
        return settings.getAns();
    }

    private void saveAngleUnit(AngleUnit unit) {
        AppSettings settings = AppSettings.getInstance();
        settings.setAngleUnit(unit.ordinal());
    }

    /**
     * DEGREE when nothing is stored.
     */
    private AngleUnit loadAngleUnit() {
        AppSettings settings = AppSettings.getInstance();
        return AngleUnit.fromOrdinal(settings.getAngleUnit(AngleUnit.DEGREE.ordinal()));
    }

    private int loadBase() {
        AppSettings settings = AppSettings.getInstance();
        return settings.getBase(10);
    }

    private void saveMode(CalcMode mode) {
        AppSettings settings = AppSettings.getInstance();
        settings.setMode(mode.ordinal());
    }

    /**
     * Examples: NORMAL with fraction on gives FRACTION, COMPLEX with polar on gives COMPLEX_POLAR,
     * NORMAL without fraction gives NULL, and GRAPH always gives NULL.
     */
    public CalcMode resolveDisplayMode() {
        if (mode == CalcMode.BASIC || mode == CalcMode.NORMAL) {
            if (fraction) {
                return CalcMode.FRACTION;
            }
        } else if (mode == CalcMode.COMPLEX) {
            return polar ? CalcMode.COMPLEX_POLAR : CalcMode.COMPLEX_RECT;
        }
        return CalcMode.NULL;
    }

    // cycles through the three angle units
    private AngleUnit nextAngleUnit(AngleUnit unit) {
        // Ordinal 2 wraps to 0, since (2 + 1) % 3 = 0.
        return AngleUnit.fromOrdinal((unit.ordinal() + 1) % 3);
    }

    /**
     * Fetches the display fragment from the fragment manager on each press instead of using the
     * field. Each of the four directions becomes a navigation key.
     */
    private NavigationButton.OnNavigationListener createNavigationListener() {

        return new NavigationButton.OnNavigationListener() {
            @Override
            public void onNavigate(NavigationButton.Direction direction) {
                CalculatorFragment fragment = (CalculatorFragment) getSupportFragmentManager().findFragmentById(R.id.display_fragment_container);
                switch (direction) {

                    case TOP:
                        fragment.handleKey(CalculatorKey.NAVIGATION_UP);
                        break;
                    case RIGHT:
                        fragment.handleKey(CalculatorKey.NAVIGATION_RIGHT);
                        break;
                    case BOTTOM:
                        fragment.handleKey(CalculatorKey.NAVIGATION_DOWN);
                        break;
                    case LEFT:
                        fragment.handleKey(CalculatorKey.NAVIGATION_LEFT);
                        break;
                }

            }
        };

    }

    /**
     * Does nothing for blank input. Otherwise it prepares the input with the current mode, last
     * answer and format options, then evaluates it as NORMAL with the stored angle unit as both
     * units. The dialog opens only when the task status is 0. The result is converted from the
     * locale format to the app's format before Double.valueOf parses it.
     */
    private void showConverterDialog() {
        Editable input = displayFragment.getInput();
        if (input.toString().trim().length() == 0) {
            return;
        }
        String prepared = ExpressionFormatter.prepareExpression(EditableUtils.toPlainText(input), mode, loadAns(), settings.getFormatOptions());

        KeyDefinition keyDefinition = new KeyDefinition(CalcMode.NORMAL, CalcMode.NULL, prepared, loadAngleUnit(), loadAngleUnit());

        CalculationTask calculationTask = new CalculationTask(keyDefinition);
        if (calculationTask.getStatus() == 0) {
            ConverterDialog dialog = ConverterDialog.newInstance(Double.valueOf(LocaleNumberFormatter.getInstance().toAppFormat(calculationTask.getResult())));
            getSupportFragmentManager().beginTransaction().add(dialog, "dialog-converter").commitAllowingStateLoss();
        }
    }

    /**
     * Request code 1 carries a history pick. Type 2, also the default, appends the item's compact
     * formatted result; any other type appends its original expression.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK) {
                    int selectedIndex = data.getIntExtra("arg-history-type", 2);
                    HistoryItem history = data.getParcelableExtra("arg-history");

                    if (selectedIndex == 2) {
                        ResultFormatter formatter = new ResultFormatter(history.getResult(), history.getInputMode(), history.getResultMode(), history.getFormat());
                        displayFragment.appendInput(formatter.getCompactResult());
                    } else {
                        displayFragment.appendInput(history.getExpression());
                    }
                }
                break;
        }
    }

    @Override
    public void onConstantSelected(String text) {
        displayFragment.appendInput(text);
        Analytics.logEvent(AnalyticsEvent.USAGE, "Picked a constant", text);
    }

    /**
     * Choosing the current mode does nothing. Otherwise the display is switched and the mode is
     * stored. Leaving BASIC swaps in a full keyboard for the new mode before applyMode runs, and
     * entering BASIC swaps the keyboard inside applyBasicMode.
     */
    @Override
    public void onModeSelected(CalcMode newMode) {
        CalcMode previousMode = mode;
        mode = newMode;

        if (previousMode != mode) {
            displayFragment.setMode(mode);
            saveMode(newMode);
            if (previousMode == CalcMode.BASIC) {
                showKeyboardFragment();
            }
            applyMode(mode);
        }
    }

    @Override
    public void onGraphSelected() {
        FeedbackIntents.startIntent(this, new Intent(
                this, GraphInputActivity.class));
    }

    /**
     * The converted value goes in as compact input, and the full result is shown as output.
     */
    @Override
    public void onConverted(double result) {
        ResultFormatter formatter = new ResultFormatter(result, CalcMode.NORMAL, CalcMode.NULL);
        displayFragment.setInput(formatter.getCompactResult());
        displayFragment.setOutput(formatter.getResult());
    }

    /**
     * Access callbacks from the license manager; both leave the screen unchanged.
     */
    @Override
    public void onAllowed() {

    }

    @Override
    public void onDenied() {

    }

    // offered only within the first activity creations and after enough runs
    private void showRatingIfDue() {
        // The post-increment compares the old value, so the run count is reached and incremented
        // only on the first two creations in a process. It must reach at least 7. Example: on the
        // third creation createCount is 2, so the method returns without counting a run. The flag
        // is set before showing so that the dialog appears only once.
        if (createCount++ > 1 || AppSettings.getInstance().incrementRunCount() < 7 || AppSettings.getInstance().isRatingDialogDisplayed()) {
            return;
        }

        AppSettings.getInstance().markRatingDialogDisplayed();
        RatingDialog dialog = new RatingDialog();
        getSupportFragmentManager().beginTransaction().add(dialog, "dialog-rating").commitAllowingStateLoss();
    }
}
