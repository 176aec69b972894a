/*
 * Defines the two case-sensitivity settings of a software modify entry as fixed singletons with a
 * label, a numeric id and a stored value: sensitive is stored as 1 and non-sensitive as 0. It
 * mirrors the match-side case type but is a separate class, so a value of one cannot be passed
 * where the other is expected. valueOf turns an id or a stored value back into its singleton by
 * scanning VALUES.
 */
package com.velrania.console.inventories.filter.sw;

import java.util.Iterator;

public final class CleanModifyEntryAttributeCase {
	
	private String label = null;
	private String value = null;
	private long id = -1;
	

	public static final CleanModifyEntryAttributeCase CLEAN_MODIFY_ENTRY_CASE_SENSITIVE = new CleanModifyEntryAttributeCase( "SENSITIVE", 0, "1");
	public static final CleanModifyEntryAttributeCase CLEAN_MODIFY_ENTRY_CASE_NON_SENSITIVE = new CleanModifyEntryAttributeCase( "NON SENSITIVE", 1, "0");

	private static final CleanModifyEntryAttributeCase[] fValues = new CleanModifyEntryAttributeCase[] { 
		CLEAN_MODIFY_ENTRY_CASE_SENSITIVE, 
		CLEAN_MODIFY_ENTRY_CASE_NON_SENSITIVE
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
	private CleanModifyEntryAttributeCase(String label, long id, String value) {
		this.label = label;
		this.id = id;
		this.value = value;
	}
	
	@Override
	public String toString() {
		return this.label;
	}
	
	/**
	 * Return the CleanModifyEntryAttributeCase with the given id
	 * @param obj
	 * @return the matching element
	 */
	static public CleanModifyEntryAttributeCase valueOf(long obj) {
		//Préparation de la recherche
		CleanModifyEntryAttributeCase cmeac = null;
		
		//pour chaque objet
		Iterator iter = VALUES.iterator();
		while (iter.hasNext()) {
			cmeac = (CleanModifyEntryAttributeCase) iter.next();
			
			// Ids are 0 for sensitive and 1 for non-sensitive; any other id reaches the exception.
			if (obj == cmeac.id) {
				return cmeac;
			}
		}
		
		throw new IllegalArgumentException("Cannot parse into an element of CleanModifyEntryAttributeCase : '" + obj+"'");
	}
	
	public static CleanModifyEntryAttributeCase valueOf(String value) {
		//Preparation of the research
		CleanModifyEntryAttributeCase cmeac = null;
		//For each object
		Iterator iter = VALUES.iterator();
		while (iter.hasNext()) {
			cmeac = (CleanModifyEntryAttributeCase) iter.next();
			// Looks at the stored value only: "0" gives the non-sensitive entry, while "NON
			// SENSITIVE" or null throws IllegalArgumentException.
			if (cmeac.value.equals(value)) {
				return cmeac;
			}
		}
		throw new IllegalArgumentException("Cannot parse into an element of CleanModifyEntryAttributeCase : '" + value+"'");
	}

	public String getValue() {
		return value;
	}

}
