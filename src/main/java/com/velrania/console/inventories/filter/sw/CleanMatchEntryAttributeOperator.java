/*
 * Defines the equal and not-equal operators of a software match entry as two fixed singletons.
 * Each has a label, a numeric id and a stored value string, and here label and value are both eq
 * or ne. valueOf by id or by value scans VALUES in order, returns the first hit and throws
 * IllegalArgumentException when none matches. getValue returns the string to store.
 */
package com.velrania.console.inventories.filter.sw;

import java.util.Iterator;

public final class CleanMatchEntryAttributeOperator {
	
	private String label = null;
	private String value = null;
	/**
	 * Read only by the id lookup; no getter exposes it.
	 */
	private long id = -1;
	

	public static final CleanMatchEntryAttributeOperator CLEAN_MATCH_ENTRY_OPERATOR_EQUAL = new CleanMatchEntryAttributeOperator( "eq", 0, "eq");
	public static final CleanMatchEntryAttributeOperator CLEAN_MATCH_ENTRY_OPERATOR_NOT_EQUAL = new CleanMatchEntryAttributeOperator( "ne", 1, "ne");

	private static final CleanMatchEntryAttributeOperator[] fValues = new CleanMatchEntryAttributeOperator[] { 
		CLEAN_MATCH_ENTRY_OPERATOR_EQUAL, 
		CLEAN_MATCH_ENTRY_OPERATOR_NOT_EQUAL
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
	private CleanMatchEntryAttributeOperator(String label, long id, String value) {
		this.label = label;
		this.id = id;
		this.value = value;
	}
	
	@Override
	public String toString() {
		return this.label;
	}
	
	/**
	 * Return the CleanMatchEntryAttributeOperator with the given id
	 * @param obj
	 * @return the matching element
	 */
	static public CleanMatchEntryAttributeOperator valueOf(long obj) {
		//Préparation de la recherche
		CleanMatchEntryAttributeOperator cmeao = null;
		
		//pour chaque objet
		Iterator iter = VALUES.iterator();
		while (iter.hasNext()) {
			cmeao = (CleanMatchEntryAttributeOperator) iter.next();
			
			// Only ids 0 and 1 exist, so any other number reaches the exception below.
			if (obj == cmeao.id) {
				return cmeao;
			}
		}
		
		throw new IllegalArgumentException("Cannot parse into an element of CleanMatchEntryAttributeOperator : '" + obj+"'");
	}
		
	
	
	public static CleanMatchEntryAttributeOperator valueOf(String value) {
		//Preparation of the research
		CleanMatchEntryAttributeOperator cmeao = null;
		//For each object
		Iterator iter = VALUES.iterator();
		while (iter.hasNext()) {
			cmeao = (CleanMatchEntryAttributeOperator) iter.next();
			// The comparison is exact and case-sensitive: "eq" resolves to the equal operator, but
			// "EQ" or null throws.
			if (cmeao.value.equals(value)) {
				return cmeao;
			}
		}
		throw new IllegalArgumentException("Cannot parse into an element of CleanMatchEntryAttributeOperator : '" + value+"'");
	}

	public String getValue() {
		return value;
	}

}
