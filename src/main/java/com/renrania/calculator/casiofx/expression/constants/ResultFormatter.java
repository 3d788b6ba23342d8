/*
 * Turns a calculator result held as text into display strings: getResult builds HTML with line
 * breaks, digit grouping and a superscript exponent, while getCompactResult builds a single line.
 * Each call starts again from input. Real input is converted from the locale format to the app
 * format and parsed as a double or, for FRACTION output, as a BigFraction. COMPLEX input is parsed
 * by ComplexFormat and printed in rectangular or polar form. Numbers go through DecimalFormat
 * patterns that switch to scientific notation outside lowerLimit and upperLimit; BASEIN input is
 * not parsed, only grouped and upper-cased, and the setters change the patterns and limits used by
 * later calls.
 */
package com.renrania.calculator.casiofx.expression.constants;

import org.apache.commons.math3.complex.Complex;
import org.apache.commons.math3.complex.ComplexFormat;
import org.apache.commons.math3.fraction.BigFraction;
import org.apache.commons.math3.fraction.BigFractionFormat;

import com.zenrolio.foundation.android.localization.LocaleNumberFormatter;
import com.renrania.calculator.casiofx.expression.AngleMath;
import com.renrania.calculator.casiofx.expression.AngleUnit;
import com.renrania.calculator.casiofx.expression.CalcMode;

import java.math.BigInteger;
import java.text.NumberFormat;

public class ResultFormatter
{
    /**
     * Working value overwritten by every getResult and getCompactResult call; it holds the
     * finished text only after one of them returns.
     */
    private String result;                          // The formatted result.

    /**
     * For real modes this is kept in the locale number format: the double constructors and
     * setInput convert to it, and formatting converts back with toAppFormat.
     */
    private String input;                           // The inputted expression.
    private final CalcMode inputMode;               // The input mode
    private final CalcMode outputMode;              // The output mode


    private String normalPattern;                   // Pattern used for locale-friendly double formatting only.
    private String scientificPattern;               // Pattern used for locale-friendly scientific formatting only.
    /**
     * Exclusive bound: a magnitude equal to it already goes to scientific form; initDefaults sets
     * it to 1E10.
     */
    private double upperLimit;                      // Represent numbers bigger than this in scientific notation.
    /**
     * Also exclusive, and fixed at 0.001 with no setter, so 0.001 itself prints as 1E-3.
     */
    private double lowerLimit;                      // Represent numbers smaller than this in scientific notation.
    /**
     * Only used for BASEIN output, where it picks groups of 3 for base 10 and groups of 4 for any
     * other base.
     */
    private final int base;
    /**
     * Unit the polar angle is shown in; constructors without this parameter use DEGREE.
     */
    private final AngleUnit angleUnit;

    /**
     * Leaves input null until setInput is called.
     */
    public ResultFormatter(CalcMode inputMode, CalcMode outputMode)
    {
        this(null, inputMode, outputMode, AngleUnit.DEGREE, 10);
    }

    public ResultFormatter(String input, CalcMode inputMode, CalcMode outputMode)
    {
        this(input, inputMode, outputMode, AngleUnit.DEGREE, 10);
    }

    public ResultFormatter(String input, CalcMode inputMode, CalcMode outputMode, AngleUnit angleUnit) {
        this(input, inputMode, outputMode, angleUnit, 10);
    }

    /**
     * Every other constructor ends here, and initDefaults runs last, so setter calls made after
     * construction override the defaults.
     */
    public ResultFormatter(String input, CalcMode inputMode, CalcMode outputMode, AngleUnit angleUnit, int base)
    {
        this.input = input;
        this.inputMode = inputMode;
        this.outputMode = outputMode;
        this.angleUnit = angleUnit;
        this.base = base;
        initDefaults();
    }

    /**
     * String.valueOf gives Java's own text, such as 0.5 for 0.5 or 1.0E20 for 1e20, which is
     * turned into the locale form that input is kept in.
     */
    public ResultFormatter(double input, CalcMode inputMode, CalcMode outputMode)
    {
        this(LocaleNumberFormatter.getInstance().toLocaleFormat(String.valueOf(input)), inputMode, outputMode);
    }

    public ResultFormatter(double input, CalcMode inputMode, CalcMode outputMode, AngleUnit angleUnit) {
        this(LocaleNumberFormatter.getInstance().toLocaleFormat(String.valueOf(input)), inputMode, outputMode, angleUnit);
    }

    public ResultFormatter(double input, CalcMode inputMode, CalcMode outputMode, AngleUnit angleUnit, int base) {
        this(LocaleNumberFormatter.getInstance().toLocaleFormat(String.valueOf(input)), inputMode, outputMode, angleUnit, base);
    }


    /**
     * Uses the same conversion as the double constructors; there is no setter for text input.
     */
    public void setInput(double input)
    {
        this.input = LocaleNumberFormatter.getInstance().toLocaleFormat(String.valueOf(input));
    }

    /**
     * Builds "0." plus one '#' per digit, so precision 3 gives "0.###", which prints 2.5 as 2.5
     * and 1/3 as 0.333; the pattern carries no grouping, which groupDigits adds later.
     */
    public void setNormalPrecision(int precision)
    {
        this.normalPattern = "0.";
        for (int i = 0; i < precision; i++)
        {
            this.normalPattern  = this.normalPattern + "#";
        }
    }

    /**
     * Same as the normal pattern with E0 appended: precision 2 gives "0.##E0", which prints 123456
     * as 1.23E5.
     */
    public void setScientificPrecision(int precision)
    {
        this.scientificPattern = "0.";
        for (int i = 0; i < precision; i++)
        {
            this.scientificPattern  = this.scientificPattern + "#";
        }
        this.scientificPattern  = this.scientificPattern + "E0";
    }

    /**
     * The exponent is turned into text and parsed, so 10 gives 1.0E10 and -2 gives 0.01.
     */
    public void setUpperLimitExponent(int upperLimitExponent)
    {
        this.upperLimit = Double.valueOf("1.0E" + upperLimitExponent).doubleValue();
    }

    /**
     * Reformats from input on each call and returns text containing HTML markup such as <br/>,
     * <small> and <sup>.
     */
    public String getResult()
    {
        formatResult();
        return result;
    }

    /**
     * Also reformats from input; unlike getResult, it adds no line breaks and no digit grouping.
     */
    public String getCompactResult()
    {
        formatCompact();
        return result;
    }

    /**
     * Set some default values for number formatting.
     */
    private void initDefaults()
    {
        setUpperLimitExponent(10);
        setNormalPrecision(16);
        setScientificPrecision(16);
        this.lowerLimit = 0.001;
    }

    /**
     * Set the value of the result to be the final result of the inputted expression.
     */
    private void formatResult()
    {
        // Evaluate the value of the inputted expression.
        result = input;
        // COMPLEX and BASEIN input skip the locale conversion; BASEIN text passes through
        // untouched until the separators are inserted.
        if (inputMode == CalcMode.COMPLEX || inputMode == CalcMode.BASEIN)
        {
            if (inputMode == CalcMode.COMPLEX) {
                try {
                    ComplexFormat complexEvaluator = new ComplexFormat(ExpressionFormatter.getPlainFormat());
                    Complex complex = complexEvaluator.parse(withImaginaryCoefficient(this.result));
                    // Polar form is used only when the output mode is COMPLEX_POLAR; any other
                    // output mode gives rectangular form.
                    result = formatComplex(complex, outputMode == CalcMode.COMPLEX_POLAR, this.angleUnit);
                } catch (Exception exc) {
                    // Any failure returns at once, so "Error" gets no stripping, grouping or
                    // markup.
                    result = "Error";
                    return;
                }
            }
        }
        else
        {
            result = LocaleNumberFormatter.getInstance().toAppFormat(result);
            try {
                // FRACTION output reparses the text as a BigFraction; anything BigFractionFormat
                // can't parse ends in Error.
                if (outputMode == CalcMode.FRACTION) {
                    result = formatFraction(new BigFractionFormat().parse(result));
                } else {
                    double value;
                    // Double.valueOf reads the app-format text; a NumberFormatException lands in
                    // the catch and yields Error.
                    value = Double.valueOf(result).doubleValue();
                    result = formatReal(value);
                }
            } catch (Exception exp) {
                result = "Error";
                return;
            }
        }


        // Strip trailing zero after the decimal point.
        result = stripTrailingZero(result);

        if (inputMode == CalcMode.COMPLEX) {
            if (outputMode == CalcMode.COMPLEX_RECT) {
                // Breaks the line before the sign that joins the real and imaginary parts. The
                // scan starts at index 1 to pass a leading minus, and skips signs after 'E' or
                // '(', which belong to an exponent or a bracket; e.g. "3.5 - 2i" becomes "3.5
                // <br/>- 2i". Only the first match is used.
                for (int i = 1; i < result.length(); i++) {
                    if ((result.charAt(i) == '+' || result.charAt(i) == '-') && result.charAt(i - 1) != 'E' && result.charAt(i - 1) != '(') {
                        result = new StringBuffer(result).insert(i, "<br/>").toString();
                        break;
                    }
                }
            } else {
                // Polar text breaks before the angle sign, e.g. "5∠53.13" becomes "5<br/>∠53.13";
                // a result with no angle stays on one line.
                int pos = result.indexOf('\u2220');
                if (pos != -1)
                    result = new StringBuffer(result).insert(pos, "<br/>").toString();
            }
        }

        if (inputMode != CalcMode.BASEIN) {
            // Insert appropriate thousandth separators for the integral part of the result.
            result = groupDigits(result, 3);

            // Convert the exponential sign into a more appropriate one,
            // e.g. x10 with a superscript exponent instead of E
            result = ExpressionFormatter.wrapMatches(result, "<small><small> x</small>10<sup><small>", "</small></sup></small>");
        } else {
            // Long BASEIN results go on two lines, with the last 20 characters on the second: a
            // 24-digit binary string gives 4 characters, a break, then 20.
            int splitBit = 20;
            if (result.length() > splitBit) {
                String part1 = result.substring(0, result.length() - splitBit);
                String part2 = result.substring(result.length() - splitBit, result.length());
                result = new StringBuilder().append(insertSeparators(part1, base == 10 ? 3 : 4)).append("<br/>").append(insertSeparators(part2, base != 10 ? 4 : 3).toUpperCase()).toString();
            } else {
                result = insertSeparators(result, base == 10 ? 3 : 4).toUpperCase();
            }
        }

    }

    // Builds a compact, single-line version of the result.
    private void formatCompact() {

        // Evaluate the value of the inputted expression.
        result = input;

        if (inputMode == CalcMode.COMPLEX || inputMode == CalcMode.BASEIN)
        {
            if (inputMode == CalcMode.COMPLEX) {
                try {
                    ComplexFormat complexEvaluator = new ComplexFormat(ExpressionFormatter.getPlainFormat());
                    Complex complex = complexEvaluator.parse(withImaginaryCoefficient(this.result));
                    result = formatComplex(complex, outputMode == CalcMode.COMPLEX_POLAR, this.angleUnit);
                } catch (Exception exc) {
                    result = "Error";
                    return;
                }
            }
        }
        else
        {
            try {
                result = LocaleNumberFormatter.getInstance().toAppFormat(result);
                if (outputMode == CalcMode.FRACTION) {
                    result = formatFraction(new BigFractionFormat().parse(result));
                } else {
                    double value;
                    value = Double.valueOf(result).doubleValue();
                    result = formatReal(value);
                }
            } catch (Exception exp) {
                result = "Error";
                return;
            }
        }


        // Strip trailing zero after the decimal point.
        result = stripTrailingZero(result);

        // Convert the exponential sign into a more appropriate one,
        // e.g. x10^(exponent) instead of E
        if (inputMode != CalcMode.BASEIN) {
            result = ExpressionFormatter.wrapMatches(result, "<small>x</small>10^(", ")");
        } else {
            // Base digits are upper-cased, e.g. ff becomes FF; no separators are inserted in the
            // compact form.
            result = result.toUpperCase();
        }

    }

    private String stripTrailingZero(String number)
    {
        String stripped = number;
        // Only strings ending in the locale decimal separator followed by 0 change, e.g. "12.0"
        // becomes "12"; strings shorter than two characters come back as they are.
        if (number.length() >= 2)
        {
            char decPoint = LocaleNumberFormatter.getInstance().getDecimalSeparator();
            if (number.charAt(number.length() - 1) == '0')
            {
                if (number.charAt(number.length() - 2) == decPoint)
                {
                    stripped = number.replace(decPoint + "0", "");
                }
            }
        }

        return stripped;
    }

    /**
     * Both formatters are built from the locale's number instance on each call, so they use that
     * locale's decimal separator, the same one that stripTrailingZero and insertSeparators look
     * for.
     */
    private String formatReal(double res)
    {
        String temp;
        java.text.DecimalFormat normalFormatter = (java.text.DecimalFormat)
                                                    NumberFormat.getNumberInstance(LocaleNumberFormatter.getInstance().getNumberLocale());
        java.text.DecimalFormat scientificFormat = (java.text.DecimalFormat)
                                                    NumberFormat.getNumberInstance(LocaleNumberFormatter.getInstance().getNumberLocale());
        normalFormatter.applyPattern(normalPattern);
        scientificFormat.applyPattern(scientificPattern);
        // Zero is checked first because it lies below lowerLimit and would otherwise print in
        // scientific form as 0E0.
        if (res == 0)
        {
            temp = "0";
        }
        else if (Math.abs(res) < upperLimit && Math.abs(res) > lowerLimit)
        {
            // Magnitudes strictly between the limits, e.g. 1234.5, use the plain pattern; 1E10 and
            // 0.0005 fall to the scientific branch and print as 1E10 and 5E-4.
            temp = normalFormatter.format(res);
        }
        else
        {
            temp = scientificFormat.format(res);
        }
        return temp;
    }

    private String formatFraction(BigFraction res)
    {
        // BigFraction.toString gives "n / d", or just the numerator when the denominator is 1.
        String result = res.toString();
        BigInteger upperLimitCheck = BigInteger.valueOf(99999999);
        // A numerator or denominator above 99999999, i.e. more than eight digits, switches to
        // decimal form through formatReal.
        if (res.getNumerator().compareTo(upperLimitCheck) == 1 || res.getDenominator().compareTo(upperLimitCheck) == 1)
        {
            result = formatReal(res.doubleValue());
        }
        return result;
    }

    /**
     * CalculationTask's ComplexFormat leaves out an imaginary coefficient of 1 ("1 + i", "2 - i"),
     * which its parse can't read back; the 1 is put back first.
     */
    private static String withImaginaryCoefficient(String text) {
        // The group keeps the sign and the space, then a 1 is placed before i: "2 - i" becomes "2
        // - 1i". A bare "i" or "-i" has no sign and space before it and is left alone.
        return text.replaceAll("([+-] )i", "$11i");
    }

    private String formatComplex(Complex result, boolean isPolarMode, AngleUnit angleUnit) {
        if (isPolarMode) {
            return formatPolar(result, angleUnit);
        } else {
            return formatComplexRect(result);
        }
    }

    private String formatComplexRect(Complex result)
    {
        String temp;
        java.text.DecimalFormat normalFormatter = (java.text.DecimalFormat)
                NumberFormat.getNumberInstance(LocaleNumberFormatter.getInstance().getNumberLocale());
        java.text.DecimalFormat scientificFormat = (java.text.DecimalFormat)
                NumberFormat.getNumberInstance(LocaleNumberFormatter.getInstance().getNumberLocale());
        normalFormatter.applyPattern(normalPattern);
        scientificFormat.applyPattern(scientificPattern);
        double rePart = result.getReal();
        double imPart = result.getImaginary();
        // A zero value prints as "0"; without this check, both parts would be printed by the
        // general branch below, since neither one-part branch accepts two zero parts.
        if (result.abs() == 0)
        {
            temp = "0";
        }
        // Imaginary part is nonzero and real part is negligible
        else if (imPart != 0 && Math.abs(rePart) <= 1E-14 && Math.abs(rePart / imPart) <= 1E-14)
        {
            // A part counts as negligible when it is at most 1E-14 both in size and relative to
            // the other part, so 1E-15 + 2i prints as 2i.
            if (Math.abs(imPart) > lowerLimit && Math.abs(imPart) < upperLimit)
            {
                // a coefficient of 1 is left out, as in the form with a real part: "i", "-i"
                temp = normalFormatter.format(imPart).replaceAll("^(-?)1$", "$1") + "i";
            }
            else
            {
                // An imaginary part outside the limits goes to scientific form, e.g. 0.0005i
                // prints as 5E-4i.
                temp = scientificFormat.format(imPart) + "i";
            }
        }
        // Real part is nonzero and imaginary part is negligible
        else if (rePart != 0 && Math.abs(imPart) <= 1E-14 && Math.abs(imPart / rePart) <= 1E-14)
        {
            // Mirror of the imaginary case: 3 + 1E-16i prints as 3.
            if (Math.abs(rePart) > lowerLimit && Math.abs(rePart) < upperLimit)
            {
                temp = normalFormatter.format(rePart);
            }
            else
            {
                temp = scientificFormat.format(rePart);
            }
        }

        else
        {
            // Plain form needs both parts inside the limits. If either part is outside, both are
            // printed with the scientific pattern, so 1E12 + 2i shows its imaginary part as 2E0.
            if ((Math.abs(imPart) > lowerLimit && Math.abs(imPart) < upperLimit) &&
                (Math.abs(rePart) > lowerLimit && Math.abs(rePart) < upperLimit))
            {
                ComplexFormat complexEvaluator = new ComplexFormat(normalFormatter);
                temp = complexEvaluator.format(result);
            }
            else
            {
                ComplexFormat complexEvaluator = new ComplexFormat(scientificFormat);
                temp = complexEvaluator.format(result);
            }
        }

        return temp;
    }

    private String formatPolar(Complex number, AngleUnit angleUnit) {
        // Zero prints as "0" with no angle.
        if (number.abs() == 0) {
            return "0";
        }

        // An argument of 0 means a positive real, shown as its magnitude with no angle. A negative
        // real has argument π, so -2 in degrees prints as 2∠180.
        if (number.getArgument() == 0) {
            return formatReal(number.abs());
        }

        String result = formatReal(number.abs()) + "\u2220";
        // getArgument gives radians from atan2. AngleMath converts them for DEGREE and GRADE, and
        // any other unit prints the radians as they are; 3 + 4i in degrees shows magnitude 5 and
        // an angle of about 53.13.
        if (angleUnit == AngleUnit.DEGREE) {
            result += formatReal(AngleMath.toDegrees(number.getArgument(), AngleUnit.RADIAN));
        } else if (angleUnit == AngleUnit.GRADE) {
            result += formatReal(AngleMath.toGrades(number.getArgument(), AngleUnit.RADIAN));
        } else {
            result += formatReal(number.getArgument());
        }
        return result;
    }

    private String groupDigits(String expression, int groupSize)
    {
        int index = 0;
        String result = "";
        while (index < expression.length())
        {
            // Characters that isNumberChar rejects are copied unchanged.
            if (!ExpressionFormatter.isNumberChar(expression.charAt(index)))
            {
                result += expression.charAt(index);
                index += 1;
                continue;
            }
            // skipNumber's return value is used as the number's last index, inclusive: the
            // substring ends one past it, and scanning resumes just after it.
            int exponentEnd = ExpressionFormatter.skipNumber(expression, index);
            String number = expression.substring(index, exponentEnd + 1);
            result += insertSeparators(number, groupSize);
            index = exponentEnd + 1;
        }
        return result;
    }

    private String insertSeparators(String toInsert, int groupSize)
    {
        String number = toInsert;
        String thousandSep = String.valueOf(LocaleNumberFormatter.getInstance().getGroupingSeparator());
        // first remove any separator characters that might exist
        number = number.replace(thousandSep, "");
        // start inserting the separator from the decimal point,
        // or from the last digit if there's no decimal point
        int startPos = 0;
        // Expects a non-empty string, since charAt(0) is read. A leading minus is excluded so that
        // no separator lands right after it: with ',' as the separator, "-123" stays as is and
        // "-1234" becomes "-1,234".
        if (number.charAt(0) == '-')
        {
            startPos = 1;
        }
        String decPoint = String.valueOf(LocaleNumberFormatter.getInstance().getDecimalSeparator());
        int pos = 0;
        // Grouping covers only the integer part, ending at the digit before the decimal separator,
        // or at the last character when there is no separator.
        if (!number.contains(decPoint))
        {
            pos = number.length() - 1;
        }
        else
        {
            pos = number.indexOf(decPoint) - 1;
        }
        int digitCounter = 1;
        // Walks right to left, counting digits, and inserts a separator before every groupSize-th
        // one; inserting at pos shifts only characters the walk has already passed. With size 3,
        // "1234567" gains separators at positions 4 and 1, giving "1,234,567". The loop stops
        // above startPos, so no separator goes before the first digit.
        while (pos > startPos)
        {
            if ((digitCounter % groupSize) == 0)
            {
                number = new StringBuffer(number).insert(pos, thousandSep).toString();
            }
            pos -= 1;
            digitCounter += 1;
        }
        return number;
    }
}
