/*
 * Turns a calculator expression into a value in two passes over its text. normalize rewrites the
 * raw input: function names become one-character symbols, and implied 1s, 0s, multiplication signs
 * and parentheses are inserted. A leading or bracketed minus also gets a 0, so the postfix
 * evaluator, whose '-' always takes two operands, can read it. process then finds each function
 * symbol from left to right and evaluates its bracketed argument with the shared PostfixEvaluator,
 * recursing first when the argument holds further symbols. It applies the function and splices the
 * result back as a parenthesized literal, and evaluate runs the fully reduced text through the
 * same evaluator.
 */
package com.renrania.calculator.casiofx.expression;

import org.apache.commons.math3.complex.Complex;
import org.apache.commons.math3.complex.ComplexFormat;
import org.apache.commons.math3.util.CombinatoricsUtils;
import com.zenrolio.foundation.android.localization.LocaleNumberFormatter;
import com.renrania.calculator.casiofx.expression.constants.ConstantLabels;
import com.renrania.calculator.casiofx.expression.constants.ExpressionFormatter;
import java.text.DecimalFormat;
import java.util.Map;

/**
 * Normalizes an expression and replaces its function calls with their values before evaluation.
 */
public class ExpressionEvaluator {

    /**
     * Raw text as passed to the constructor; only process reads it.
     */
    private String input;
    /**
     * Output of process: the normalized text with every function call replaced by a literal value,
     * which evaluate feeds to the evaluator.
     */
    private String processed;
    /**
     * Shared by process and evaluate; setExpression computes the value at once, so each getResult
     * must follow its own setExpression.
     */
    private Evaluator<Complex> evaluator;
    /**
     * Passed to the postfix evaluator, to AngleMath for the angle-dependent cases, and to nested
     * evaluators so arguments use the same unit.
     */
    private AngleUnit angleMode;


    public ExpressionEvaluator(String expr, AngleUnit angleMode) {
       this(expr, angleMode, false);
    }

    /**
     * isNormalized true skips normalize; process passes true for nested arguments, which are cut
     * from text that was already normalized. All the work runs here, so bad input throws from the
     * constructor rather than from evaluate.
     */
    public ExpressionEvaluator(String expr, AngleUnit angleMode, boolean isNormalized) {
        this.input = expr;
        this.angleMode = angleMode;
        evaluator = new PostfixEvaluator(angleMode);
        process(isNormalized);
    }


    /**
     * Re-parses processed on every call, and by then that text holds no function symbols, only
     * literals and binary operators.
     */
    public Complex evaluate() {
        evaluator.setExpression(processed);
        return evaluator.getResult();
    }


    public String getExpression() {
        return processed;
    }

    private void process(boolean isNormalized) {
        String newExpression = isNormalized ? input : normalize(input);
        DecimalFormat format = ExpressionFormatter.getFullFormat();
        ComplexFormat formatter = new ComplexFormat(format);

        int pos = 0;

        // replace each function symbol and its bracketed argument with the computed value
        while ((pos = ExpressionUtils.indexOfAnyChar(newExpression, pos, FunctionSymbols.getFunctionMap().values())) != -1) {
            // Taken as the parenthesis that closes the argument; the substring from pos+1 through
            // it keeps both parentheses, so for "2*A(30)" with 'A' at 2 and bracket at 6 it is
            // "(30)".
            int bracket = ExpressionUtils.findClosingParen(newExpression, pos + 1);
            String exprString = newExpression.substring(pos + 1, bracket + 1);

            // Inner symbols must be reduced first because the postfix evaluator parses every token
            // that is not one of its operators as a number; the nested call returns the argument
            // with its own calls already replaced.
            if (ExpressionUtils.containsAnyChar(exprString, ConstantLabels.functionChars)) {
                ExpressionEvaluator temp = new ExpressionEvaluator(exprString, angleMode, true);
                exprString = temp.getExpression();
            }

            // Reuses the instance evaluator, overwriting whatever result it held.
            evaluator.setExpression(exprString);
            Complex returnedResult = evaluator.getResult();

            // A symbol with no case below leaves the argument's value as the result unchanged.
            switch (newExpression.charAt(pos)) {


                case '!':
                    // Rejects a non-integral argument or one with an imaginary part before the int
                    // cast can truncate it, e.g. 4.5!.
                    if (returnedResult.getImaginary() != 0 || returnedResult.getReal() - Math.rint(returnedResult.getReal()) != 0)
                        throw new ArithmeticException();

                    // factorialDouble gives a double, e.g. 5 yields 120.0, stored with a zero
                    // imaginary part.
                    returnedResult = new Complex(CombinatoricsUtils.factorialDouble((int) returnedResult.getReal()), 0.0);
                    break;

                // '$' and '@' fall through into '%', so their argument is scaled by 0.01 as well:
                // "(5)" becomes 0.05, which PostfixEvaluator's '@' then applies as x*(1+0.05).
                // Moving pos past the symbol makes the splice start after it and the next search
                // resume beyond it.
                case '$':
                case '@':
                    // '@' and '$' stay in place; only their argument is replaced
                    pos++;
                // A nonzero imaginary part is rejected; otherwise the real part is divided by 100,
                // e.g. 25 becomes 0.25.
                case '%':
                    if (returnedResult.getImaginary() != 0)
                        throw new ArithmeticException();
                    returnedResult = new Complex(returnedResult.getReal() * 0.01, 0.0);
                    break;

                case 'A':
                    returnedResult = AngleMath.sinComplex(returnedResult, angleMode);
                    break;

                case 'B':
                    returnedResult = AngleMath.cosComplex(returnedResult, angleMode);
                    break;

                case 'D':
                    returnedResult = AngleMath.tanComplex(returnedResult, angleMode);
                    break;

                case 'I':
                    returnedResult = AngleMath.asinComplex(returnedResult, angleMode);
                    break;

                case 'K':
                    returnedResult = AngleMath.reciprocalComplex(returnedResult, angleMode);
                    break;

                case 'L':
                    returnedResult = returnedResult.log();
                    break;

                case 'M':
                    // Scales the log() result by log10(e), about 0.4343.
                    returnedResult = (returnedResult.log()).multiply(new Complex(Math.log10(Math.E), 0.0));
                    break;

                case 'N':
                    returnedResult = returnedResult.exp();
                    break;

                case 'G':
                    returnedResult = returnedResult.cosh();
                    break;

                case 'F':
                    returnedResult = returnedResult.sinh();
                    break;

                case 'J':
                    returnedResult = AngleMath.negateComplex(returnedResult, angleMode);
                    break;

                case 'H':
                    returnedResult = returnedResult.tanh();
                    break;

                case 'O':
                    // Modulus as a real value, e.g. 3+4i gives 5.
                    returnedResult = new Complex(returnedResult.abs(), 0.0);
                    break;

                case 'Q':
                    returnedResult = new Complex(AngleMath.argumentComplex(returnedResult, angleMode), 0.0);
                    break;

                case 'S':
                    // Computes log(z + sqrt(z*z + 1)), the inverse hyperbolic sine formula; z = 0
                    // gives log(1) = 0.
                    returnedResult = returnedResult.add((returnedResult.multiply(returnedResult)).add(new Complex(1.0, 0.0)).pow(new Complex(1 / 2.0, 0.0)))
                            .log();
                    break;

                case 'T':
                    // Computes log(z + sqrt(z+1)*sqrt(z-1)), the inverse hyperbolic cosine
                    // formula; z = 1 gives log(1 + sqrt(2)*0) = 0.
                    returnedResult = returnedResult.add(((returnedResult.add(new Complex(1.0, 0.0)).pow(new Complex(1 / 2.0, 0.0)))
                            .multiply((returnedResult.subtract(new Complex(1.0, 0.0)).pow(new Complex(1 / 2.0, 0.0))))))
                            .log();
                    break;

                case 'U':
                    // Computes 0.5*(log(1+z) - log(1-z)), the inverse hyperbolic tangent formula;
                    // z = 0 gives 0.5*(0 - 0) = 0.
                    returnedResult = new Complex(1 / 2.0, 0.0).multiply((new Complex(1.0, 0.0).add(returnedResult).log()).subtract(new Complex(1.0, 0.0).subtract(returnedResult).log()));
                    break;
            }

            // A negative real part is spliced as "(0-…)" because the postfix '-' pops two
            // operands, e.g. -3 becomes "(0-3)". The splice starts at pos, so the next search
            // begins at the new '('.
            if (returnedResult.getReal() < 0) {
                newExpression = (new StringBuilder(newExpression)).replace(pos, bracket + 1, "(" + "0" + formatter.format(returnedResult) + ")").toString();
            } else
                newExpression = (new StringBuilder(newExpression)).replace(pos, bracket + 1, "(" + formatter.format(returnedResult) + ")").toString();
        }

        // Read later by evaluate and getExpression.
        this.processed = newExpression;
    }

    /**
     * The steps run in a fixed order because later ones see earlier insertions; for example, the
     * final '(-' rule also catches the '(' added after an angle sign. The input must be non-empty,
     * since charAt(0) throws on an empty string.
     */
    private String normalize(String expr) {
        char[] digits = ConstantLabels.digits;
        char[] operandAndOpen = ConstantLabels.operandChars;
        char[] openAndClosed = ConstantLabels.operatorChars;
        // Locale dependent, so every separator check below follows the user's separator rather
        // than a fixed '.'.
        char decimal = LocaleNumberFormatter.getInstance().getDecimalSeparator();


        int pos = 0;
        StringBuffer newExpression;
        expr = ExpressionUtils.expandLogn(expr, 0);
        expr = ExpressionFormatter.wrapPostfixOperators(expr, digits, decimal);

        // Replaces each function name with its one-character symbol, which process later searches
        // for.
        for (Map.Entry<String, Character> entry : FunctionSymbols.getFunctionMap().entrySet()) {
            expr = expr.replace(entry.getKey(), entry.getValue() + "");
        }

        char[] coefficientChars = ConstantLabels.complexDigits;
        // The loop below starts at 1, so a leading i is handled here: "i+2" becomes "1i+2".
        if (expr.charAt(0) == 'i') {
            newExpression = new StringBuffer(expr);
            newExpression = newExpression.insert(pos, '1');
            expr = newExpression.toString();
        }

        for (pos = 1; pos < expr.length(); pos++) {
            // reject i next to the decimal separator or followed by ! or %
            if (expr.charAt(pos) == 'i' && expr.charAt(pos - 1) == decimal ||
                    expr.charAt(pos) == decimal && expr.charAt(pos - 1) == 'i' ||
                    expr.charAt(pos) == '!' && expr.charAt(pos - 1) == 'i' ||
                    expr.charAt(pos) == '%' && expr.charAt(pos - 1) == 'i')
                throw new ArithmeticException();

            // add 1 before i if necessary
            if (expr.charAt(pos) == 'i' && !(ExpressionUtils.containsChar(coefficientChars, expr.charAt(pos - 1)))) {
                // Inserting at pos shifts the 'i' right by one, so the next iteration sees it
                // after the new '1'.
                newExpression = new StringBuffer(expr);
                newExpression = newExpression.insert(pos, '1');
                expr = newExpression.toString();
            }

            // add * after i if necessary
            if (!(ExpressionUtils.containsChar(openAndClosed, expr.charAt(pos))) && expr.charAt(pos) != ')' &&
                    expr.charAt(pos - 1) == 'i') {
                // For example "2i3" becomes "2i*3"; a ')' or any character in openAndClosed after
                // i gets no sign.
                newExpression = new StringBuffer(expr);
                newExpression = newExpression.insert(pos, '*');
                expr = newExpression.toString();
            }
        }


        // ".5" becomes "0.5"; position 0 needs this separate check because the loop below starts
        // at 1.
        if (expr.charAt(0) == decimal) {
            newExpression = new StringBuffer(expr);
            newExpression = newExpression.insert(0, '0');
            expr = newExpression.toString();

        }

        // add 0 before decimal if necessary
        for (pos = 1; pos < expr.length(); pos++) {
            // For example "2+.5" becomes "2+0.5"; after the insert, the next position holds the
            // separator preceded by the new '0'.
            if (expr.charAt(pos) == decimal && !(ExpressionUtils.containsChar(digits, expr.charAt(pos - 1)))) {
                newExpression = new StringBuffer(expr);
                newExpression = newExpression.insert(pos, '0');
                expr = newExpression.toString();

            }
        }

        // add * where appropriate (e.g. 2( or )5)
        for (pos = 0; pos < expr.length() - 1; pos++) {
            // Inserting at pos+1 means the next check compares the new '*' with what follows, so
            // one pair never receives two signs; stopping at length-1 keeps charAt(pos+1) in
            // range.
            if ((ExpressionUtils.containsChar(digits, expr.charAt(pos)) && expr.charAt(pos + 1) == '(') ||
                    (expr.charAt(pos) == ')' && ExpressionUtils.containsChar(digits, expr.charAt(pos + 1))) ||
                    (ExpressionUtils.containsChar(digits, expr.charAt(pos)) && ExpressionUtils.containsChar(operandAndOpen, expr.charAt(pos + 1))) ||
                    (expr.charAt(pos) == ')' && ExpressionUtils.containsChar(operandAndOpen, expr.charAt(pos + 1))) ||
                    (expr.charAt(pos) == ')' && expr.charAt(pos + 1) == '(')) {

                newExpression = new StringBuffer(expr);
                newExpression = newExpression.insert(pos + 1, '*');
                expr = newExpression.toString();

            }
        }

        // wrap a negative number after the angle sign in parentheses
        for (pos = 0; pos < expr.length() - 1; pos++) {
            // For example "5∠-30" becomes "5∠(-30)"; the outer loop then continues from wherever
            // the inner loop stopped.
            if (expr.charAt(pos) == '\u2220' && expr.charAt(pos + 1) == '-') {
                newExpression = new StringBuffer(expr);
                newExpression = newExpression.insert(pos + 1, '(');
                expr = newExpression.toString();
                // Starting at pos+3 skips the new '(' and the '-'; the ')' goes before the first
                // character that is neither a digit nor the separator.
                for (pos = pos + 3; pos < expr.length(); pos++) {
                    if (!(ExpressionUtils.containsChar(digits, expr.charAt(pos)) || expr.charAt(pos) == decimal)) {
                        newExpression = new StringBuffer(expr);
                        newExpression = newExpression.insert(pos, ')');
                        expr = newExpression.toString();
                        break;
                    }
                }
                // When the number runs to the end, the inner loop leaves pos at the length and the
                // ')' is appended instead.
                if (pos >= expr.length()) {
                    expr += ")";
                }

            }
        }

        // prefix a leading or bracketed minus with 0
        if (expr.charAt(0)=='-')
        {
            // "-5+2" becomes "0-5+2", since a '-' in PostfixEvaluator always needs a left operand.
            newExpression=new StringBuffer(expr);
            newExpression=newExpression.insert(0,'0');
            expr=newExpression.toString();
        }

        for(pos=0; pos < expr.length()-1; pos++){
            // "(-3)" becomes "(0-3)"; this also covers the '(' inserted after an angle sign, so
            // "5∠(-30)" ends as "5∠(0-30)".
            if (expr.charAt(pos) == '(' && expr.charAt(pos+1) == '-')
            {
                newExpression=new StringBuffer(expr);
                newExpression=newExpression.insert(pos+1,'0');
                expr=newExpression.toString();
            }
        }
        return expr;
    }
}
