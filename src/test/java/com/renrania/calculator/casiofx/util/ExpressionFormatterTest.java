/*
 * Checks that key labels turned into display text by format(String) come back through
 * format(Spanned) as the HTML the expression engine reads. Size tags are dropped, while subscript,
 * superscript and italic are kept in their order, and characters outside plain ASCII become
 * numeric entities.
 */
package com.renrania.calculator.casiofx.util;

import static org.junit.Assert.assertEquals;

import android.text.SpannableStringBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Key labels typed into the display come back as the HTML the expression engine reads.
 */
@RunWith(RobolectricTestRunner.class)
public class ExpressionFormatterTest {

    /**
     * Inserts the formatted label between the 1 and the 2 of "12" and formats the whole text back,
     * so every expected string starts with 1 and ends with 2.
     */
    private static String typedBetween(String label) {
        SpannableStringBuilder text = new SpannableStringBuilder("12");
        text.insert(1, ExpressionFormatter.format(label));
        return ExpressionFormatter.format(text);
    }

    @Test
    public void labelsComeBackWithScriptsWithoutSizes() {
        assertEquals("1log<sub>10</sub>(2", typedBetween("log<sub><small><small>10</small></small></sub>("));
        // A label that is only size tags around plain text comes back as that text, here a bare x.
        assertEquals("1x2", typedBetween("<small>x</small>"));
        assertEquals("1<i>e</i>^(2", typedBetween("<i>e</i>^("));
    }

    @Test
    public void nestedTagsOfOneRangeKeepTheirOrder() {
        // The superscript and italic on the one range come back nested in the same order, and √
        // becomes &#8730;.
        assertEquals("1)<sup><i>x</i></sup>&#8730;(2", typedBetween(")<sup><small><small><i>x</i></small></small></sup>\u221A("));
    }

    @Test
    public void operatorsStayAsTypedAndOtherCharactersBecomeEntities() {
        assertEquals("1<<2", typedBetween("<<"));
        assertEquals("1&2", typedBetween("&"));
        // "<<" comes back unescaped whether it was typed raw or as &lt;&lt; inside <big>; ÷
        // becomes &#247;.
        assertEquals("1<<2", typedBetween("<big>&lt;&lt;</big>"));
        assertEquals("1&#247;2", typedBetween("\u00F7"));
        // A line break survives the round trip as <br/>.
        assertEquals("5 <br/>+ 5i", ExpressionFormatter.format(new SpannableStringBuilder(ExpressionFormatter.format("5 <br/>+ 5i"))));
    }
}
