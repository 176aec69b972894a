/*
 * Defines six fixed repetition choices for the console's regular expression filter. Each one is a
 * singleton with a localized display label and a numeric id. Instances are created only here, so
 * RegularExpressionBuilder compares them by identity, and toString gives the label a chooser
 * shows.
 */
package com.velrania.console.inventories.filter.regularExpression;

import com.velrania.console.utils.WidgetLocale;

/**
 * Cardinality type readable in console Inventories module
 *
 */
public class Cardinality {
	
	private String label = null;
	/**
	 * Set by the constructor but never read inside this class.
	 */
	private long id = -1;
	
	/**
	 * Labels are looked up through WidgetLocale once, when the class initializes, and stored as
	 * strings. The builder appends no quantifier for this single-occurrence choice.
	 */
	public static final Cardinality CARDINALITY_SINGLE_OCCURENCE = new Cardinality( WidgetLocale.Lookup("_MISC_SINGLEOCCURENCE_"), 0);
	public static final Cardinality CARDINALITY_ONE_OR_MORE = new Cardinality( WidgetLocale.Lookup("_MISC_ONEPLUS_"), 1);
	public static final Cardinality CARDINALITY_ZERO_OR_MORE = new Cardinality( WidgetLocale.Lookup("_MISC_ZEROPLUS_"), 2);
	public static final Cardinality CARDINALITY_OPTIONAL = new Cardinality( WidgetLocale.Lookup("_MISC_OPTIONAL_"), 3);
	public static final Cardinality CARDINALITY_EXACTLY = new Cardinality( WidgetLocale.Lookup("_MISC_EXACTLY_"), 4);
	public static final Cardinality CARDINALITY_AT_LEAST = new Cardinality( WidgetLocale.Lookup("_MISC_ATLEAST_"), 5);
	
	
	/**
	 * Must stay below the constants. Static fields initialize in textual order, so moving this
	 * array above them would fill it with nulls.
	 */
	private static final Cardinality[] fValues = new Cardinality[] { 
		CARDINALITY_SINGLE_OCCURENCE, CARDINALITY_ONE_OR_MORE, CARDINALITY_ZERO_OR_MORE,
		CARDINALITY_OPTIONAL, CARDINALITY_EXACTLY, CARDINALITY_AT_LEAST
	};

	/**
	 * Unmodifiable list of all cardinalities
	 */
	public static final java.util.List VALUES = java.util.Collections.unmodifiableList(java.util.Arrays.asList(fValues));
	
	/**
	 * private constructor
	 * @param label
	 * @param id
	 */
	private Cardinality(String label, long id) {
		this.label = label;
		this.id = id;
	}
	
	@Override
	public String toString() {
		return this.label;
	}

}
