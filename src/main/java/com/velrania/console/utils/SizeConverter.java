package com.velrania.console.utils;

import java.text.NumberFormat;
import java.util.Locale;

/**
 * This class is a utils to convert a value of bytes to a readable
 * string. It supports KB, MB, GB and TB.
 *
 */
public class SizeConverter
{
	/**
	 * Main method to convert the parsed value.
	 *
	 * @param value a string of the bytes to convert to KB, MB,
	 * 				TB...
	 *
	 * @return the value as a readable string.
	 */
	static public String Convert(String value)
	{
		// Long.parseLong throws NumberFormatException on null, empty or non-numeric text.
		long lValue = Long.parseLong(value);

		return Convert(lValue);
	}

	/**
	 * Main method to convert the parsed value.
	 *
	 * @param lValue the value of the bytes to convert to KB, MB,
	 * 				TB...
	 *
	 * @return the value as a readable string.
	 */
	static public String Convert(long lValue)
	{
		// Divides by 1024 until the value is 1 or less. i counts the divisions, and lLastVal keeps
		// the value before the last one. Example: 5,000,000 gives 4882.8, then 4.77, then 0.0047,
		// so i=3 shows "4.77 MB".
		int i = 0;
		float lVal = lValue;
		float lLastVal = 0;

		// We need to initialize the locale object
		if (locale == null)
			locale = WidgetLocale.GetLocaleLanguage();

		do {
			lLastVal = lVal;
			lVal = lVal / 1024;
			i++;
		} while(lVal > 1);

		switch (i)
		{
			// i is 1 for 0 to 1024 bytes; any non-zero size in that range shows as "1 KB".
			case 1:
				if (lValue != 0)
					return "1 " + WidgetLocale.Lookup("_MISC_UNIT_KB_");
				else
					return "0 " + WidgetLocale.Lookup("_MISC_UNIT_KB_");
			case 2:
				return FormatNumberFollowingAdminLocal(lLastVal) + " " + WidgetLocale.Lookup("_MISC_UNIT_KB_");
			case 3:
				return FormatNumberFollowingAdminLocal(lLastVal) + " " + WidgetLocale.Lookup("_MISC_UNIT_MB_");
			case 4:
				return FormatNumberFollowingAdminLocal(lLastVal) + " " + WidgetLocale.Lookup("_MISC_UNIT_GB_");
			case 5:
				return FormatNumberFollowingAdminLocal(lLastVal) + " " + WidgetLocale.Lookup("_MISC_UNIT_TB_");
		}

		// Values above 1024^5 bytes need six or more divisions and return null.
		return null;
	}

	/**
	 * This function is used to format a number following the locale
	 * of the console.
	 *
	 * @param value contains the value to format
	 *
	 * @return a String of the value formatted following the locale
	 * 		of the console.
	 */
	private static String FormatNumberFollowingAdminLocal(float value) {
		// set number format (2 numbers after the comma)
		NumberFormat nf = NumberFormat.getInstance(locale);

		nf.setMaximumFractionDigits(2);
		return nf.format(value);
	}

	/**
	 * This function are used when a language have been change in
	 * the console. It will then reject the current object to recall
	 * it.
	 */
	public static void LanguageChanged() {
		locale = null;
	}

	/**
	 * Set on the first Convert and cleared by LanguageChanged, so the next call picks up the new
	 * language.
	 */
	private static Locale locale = null;
}
