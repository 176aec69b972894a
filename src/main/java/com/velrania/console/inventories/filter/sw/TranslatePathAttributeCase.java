/*
 * Type-safe enumeration with two instances, case-sensitive and case-insensitive, used as the case
 * flag of a TranslatePathObj. The final class and private constructor keep these two constants the
 * only instances, so identity comparison works. Each has a label for toString, an id and a string
 * value. valueOf(long) and valueOf(String) search VALUES linearly and throw
 * IllegalArgumentException on an unknown key.
 */
package com.velrania.console.inventories.filter.sw;

import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

final public class TranslatePathAttributeCase {

	/***********************************************************************************************
	 ** ATTRIBUTES **
	 **********************************************************************************************/
	private String  label = null;
	private String  value = null;
	private long    id    = -1;

	/***********************************************************************************************
	 ** CONSTANTS **
	 **********************************************************************************************/
	public static final TranslatePathAttributeCase TRANSLATE_PATH_ATTRIBUTE_CASE_SENSITIVE       	= new TranslatePathAttributeCase("SENSITIVE"        , 0L, "1");
	/**
	 * Id and value string run in opposite directions here: SENSITIVE has id 0 and value "1", while
	 * NON SENSITIVE has id 1 and value "0". So valueOf(1L) returns NON SENSITIVE, but valueOf("1")
	 * returns SENSITIVE; callers must use the overload that matches where their key came from.
	 */
	public static final TranslatePathAttributeCase TRANSLATE_PATH_ATTRIBUTE_CASE_NON_SENSITIVE   	= new TranslatePathAttributeCase("NON SENSITIVE" 	, 1L, "0");

	/**
	 * Has to follow the two constants, since static fields initialize top to bottom and an earlier
	 * position would store nulls.
	 */
	private static final TranslatePathAttributeCase[] fValues = { 
		TRANSLATE_PATH_ATTRIBUTE_CASE_SENSITIVE,
		TRANSLATE_PATH_ATTRIBUTE_CASE_NON_SENSITIVE};
	
	public static final List VALUES = Collections.unmodifiableList( Arrays.asList(fValues) );
	
	/***********************************************************************************************
	 ** OVERALL METHODS **
	 **********************************************************************************************/
	private TranslatePathAttributeCase( String pLabel, long pId, String pValue ) {
		this.label = pLabel;
		this.id    = pId;
		this.value = pValue;
	}
	
	@Override
	public String toString() {
		return label; 
	}  
	
	static public TranslatePathAttributeCase valueOf( long pId ) {
		final Iterator lValueIter = VALUES.iterator();
		while ( lValueIter.hasNext() ) {
			TranslatePathAttributeCase lCompareValue = ( TranslatePathAttributeCase ) lValueIter.next();
			if ( pId == lCompareValue.id ) {
				return lCompareValue;
			}
		}
		throw new IllegalArgumentException("Cannot parse into an element of TranslatePathAttributeCase : '" + pId + "'");
	}
	
	static public TranslatePathAttributeCase valueOf( String pValue ) {
		final Iterator lValueIter = VALUES.iterator();
		while ( lValueIter.hasNext() ) {
			TranslatePathAttributeCase lCompareValue = ( TranslatePathAttributeCase ) lValueIter.next();
			if ( lCompareValue.value.equals( pValue ) ) {
				return lCompareValue;
			}
		}
		throw new IllegalArgumentException("Cannot parse into an element of TranslatePathAttributeCase : '" + pValue + "'");
	}
	
	/***********************************************************************************************
	 ** GETTER AND SETTER **
	 **********************************************************************************************/
	public String getValue() {
		return value;
	}
	
}
