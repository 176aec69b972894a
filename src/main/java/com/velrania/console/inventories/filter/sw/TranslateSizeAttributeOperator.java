/*
 * Type-safe enumeration of six comparison operators: eq, ne, lt, le, gt and ge. The final class
 * and private constructor make the six constants the only instances, so they compare with ==. Each
 * has identical label and value strings and an id from 0 to 5. toString returns the label and
 * getValue the value, and the valueOf overloads scan VALUES in order, returning the first constant
 * whose id or value equals the key and throwing IllegalArgumentException otherwise.
 */
package com.velrania.console.inventories.filter.sw;

import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

final public class TranslateSizeAttributeOperator {

	/***********************************************************************************************
	 ** ATTRIBUTES **
	 **********************************************************************************************/
	private String  label = null;
	private String  value = null;
	private long    id    = -1;

	/***********************************************************************************************
	 ** CONSTANTS **
	 **********************************************************************************************/
	public static final TranslateSizeAttributeOperator TRANSLATE_SIZE_ATTRIBUTE_OPERATOR_EQUAL     		= new TranslateSizeAttributeOperator("eq"   , 0L, "eq");
	public static final TranslateSizeAttributeOperator TRANSLATE_SIZE_ATTRIBUTE_OPERATOR_NOT_EQUAL 		= new TranslateSizeAttributeOperator("ne"   , 1L, "ne");
	/**
	 * Ids pair up: 2 and 3 are less-than and less-or-equal, and 4 and 5 are greater-than and
	 * greater-or-equal, so valueOf(3L) gives le.
	 */
	public static final TranslateSizeAttributeOperator TRANSLATE_SIZE_ATTRIBUTE_OPERATOR_LESS      		= new TranslateSizeAttributeOperator("lt"   , 2L, "lt");
	public static final TranslateSizeAttributeOperator TRANSLATE_SIZE_ATTRIBUTE_OPERATOR_LESS_EQUAL		= new TranslateSizeAttributeOperator("le"   , 3L, "le");
	public static final TranslateSizeAttributeOperator TRANSLATE_SIZE_ATTRIBUTE_OPERATOR_GREATER        = new TranslateSizeAttributeOperator("gt"   , 4L, "gt");
	public static final TranslateSizeAttributeOperator TRANSLATE_SIZE_ATTRIBUTE_OPERATOR_GREATER_EQUAL 	= new TranslateSizeAttributeOperator("ge"   , 5L, "ge");
	
	/**
	 * Must follow the six constants because static initializers run top to bottom. The trailing
	 * comma after the last element is legal Java and adds no entry.
	 */
	private static final TranslateSizeAttributeOperator[] fValues = { 
		TRANSLATE_SIZE_ATTRIBUTE_OPERATOR_EQUAL,
		TRANSLATE_SIZE_ATTRIBUTE_OPERATOR_NOT_EQUAL,
		TRANSLATE_SIZE_ATTRIBUTE_OPERATOR_LESS,
		TRANSLATE_SIZE_ATTRIBUTE_OPERATOR_LESS_EQUAL,
		TRANSLATE_SIZE_ATTRIBUTE_OPERATOR_GREATER,
		TRANSLATE_SIZE_ATTRIBUTE_OPERATOR_GREATER_EQUAL,
		};
	
	/**
	 * VALUES is a raw, unmodifiable view of fValues: add or remove throws
	 * UnsupportedOperationException, and the cast in each valueOf is needed because the list is
	 * untyped.
	 */
	public static final List VALUES = Collections.unmodifiableList( Arrays.asList(fValues) );
	
	/***********************************************************************************************
	 ** OVERALL METHODS **
	 **********************************************************************************************/
	private TranslateSizeAttributeOperator( String pLabel, long pId, String pValue ) {
		this.label = pLabel;
		this.id    = pId;
		this.value = pValue;
	}
	
	@Override
	public String toString() {
		return label; 
	}  
	
	/**
	 * Any id outside 0 to 5, such as 6 or -1, reaches the throw.
	 */
	static public TranslateSizeAttributeOperator valueOf( long pId ) {
		final Iterator lValueIter = VALUES.iterator();
		while ( lValueIter.hasNext() ) {
			TranslateSizeAttributeOperator lCompareValue = ( TranslateSizeAttributeOperator ) lValueIter.next();
			if ( pId == lCompareValue.id ) {
				return lCompareValue;
			}
		}
		throw new IllegalArgumentException("Cannot parse into an element of TranslateSizeAttributeOperator : '" + pId + "'");
	}
	
	/**
	 * Exact and case-sensitive: "ge" gives TRANSLATE_SIZE_ATTRIBUTE_OPERATOR_GREATER_EQUAL, while
	 * "GE" throws.
	 */
	static public TranslateSizeAttributeOperator valueOf( String pValue ) {
		final Iterator lValueIter = VALUES.iterator();
		while ( lValueIter.hasNext() ) {
			TranslateSizeAttributeOperator lCompareValue = ( TranslateSizeAttributeOperator ) lValueIter.next();
			if ( lCompareValue.value.equals( pValue ) ) {
				return lCompareValue;
			}
		}
		throw new IllegalArgumentException("Cannot parse into an element of TranslateSizeAttributeOperator : '" + pValue + "'");
	}
	
	/***********************************************************************************************
	 ** GETTER AND SETTER **
	 **********************************************************************************************/
	public String getValue() {
		return value;
	}
}
