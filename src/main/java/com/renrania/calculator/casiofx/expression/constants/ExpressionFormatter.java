/*
 * Turns calculator display text, built from key labels in HTML-like markup, into a flat string
 * that an evaluator can parse, and also supplies locale-based number formats and small string
 * helpers. prepareExpression encodes non-ASCII characters as &#N; entities. convertForEval then
 * strips <small> tags, maps function labels to names, substitutes Ans, the ConstantLabels values,
 * e and pi, and normalizes operators. evaluate runs a GRAPH-mode conversion and then rewrites
 * logarithm bases, function aliases and radicals, and makes implied multiplication explicit.
 * Almost every step is a plain text replacement whose result depends on the ones before it.
 */
package com.renrania.calculator.casiofx.expression.constants;

import com.zenrolio.foundation.android.localization.LocaleNumberFormatter;
import com.renrania.calculator.casiofx.expression.CalcMode;
import com.renrania.calculator.casiofx.expression.ExpressionUtils;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ExpressionFormatter {
	/**
	 * Matches an E exponent such as E-27; group 1 holds the signed digit string.
	 */
	private static final Pattern wrapPattern = Pattern.compile("E(-?\\d+)");
	/**
	 * Groups 2 and 3 are lazy, so the first argument ends at the first ';' and the second ends at
	 * the first ')' after it.
	 */
	private static final Pattern lognPattern = Pattern.compile("(logn\\((.+?);(.+?)\\))");

    // Function name aliases applied before evaluation
    private static final Map<String, String> functionAliases = new HashMap<String, String>();

    static {
        // evaluate uses these keys as regular expressions in replaceAll; no key occurs inside
        // another key or inside any value, so HashMap iteration order does not change the result.
        functionAliases.put("sin-1", "asin");
        functionAliases.put("cos-1", "acos");
        functionAliases.put("tan-1", "atan");
        functionAliases.put("sinh-1", "asinh");
        functionAliases.put("cosh-1", "acosh");
        functionAliases.put("tanh-1", "atanh");
        functionAliases.put("\u221A", "sqrt");
    }

    /**
     * Linear scan with String.equals: a null a gives false, but a null element in operands throws
     * NullPointerException.
     */
    public static boolean arrayContains(String[] operands, String a) {
        boolean contains = false;

        for (String b : operands) {
            if (b.equals(a)) {
                contains = true;
                break;
            }
        }

        return contains;
    }
	
	/**
	 * Returns the index of the last character of the number that starts at index, after an
	 * optional sign: "-12+3" from 0 returns 2. If no digit follows, the result is the position
	 * just before the first non-number character, and a sign as the last character makes charAt
	 * throw.
	 */
	public static int skipNumber(String s, int index) {
		if (s.charAt(index) == '+' || s.charAt(index) == '-') index++; 
    	while (isNumberChar(s.charAt(index))) {
    		index++;
    		if (index == s.length()) break;
    	}
    	
    	return index - 1;
	}
	
	public static boolean isNumberChar(char character) {
		return (character >= '0' && character <= '9') || character == LocaleNumberFormatter.getInstance().getDecimalSeparator();
	}
    
	public static String cleanExpression(String eq) {
		String trim = eq.trim();
		// Drops runs of <small> and </small> around each match and keeps the inner text; the lazy
		// group ends each match at the first closing tag, so "a<sub><small>0</small></sub>"
		// becomes "a<sub>0</sub>".
		String clean = replaceRegex(trim, "(<small>)+(.*?)(</small>)+", "$2");
		return clean;
	}

    public static String replaceRegex(String str, String regex, String repl) {
        // The pattern is compiled on every call, and $ group references in repl are expanded.
        Pattern pattern = Pattern.compile(regex) ;
        Matcher matcher = pattern.matcher(str);
        return matcher.replaceAll(repl);
    }

	/**
	 * Turns the display text, made of the keys' labels, into the evaluator's form; characters
	 * outside ASCII are first written as the &#N; entities that convertForEval reads.
	 */
	public static String prepareExpression(String expression, CalcMode calMode, String ans, FormatOptions options) {
		// The modulo flag from options becomes convertForEval's fourth argument, which rewrites
		// every '%' as 'Z'.
		return convertForEval(encodeEntities(expression), calMode, ans, options.isModuloOperatorEnabled());
	}

	static String encodeEntities(String text) {
		StringBuilder encoded = new StringBuilder();
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (c > '~') encoded.append("&#").append((int) c).append(';');
			else encoded.append(c);
		}
		return encoded.toString();
	}

	public static String convertForEval(String expression, CalcMode calMode, String currentValue, boolean useRad) {
		// The function and radical keys all contain "<sup>", so they must come before the generic
		// "<sup>" rule; with that order "<sup>3</sup>&#8730;" becomes "(3)R", which evaluate
		// expands later. The random value for rnd is computed once, so every rnd in one call gets
		// the same number.
		String ret = cleanExpression(expression)
                .replace("", "")
                .replace("", "")
                .replace("sinh<sup>-1</sup>", "asinh")
                .replace("cosh<sup>-1</sup>", "acosh")
                .replace("tanh<sup>-1</sup>", "atanh")
                .replace("sin<sup>-1</sup>", "asin")
                .replace("cos<sup>-1</sup>", "acos")
                .replace("tan<sup>-1</sup>", "atan")
				.replace("log<sub>10</sub>", "log10")
                .replace("log<sub>n</sub>", "logn")
				.replace("rnd", "(" + LocaleNumberFormatter.getInstance().toLocaleFormat(String.valueOf(Math.random())) + ")")
				.replace("<sup><i>x</i></sup>&#8730;", "R")
                .replace("<sup>", "(")
                .replace("</sup>&#8730;", ")R")
                .replace("", "")
				;

		// Matrix names become single letters, and MatC maps to 'D'.
		if (calMode == CalcMode.MATRIX) ret = ret
				.replace("MatA", String.valueOf('A'))
				.replace("MatB", String.valueOf('B'))
				.replace("MatC", String.valueOf('D'));
		
		// The doubled shift symbols are collapsed: ">>" becomes '>' and "<<" becomes '<'.
		if (calMode == CalcMode.BASEIN) ret = ret
                                    .replace("", "")
                                    .replace(">>", ">")
                                    .replace("<<", "<");
		
		if (calMode == CalcMode.COMPLEX) ret = ret
				.replace("&#8736;", String.valueOf('\u2220'));
		
		ret = ret.replace("", "");

		String dispValue = LocaleNumberFormatter.getInstance().toAppFormat(currentValue);

		// Outside BASEIN, the answer's E exponent is rewritten, so 1.5E-3 becomes (1.5*10^(-3)).
		// In BASEIN, text such as 1E5 is inserted as given.
		if (calMode != CalcMode.BASEIN) {
			ret = ret.replace("Ans", "(" + formatPowerOfTen(dispValue) + ")");
		} else {
			ret = ret.replace("Ans", "(" + dispValue + ")");
		}

        // Each key here is an htmlLabels entry after encodeEntities and cleanExpression. Each
        // becomes its plainLabels value, with the exponent rewritten, inside parentheses, so
        // 2<i>h</i> turns into 2(6.62607015*10^(-34)) and the product stays grouped.
        ret = ret.replace("m<sub>p</sub>", "(" + formatPowerOfTen(ConstantLabels.plainLabels[1]) + ")")
                .replace("m<sub>n</sub>", "(" + formatPowerOfTen(ConstantLabels.plainLabels[2]) + ")")
                .replace("m<sub>e</sub>", "(" + formatPowerOfTen(ConstantLabels.plainLabels[3]) + ")")
                .replace("m<sub>&#956;</sub>", "(" + formatPowerOfTen(ConstantLabels.plainLabels[4]) + ")")
                .replace("a<sub>0</sub>", "(" + formatPowerOfTen(ConstantLabels.plainLabels[5]) + ")")
                .replace("<i>h</i>", "(" + formatPowerOfTen(ConstantLabels.plainLabels[6]) + ")")
                .replace("&#956;<sub>N</sub>", "(" + formatPowerOfTen(ConstantLabels.plainLabels[7]) + ")")
                .replace("&#956;<sub>B</sub>", "(" + formatPowerOfTen(ConstantLabels.plainLabels[8]) + ")")
                .replace("&#295;", "(" + formatPowerOfTen(ConstantLabels.plainLabels[9]) + ")")
                .replace("&#945;", "(" + formatPowerOfTen(ConstantLabels.plainLabels[10]) + ")")
                .replace("r<sub>e</sub>", "(" + formatPowerOfTen(ConstantLabels.plainLabels[11]) + ")")
                .replace("&#955;<sub>c</sub>", "(" + formatPowerOfTen(ConstantLabels.plainLabels[12]) + ")")
                .replace("&#947;<sub>p</sub>", "(" + formatPowerOfTen(ConstantLabels.plainLabels[13]) + ")")
                .replace("&#955;<sub>cp</sub>", "(" + formatPowerOfTen(ConstantLabels.plainLabels[14]) + ")")
                .replace("&#955;<sub>cn</sub>", "(" + formatPowerOfTen(ConstantLabels.plainLabels[15]) + ")")
                .replace("R<sub>&#8734;</sub>", "(" + formatPowerOfTen(ConstantLabels.plainLabels[16]) + ")")
                .replace("<i>u</i>", "(" + formatPowerOfTen(ConstantLabels.plainLabels[17]) + ")")
                .replace("&#956;<sub>p</sub>", "(" + formatPowerOfTen(ConstantLabels.plainLabels[18]) + ")")
                .replace("&#956;<sub>e</sub>", "(" + formatPowerOfTen(ConstantLabels.plainLabels[19]) + ")")
                .replace("&#956;<sub>n</sub>", "(" + formatPowerOfTen(ConstantLabels.plainLabels[20]) + ")")
                .replace("&#956;<sub>&#956;</sub>", "(" + formatPowerOfTen(ConstantLabels.plainLabels[21]) + ")")
                .replace("<i>F</i>", "(" + formatPowerOfTen(ConstantLabels.plainLabels[22]) + ")")
                .replace("<i>q</i><sub>e</sub>", "(" + formatPowerOfTen(ConstantLabels.plainLabels[23]) + ")")
                .replace("N<sub>A</sub>", "(" + formatPowerOfTen(ConstantLabels.plainLabels[24]) + ")")
                .replace("<i>k</i>", "(" + formatPowerOfTen(ConstantLabels.plainLabels[25]) + ")")
                .replace("V<sub>m</sub>", "(" + formatPowerOfTen(ConstantLabels.plainLabels[26]) + ")")
                .replace("<i>R</i>", "(" + formatPowerOfTen(ConstantLabels.plainLabels[27]) + ")")
                .replace("C<sub>0</sub>", "(" + formatPowerOfTen(ConstantLabels.plainLabels[28]) + ")")
                .replace("C<sub>1</sub>", "(" + formatPowerOfTen(ConstantLabels.plainLabels[29]) + ")")
                .replace("C<sub>2</sub>", "(" + formatPowerOfTen(ConstantLabels.plainLabels[30]) + ")")
                .replace("&#963;", "(" + formatPowerOfTen(ConstantLabels.plainLabels[31]) + ")")
                .replace("&#949;<sub>0</sub>", "(" + formatPowerOfTen(ConstantLabels.plainLabels[32]) + ")")
                .replace("&#956;<sub>0</sub>", "(" + formatPowerOfTen(ConstantLabels.plainLabels[33]) + ")")
                .replace("&#966;<sub>0</sub>", "(" + formatPowerOfTen(ConstantLabels.plainLabels[34]) + ")")
                .replace("<i>g</i>", "(" + formatPowerOfTen(ConstantLabels.plainLabels[35]) + ")")
                .replace("G<sub>0</sub>", "(" + formatPowerOfTen(ConstantLabels.plainLabels[36]) + ")")
                .replace("Z<sub>0</sub>", "(" + formatPowerOfTen(ConstantLabels.plainLabels[37]) + ")")
                .replace("<i>t</i>", "(" + formatPowerOfTen(ConstantLabels.plainLabels[38]) + ")")
                .replace("<i>G</i>", "(" + formatPowerOfTen(ConstantLabels.plainLabels[39]) + ")")
                .replace("atm", "(" + formatPowerOfTen(ConstantLabels.plainLabels[40]) + ")")

                .replace("<i>e</i>", "(" + formatPowerOfTen(String.valueOf(Math.E)) + ")")
				.replace("&#960;", "(" + formatPowerOfTen(String.valueOf(Math.PI)) + ")");

		if (useRad) ret = ret.replace("%", "Z");  // the % key is the modulo operator

        // Every lowercase x becomes '*' only here, after the radical key containing <i>x</i> has
        // already been replaced; spaces are removed last.
        ret = ret
                .replace("x", "*")
                .replace("", "")
                .replace("", "")
                .replace("", "")
                .replace("", "")
                .replace("&#247;", String.valueOf('/'))
                .replace(" ", "");

		return ret;
	}

    /**
     * Scans left from fi, counting '(' as +1 and ')' as -1, and returns the first index where the
     * count is zero, or -1 if there is none. Starting on ')', this is its matching '('; starting
     * on any other non-parenthesis character, the count is already zero, so fi itself comes back.
     */
    private static int findMatchingOpen(String ret, int fi) {
        int countparen = 0, closeParenPos = -1;
        for (int p = fi; p >= 0; p--) {
            if (ret.charAt(p) == '(') countparen++;
            else if (ret.charAt(p) == ')') countparen--;
            if (countparen == 0) { closeParenPos = p; break; }
        }
        return closeParenPos;
    }

    /**
     * Mirror of findMatchingOpen that scans right: from '(' it returns the matching ')', from a
     * non-parenthesis it returns fi, and it returns -1 when the count never comes back to zero.
     */
    private static int findMatchingClose(String ret, int fi) {
        int countparen = 0, openParenPos = -1;
        for (int p = fi; p < ret.length(); p++) {
            if (ret.charAt(p) == '(') countparen++;
            else if (ret.charAt(p) == ')') countparen--;
            if (countparen == 0) { openParenPos = p; break; }
        }
        return openParenPos;
    }

    public static String evaluate(String expr, String currentValue, boolean radMode) {

		// Start converting the expression to an evaluable form
		String ret = convertForEval(expr
                .replace("", "")
                .replace("\u03C0", "&#960;")
                .replace("\u00F7", "/")
                .replace("ln", "log"),
		CalcMode.GRAPH, currentValue, radMode);

		if (ret.contains("log10")) {
			// log10(x) becomes logn(x's base form) logn(10;x), so both cases end in the same
			// change-of-base expression.
			ret = replaceLog10(ret);
		}
		if (ret.contains("logn")) {
			ret = replaceLogn(ret);
		}
        for (Map.Entry<String,String> entry : functionAliases.entrySet()) {
            ret = ret.replaceAll(entry.getKey(), entry.getValue());
        }

        if (ret.indexOf('R') > -1) {
            ret = expandRadicals(ret);
        }

		// Inserts '*' where multiplication is implied: before '(' after a digit, point, X or ')',
		// so 2(3) becomes 2*(3); after ')' before a digit, point or X; between a digit, point or
		// ')' and a letter, so 2sin becomes 2*sin; and after X before a digit, point or letter.
		ret = replaceRegex(ret, "([0-9.X)])(\\()", "$1*$2");
		ret = replaceRegex(ret, "(\\))([0-9.X])", "$1*$2");
		ret = replaceRegex(ret, "([0-9.)])([a-zA-Z])", "$1*$2");
		ret = replaceRegex(ret, "(X)([0-9.a-zA-Z])", "$1*$2");
        ret = ret.replace("", "");

		return ret;
	}

    // Rewrites "(degree)R(radicand)" as a power with exponent 1/degree
    private static String expandRadicals(String ret) {
        // Each R is replaced together with both of its operands. For (3)R(8), findMatchingOpen
        // gives 0, findMatchingClose gives 6, and the text becomes ((8)^(1/(3))). The result has
        // no R, so the scan continues through the rewritten string.
        for (int i = 0; i < ret.length(); i++) {
            if (ret.charAt(i) == 'R') {
                int fi = i - 1; // left bounds index
                int ci = i + 1; // right bounds index
                int closeParenPos = findMatchingOpen(ret, fi);
                int openParenPos = findMatchingClose(ret, ci);

                // An R with no operand on one side, such as one at either end of the string, gets
                // -1 from a search and is left in place.
                if (closeParenPos >= 0 && fi >= 0 && ci >= 0 && openParenPos >= 0) {
                    String left = ret.substring(closeParenPos, openParenPos + 1); // whole radical expression
                    String right = ret.substring(ci, openParenPos + 1);            // radicand inside right side
                    String degree = ret.substring(closeParenPos, fi + 1);          // expression to left of R
                    String replaced = "(" + right + "^(1/" + degree + "))";

                    // String.replace swaps every copy of this same radical text at once.
                    ret = ret.replace(left, replaced);
                }
            }
        }

        return ret;
    }

    private static String replaceLog10(String ret) {
        String replace = ret.replaceAll("log10\\(", "logn(10;");
        return replaceLogn(replace);
	}

	private static String replaceLogn(String expr) {
		Matcher match = lognPattern.matcher(expr);
		// logn(2;8) becomes ((1/log(2))*log(8)), and replaceAll rewrites every match, not just the
		// first one found.
		if (match.find()) return match.replaceAll("((1/log($2))*log($3))");
        return expr;
	}
	
	private static String formatPowerOfTen(String value) {
		// E exponents are wrapped first, so "1.6E-19" becomes "1.6*10^(-19)"; the text then goes
		// through toLocaleFormat.
		return LocaleNumberFormatter.getInstance().toLocaleFormat(wrapMatches(value,"*10^(",")"));
	}
	
	/**
	 * Every E followed by an optional minus and digits is replaced, wherever it stands in input.
	 */
	public static String wrapMatches(String input, String replace, String with) {
		Matcher m = wrapPattern.matcher(input);
		return m.replaceAll(replace + "$1" + with);
	}
	
	public static DecimalFormat createFormat(String format) {
		// Creates a new formatter for the number locale; applyPattern then replaces that locale's
		// default pattern.
		NumberFormat rawFormat = NumberFormat.getNumberInstance(LocaleNumberFormatter.getInstance().getNumberLocale());
		DecimalFormat formatter = (DecimalFormat) rawFormat;
		formatter.applyPattern(format);
		return formatter;
	}
	
	public static DecimalFormat getPlainFormat() {
		// At least one integer digit and up to 16 fraction digits; the full and short formats
		// below allow 15 and 11.
		return createFormat("0.################");
	}
	
	public static DecimalFormat getFullFormat() {
		return createFormat("0.###############");
	}
	
	public static DecimalFormat getShortFormat() {
		return createFormat("0.###########");
	}
	
	public static DecimalFormat getIntegerFormat() {
		return createFormat("#");
	}
	
	public static DecimalFormat getFractionFormat() {
		// The pattern requires no integer digit, so 0.5 formats as .5.
		return createFormat(".###########"); 
	}

	public static DecimalFormat getRoundedFormat() {
		// Rounds to a whole number with DecimalFormat's default HALF_EVEN mode, so 2.5 gives 2 and
		// 3.5 gives 4.
		return createFormat("0"); 
	}

	public static DecimalFormat getEmptyFormat() {
		return createFormat("");
	}
	
	public static int getParenDepth(String s) {
		// Net count of '(' minus ')': "((1)" gives 1, and since order is ignored ")(" gives 0.
		int counter = 0;
		for (int i = 0; i < s.length(); i++) {
			if (s.charAt(i) == '(') counter++;
			else if (s.charAt(i) == ')') counter--;
		}
		return counter;
	}
	
	// Moves each postfix '!' or '%' in front of its parenthesized operand
	public static String wrapPostfixOperators(String expression, char[] opChars, char numSign) {
        // Both branches end by removing the operator at i and reinserting it at j, in front of its
        // group. With digits in opChars, "2+5!" becomes "2+(5)!" and then "2+!(5)". A '!' or '%'
        // at index 0 makes charAt(i - 1) throw.
        for (int i = 0; i < expression.length(); i++) {
            char testChar = expression.charAt(i);
            if (testChar == '!' || testChar == '%') {
                boolean needsParens;
                // A bare operand has no closing parenthesis, so one is inserted before the
                // operator, and i moves so that it still points at the operator.
                if (expression.charAt(i - 1) != ')') {
                    expression = new StringBuffer(expression).insert(i, ')').toString();
                    i++;
                    needsParens = true;
                } else {
                    needsParens = false;
                }

                // j starts left of the ')' just before the operator, and that ')' is already
                // counted in countparen.
                int j = i - 2;
                int countparen = 1;
                while (true) {
                    if (j > -1 && expression.charAt(j) == ')') countparen++;
                    else if (j > -1 && expression.charAt(j) == '(') countparen--;

                    if (needsParens) {
                        // The walk stops at the start, at the matching '(', or at the first
                        // character that is not in opChars and is not numSign, this operator or
                        // ')'. The '(' goes right after that stop, and j and i move past it.
                        if (j == -1 || countparen == 0 || (!ExpressionUtils.containsChar(opChars, expression.charAt(j))
                                && !ExpressionUtils.containsChar(new char[] { numSign, testChar, ')' }, expression.charAt(j))))
                        {
                            expression = new StringBuffer(expression).insert(j + 1, '(').toString();
                            j++;
                            i++;
                            break;
                        }
                    } else if (j == -1 || countparen == 0) {
                        break;
                    }

                    j--;
                }
                String removed = new StringBuffer(expression).replace(i, i + 1, "").toString();
                // If the same operator already stands before the group, that prefix and the group
                // get one more pair of parentheses: "(3)!!" becomes "!(3)!" after the first '!'
                // and "!(!(3))" after the second.
                if (!needsParens && j > 0 && removed.charAt(j - 1) == testChar) {
                    String closed = new StringBuffer(removed).insert(i, ")").toString();
                    StringBuffer buffer = new StringBuffer(closed);
                    j--;
                    removed = buffer.insert(j, "(").toString();
                }
                expression = new StringBuffer(removed).insert(j, testChar).toString();
            }
        }
        return expression;
	}

}
