/*
 * Defines the two choices, None and Regex, for a software modify entry as fixed singletons with a
 * label, a numeric id and a stored value string. valueOf resolves an id or a stored value by
 * scanning VALUES and throws IllegalArgumentException when nothing matches. getValue returns the
 * string form for storage.
 */
package com.velrania.console.inventories.filter.sw;

import java.util.Iterator;

public final class CleanModifyEntryAttributeValue {
	
	private String label = null;
	private String value = null;
	private long id = -1;
	

	/**
	 * The first choice stores a capitalized value, None, while the second stores a lower-case one,
	 * regex; lookups must use exactly these spellings.
	 */
	public static final CleanModifyEntryAttributeValue CLEAN_MODIFY_ENTRY_VALUE_NONE = new CleanModifyEntryAttributeValue( "None", 0, "None");
	public static final CleanModifyEntryAttributeValue CLEAN_MODIFY_ENTRY_VALUE_REGEX = new CleanModifyEntryAttributeValue( "Regex", 1, "regex");

	private static final CleanModifyEntryAttributeValue[] fValues = new CleanModifyEntryAttributeValue[] { 
		CLEAN_MODIFY_ENTRY_VALUE_NONE, 
		CLEAN_MODIFY_ENTRY_VALUE_REGEX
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
	private CleanModifyEntryAttributeValue(String label, long id, String value) {
		this.label = label;
		this.id = id;
		this.value = value;
	}
	
	@Override
	public String toString() {
		return this.label;
	}
	
	/**
	 * Return the CleanModifyEntryAttributeValue with the given id
	 * @param obj
	 * @return the matching element
	 */
	static public CleanModifyEntryAttributeValue valueOf(long obj) {
		//Préparation de la recherche
		CleanModifyEntryAttributeValue cmeav = null;
		
		//pour chaque objet
		Iterator iter = VALUES.iterator();
		while (iter.hasNext()) {
			cmeav = (CleanModifyEntryAttributeValue) iter.next();
			
			// Only ids 0 and 1 are defined.
			if (obj == cmeav.id) {
				return cmeav;
			}
		}
		
		throw new IllegalArgumentException("Cannot parse into an element of CleanModifyEntryAttributeValue : '" + obj+"'");
	}
	
	public static CleanModifyEntryAttributeValue valueOf(String value) {
		//Preparation of the research
		CleanModifyEntryAttributeValue cmeav = null;
		//For each object
		Iterator iter = VALUES.iterator();
		while (iter.hasNext()) {
			cmeav = (CleanModifyEntryAttributeValue) iter.next();
			// Case-sensitive: valueOf("None") returns the first choice, while valueOf("none")
			// throws.
			if (cmeav.value.equals(value)) {
				return cmeav;
			}
		}
		throw new IllegalArgumentException("Cannot parse into an element of CleanModifyEntryAttributeValue : '" + value+"'");
	}

	public String getValue() {
		return value;
	}

}
