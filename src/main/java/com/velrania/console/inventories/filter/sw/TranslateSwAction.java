/*
 * Type-safe enumeration of the two outcomes a software rule can carry, accept and reject;
 * TranslateRuleSwObj starts each new rule with accept. The final class with a private constructor
 * keeps these two the only instances. Each holds an upper-case label for toString, an id of 0 or
 * 1, and a capitalized value string. valueOf(String) matches the value and valueOf(long) matches
 * the id, and both throw IllegalArgumentException when no constant fits.
 */
package com.velrania.console.inventories.filter.sw;

import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

final public class TranslateSwAction {

	/***********************************************************************************************
	 ** ATTRIBUTES **
	 **********************************************************************************************/
	private String  label = null;
	private String  value = null;
	private long    id    = -1;

	/***********************************************************************************************
	 ** CONSTANTS **
	 **********************************************************************************************/
	public static final TranslateSwAction TRANSLATE_SW_ACTION_ACCEPT    = new TranslateSwAction("ACCEPT"   , 0L, "Accept");
	/**
	 * Label and value differ in case, so valueOf(toString()) fails: valueOf("REJECT") throws,
	 * while valueOf("Reject") and valueOf(1L) both return this constant.
	 */
	public static final TranslateSwAction TRANSLATE_SW_ACTION_REJECT	 = new TranslateSwAction("REJECT"   , 1L, "Reject");
	
	/**
	 * Keep below the constants: static fields initialize in text order, and this array would
	 * otherwise hold nulls.
	 */
	private static final TranslateSwAction[] fValues = { 
		TranslateSwAction.TRANSLATE_SW_ACTION_ACCEPT,
		TranslateSwAction.TRANSLATE_SW_ACTION_REJECT};
	
	public static final List VALUES = Collections.unmodifiableList( Arrays.asList(fValues) );
	
	/***********************************************************************************************
	 ** OVERALL METHODS **
	 **********************************************************************************************/
	private TranslateSwAction( String pLabel, long pId, String pValue ) {
		this.label = pLabel;
		this.id    = pId;
		this.value = pValue;
	}
	
	@Override
	public String toString() {
		return label; 
	}  
	
	static public TranslateSwAction valueOf( long pId ) {
		final Iterator lValueIter = VALUES.iterator();
		while ( lValueIter.hasNext() ) {
			TranslateSwAction lCompareValue = ( TranslateSwAction ) lValueIter.next();
			if ( pId == lCompareValue.id ) {
				return lCompareValue;
			}
		}
		throw new IllegalArgumentException("Cannot parse into an element of TranslateSwAction : '" + pId + "'");
	}
	
	static public TranslateSwAction valueOf( String pValue ) {
		final Iterator lValueIter = VALUES.iterator();
		while ( lValueIter.hasNext() ) {
			TranslateSwAction lCompareValue = ( TranslateSwAction ) lValueIter.next();
			if ( lCompareValue.value.equals( pValue ) ) {
				return lCompareValue;
			}
		}
		throw new IllegalArgumentException("Cannot parse into an element of TranslateSwAction : '" + pValue + "'");
	}
	
	/***********************************************************************************************
	 ** GETTER AND SETTER **
	 **********************************************************************************************/
	public String getValue() {
		return value;
	}
}
