package com.renrania.calculator.casiofx.expression.constants;

/**
 * Contains the constants used by the application. 
 */
public class ConstantLabels {

	public static String[] plainLabels = new String[41];
	public static String[] htmlLabels = new String[41];

	public static final char[] digits = { '1', '2', '3', '4', '5', '6', '7', '8', '9', '0' };
	public static final char[] complexDigits = { '1', '2', '3', '4', '5', '6', '7', '8', '9', '0', 'i' };
	public static final char[] operandChars = { 'A', 'B', 'D', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O', 'Q', 'S', 'T', 'U', '!', '%', '~' };
	public static final char[] operatorChars = { '+', '-', '*', '/', '^', 'P', 'C', 'R', 'Z', '@', '$', '\u2220' };
	public static final char[] functionChars = { 'A', 'B', 'D', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O', 'Q', 'S', 'T', 'U', '@', '$', '!', '%', '~' };
	public static final char[] bracketChars = { '(', ')' };

	static {
		htmlLabels[1] = "m<sub><small>p</small></sub>";
		htmlLabels[2] = "m<sub><small>n</small></sub>";
		htmlLabels[3] = "m<sub><small>e</small></sub>";
		htmlLabels[4] = "m<sub><small>\u03bc</small></sub>";
		htmlLabels[5] = "a<sub><small>0</small></sub>";
		htmlLabels[6] = "";
		htmlLabels[7] = "\u03bc<sub><small>N</small></sub>";
		htmlLabels[8] = "\u03bc<sub><small>B</small></sub>";
		htmlLabels[9] = "";
		htmlLabels[10] = "";
		htmlLabels[11] = "r<sub><small>e</small></sub>";
		htmlLabels[12] = "\u03bb<sub><small>c</small></sub>";
		htmlLabels[13] = "\u03b3<sub><small>p</small></sub>";
		htmlLabels[14] = "\u03bb<sub><small>cp</small></sub>";
		htmlLabels[15] = "\u03bb<sub><small>cn</small></sub>";
		htmlLabels[16] = "R<sub><small>\u221e</small></sub>";
		htmlLabels[17] = "";
		htmlLabels[18] = "\u03bc<sub><small>p</small></sub>";
		htmlLabels[19] = "\u03bc<sub><small>e</small></sub>";
		htmlLabels[20] = "\u03bc<sub><small>n</small></sub>";
		htmlLabels[21] = "\u03bc<sub><small> \u03bc</small></sub>";
		htmlLabels[22] = "";
		htmlLabels[23] = "";
		htmlLabels[24] = "N<sub><small>A</small></sub>";
		htmlLabels[25] = "";
		htmlLabels[26] = "V<sub><small>m</small></sub>";
		htmlLabels[27] = "";
		htmlLabels[28] = "C<sub><small>0</small></sub>";
		htmlLabels[29] = "C<sub><small>1</small></sub>";
		htmlLabels[30] = "C<sub><small>2</small></sub>";
		htmlLabels[31] = "";
		htmlLabels[32] = "\u03b5<sub><small>0</small></sub>";
		htmlLabels[33] = "\u03bc<sub><small>0</small></sub>";
		htmlLabels[34] = "\u03c6<sub><small>0</small></sub>";
		htmlLabels[35] = "";
		htmlLabels[36] = "G<sub><small>0</small></sub>";
		htmlLabels[37] = "Z<sub><small>0</small></sub>";
		htmlLabels[38] = "";
		htmlLabels[39] = "";
		htmlLabels[40] = "";

		plainLabels[0] = "";
		plainLabels[1] = "";
		plainLabels[2] = "";
		plainLabels[3] = "";
		plainLabels[4] = "";
		plainLabels[5] = "";
		plainLabels[6] = "";
		plainLabels[7] = "";
		plainLabels[8] = "";
		plainLabels[9] = "";
		plainLabels[10] = "";
		plainLabels[11] = "";
		plainLabels[12] = "";
		plainLabels[13] = "";
		plainLabels[14] = "";
		plainLabels[15] = "";
		plainLabels[16] = "";
		plainLabels[17] = "";
		plainLabels[18] = "";
		plainLabels[19] = "";
		plainLabels[20] = "";
		plainLabels[21] = "";
		plainLabels[22] = "";
		plainLabels[23] = "";
		plainLabels[24] = "";
		plainLabels[25] = "";
		plainLabels[26] = "";
		plainLabels[27] = "";
		plainLabels[28] = "";
		plainLabels[29] = "";
		plainLabels[30] = "";
		plainLabels[31] = "";
		plainLabels[32] = "";
		plainLabels[33] = "";
		plainLabels[34] = "";
		plainLabels[35] = "";
		plainLabels[36] = "";
		plainLabels[37] = "";
		plainLabels[38] = "";
		plainLabels[39] = "";
		plainLabels[40] = "";
	}
}
