package com.velrania.console.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class WidgetLocaleTest
{
	@Test
	public void LookupGivesTheEnglishTextOrTheKeyItself()
	{
		WidgetLocale.LoadLocaleNamed("English");
		assertEquals("Error", WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"));
		assertEquals("_NO_SUCH_KEY_", WidgetLocale.Lookup("_NO_SUCH_KEY_"));
	}
}
