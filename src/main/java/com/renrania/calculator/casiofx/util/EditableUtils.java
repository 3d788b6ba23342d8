package com.renrania.calculator.casiofx.util;

import android.text.Editable;

/**
 * The display's text in the form the expression engine reads.
 */
public class EditableUtils {

    /**
     * The styled input back to the HTML of the key labels it was typed from, without the sizes.
     */
    public static String toPlainText(Editable editable) {
        // Editable is a Spanned, so this takes the span-to-HTML overload.
        return ExpressionFormatter.format(editable);
    }
}
