/*
 * Holds shared character sets that classify expression characters, plus two index-aligned tables
 * of 41 entries. htmlLabels[i] is the markup shown for a constant key, and plainLabels[i] is the
 * number text that ExpressionFormatter.convertForEval puts in that key's place. The static
 * initializer fills both tables once, when the class is first used. Both arrays are public and not
 * final, so code that writes to an entry changes what every later conversion produces.
 */
package com.renrania.calculator.casiofx.expression.constants;

/**
 * Contains the constants used by the application. 
 */
public class ConstantLabels {

	/**
	 * Sized 41 so that indices 1 to 40 line up with htmlLabels; convertForEval reads exactly those
	 * indices.
	 */
	public static String[] plainLabels = new String[41];
	/**
	 * Entry 0 is never assigned and stays null. Subscripts are wrapped in <small>, which
	 * cleanExpression strips, and encodeEntities writes non-ASCII letters as &#N;. So
	 * htmlLabels[4] reaches convertForEval as m<sub>&#956;</sub>, the key it swaps for
	 * plainLabels[4].
	 */
	public static String[] htmlLabels = new String[41];

	/**
	 * Listed from '1' to '9' and then '0'; complexDigits is the same list with 'i' added.
	 */
	public static final char[] digits = { '1', '2', '3', '4', '5', '6', '7', '8', '9', '0' };
	public static final char[] complexDigits = { '1', '2', '3', '4', '5', '6', '7', '8', '9', '0', 'i' };
	public static final char[] operandChars = { 'A', 'B', 'D', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O', 'Q', 'S', 'T', 'U', '!', '%', '~' };
	public static final char[] operatorChars = { '+', '-', '*', '/', '^', 'P', 'C', 'R', 'Z', '@', '$', '\u2220' };
	/**
	 * Equals operandChars plus '@' and '$'; those two characters are also in operatorChars, so
	 * they belong to both sets.
	 */
	public static final char[] functionChars = { 'A', 'B', 'D', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O', 'Q', 'S', 'T', 'U', '@', '$', '!', '%', '~' };
	public static final char[] bracketChars = { '(', ')' };

	static {
		htmlLabels[1] = "m<sub><small>p</small></sub>";
		htmlLabels[2] = "m<sub><small>n</small></sub>";
		htmlLabels[3] = "m<sub><small>e</small></sub>";
		htmlLabels[4] = "m<sub><small>\u03bc</small></sub>";
		htmlLabels[5] = "a<sub><small>0</small></sub>";
		htmlLabels[6] = "<i>h</i>";
		htmlLabels[7] = "\u03bc<sub><small>N</small></sub>";
		htmlLabels[8] = "\u03bc<sub><small>B</small></sub>";
		htmlLabels[9] = "\u0127";
		htmlLabels[10] = "\u03b1";
		htmlLabels[11] = "r<sub><small>e</small></sub>";
		htmlLabels[12] = "\u03bb<sub><small>c</small></sub>";
		htmlLabels[13] = "\u03b3<sub><small>p</small></sub>";
		htmlLabels[14] = "\u03bb<sub><small>cp</small></sub>";
		htmlLabels[15] = "\u03bb<sub><small>cn</small></sub>";
		htmlLabels[16] = "R<sub><small>\u221e</small></sub>";
		htmlLabels[17] = "<i>u</i>";
		htmlLabels[18] = "\u03bc<sub><small>p</small></sub>";
		htmlLabels[19] = "\u03bc<sub><small>e</small></sub>";
		htmlLabels[20] = "\u03bc<sub><small>n</small></sub>";
		htmlLabels[21] = "\u03bc<sub><small>\u03bc</small></sub>";
		htmlLabels[22] = "<i>F</i>";
		htmlLabels[23] = "<i>q</i><sub><small>e</small></sub>";
		htmlLabels[24] = "N<sub><small>A</small></sub>";
		htmlLabels[25] = "<i>k</i>";
		htmlLabels[26] = "V<sub><small>m</small></sub>";
		htmlLabels[27] = "<i>R</i>";
		htmlLabels[28] = "C<sub><small>0</small></sub>";
		htmlLabels[29] = "C<sub><small>1</small></sub>";
		htmlLabels[30] = "C<sub><small>2</small></sub>";
		htmlLabels[31] = "\u03c3";
		htmlLabels[32] = "\u03b5<sub><small>0</small></sub>";
		htmlLabels[33] = "\u03bc<sub><small>0</small></sub>";
		htmlLabels[34] = "\u03c6<sub><small>0</small></sub>";
		htmlLabels[35] = "<i>g</i>";
		htmlLabels[36] = "G<sub><small>0</small></sub>";
		htmlLabels[37] = "Z<sub><small>0</small></sub>";
		htmlLabels[38] = "<i>t</i>";
		htmlLabels[39] = "<i>G</i>";
		htmlLabels[40] = "atm";

		// The numbers use '.' and may carry an E exponent, which formatPowerOfTen in
		// ExpressionFormatter rewrites before locale formatting: for example, "6.62607015E-34"
		// becomes "6.62607015*10^(-34)", while "10973731.56816" passes through unchanged.
		plainLabels[0] = "";
		plainLabels[1] = "1.67262192369E-27";
		plainLabels[2] = "1.67492749804E-27";
		plainLabels[3] = "9.1093837015E-31";
		plainLabels[4] = "1.883531627E-28";
		plainLabels[5] = "5.29177210903E-11";
		plainLabels[6] = "6.62607015E-34";
		plainLabels[7] = "5.0507837461E-27";
		plainLabels[8] = "9.2740100783E-24";
		plainLabels[9] = "1.054571817E-34";
		plainLabels[10] = "7.2973525693E-3";
		plainLabels[11] = "2.8179403262E-15";
		plainLabels[12] = "2.42631023867E-12";
		plainLabels[13] = "2.6752218744E8";
		plainLabels[14] = "1.32140985539E-15";
		plainLabels[15] = "1.31959090581E-15";
		plainLabels[16] = "10973731.56816";
		plainLabels[17] = "1.6605390666E-27";
		plainLabels[18] = "1.41060679736E-26";
		plainLabels[19] = "-9.2847647043E-24";
		plainLabels[20] = "-9.6623651E-27";
		plainLabels[21] = "-4.4904483E-26";
		plainLabels[22] = "96485.33212";
		plainLabels[23] = "1.602176634E-19";
		plainLabels[24] = "6.02214076E23";
		plainLabels[25] = "1.380649E-23";
		plainLabels[26] = "0.02241396954";
		plainLabels[27] = "8.314462618";
		plainLabels[28] = "299792458";
		plainLabels[29] = "3.741771852E-16";
		plainLabels[30] = "0.01438776877";
		plainLabels[31] = "5.670374419E-8";
		plainLabels[32] = "8.8541878128E-12";
		plainLabels[33] = "1.25663706212E-6";
		plainLabels[34] = "2.067833848E-15";
		plainLabels[35] = "9.80665";
		plainLabels[36] = "7.748091729E-5";
		plainLabels[37] = "376.730313668";
		plainLabels[38] = "273.15";
		plainLabels[39] = "6.6743E-11";
		plainLabels[40] = "101325";
	}
}
