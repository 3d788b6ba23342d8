/*
 * Turns key presses into edits of the display and evaluates what was typed, with CalculationTask
 * for most modes and MatrixExpression in matrix mode. The result is formatted with ResultFormatter
 * and saved as Ans and, when enabled, as history. handleKey dispatches every key. The int state
 * decides whether keys edit the expression, the two dimension fields or the matrix cells.
 * showInput, showDimensionInput and showCells are the only methods that change that state, and
 * they switch the views' visibility with it. result and resultShown are shared by calculation,
 * memory, conversion and typing: after a result, the next key either goes on from Ans or starts a
 * new input.
 */
package com.renrania.calculator.casiofx.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenrolio.foundation.android.localization.LocaleNumberFormatter;
import com.zenrolio.foundation.android.userinteraction.feedback.FeedbackIntents;
import com.renrania.calculator.casiofx.AppDatabaseHolder;
import com.renrania.calculator.casiofx.R;
import com.renrania.calculator.casiofx.expression.AngleUnit;
import com.renrania.calculator.casiofx.expression.CalcMode;
import com.renrania.calculator.casiofx.expression.CalculationTask;
import com.renrania.calculator.casiofx.expression.KeyDefinition;
import com.renrania.calculator.casiofx.expression.MatrixExpression;
import com.renrania.calculator.casiofx.expression.PolynomialSolver;
import com.renrania.calculator.casiofx.expression.constants.FormatOptions;
import com.renrania.calculator.casiofx.expression.constants.ResultFormatter;
import com.renrania.calculator.casiofx.pojo.HistoryItem;
import com.renrania.calculator.casiofx.pojo.MemoryItem;
import com.renrania.calculator.casiofx.preferences.AppSettings;
import com.renrania.calculator.casiofx.preferences.PreferenceSettings;
import com.renrania.calculator.casiofx.preferences.database.HistoryTable;
import com.renrania.calculator.casiofx.preferences.database.MemoryTable;
import com.renrania.calculator.casiofx.settings.CalculatorSettingsHolder;
import com.renrania.calculator.casiofx.ui.customview.InputEditText;
import com.renrania.calculator.casiofx.ui.customview.MatrixDimenInputView;
import com.renrania.calculator.casiofx.ui.customview.MatrixView;
import com.renrania.calculator.casiofx.ui.dialog.MemoryDialog;
import com.renrania.calculator.casiofx.util.EditableUtils;
import com.renrania.calculator.casiofx.util.ExpressionFormatter;

import java.util.HashMap;
import java.util.Map;

/**
 * The display: the input typed from the key labels, the result, and in matrix and equation mode
 * the dimension input and the cells. Each key the activity does not handle itself reaches
 * handleKey.
 */
public class CalculatorFragment extends Fragment implements MemoryDialog.MemoryListener {

    /**
     * What the keys act on: the expression, the dimension fields, editable cells, or a computed
     * matrix shown as cells. In STATE_RESULT the arrows still move through the cells, but = falls
     * through to calculate.
     */
    private static final int STATE_INPUT = 0;
    private static final int STATE_DIMENSION = 1;
    private static final int STATE_DATA = 2;
    private static final int STATE_RESULT = 3;
    // the matrices' labels on the display, and the names MatrixExpression reads for them
    private static final String[] MATRIX_LABELS = {"MatA", "MatB", "MatC"};
    /**
     * Index-aligned with MATRIX_LABELS through selectedMatrix. The third label's matrix is kept
     * under 'D'; calculateMatrix passes it as MatrixExpression's fourth matrix, with null in the
     * third place.
     */
    private static final char[] MATRIX_NAMES = {'A', 'B', 'D'};

    private CalcMode mode;
    private InputEditText input;
    private TextView output;
    private MatrixView matrixView;
    private MatrixDimenInputView dimensionInput;
    /**
     * Starts on the expression input; setMode and clear return to it, or to the dimension fields
     * in equation mode.
     */
    private int state = STATE_INPUT;
    /**
     * True while the output holds the result of the current input. typeLabel, appendInput, negate
     * and insertMatrixName then restart the input, and currentValue returns result only while this
     * is set.
     */
    private boolean resultShown;
    /**
     * The engine's raw result string, before ResultFormatter. It is null after an error or a mode
     * change, which makes COMPLEX_REC_POL do nothing.
     */
    private String result;
    /**
     * The display mode the last result was formatted with, or NULL for a plain decimal. It is
     * stored with memory and history items.
     */
    private CalcMode resultMode = CalcMode.NULL;
    /**
     * The unit the last value was computed in. calculate and storeCell reload it from the
     * settings, and convertAngle reads it before that happens.
     */
    private AngleUnit angleUnit;
    /**
     * Matrices given dimensions through DIM, keyed by MATRIX_NAMES; they exist only in this field.
     */
    private final Map<Character, double[][]> matrices = new HashMap<>();
    /**
     * Index 0 to 2 into MATRIX_LABELS and MATRIX_NAMES, advanced cyclically by insertMatrixName.
     */
    private int selectedMatrix;
    /**
     * 0 means no equation is set up, 1 a linear system and 2 a polynomial. confirmDimension sets
     * it, showMatrixDimension resets it, and solveEquation does nothing while it is 0.
     */
    private int equationType;

    /**
     * The mode is stored as its ordinal. graphFunction may be null and is used only when the mode
     * is GRAPH.
     */
    public static CalculatorFragment newInstance(CalcMode mode, String graphFunction) {
        CalculatorFragment fragment = new CalculatorFragment();
        Bundle args = new Bundle();
        args.putInt("mode", mode.ordinal());
        args.putString("function", graphFunction);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.calculator_fragment, container, false);
        input = (InputEditText) view.findViewById(R.id.input);
        output = (TextView) view.findViewById(R.id.output);
        matrixView = (MatrixView) view.findViewById(R.id.matrix);
        dimensionInput = (MatrixDimenInputView) view.findViewById(R.id.dimension_input);
        angleUnit = loadAngleUnit();
        // The views must be found before setMode, because it clears and hides them.
        setMode(CalcMode.fromOrdinal(getArguments().getInt("mode")));
        String function = getArguments().getString("function");
        // Filled in after setMode, since setMode empties the input.
        if (mode == CalcMode.GRAPH && function != null) {
            setInput(function);
        }
        return view;
    }

    /**
     * The mode is written back into the arguments so a recreated view starts in it. The display is
     * reset and the last result dropped. Equation mode then opens on the type and order fields
     * instead of the input.
     */
    public void setMode(CalcMode mode) {
        this.mode = mode;
        getArguments().putInt("mode", mode.ordinal());
        showInput();
        input.setText("");
        output.setText("");
        result = null;
        resultShown = false;
        if (mode == CalcMode.EQUATION) {
            showEquationSetup();
        }
    }

    /**
     * The user's settings for reading typed text, as GraphInputActivity converts its functions.
     */
    public static FormatOptions getConversionSettings() {
        return PreferenceSettings.getInstance().getFormatOptions();
    }

    public Editable getInput() {
        return input.getText();
    }

    /**
     * Replaces the whole input and puts the cursor at the end. Clearing resultShown means the next
     * key adds to this text rather than starting over.
     */
    public void setInput(String html) {
        input.setText(ExpressionFormatter.format(html));
        input.setSelection(input.length());
        resultShown = false;
    }

    /**
     * Inserts at the cursor; after a result, the old input is dropped first.
     */
    public void appendInput(String html) {
        if (resultShown) {
            input.setText("");
            resultShown = false;
        }
        insert(html);
    }

    public void setOutput(String html) {
        output.setText(ExpressionFormatter.format(html));
    }

    /**
     * The fraction state shows division as "/", otherwise as the division sign; the input already
     * typed follows.
     */
    public void replaceDivisionSymbol(boolean fraction) {
        // Only the first character of the old label is compared. Each match is replaced in place
        // in the same Editable the loop is reading.
        String from = fraction ? CalculatorKey.DIVIDE.label : CalculatorKey.DIVIDE_FRAC.label;
        String to = fraction ? CalculatorKey.DIVIDE_FRAC.label : CalculatorKey.DIVIDE.label;
        Editable text = input.getText();
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) == from.charAt(0)) {
                text.replace(i, i + 1, to);
            }
        }
    }

    public void handleKey(CalculatorKey key) {
        // Arrow keys are handled before the switch, in every state.
        if (CalculatorKey.navigationKeys.contains(key)) {
            navigate(key);
            return;
        }
        switch (key) {
            case EQUAL_TO:
            case OK:
                // = and OK confirm the dimension fields or store a cell when those are shown.
                // Otherwise only = evaluates, and OK does nothing.
                if (state == STATE_DIMENSION) {
                    confirmDimension();
                } else if (state == STATE_DATA) {
                    storeCell();
                } else if (key == CalculatorKey.EQUAL_TO) {
                    calculate();
                }
                break;
            case AC:
                clear();
                break;
            case DEL:
                delete();
                break;
            case NEGATE:
                negate();
                break;
            case HIST:
                // History opens for a result, with request code 1.
                FeedbackIntents.startIntentForResult(getActivity(), new Intent(getActivity(), HistoryActivity.class), 1);
                break;
            case SET:
                FeedbackIntents.startIntent(getActivity(), new Intent(getActivity(), SettingsActivity.class));
                break;
            case GRAPH_SET_RESULT:
                // The formatted input goes back to the caller as the "expr" extra, and the
                // activity closes.
                Intent intent = new Intent();
                intent.putExtra("expr", ExpressionFormatter.format(input.getText()));
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
                break;
            case MEMORY_READ_0:
                // Slot 0 is the single quick memory; an empty slot gives null, which recallMemory
                // ignores.
                recallMemory(memoryTable().getById(0));
                break;
            case MEMORY_STORE_0:
            case MEMORY_PLUS:
            case MEMORY_MINUS:
                storeMemory(key);
                break;
            case MEMORY_READ:
                showMemoryDialog(MemoryDialog.newRecallInstance());
                break;
            case MEMORY_STORE:
                // currentValue evaluates pending input first; with no value, no dialog opens.
                String value = currentValue();
                if (value != null) {
                    showMemoryDialog(MemoryDialog.newStoreInstance(new MemoryItem(value, mode, resultMode, angleUnit)));
                }
                break;
            case DRG_CONVERT:
                convertAngle();
                break;
            case BASE_IN_BINARY:
                convertBase(2);
                break;
            case BASE_IN_OCT:
                convertBase(8);
                break;
            case BASE_IN_DECIMAL:
                convertBase(10);
                break;
            case BASE_IN_HEX:
                convertBase(16);
                break;
            case COMPLEX_REC_POL:
                // Reformats the stored raw result in the display mode the activity reports now,
                // without recomputing. This works only in input state after a successful result.
                if (result != null && state == STATE_INPUT) {
                    resultMode = ((HomeActivity) getActivity()).resolveDisplayMode();
                    setOutput(new ResultFormatter(result, mode, resultMode, angleUnit).getResult());
                }
                break;
            case MATRIX_MAT:
                insertMatrixName();
                break;
            case MATRIX_DIMENSION:
                showMatrixDimension();
                break;
            case MATRIX_DATA:
                // DATA edits the selected matrix when it has dimensions, and otherwise asks for
                // them first.
                if (matrices.containsKey(MATRIX_NAMES[selectedMatrix])) {
                    showCells(matrices.get(MATRIX_NAMES[selectedMatrix]), MatrixView.MatrixMode.MATRIX, MATRIX_LABELS[selectedMatrix], STATE_DATA);
                } else {
                    showMatrixDimension();
                }
                break;
            case MATRIX_TRANSPOSE:
            case MATRIX_INVERSE:
                transformMatrix(key);
                break;
            case EQUATION_SOLVE:
                solveEquation();
                break;
            default:
                // Keys without a case type their label; a key with an empty label does nothing.
                if (key.label.length() > 0) {
                    typeLabel(key);
                }
                break;
        }
    }

    /**
     * After a result, an operator goes on from Ans and anything else starts a new input.
     */
    private void typeLabel(CalculatorKey key) {
        // Example: after the result 5, pressing + gives "Ans+", while pressing 7 gives "7".
        if (resultShown && state == STATE_INPUT) {
            input.setText("");
            if (CalculatorKey.operatorKeys.contains(key)) {
                insert(CalculatorKey.ANS.label);
            }
        }
        resultShown = false;
        if (state == STATE_DIMENSION) {
            // A single leading 0 is dropped before the label is appended: "0" then 3 gives "3",
            // and "10" then 2 gives "102".
            dimensionInput.setInput(dimensionInput.getCurrentInput().replaceFirst("^0", "") + key.label);
        } else {
            insert(key.label);
        }
    }

    private void insert(String html) {
        Editable text = input.getText();
        // The bounds are ordered because a selection can run backwards. They are clamped to 0
        // because EditText reports -1 when it has no selection.
        int start = Math.max(Math.min(input.getSelectionStart(), input.getSelectionEnd()), 0);
        int end = Math.max(Math.max(input.getSelectionStart(), input.getSelectionEnd()), 0);
        // The input holds formatted text, so every insert goes through ExpressionFormatter.
        text.replace(start, end, ExpressionFormatter.format(html));
    }

    /**
     * Deletes the character before the cursor; a deleted "(" takes the rest of the key's label
     * that ends in it, such as "sin(" or the root's "2√(", and nothing before that label.
     */
    private void delete() {
        resultShown = false;
        if (state == STATE_DIMENSION) {
            String current = dimensionInput.getCurrentInput();
            // The field never becomes empty: "12" becomes "1", and "1" becomes "0".
            dimensionInput.setInput(current.length() > 1 ? current.substring(0, current.length() - 1) : "0");
            return;
        }
        Editable text = input.getText();
        // Only the selection start is used as the cursor.
        int end = input.getSelectionStart();
        if (end <= 0) {
            return;
        }
        int start = end - 1;
        // Labels are compared in their formatted form, as they appear in the input. Example:
        // "2+sin(" ends with the label "sin(", so start moves back 4 and "2+" remains. When
        // several labels match, Math.min keeps the longest.
        if (text.charAt(start) == '(') {
            String typed = text.subSequence(0, end).toString();
            for (CalculatorKey key : CalculatorKey.values()) {
                String label = ExpressionFormatter.format(key.label).toString();
                if (label.endsWith("(") && typed.endsWith(label)) {
                    start = Math.min(start, end - label.length());
                }
            }
        }
        text.delete(start, end);
    }

    /**
     * Puts a "-" before the number at the cursor, or takes it away again; inside the input it goes
     * in as "(-", the form the engine reads after an operator, and the input's open parentheses are
     * closed at =. Right after a result, Ans is negated.
     */
    private void negate() {
        if (resultShown) {
            input.setText("");
            insert(CalculatorKey.ANS.label);
            resultShown = false;
        }
        Editable text = input.getText();
        int start = Math.max(input.getSelectionStart(), 0);
        // Walks back to the first character of the number before the cursor.
        while (start > 0 && isNumberPart(text.charAt(start - 1))) {
            start--;
        }
        // Examples: "12" becomes "-12", and pressing again stops the walk at the "-" (start 1) and
        // removes it. "3+45" becomes "3+(-45", and pressing again finds "(-" before the 4 and
        // removes it.
        if (start == 1 && text.charAt(0) == '-') {
            text.delete(0, 1);
        } else if (start > 1 && text.subSequence(start - 2, start).toString().equals("(-")) {
            text.delete(start - 2, start);
        } else {
            text.insert(start, start == 0 ? "-" : "(-");
        }
    }

    /**
     * Digits, the decimal point and the letters of a value such as Ans or π; the x of the
     * multiplication label is none.
     */
    private static boolean isNumberPart(char c) {
        // && binds before ||, so any letter or digit except 'x' counts, and so does the point
        // label's first character.
        return Character.isLetterOrDigit(c) && c != 'x' || c == CalculatorKey.POINT.label.charAt(0);
    }

    /**
     * AC clears the text only: the last result, Ans and the matrices stay.
     */
    private void clear() {
        input.setText("");
        output.setText("");
        resultShown = false;
        if (mode == CalcMode.EQUATION) {
            showEquationSetup();
        } else {
            showInput();
        }
    }

    private void navigate(CalculatorKey key) {
        // In cell states the arrows move the selected cell, and in the dimension fields any arrow
        // switches fields. On the input, only left and right move the cursor, by one character,
        // clamped to the text.
        if (state == STATE_DATA || state == STATE_RESULT) {
            if (key == CalculatorKey.NAVIGATION_UP) {
                matrixView.moveUp();
            } else if (key == CalculatorKey.NAVIGATION_DOWN) {
                matrixView.moveDown();
            } else if (key == CalculatorKey.NAVIGATION_LEFT) {
                matrixView.moveLeft();
            } else {
                matrixView.moveRight();
            }
        } else if (state == STATE_DIMENSION) {
            dimensionInput.toggleSelection();
        } else if (key == CalculatorKey.NAVIGATION_LEFT) {
            input.setSelection(Math.max(input.getSelectionStart() - 1, 0));
        } else if (key == CalculatorKey.NAVIGATION_RIGHT) {
            input.setSelection(Math.min(input.getSelectionStart() + 1, input.length()));
        }
    }

    private void calculate() {
        // Graph mode always computes in radians; other modes reload the saved unit, so a changed
        // setting takes effect at =. The unit is updated even when the input is blank.
        angleUnit = mode == CalcMode.GRAPH ? AngleUnit.RADIAN : loadAngleUnit();
        if (input.getText().toString().trim().length() == 0) {
            return;
        }
        // The expression, with its parentheses closed, goes to history; the prepared form, with
        // Ans filled in, goes to the engine.
        String expression = getExpression();
        String prepared = prepare(expression);
        if (mode == CalcMode.MATRIX) {
            calculateMatrix(expression, prepared);
            return;
        }
        resultMode = ((HomeActivity) getActivity()).resolveDisplayMode();
        int base = loadBase();
        // The same base is given for input and output, and it is 10 outside BASEIN mode.
        CalculationTask task = new CalculationTask(new KeyDefinition(mode, resultMode, prepared, angleUnit, angleUnit, base, base));
        // Status 0 is success; showError shows 1 as a math error and any other status as a syntax
        // error.
        if (task.getStatus() != 0) {
            showError(task.getStatus());
            return;
        }
        showResult(expression, task.getResult());
    }

    private void showResult(String expression, String value) {
        // The raw value is kept as result and as Ans; only the displayed copy is formatted.
        result = value;
        resultShown = true;
        setOutput(new ResultFormatter(value, mode, resultMode, angleUnit, loadBase()).getResult());
        AppSettings.getInstance().setAns(value);
        if (CalculatorSettingsHolder.getInstance().isHistoryEnabled()) {
            new HistoryTable(AppDatabaseHolder.getInstance().getDatabase())
                    .insert(new HistoryItem(expression, value, mode, resultMode, angleUnit));
        }
    }

    private void showError(int status) {
        // Clearing result keeps COMPLEX_REC_POL from reformatting a value from an earlier input.
        result = null;
        output.setText(status == 1 ? R.string.math_error : R.string.syntax_error);
    }

    /**
     * The input as the engine reads it, with the parentheses left open by labels such as "sin("
     * closed.
     */
    private String getExpression() {
        // Example: "sin(30" has a depth of 1 and becomes "sin(30)".
        String expression = EditableUtils.toPlainText(input.getText());
        for (int depth = com.renrania.calculator.casiofx.expression.constants.ExpressionFormatter.getParenDepth(expression); depth > 0; depth--) {
            expression += ")";
        }
        return expression;
    }

    private String prepare(String expression) {
        // Replaces Ans with the stored value and reads the text with the user's format options.
        return com.renrania.calculator.casiofx.expression.constants.ExpressionFormatter.prepareExpression(
                expression, mode, AppSettings.getInstance().getAns(), getConversionSettings());
    }

    /**
     * The value the memory and conversion keys act on: the input's, else the last result.
     */
    private String currentValue() {
        // Pending input is evaluated first, which also updates Ans and history. If that fails, or
        // a matrix result goes to the cells, resultShown stays false and null is returned, so the
        // caller stops.
        if (!resultShown && input.getText().toString().trim().length() > 0) {
            calculate();
        }
        return resultShown ? result : null;
    }

    private void recallMemory(MemoryItem item) {
        if (item != null) {
            // The value is inserted in compact form at the cursor; after a result, it replaces the
            // input.
            appendInput(new ResultFormatter(item.getValue(), item.getInputMode(), item.getResultMode()).getCompactResult());
        }
    }

    @Override
    public void onRecall(MemoryItem item) {
        recallMemory(item);
    }

    @Override
    public void onStore(MemoryItem item) {
    }

    private void storeMemory(CalculatorKey key) {
        String value = currentValue();
        if (value == null) {
            return;
        }
        // M+ and M- evaluate "(stored)±(value)" in normal mode, with an empty slot counting as 0.
        // Example: stored 5, value 3, M- gives "(5)-(3)", which is 2. A failed evaluation leaves
        // the slot unchanged.
        if (key != CalculatorKey.MEMORY_STORE_0) {
            MemoryItem stored = memoryTable().getById(0);
            String storedValue = stored == null ? "0" : stored.getValue();
            String sum = "(" + storedValue + ")" + (key == CalculatorKey.MEMORY_PLUS ? "+" : "-") + "(" + value + ")";
            CalculationTask task = new CalculationTask(new KeyDefinition(CalcMode.NORMAL, CalcMode.NULL, sum, angleUnit, angleUnit));
            if (task.getStatus() != 0) {
                showError(task.getStatus());
                return;
            }
            value = task.getResult();
        }
        memoryTable().save(0, new MemoryItem(value, mode, resultMode, angleUnit));
    }

    private MemoryTable memoryTable() {
        // A new table object over the shared database on each call.
        return new MemoryTable(AppDatabaseHolder.getInstance().getDatabase());
    }

    private void showMemoryDialog(MemoryDialog dialog) {
        dialog.setListener(this);
        // commitAllowingStateLoss lets the dialog be added even after the activity has saved its
        // state.
        getActivity().getSupportFragmentManager().beginTransaction().add(dialog, "dialog-memory").commitAllowingStateLoss();
    }

    /**
     * The activity has saved the next angle unit already; the value moves from the unit it was
     * computed in to that one.
     */
    private void convertAngle() {
        // from must be read before currentValue, because calculate reloads angleUnit, which the
        // activity has already changed. Example: 90 computed in degrees, with grades now saved,
        // becomes 100.
        AngleUnit from = angleUnit;
        String value = currentValue();
        AngleUnit to = loadAngleUnit();
        angleUnit = to;
        if (value == null) {
            return;
        }
        CalculationTask task = new CalculationTask(new KeyDefinition(CalcMode.ANGLECONVERT, CalcMode.NULL, value, from, to));
        if (task.getStatus() != 0) {
            showError(task.getStatus());
            return;
        }
        // The converted value is a plain number, so resultMode is NULL and it becomes the new Ans.
        resultMode = CalcMode.NULL;
        result = task.getResult();
        resultShown = true;
        setOutput(new ResultFormatter(result, CalcMode.NORMAL, CalcMode.NULL, to).getResult());
        AppSettings.getInstance().setAns(result);
    }

    private void convertBase(int base) {
        // The old base is read before setBase, so any pending input is evaluated in the base it
        // was typed in. The new base is saved even when there is nothing to convert. Example: 255
        // from base 10 to 16 gives "ff".
        int from = loadBase();
        String value = currentValue();
        AppSettings.getInstance().setBase(base);
        if (value == null) {
            return;
        }
        CalculationTask task = new CalculationTask(new KeyDefinition(CalcMode.BASECONVERT, CalcMode.NULL, value, angleUnit, angleUnit, from, base));
        if (task.getStatus() != 0) {
            showError(task.getStatus());
            return;
        }
        result = task.getResult();
        resultShown = true;
        setOutput(new ResultFormatter(result, mode, CalcMode.NULL, angleUnit, base).getResult());
        AppSettings.getInstance().setAns(result);
    }

    private void calculateMatrix(String expression, String prepared) {
        // A scalar result, in value[0][0], goes through showResult like any other result. A matrix
        // result only fills the cells and is not saved as Ans or history.
        MatrixExpression matrixExpression = new MatrixExpression(prepared, angleUnit, matrices.get('A'), matrices.get('B'), null, matrices.get('D'));
        double[][] value = matrixExpression.evaluate();
        if (matrixExpression.getStatus() != 0) {
            showError(matrixExpression.getStatus());
        } else if (matrixExpression.isResultMatrix()) {
            showCells(value, MatrixView.MatrixMode.MATRIX, getString(R.string.matrix_result), STATE_RESULT);
        } else {
            resultMode = CalcMode.NULL;
            showResult(expression, LocaleNumberFormatter.getInstance().toLocaleFormat(String.valueOf(value[0][0])));
        }
    }

    /**
     * MAT puts the selected matrix at the cursor, and each further press right after it the next
     * one; DIM, DATA, TRN and INV act on the one selected last.
     */
    private void insertMatrixName() {
        int cursor = input.getSelectionStart();
        String label = MATRIX_LABELS[selectedMatrix];
        // Example: with MatA selected and "MatA" just before the cursor, MAT turns it into "MatB"
        // and selects it. Two more presses give "MatC" and then "MatA" again.
        if (cursor >= label.length() && input.getText().subSequence(cursor - label.length(), cursor).toString().equals(label)) {
            selectedMatrix = (selectedMatrix + 1) % MATRIX_LABELS.length;
            input.getText().replace(cursor - label.length(), cursor, MATRIX_LABELS[selectedMatrix]);
        } else {
            if (resultShown) {
                input.setText("");
                resultShown = false;
            }
            insert(label);
        }
    }

    private void showMatrixDimension() {
        // Resetting equationType keeps EQUATION_SOLVE from acting on matrix cells.
        equationType = 0;
        showDimensionInput(MATRIX_LABELS[selectedMatrix],
                getString(R.string.matrix_rows), getString(R.string.matrix_columns));
    }

    private void showEquationSetup() {
        showDimensionInput(getString(R.string.equation_title), getString(R.string.equation_type), getString(R.string.equation_order));
    }

    private void showDimensionInput(String title, String label1, String label2) {
        state = STATE_DIMENSION;
        matrixView.setVisibility(View.GONE);
        dimensionInput.setVisibility(View.VISIBLE);
        dimensionInput.setLabels(title, label1, label2);
    }

    /**
     * Matrix: rows by columns. Equation: type 1 is a linear system of n unknowns (n rows of n
     * coefficients and the constant), type 2 a polynomial of degree n (coefficients a0 to an).
     * = on the first field goes on to the second one.
     */
    private void confirmDimension() {
        // Selection 1 is the first field, so = there only moves to the second field.
        if (dimensionInput.getSelection() == 1) {
            dimensionInput.toggleSelection();
            return;
        }
        int first;
        int second;
        try {
            first = Integer.parseInt(dimensionInput.getInputText(1));
            second = Integer.parseInt(dimensionInput.getInputText(2));
        } catch (NumberFormatException e) {
            // A field that is not a whole number leaves the display as it is.
            return;
        }
        if (mode == CalcMode.EQUATION) {
            // Example: type 1 with order 2 gives a 2×3 grid; type 2 with order 3 gives a 1×4 grid.
            // Any other type, or an order below 1, is ignored.
            if ((first == 1 || first == 2) && second > 0) {
                equationType = first;
                boolean linear = first == 1;
                double[][] coefficients = new double[linear ? second : 1][second + 1];
                showCells(coefficients, linear ? MatrixView.MatrixMode.EQUATION_LINEAR : MatrixView.MatrixMode.EQUATION_POLYNOMIAL,
                        getString(R.string.equation_title), STATE_DATA);
            }
        } else if (first > 0 && second > 0) {
            // A new zero matrix replaces any earlier one under the same name.
            double[][] matrix = new double[first][second];
            matrices.put(MATRIX_NAMES[selectedMatrix], matrix);
            showCells(matrix, MatrixView.MatrixMode.MATRIX, MATRIX_LABELS[selectedMatrix], STATE_DATA);
        }
    }

    private void showCells(double[][] values, MatrixView.MatrixMode matrixMode, String title, int cellState) {
        state = cellState;
        dimensionInput.setVisibility(View.GONE);
        matrixView.setVisibility(View.VISIBLE);
        matrixView.setMatrix(values, matrixMode);
        matrixView.setTitle(title);
        // The input is emptied so the next typed value is meant for a cell.
        input.setText("");
    }

    private void showInput() {
        state = STATE_INPUT;
        matrixView.setVisibility(View.GONE);
        dimensionInput.setVisibility(View.GONE);
    }

    /**
     * The typed value goes into the selected cell, and the selection moves on.
     */
    private void storeCell() {
        // An empty = skips to the next cell and leaves the current value unchanged.
        if (input.getText().toString().trim().length() == 0) {
            matrixView.moveRight();
            return;
        }
        angleUnit = loadAngleUnit();
        // The typed text is evaluated in normal mode, with Ans filled in and parentheses closed,
        // so a cell can take an expression.
        CalculationTask task = new CalculationTask(new KeyDefinition(CalcMode.NORMAL, CalcMode.NULL,
                prepare(getExpression()), angleUnit, angleUnit));
        if (task.getStatus() != 0) {
            showError(task.getStatus());
            return;
        }
        output.setText("");
        input.setText("");
        // The result is converted from the locale's number format before parseDouble, which reads
        // only '.' as the decimal point.
        matrixView.setValue(Double.parseDouble(LocaleNumberFormatter.getInstance().toAppFormat(task.getResult())));
        matrixView.moveRight();
    }

    private void transformMatrix(CalculatorKey key) {
        double[][] matrix = matrices.get(MATRIX_NAMES[selectedMatrix]);
        double[][] value = matrix == null ? null
                : key == CalculatorKey.MATRIX_INVERSE ? MatrixExpression.inverse(matrix) : MatrixExpression.transpose(matrix);
        // A missing matrix, or a null from inverse, shows a math error. The result is shown
        // read-only and is not stored under any name.
        if (value == null) {
            showError(1);
        } else {
            showCells(value, MatrixView.MatrixMode.MATRIX, getString(R.string.matrix_result), STATE_RESULT);
        }
    }

    private void solveEquation() {
        // Acts only while the equation's cells are being edited.
        if (state != STATE_DATA || equationType == 0) {
            return;
        }
        PolynomialSolver solver = new PolynomialSolver(matrixView.getMatrixArray(), equationType);
        String[] roots = solver.getResults();
        if (solver.isFailed() || roots == null) {
            showError(1);
            return;
        }
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < roots.length; i++) {
            // One line per root: "x1 = …", "x2 = …", with the index as a subscript.
            text.append(i > 0 ? "<br/>" : "").append(getString(R.string.x)).append("<sub>").append(i + 1).append("</sub> = ").append(roots[i]);
        }
        setOutput(text.toString());
    }

    private AngleUnit loadAngleUnit() {
        // Degrees apply when no unit has been saved.
        return AngleUnit.fromOrdinal(AppSettings.getInstance().getAngleUnit(AngleUnit.DEGREE.ordinal()));
    }

    private int loadBase() {
        // The saved base applies only in BASEIN mode; every other mode reads and shows base 10.
        return mode == CalcMode.BASEIN ? AppSettings.getInstance().getBase(10) : 10;
    }
}
