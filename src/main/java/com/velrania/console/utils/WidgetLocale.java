package com.velrania.console.utils;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Locale;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.UIManager;

import com.velrania.console.nodes.ConsoleNodeServices;

/**
 * Texts of the console in the active language. The texts of a language are read from the
 * resource /locale/LocaleId.properties, e.g. /locale/English.properties; a language with no file
 * of its own gets the English texts. A key with no text is given back unchanged.
 */
public class WidgetLocale
{
	private static Properties propTexts = new Properties();
	private static String strActiveLocaleId = "";

	/**
	 * Language id of the Language preference, its language and its country.
	 */
	private static final String[][] LOCALES = {
		{"English", "en", "GB"}, {"American", "en", "US"}, {"Francais", "fr", "FR"}, {"Espanol", "es", "ES"},
		{"Deutsch", "de", "DE"}, {"Brasileiro", "pt", "BR"}, {"Japanese", "ja", "JP"} };

	// English is active until the preferences are loaded, e.g. in the login window.
	static
	{
		LoadLocaleNamed("English");
	}

	/**
	 * Makes strLocaleId ("English", "Francais", ...) the active language and loads its texts.
	 */
	public static void LoadLocaleNamed(String strLocaleId)
	{
		if (strLocaleId == null)
			strLocaleId = "English";
		InputStream in = WidgetLocale.class.getResourceAsStream("/locale/" + strLocaleId + ".properties");
		if (in == null)
			in = WidgetLocale.class.getResourceAsStream("/locale/English.properties");

		Properties propNew = new Properties();
		try
		{
			propNew.load(new InputStreamReader(in, "UTF-8"));
			in.close();
		}
		catch (Exception e)
		{
			e.printStackTrace(System.out);
		}
		propTexts = propNew;
		strActiveLocaleId = strLocaleId;
	}

	public static String GetActiveLocaleId()
	{
		return strActiveLocaleId;
	}

	/**
	 * Locale for numbers and dates of the active language; en_US for an unknown one.
	 */
	public static Locale GetLocaleLanguage()
	{
		for (int i = 0; i < LOCALES.length; i++)
		{
			if (LOCALES[i][0].equals(strActiveLocaleId))
				return new Locale(LOCALES[i][1], LOCALES[i][2]);
		}
		return new Locale("en", "US");
	}

	/**
	 * Loads the language of the "Language" preference and puts its button texts into the
	 * look-and-feel.
	 */
	public static void PreferencesLoaded(ConsoleNodeServices console)
	{
		LoadLocaleNamed(console.GetPreference("Language"));
		UIManager.put("OptionPane.okButtonText", Lookup("_ACTION_OK_"));
		UIManager.put("OptionPane.cancelButtonText", Lookup("_ACTION_CANCEL_"));
		UIManager.put("OptionPane.yesButtonText", Lookup("_MISC_YES_"));
		UIManager.put("OptionPane.noButtonText", Lookup("_MISC_NO_"));
	}

	/**
	 * Text of strKey, or strKey itself when it has no text.
	 */
	public static String Lookup(String strKey)
	{
		if (strKey == null)
			return null;
		return propTexts.getProperty(strKey, strKey);
	}

	/**
	 * Same as Lookup; fFound.bool tells whether strKey has a text.
	 */
	public static String Lookup(String strKey, BooleanWrapper fFound)
	{
		fFound.bool = propTexts.containsKey(strKey);
		return Lookup(strKey);
	}

	/**
	 * Guided help texts are kept with the other texts: same rule as Lookup.
	 */
	public static String HelpLookup(String strKey)
	{
		return Lookup(strKey);
	}

	/**
	 * Explanation of a parameter, kept under its key followed by "PARAM_"; Lookup(strKey) when it
	 * has none.
	 */
	public static String ParamLookup(String strKey)
	{
		return propTexts.getProperty(strKey + "PARAM_", Lookup(strKey));
	}

	/**
	 * Puts the arguments of strDescription, each between braces ("{7}", "{_MISC_YES_}{Disk C}"),
	 * into the numbered places {1}, {2}, ... of strText, each argument being looked up first.
	 * A description with no argument is given back as it is. strEventType names the event the
	 * text belongs to ("" for none); filling the text does not need it.
	 */
	public static String TranslateDescriptionField(String strText, String strDescription, String strEventType)
	{
		Matcher matcher = Pattern.compile("\\{([^}]*)\\}").matcher(strDescription);
		if (!matcher.find())
			return strDescription;

		String strResult = strText;
		int i = 1;
		do
		{
			strResult = strResult.replace("{" + i + "}", Lookup(matcher.group(1)));
			i++;
		}
		while (matcher.find());
		return strResult;
	}
}
