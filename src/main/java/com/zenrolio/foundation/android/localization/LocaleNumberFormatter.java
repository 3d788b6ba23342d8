/*
 * Converts number strings between a fixed app format, described by a shared NumberSymbols, and the
 * conventions of a normalized user locale. The single instance is created on first use from the
 * default locale at that moment. Some locales are mapped to others before DecimalFormatSymbols is
 * asked for separators. Because normalization reads the Arabic-digits flag, setSymbols must come
 * before setLocale for that flag to affect the number locale.
 */
package com.zenrolio.foundation.android.localization;

import com.zenrolio.foundation.util.StringHelper;

import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class LocaleNumberFormatter
{
	private static LocaleNumberFormatter instance;
	/**
	 * Static, so calling setSymbols on the instance changes the app format for every caller.
	 */
	private static NumberSymbols symbols = NumberSymbols.createDefault();
	
	private Locale userLocale, numberLocale;

	
	private LocaleNumberFormatter(Locale userLocale)
	{
		this.userLocale = userLocale;
		numberLocale = normalizeLocale(this.userLocale);
	}
	
	public static LocaleNumberFormatter getInstance()
	{
		if (instance == null) instance = new LocaleNumberFormatter(Locale.getDefault());
		return instance;
	}
	
	public Locale getNumberLocale()
	{
		return numberLocale;
	}
	
	public void setLocale(Locale userLocale)
	{
		this.userLocale = userLocale;
		numberLocale = normalizeLocale(this.userLocale);
	}
	
	public void setSymbols(NumberSymbols symbols)
	{
		LocaleNumberFormatter.symbols = symbols;
	}
	
	public char getDecimalSeparator()
	{
		return DecimalFormatSymbols.getInstance(numberLocale).getDecimalSeparator();
	}

	public char getGroupingSeparator()
	{
		return DecimalFormatSymbols.getInstance(numberLocale).getGroupingSeparator();
	}

	/**
	 * The decimal separator of the app format, which toAppFormat produces.
	 */
	public char getAppDecimalSeparator()
	{
		return symbols.getDecimalSeparator();
	}
	
	private static char getMinusSign(DecimalFormatSymbols symbols)
	{
		// Falls back to the Unicode minus sign if the locale's symbols throw instead of returning
		// one.
		char minusSign = '\u2212';
		try
		{
			minusSign = symbols.getMinusSign();
		}
		catch (UnsupportedOperationException e)
		{
			e.printStackTrace();
		}
		return minusSign;
	}
	
	private String convertSeparators(String src, boolean toLocale)
	{
		char srcGroup, dstGroup;
		char srcDecimal, dstDecimal;
		char srcMinus, dstMinus;
		DecimalFormatSymbols locale = DecimalFormatSymbols.getInstance(numberLocale);
		if (toLocale)
		{
			srcDecimal = symbols.getDecimalSeparator();
			dstDecimal = locale.getDecimalSeparator();
			
			srcGroup = symbols.getGroupingSeparator();
			dstGroup = locale.getGroupingSeparator();
			
			srcMinus = symbols.getMinusSign();
			dstMinus = getMinusSign(locale);
		}
		else
		{
			srcDecimal = locale.getDecimalSeparator();
			dstDecimal = symbols.getDecimalSeparator();
			
			srcGroup = locale.getGroupingSeparator();
			dstGroup = symbols.getGroupingSeparator();

			srcMinus = getMinusSign(locale);
			dstMinus = symbols.getMinusSign();
		}

		// Grouping characters are swapped first; the length does not change, so positions found in
		// src still index into number.
		StringBuilder number = new StringBuilder(src.replace(srcGroup, dstGroup));

		// Positions are read from src, not number, so a group character just turned into
		// srcDecimal is not converted again. From a locale that groups with '.' and uses ',' for
		// decimals, "1.234,5" becomes "1,234,5" and then "1,234.5".
		for (int i = src.lastIndexOf(srcDecimal); i != -1; i = src.lastIndexOf(String.valueOf(srcDecimal), i - 1))
		{
			// When the separators are equal nothing needs changing, so the loop exits at once.
			if (srcDecimal == dstDecimal) break;
			number.setCharAt(i, dstDecimal);
		}

		for (int i = src.indexOf(srcMinus); i != -1; i = src.indexOf(String.valueOf(srcMinus), i + 1))
		{
			if (srcMinus == dstMinus) break;
			number.setCharAt(i, dstMinus);
		}
		
		return number.toString();
	}

	public String toAppFormat(String src)
	{
		return convertSeparators(src, false);
	}

	public String toLocaleFormat(String src)
	{
		return convertSeparators(src, true);
	}
	
	private static Locale normalizeLocale(Locale locale)
	{
		String language = locale.getLanguage();
		String country = locale.getCountry();

		// For example, es_MX and plain es both format numbers as en_US, pt_MZ as pt_PT, and fa as
		// ar_MA.
		if (language.equalsIgnoreCase("es"))
		{
			if (StringHelper.isNullOrEmpty(country) || country.toLowerCase().matches("cu|do|gt|hn|mx|ni|pa|pe|pr|sv|us"))
				locale = new Locale("en", "us");
		}
		else if (language.equalsIgnoreCase("pt"))
		{
			if (country.toLowerCase().matches("ao|cv|gw|mo|mz|st|tl")) locale = new Locale("pt", "pt");
		}
		else if ((symbols.isArabicDigits() && language.equalsIgnoreCase("ar")) || language.equalsIgnoreCase("fa"))
		{
			locale = new Locale("ar", "ma");
		}

		return locale;
	}

	/**
	 * Judges direction from the first character of the locale's display name in that same
	 * locale; throws if that name is empty.
	 */
	public static boolean isRightToLeft(Locale locale)
	{
		switch (Character.getDirectionality(locale.getDisplayName(locale).charAt(0)))
		{
		case Character.DIRECTIONALITY_RIGHT_TO_LEFT:
		case Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC:
			return true;
		default:
			return false;
		}
	}
}
