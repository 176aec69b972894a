/*
 * Type-safe enumeration of three type tags for a TranslateEntryObj: None, Exe and Registry. The
 * class is final and its constructor private, so the three constants are its only instances and
 * can be compared with ==. Each holds a display label returned by toString, a numeric id and a
 * string value. The two valueOf methods scan VALUES in order and map an id or a value string back
 * to the shared instance, throwing IllegalArgumentException when nothing matches.
 */
package com.velrania.console.inventories.filter.sw;

import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

final public class TranslateEntryAttributeValue {

	/***********************************************************************************************
	 ** ATTRIBUTES **
	 **********************************************************************************************/
	private String  label = null;
	private String  value = null;
	/**
	 * Ids run 0, 1, 2 in the order of fValues and must stay unique, since valueOf(long) returns
	 * the first match.
	 */
	private long    id    = -1;

	/***********************************************************************************************
	 ** CONSTANTS **
	 **********************************************************************************************/
	public static final TranslateEntryAttributeValue TRANSLATE_ENTRY_TYPE_NONE    = new TranslateEntryAttributeValue("None"    , 0L, "NONE");
	public static final TranslateEntryAttributeValue TRANSLATE_ENTRY_TYPE_EXE     = new TranslateEntryAttributeValue("Exe"     , 1L, "exe");
	public static final TranslateEntryAttributeValue TRANSLATE_ENTRY_TYPE_REGISTRY= new TranslateEntryAttributeValue("Registry", 2L, "registry");
	
	/**
	 * Must stay below the three constants: static fields initialize in text order, so moving this
	 * array above them would fill it with nulls.
	 */
	private static final TranslateEntryAttributeValue[] fValues = { 
		TranslateEntryAttributeValue.TRANSLATE_ENTRY_TYPE_NONE,
		TranslateEntryAttributeValue.TRANSLATE_ENTRY_TYPE_EXE,
		TranslateEntryAttributeValue.TRANSLATE_ENTRY_TYPE_REGISTRY};
	
	public static final List VALUES = Collections.unmodifiableList( Arrays.asList(fValues) );
	
	/***********************************************************************************************
	 ** OVERALL METHODS **
	 **********************************************************************************************/
	private TranslateEntryAttributeValue( String pLabel, long pId, String pValue ) {
		this.label = pLabel;
		this.id    = pId;
		this.value = pValue;
	}
	
	@Override
	public String toString() {
		return label; 
	}  
	
	static public TranslateEntryAttributeValue valueOf( long pId ) {
		final Iterator lValueIter = VALUES.iterator();
		while ( lValueIter.hasNext() ) {
			TranslateEntryAttributeValue lCompareValue = ( TranslateEntryAttributeValue ) lValueIter.next();
			if ( pId == lCompareValue.id ) {
				return lCompareValue;
			}
		}
		throw new IllegalArgumentException("Cannot parse into an element of TranslateEntryType : '" + pId + "'");
	}
	
	/**
	 * Matches on value, not label, and is case-sensitive: valueOf("exe") gives
	 * TRANSLATE_ENTRY_TYPE_EXE, but valueOf("Exe") and valueOf(null) both reach the exception,
	 * since every stored value is a non-null literal.
	 */
	static public TranslateEntryAttributeValue valueOf( String pValue ) {
		final Iterator lValueIter = VALUES.iterator();
		while ( lValueIter.hasNext() ) {
			TranslateEntryAttributeValue lCompareValue = ( TranslateEntryAttributeValue ) lValueIter.next();
			if ( lCompareValue.value.equals( pValue ) ) {
				return lCompareValue;
			}
		}
		throw new IllegalArgumentException("Cannot parse into an element of TranslateEntryType : '" + pValue + "'");
	}
	
	
	/***********************************************************************************************
	 ** GETTER AND SETTER **
	 **********************************************************************************************/
	public String getValue() {
		return value;
	}
}
