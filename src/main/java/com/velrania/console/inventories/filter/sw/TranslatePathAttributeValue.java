/*
 * Type-safe enumeration of three kinds that tag a path's data: text, pattern or regex. The final
 * class has a private constructor, so these three constants are the only instances and can be
 * compared by identity. Each holds a capitalized label for toString, an id from 0 to 2 and a
 * lower-case value string. The valueOf overloads walk VALUES and return the first constant whose
 * id or value equals the key, and otherwise throw IllegalArgumentException.
 */
package com.velrania.console.inventories.filter.sw;

import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

final public class TranslatePathAttributeValue {

	/***********************************************************************************************
	 ** ATTRIBUTES **
	 **********************************************************************************************/
	private String  label = null;
	private String  value = null;
	private long    id    = -1;

	/***********************************************************************************************
	 ** CONSTANTS **
	 **********************************************************************************************/
	public static final TranslatePathAttributeValue TRANSLATE_PATH_ATTRIBUTE_VALUE_TEXT    = new TranslatePathAttributeValue("Text"    , 0L, "text");
	/**
	 * TranslatePathObj's constructor picks this constant as its default kind.
	 */
	public static final TranslatePathAttributeValue TRANSLATE_PATH_ATTRIBUTE_VALUE_PATTERN = new TranslatePathAttributeValue("Pattern" , 1L, "pattern");
	public static final TranslatePathAttributeValue TRANSLATE_PATH_ATTRIBUTE_VALUE_REGEX   = new TranslatePathAttributeValue("Regex"   , 2L, "regex");
	
	/**
	 * Static fields initialize in text order, so this array must follow the three constants.
	 */
	private static final TranslatePathAttributeValue[] fValues = { 
		TranslatePathAttributeValue.TRANSLATE_PATH_ATTRIBUTE_VALUE_TEXT,
		TranslatePathAttributeValue.TRANSLATE_PATH_ATTRIBUTE_VALUE_PATTERN,
		TranslatePathAttributeValue.TRANSLATE_PATH_ATTRIBUTE_VALUE_REGEX};
	
	public static final List VALUES = Collections.unmodifiableList( Arrays.asList(fValues) );
	
	/***********************************************************************************************
	 ** OVERALL METHODS **
	 **********************************************************************************************/
	private TranslatePathAttributeValue( String pLabel, long pId, String pValue ) {
		this.label = pLabel;
		this.id    = pId;
		this.value = pValue;
	}
	
	@Override
	public String toString() {
		return label; 
	}  
	
	/**
	 * An id outside 0 to 2, such as 3 or -1, matches no constant and throws.
	 */
	static public TranslatePathAttributeValue valueOf( long pId ) {
		final Iterator lValueIter = VALUES.iterator();
		while ( lValueIter.hasNext() ) {
			TranslatePathAttributeValue lCompareValue = ( TranslatePathAttributeValue ) lValueIter.next();
			if ( pId == lCompareValue.id ) {
				return lCompareValue;
			}
		}
		throw new IllegalArgumentException("Cannot parse into an element of MatchHwAttributeValue : '" + pId + "'");
	}
	
	/**
	 * Labels are capitalized and values are not, so toString output cannot be parsed back:
	 * valueOf("Regex") throws, while valueOf("regex") returns
	 * TRANSLATE_PATH_ATTRIBUTE_VALUE_REGEX.
	 */
	static public TranslatePathAttributeValue valueOf( String pValue ) {
		final Iterator lValueIter = VALUES.iterator();
		while ( lValueIter.hasNext() ) {
			TranslatePathAttributeValue lCompareValue = ( TranslatePathAttributeValue ) lValueIter.next();
			if ( lCompareValue.value.equals( pValue ) ) {
				return lCompareValue;
			}
		}
		throw new IllegalArgumentException("Cannot parse into an element of TranslatePathAttributeValue : '" + pValue + "'");
	}
	
	/***********************************************************************************************
	 ** GETTER AND SETTER **
	 **********************************************************************************************/
	public String getValue() {
		return value;
	}
}
