/*
 * Defines the two case-sensitivity settings of a software match entry as fixed singletons. Each
 * carries a display label, a numeric id and a stored value string: sensitive is stored as 1 and
 * non-sensitive as 0. The two valueOf methods map an id or a stored value back to its singleton by
 * scanning VALUES in order, and getValue returns the string for storage.
 */
package com.velrania.console.inventories.filter.sw;

import java.util.Iterator;

public final class CleanMatchEntryAttributeCase {
	
	private String label = null;
	private String value = null;
	private long id = -1;
	

	public static final CleanMatchEntryAttributeCase CLEAN_MATCH_ENTRY_CASE_SENSITIVE = new CleanMatchEntryAttributeCase( "SENSITIVE", 0, "1");
	public static final CleanMatchEntryAttributeCase CLEAN_MATCH_ENTRY_CASE_NON_SENSITIVE = new CleanMatchEntryAttributeCase( "NON SENSITIVE", 1, "0");

	private static final CleanMatchEntryAttributeCase[] fValues = new CleanMatchEntryAttributeCase[] { 
		CLEAN_MATCH_ENTRY_CASE_SENSITIVE, 
		CLEAN_MATCH_ENTRY_CASE_NON_SENSITIVE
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
	private CleanMatchEntryAttributeCase(String label, long id, String value) {
		this.label = label;
		this.id = id;
		this.value = value;
	}
	
	@Override
	public String toString() {
		return this.label;
	}
	
	/**
	 * Return the CleanMatchEntryAttributeCase with the given id
	 * @param obj
	 * @return the matching element
	 */
	static public CleanMatchEntryAttributeCase valueOf(long obj) {
		//Préparation de la recherche
		CleanMatchEntryAttributeCase cmeac = null;
		
		//pour chaque objet
		Iterator iter = VALUES.iterator();
		while (iter.hasNext()) {
			cmeac = (CleanMatchEntryAttributeCase) iter.next();
			
			// Ids are 0 and 1; any other id, such as 2, falls through to the exception.
			if (obj == cmeac.id) {
				return cmeac;
			}
		}
		
		throw new IllegalArgumentException("Cannot parse into an element of CleanMatchEntryAttributeCase : '" + obj+"'");
	}
	
	public static CleanMatchEntryAttributeCase valueOf(String value) {
		//Preparation of the research
		CleanMatchEntryAttributeCase cmeac = null;
		//For each object
		Iterator iter = VALUES.iterator();
		while (iter.hasNext()) {
			cmeac = (CleanMatchEntryAttributeCase) iter.next();
			// Matches on the stored value, not the label: valueOf("1") returns the sensitive
			// entry, while valueOf("SENSITIVE") throws. A null argument matches nothing and also
			// throws, since no stored value is null.
			if (cmeac.value.equals(value)) {
				return cmeac;
			}
		}
		throw new IllegalArgumentException("Cannot parse into an element of CleanMatchEntryAttributeCase : '" + value+"'");
	}

	public String getValue() {
		return value;
	}

}
