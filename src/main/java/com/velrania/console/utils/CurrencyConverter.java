/*
 * Formats and parses money amounts using the decimal separator of the UI language locale. The
 * locale is read lazily from WidgetLocale and cached in a static field, and LanguageChanged clears
 * it. Display output always has two decimals, but a trailing separator-plus-00 is dropped, so
 * whole amounts show as integers.
 */
package com.velrania.console.utils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;

public class CurrencyConverter
{
	public static String Convert(Double dblValue)
	{
    	if (locale == null)
    		locale = WidgetLocale.GetLocaleLanguage();
    	
		NumberFormat formatter = NumberFormat.getInstance(locale);
		formatter.setMaximumFractionDigits(2);
		formatter.setMinimumFractionDigits(2);
		
		String strReturn = formatter.format(dblValue);
		// With English symbols 12.5 gives "12.50", which is kept, while 3 gives "3.00", which
		// becomes "3".
		if (strReturn.endsWith((new DecimalFormatSymbols(locale)).getDecimalSeparator() + "00"))
			strReturn = strReturn.substring(0, strReturn.length() - 3);
 	   	return strReturn;
	}

	public static Double GetDoubleValue(String value)
	{
    	if (locale == null)
    		locale = WidgetLocale.GetLocaleLanguage();
    	
		// Strips every non-digit, including grouping marks and any minus sign, then puts the point
		// back by counting the digits after the locale separator. For example, "1,234.5" has the
		// separator at 5: there is one digit after it, so the digits 12345 split at 4 into 1234.5.
		int iNumberPosition = value.indexOf((new DecimalFormatSymbols(locale)).getDecimalSeparator());
		
		String strDigits = value.replaceAll("[^\\d]", "");
		String strNewValue = null;
		if (iNumberPosition > 0)
		{
			int	iNumDigits = value.length() - iNumberPosition - 1;
			int iPos = strDigits.length() - iNumDigits;
			strNewValue = strDigits.substring(0, iPos) + '.' + strDigits.substring(iPos, strDigits.length());
		}
		else
		{
			strNewValue = strDigits;
		}
		
		// Input with no digits parses as 0 rather than failing.
		if (strNewValue.equals(""))
			strNewValue = "0";

		Double dblValue = new Double(strNewValue);
        return dblValue.doubleValue();
	}
	
	public static String Convert(String value)
	{
    	if (locale == null)
    		locale = WidgetLocale.GetLocaleLanguage();
    	
		// Only the decimal separator is swapped for '.', so a value with grouping marks fails to
		// parse in new Double.
		String strNewValue = value.replace((new DecimalFormatSymbols(locale)).getDecimalSeparator(), '.');

		NumberFormat formatter = NumberFormat.getInstance(locale);
		formatter.setMaximumFractionDigits(2);
		formatter.setMinimumFractionDigits(2);
		
		Double dblValue = new Double(strNewValue);
		String strReturn = formatter.format(dblValue);
		if (strReturn.endsWith((new DecimalFormatSymbols(locale)).getDecimalSeparator() + "00"))
			strReturn = strReturn.substring(0, strReturn.length() - 3);
 	   	return strReturn;
	}

	/**
	 * Produces text for editing without grouping. For example, in a locale whose separator is a
	 * comma, "1.234,5" parses to 1234.5 and formats as "1234,50"; "7" comes back as "7".
	 */
	public static String ConvertForInput(String value)
	{
    	if (locale == null)
    		locale = WidgetLocale.GetLocaleLanguage();

    	Double	dbl = GetDoubleValue(value);
    	DecimalFormatSymbols symbols = new DecimalFormatSymbols(locale);
    	symbols.setExponentSeparator("");
		DecimalFormat formatter = new DecimalFormat("###0.00", symbols);
		String strReturn = formatter.format(dbl);
		strReturn = strReturn.replace('.', (new DecimalFormatSymbols(locale)).getDecimalSeparator());
		int iNumberPosition = strReturn.indexOf((new DecimalFormatSymbols(locale)).getDecimalSeparator());
		if ((iNumberPosition > 0) && (strReturn.substring(iNumberPosition + 1).length() == 1))
			strReturn += '0';
		if (strReturn.endsWith((new DecimalFormatSymbols(locale)).getDecimalSeparator() + "00"))
			strReturn = strReturn.substring(0, strReturn.length() - 3);
		return strReturn;
	}

	/**
	 * Call this on a language switch so the next conversion reloads the locale.
	 */
	public static void LanguageChanged()
	{
		locale = null;
	}
	
	private static Locale locale = null;

}
