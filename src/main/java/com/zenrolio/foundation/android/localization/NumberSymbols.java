/*
 * Holds the app's decimal separator, grouping separator and minus sign, none of which change after
 * construction. It also carries a flag that LocaleNumberFormatter consults when normalizing Arabic
 * locales, and the three-argument constructor leaves that flag false.
 */
package com.zenrolio.foundation.android.localization;

public class NumberSymbols
{
	private char decimalSeparator, groupingSeparator;
	private char minusSign;
	private boolean arabicDigits;


	public NumberSymbols(char decimalSeparator, char groupingSeparator, char minusSign)
	{
		this.decimalSeparator = decimalSeparator;
		this.groupingSeparator = groupingSeparator;
		this.minusSign = minusSign;
	}
	
	public NumberSymbols(char decimalSeparator, char groupingSeparator, char minusSign, boolean arabicDigits)
	{
		this.decimalSeparator = decimalSeparator;
		this.groupingSeparator = groupingSeparator;
		this.minusSign = minusSign;
		this.arabicDigits = arabicDigits;
	}

	public static NumberSymbols createDefault()
	{
		// Period decimals, comma grouping, the Unicode minus sign and no Arabic digits.
		return new NumberSymbols('.', ',', '\u2212');
	}
	
	public char getDecimalSeparator() {
		return decimalSeparator;
	}

	public char getGroupingSeparator() {
		return groupingSeparator;
	}

	public char getMinusSign() {
		return minusSign;
	}

	public boolean isArabicDigits() {
		return arabicDigits;
	}
}
