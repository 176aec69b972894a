/*
 * Defines how a software match entry's data is to be read: as plain text, a pattern or a regex.
 * Each option is a fixed singleton holding a label, a numeric id and a stored value string. The
 * valueOf overloads resolve an id or a stored value by a linear scan over VALUES and throw
 * IllegalArgumentException on no match. getValue gives the string form back.
 */
package com.velrania.console.inventories.filter.sw;

import java.util.Iterator;

public final class CleanMatchEntryAttributeValue {
	
	private String label = null;
	private String value = null;
	private long id = -1;
	

	/**
	 * Labels are capitalized while stored values are lower case, so the value lookup does not
	 * accept a label.
	 */
	public static final CleanMatchEntryAttributeValue CLEAN_MATCH_ENTRY_VALUE_TEXT = new CleanMatchEntryAttributeValue( "Text", 0, "text");
	public static final CleanMatchEntryAttributeValue CLEAN_MATCH_ENTRY_VALUE_PATTERN = new CleanMatchEntryAttributeValue( "Pattern", 1, "pattern");
	public static final CleanMatchEntryAttributeValue CLEAN_MATCH_ENTRY_VALUE_REGEX = new CleanMatchEntryAttributeValue( "Regex", 2, "regex");

	private static final CleanMatchEntryAttributeValue[] fValues = new CleanMatchEntryAttributeValue[] { 
		CLEAN_MATCH_ENTRY_VALUE_TEXT, 
		CLEAN_MATCH_ENTRY_VALUE_PATTERN,
		CLEAN_MATCH_ENTRY_VALUE_REGEX
	};

	/**
	 * Unmodifiable list of all values
	 */
	public static final java.util.List VALUES = java.util.Collections.unmodifiableList(java.util.Arrays.asList(fValues));
	
	/**
	 * private constructor
	 * @param label
	 * @param id
	 */
	private CleanMatchEntryAttributeValue(String label, long id, String value) {
		this.label = label;
		this.id = id;
		this.value = value;
	}
	
	@Override
	public String toString() {
		return this.label;
	}
	
	/**
	 * Return the CleanMatchEntryAttributeValue with the given id
	 * @param obj
	 * @return the matching element
	 */
	static public CleanMatchEntryAttributeValue valueOf(long obj) {
		//Préparation de la recherche
		CleanMatchEntryAttributeValue cmeav = null;
		
		//pour chaque objet
		Iterator iter = VALUES.iterator();
		while (iter.hasNext()) {
			cmeav = (CleanMatchEntryAttributeValue) iter.next();
			
			// Valid ids run from 0 to 2; anything else falls through to the exception.
			if (obj == cmeav.id) {
				return cmeav;
			}
		}
		
		throw new IllegalArgumentException("Cannot parse into an element of CleanMatchEntryAttributeValue : '" + obj+"'");
	}
	
	public static CleanMatchEntryAttributeValue valueOf(String value) {
		//Preparation of the research
		CleanMatchEntryAttributeValue cmeav = null;
		//For each object
		Iterator iter = VALUES.iterator();
		while (iter.hasNext()) {
			cmeav = (CleanMatchEntryAttributeValue) iter.next();
			// Case-sensitive match on the stored value: valueOf("regex") gives the regex entry,
			// while valueOf("Regex") or null throws.
			if (cmeav.value.equals(value)) {
				return cmeav;
			}
		}
		throw new IllegalArgumentException("Cannot parse into an element of CleanMatchEntryAttributeValue : '" + value+"'");
	}

	public String getValue() {
		return value;
	}

}
