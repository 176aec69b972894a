/*
 * Turns a raw field value into display text by its type name: dates through DateTools, enums and
 * booleans through WidgetLocale, and any other type unchanged.
 */
package com.velrania.console.utils;

import com.velrania.console.nodes.ConsoleNodeServices;

public class ParameterFormatter
{
	public static String Format(String fieldValue, String fieldType, ConsoleNodeServices console)
	{
		if(fieldType.equals("Date") || fieldType.equals("DateCombo"))
		{
			return DateTools.FormatAs(fieldValue, console);
		}
		else if(fieldType.equals("Enum"))
		{
			return WidgetLocale.Lookup(fieldValue);
		}
		else if(fieldType.equals("Boolean"))
		{
			String fieldDisplay = "false";
			// Anything except false, no or 0 in any case counts as true, e.g. "Yes" or "2"; the
			// chosen word is then localized.
			if(fieldValue.toLowerCase().equals("false") == false && fieldValue.toLowerCase().equals("no") == false && fieldValue.toLowerCase().equals("0") == false)
			{
				fieldDisplay = "true";
			}
			fieldDisplay = WidgetLocale.Lookup(fieldDisplay);
			return fieldDisplay;
		}
		return fieldValue;
	}
}
