/*
 * Defines three anchoring choices for the regular expression filter, as singletons with a
 * localized label and an id.
 */
package com.velrania.console.inventories.filter.regularExpression;

import com.velrania.console.utils.WidgetLocale;

/**
 * Position type readable in console Inventories module
 *
 */
public class Position {
		
	private String label = null;
	private long id = -1;
	
	public static final Position POSITION_LINE_BEGIN = new Position( WidgetLocale.Lookup("_MISC_LINEBEGINSWITH_"), 0);
	public static final Position POSITION_LINE_END = new Position( WidgetLocale.Lookup("_MISC_LINEENDSWITH_"), 1);
	/**
	 * The builder adds no anchor for this choice, so the resulting pattern may match anywhere in
	 * the line.
	 */
	public static final Position POSITION_CONTAINS = new Position( WidgetLocale.Lookup("_MISC_CONTAINS_"), 2);
	
	/**
	 * Puts CONTAINS first, unlike id order, so VALUES and any chooser built on it show it as the
	 * first option.
	 */
	private static final Position[] fValues = new Position[] { 
		POSITION_CONTAINS, POSITION_LINE_BEGIN, POSITION_LINE_END
	};

	/**
	 * Unmodifiable list of all positions
	 */
	public static final java.util.List VALUES = java.util.Collections.unmodifiableList(java.util.Arrays.asList(fValues));
	
	/**
	 * private constructor
	 * @param label
	 * @param id
	 */
	private Position(String label, long id) {
		this.label = label;
		this.id = id;
	}
	
	@Override
	public String toString() {
		return this.label;
	}

}
