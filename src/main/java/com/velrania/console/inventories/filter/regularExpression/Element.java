/*
 * Defines the nine kinds of pattern element a user can pick in the regular expression filter. Each
 * one is a singleton holding a localized label and a numeric id. RegularExpressionBuilder
 * recognizes an instance by identity and emits the regex fragment for it. VALUES lists them in id
 * order for choosers, which display toString.
 */
package com.velrania.console.inventories.filter.regularExpression;

import com.velrania.console.utils.WidgetLocale;

public class Element {
	
	private String label = null;
	private long id = -1;
	
	/**
	 * Only the text choice and the two set choices use the builder's extra parameter; every other
	 * choice maps to a fixed fragment.
	 */
	public static final Element ELEMENT_TEXT = new Element( WidgetLocale.Lookup("_MISC_TEXT_"), 0);
	public static final Element ELEMENT_CHARACTER_IN_SET = new Element( WidgetLocale.Lookup("_MISC_CHARACTERINSET_"), 1);
	public static final Element ELEMENT_CHARACTER_NOT_IN_SET = new Element( WidgetLocale.Lookup("_MISC_CHARACTERNOTINSET_"), 2);
	public static final Element ELEMENT_ANYTHING_EXCEPT_LINE_BREAK = new Element( WidgetLocale.Lookup("_MISC_ANYEXCEPTLINEBREAK_"), 3);
	public static final Element ELEMENT_ANYTHING_INCLUDING_LINE_BREAK = new Element( WidgetLocale.Lookup("_MISC_ANYINCLUDELINEBREAK_"), 4);
	public static final Element ELEMENT_ANY_DIGIT = new Element( WidgetLocale.Lookup("_MISC_ANYDIGIT_"), 5);
	public static final Element ELEMENT_ANY_LETTER = new Element( WidgetLocale.Lookup("_MISC_ANYLETTER_"), 6);
	public static final Element ELEMENT_ANY_DIGIT_OR_LETTER = new Element( WidgetLocale.Lookup("_MISC_ANYDIGITLETTER_"), 7);
	public static final Element ELEMENT_TAB = new Element( WidgetLocale.Lookup("_MISC_TABELEMENT_"), 8);


	/**
	 * Declared after the constants because static fields initialize top to bottom; placed above
	 * them, the array would hold nulls.
	 */
	private static final Element[] fValues = new Element[] { 
		ELEMENT_TEXT, ELEMENT_CHARACTER_IN_SET, ELEMENT_CHARACTER_NOT_IN_SET, ELEMENT_ANYTHING_EXCEPT_LINE_BREAK,
		ELEMENT_ANYTHING_INCLUDING_LINE_BREAK, ELEMENT_ANY_DIGIT, ELEMENT_ANY_LETTER, ELEMENT_ANY_DIGIT_OR_LETTER,
		ELEMENT_TAB
	};

	/**
	 * Unmodifiable list of all elements
	 */
	public static final java.util.List VALUES = java.util.Collections.unmodifiableList(java.util.Arrays.asList(fValues));
	
	/**
	 * private constructor
	 * @param label
	 * @param id
	 */
	private Element(String label, long id) {
		this.label = label;
		this.id = id;
	}
	
	@Override
	public String toString() {
		return this.label;
	}

}
