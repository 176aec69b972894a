/*
 * Type-safe enumeration of the two comparison operators, eq and ne, carried by a TranslatePathObj.
 * The class is final and its constructor private, so only the two constants exist, and because
 * equals is not overridden, == is the comparison. For both constants the label and value are the
 * same string, so toString output can be passed straight back to valueOf(String). Ids 0 and 1
 * serve valueOf(long).
 */
package com.velrania.console.inventories.filter.sw;

import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

final public class TranslatePathAttributeOperator {

	/***********************************************************************************************
	 ** ATTRIBUTES **
	 **********************************************************************************************/
	private String  label = null;
	private String  value = null;
	private long    id    = -1;

	/***********************************************************************************************
	 ** CONSTANTS **
	 **********************************************************************************************/
	public static final TranslatePathAttributeOperator TRANSLATE_PATH_ATTRIBUTE_OPERATOR_EQUAL     = new TranslatePathAttributeOperator("eq"   , 0L, "eq");
	public static final TranslatePathAttributeOperator TRANSLATE_PATH_ATTRIBUTE_OPERATOR_NOT_EQUAL = new TranslatePathAttributeOperator("ne"   , 1L, "ne");
	
	/**
	 * This order sets the iteration order of VALUES and so which constant each lookup checks
	 * first. The array must follow the constants or it would hold nulls.
	 */
	private static final TranslatePathAttributeOperator[] fValues = { 
		TRANSLATE_PATH_ATTRIBUTE_OPERATOR_EQUAL,
		TRANSLATE_PATH_ATTRIBUTE_OPERATOR_NOT_EQUAL};
	
	public static final List VALUES = Collections.unmodifiableList( Arrays.asList(fValues) );
	
	/***********************************************************************************************
	 ** OVERALL METHODS **
	 **********************************************************************************************/
	private TranslatePathAttributeOperator( String pLabel, long pId, String pValue ) {
		this.label = pLabel;
		this.id    = pId;
		this.value = pValue;
	}
	
	@Override
	public String toString() {
		return label; 
	}  
	
	static public TranslatePathAttributeOperator valueOf( long pId ) {
		final Iterator lValueIter = VALUES.iterator();
		while ( lValueIter.hasNext() ) {
			TranslatePathAttributeOperator lCompareValue = ( TranslatePathAttributeOperator ) lValueIter.next();
			if ( pId == lCompareValue.id ) {
				return lCompareValue;
			}
		}
		throw new IllegalArgumentException("Cannot parse into an element of TranslatePathAttributeOperator : '" + pId + "'");
	}
	
	/**
	 * Exact, case-sensitive match: "ne" returns TRANSLATE_PATH_ATTRIBUTE_OPERATOR_NOT_EQUAL, while
	 * "NE", "" or null reach the throw. A null key causes no NullPointerException because each
	 * stored value is a non-null literal on the left of equals.
	 */
	static public TranslatePathAttributeOperator valueOf( String pValue ) {
		final Iterator lValueIter = VALUES.iterator();
		while ( lValueIter.hasNext() ) {
			TranslatePathAttributeOperator lCompareValue = ( TranslatePathAttributeOperator ) lValueIter.next();
			if ( lCompareValue.value.equals( pValue ) ) {
				return lCompareValue;
			}
		}
		throw new IllegalArgumentException("Cannot parse into an element of TranslatePathAttributeOperator : '" + pValue + "'");
	}
	
	/***********************************************************************************************
	 ** GETTER AND SETTER **
	 **********************************************************************************************/
	public String getValue() {
		return value;
	}
}
