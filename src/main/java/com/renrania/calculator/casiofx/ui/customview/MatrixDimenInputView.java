/*
 * Shows a title with one or two numeric entry fields, and marks exactly one field as active at a
 * time. selection records the active field as 1 or 2. Touches, toggleSelection and setLabels all
 * go through setSelection, which recolors both fields and moves focus. setInput and
 * getCurrentInput then write and read whichever field is active, so callers set labels first and
 * feed values afterward.
 */
package com.renrania.calculator.casiofx.ui.customview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.renrania.calculator.casiofx.R;
import com.renrania.calculator.casiofx.util.ExpressionFormatter;

public class MatrixDimenInputView extends FrameLayout {
    public static final int SELECTED_COLOR = Color.parseColor("#3399ff");
    public static final int UNSELECTED_COLOR = Color.parseColor("#e7e7e7");
    /**
     * Holds only 1 or 2; it starts at 1 before any labels are set.
     */
    private int selection = 1;
    private EditText input1;
    private EditText input2;

    public MatrixDimenInputView(Context context) {
        super(context);
        init();
    }

    public MatrixDimenInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MatrixDimenInputView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.matrix_dimension_input, this);

        input1 = (EditText) findViewById(R.id.input1);
        input2 = (EditText) findViewById(R.id.input2);
        input1.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Every touch is consumed, so the EditText's own touch handling never runs and a
                // touch only makes this field active.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    setSelection(1);
                }
                return true;
            }
        });
        input2.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    setSelection(2);
                }

                return true;
            }
        });
    }

    public void toggleSelection() {
        // Maps 1 to 2 and 2 to 1, because 3 - 1 = 2 and 3 - 2 = 1.
        setSelection(3 - selection);
    }

    public void setSelection(int field) {
        if (field == 1) {
            selection = 1;
            input1.setBackgroundColor(SELECTED_COLOR);
            input1.requestFocus();
            input2.setBackgroundColor(UNSELECTED_COLOR);
        } else if (field == 2) {
            selection = 2;
            input1.setBackgroundColor(UNSELECTED_COLOR);
            input2.setBackgroundColor(SELECTED_COLOR);
            input2.requestFocus();
        } else {
            // Any other value throws, leaving selection and both colors unchanged.
            throw new IllegalArgumentException("selection should be 1 ir 2");
        }
    }

    public int getSelection() {
        return selection;
    }

    public void setLabels(String title, String label1) {
        setLabels(title, label1, null);
    }

    /**
     * Each call resets the visible fields to "0" and makes field 1 active. A null label2 hides the
     * second label and its field, giving a single-input form.
     */
    public void setLabels(String title, String label1, String label2) {
        ((TextView) findViewById(R.id.title)).setText(ExpressionFormatter.format(title));
        ((TextView) findViewById(R.id.input1_label)).setText(ExpressionFormatter.format(label1));
        input1.setText("0");

        if (label2 != null) {
            TextView view = (TextView) findViewById(R.id.input2_label);
            view.setVisibility(View.VISIBLE);
            view.setText(ExpressionFormatter.format(label2));
            findViewById(R.id.input2).setVisibility(VISIBLE);
            input2.setText("0");
        } else {
            findViewById(R.id.input2_label).setVisibility(View.GONE);
            findViewById(R.id.input2).setVisibility(View.GONE);
        }
        setSelection(1);
    }

    public void setInput(String value) {
        // Any selection other than 1 writes to field 2; setSelection keeps the value at 1 or 2.
        EditText input = selection == 1 ? input1 : input2;
        input.setText(value);
    }

    public String getCurrentInput() {
        return getInputText(selection);
    }

    /**
     * As in setInput, any argument other than 1 reads field 2. The text is returned as typed, with
     * no parsing.
     */
    public String getInputText(int input) {
        EditText field = (input == 1 ? input1 : input2);
        return field.getText().toString();
    }
}
