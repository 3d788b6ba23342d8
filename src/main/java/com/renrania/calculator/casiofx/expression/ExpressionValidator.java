/*
 * Decides once, in the constructor, whether a calculator expression string is well formed, and
 * caches the answer for isValid. The mode picks one of two checking methods, and both run the same
 * tests in the same order: balanced parentheses, at most one decimal separator in each run of
 * digits, allowed first and last characters, and forbidden neighbouring pairs. Each test returns
 * false as soon as it fails. Only an empty expression, or one that passes every test, is valid.
 */
package com.renrania.calculator.casiofx.expression;

import com.zenrolio.foundation.android.localization.LocaleNumberFormatter;

import java.util.Stack;

/**
 * This class is used to check if a given expression is valid or not
 */
public class ExpressionValidator {
    private String expression;
    /**
     * Set by the constructor from one of the two checks and not written anywhere else afterwards.
     */
    private boolean valid = true;

    public ExpressionValidator(String expressionString, CalcMode mode) {
        expression = expressionString;
        // BASEIN and BASECONVERT use isValidBase; every other mode, a null mode included, uses
        // isValidDecimal.
        if (mode == CalcMode.BASEIN || mode == CalcMode.BASECONVERT)
            this.valid = isValidBase();
        else
            valid = isValidDecimal();
    }

    public boolean isValid() {
        return this.valid;
    }

    private boolean isValidDecimal() {
        boolean result = false;
        // An empty expression counts as valid and skips every other test.
        if (expression.length() == 0) {
            result = true;
        } else {
            // Only '(' is ever pushed, so the stack works as a depth counter; a ')' with nothing
            // open fails at once, so ")(" is rejected at index 0.
            Stack<Character> parentheses = new Stack<Character>();

            for (int i = 0; i < expression.length(); i++) {
                if (expression.charAt(i) == '(')
                    parentheses.push('(');
                else if (expression.charAt(i) == ')') {
                    if (parentheses.isEmpty())
                        return result;
                    parentheses.pop();
                }
            }
            // Any '(' still on the stack is an unclosed group, and result stays false.
            if (parentheses.isEmpty()) {
                char digit = LocaleNumberFormatter.getInstance().getDecimalSeparator();

                // Each inner run covers digits and the locale separator, and a second separator in
                // one run rejects the expression: with '.' as separator "1.2.3" fails while
                // "1.2+3.4" passes. When a run ends, the outer i++ steps over the character that
                // stopped it, which is never a digit or separator.
                for (int i = 0; i < expression.length(); i++) {
                    int digitCount = 0;

                    while ((expression.charAt(i) >= '0' && expression.charAt(i) <= '9')
                            || expression.charAt(i) == digit) {
                        if (expression.charAt(i) == digit)
                            digitCount++;
                        if (digitCount > 1)
                            return result;
                        i++;
                        if (i == expression.length())
                            break;
                    }
                }
                // The expression may not end in + - * / Z ^ or a separator, nor start with + * / Z
                // % ^ or !. A leading '-' is allowed as a sign, so "-3" passes but "*3" and "3+"
                // fail.
                if (!ExpressionUtils.containsChar(new char[]{'+', '-', '*', '/', 'Z', '^', digit}, expression.charAt(expression.length() - 1))
                        && !ExpressionUtils.containsChar(new char[]{'+', '*', '/', 'Z', '%', '^', '!'}, expression.charAt(0))) {
                    char[] postfixes = {'+', '-', '/', '*', 'Z', '^', '%', '!'};
                    char[] prefixes = {'+', '/', '*', '^', 'Z', '%', '!', ')'};
                    // Since && binds tighter than ||, the exclusion of ! and % applies only to the
                    // operator-pair test. So "5!+2" passes, while "2*-3", "()", "(*2)" and a
                    // separator followed by a non-digit, as in "3.)", all fail.
                    for (int i = 0; i < expression.length() - 1; i++) {
                        if ((expression.charAt(i) != '!' && expression.charAt(i) != '%') && (ExpressionUtils.containsChar(postfixes, expression.charAt(i))
                                && ExpressionUtils.containsChar(postfixes, expression.charAt(i + 1)))
                                || (expression.charAt(i) == '(' && (ExpressionUtils.containsChar(prefixes, expression.charAt(i + 1))))
                                || (expression.charAt(i) == digit && (((expression.charAt(i + 1) < '0' || expression.charAt(i + 1) > '9'))))) {
                            return result;
                        }
                    }

                    result = true;
                }
            }
        }
        return result;
    }

    /**
     * Runs the same checks as isValidDecimal, character for character, so a change to one method
     * does not reach the other.
     */
    private boolean isValidBase() {
        boolean result = false;
        if (expression.length() == 0) {
            result = true;
        } else {
            Stack<Character> parentheses = new Stack<Character>();

            for (int i = 0; i < expression.length(); i++) {
                if (expression.charAt(i) == '(')
                    parentheses.push('(');
                else if (expression.charAt(i) == ')') {
                    if (parentheses.isEmpty())
                        return result;
                    parentheses.pop();
                }
            }
            if (parentheses.isEmpty()) {
                char digit = LocaleNumberFormatter.getInstance().getDecimalSeparator();

                for (int i = 0; i < expression.length(); i++) {
                    int digitCount = 0;

                    while ((expression.charAt(i) >= '0' && expression.charAt(i) <= '9')
                            || expression.charAt(i) == digit) {
                        if (expression.charAt(i) == digit)
                            digitCount++;
                        if (digitCount > 1)
                            return result;
                        i++;
                        if (i == expression.length())
                            break;
                    }
                }
                if (!ExpressionUtils.containsChar(new char[]{'+', '-', '*', '/', 'Z', '^', digit}, expression.charAt(expression.length() - 1))
                        && !ExpressionUtils.containsChar(new char[]{'+', '*', '/', 'Z', '%', '^', '!'}, expression.charAt(0))) {
                    char[] postfixes = {'+', '-', '/', '*', 'Z', '^', '%', '!'};
                    char[] prefixes = {'+', '/', '*', '^', 'Z', '%', '!', ')'};
                    for (int i = 0; i < expression.length() - 1; i++) {
                        if ((expression.charAt(i) != '!' && expression.charAt(i) != '%') && (ExpressionUtils.containsChar(postfixes, expression.charAt(i))
                                && ExpressionUtils.containsChar(postfixes, expression.charAt(i + 1)))
                                || (expression.charAt(i) == '(' && (ExpressionUtils.containsChar(prefixes, expression.charAt(i + 1))))
                                || (expression.charAt(i) == digit && (((expression.charAt(i + 1) < '0' || expression.charAt(i + 1) > '9'))))) {
                            return result;
                        }
                    }

                    result = true;
                }
            }
        }
        return result;
    }
}
