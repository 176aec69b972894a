/*
 * Describes one path condition: a data string plus three tags that qualify it, namely case
 * sensitivity, operator and value kind. The constructor sets the tags to non-sensitive, equal and
 * pattern, matching the defaults noted beside each field, so a fresh object lacks only data.
 * Setters store what they receive without checks, including null.
 */
package com.velrania.console.inventories.filter.sw;

public class TranslatePathObj {

	/***********************************************************************************************
	 ** ATTRIBUTES **
	 **********************************************************************************************/
	private String 							   data     = null;
	/**
	 * These initializers are null, but the constructor replaces all three tags before any caller
	 * sees the object; only data stays null.
	 */
	private TranslatePathAttributeCase         cas      = null;			/* TranslatePathAttributeCase.TRANSLATE_PATH_ATTRIBUTE_CASE_NON_SENSITIVE     */
	private TranslatePathAttributeOperator     operator = null;			/* TranslatePathAttributeOperator.TRANSLATE_PATH_ATTRIBUTE_OPERATOR_EQUAL     */
	private TranslatePathAttributeValue        value    = null;			/* TranslatePathAttributeValue.TRANSLATE_PATH_ATTRIBUTE_VALUE_PATTERN		    */ 
		
	/***********************************************************************************************
	 ** OVERALL METHODS **
	 **********************************************************************************************/
	public TranslatePathObj() {
		// Assigns the shared constants, so these tags can later be compared to those constants
		// with ==.
		this.cas      = TranslatePathAttributeCase.TRANSLATE_PATH_ATTRIBUTE_CASE_NON_SENSITIVE;
		this.operator = TranslatePathAttributeOperator.TRANSLATE_PATH_ATTRIBUTE_OPERATOR_EQUAL;
		this.value    = TranslatePathAttributeValue.TRANSLATE_PATH_ATTRIBUTE_VALUE_PATTERN;
	}
	
	/***********************************************************************************************
	 ** GETTER AND SETTER **
	 **********************************************************************************************/
	public TranslatePathAttributeCase getCas() {
		return cas;
	}
	public void setCas(TranslatePathAttributeCase pCas) {
		this.cas = pCas;
	}
	public String getData() {
		return data;
	}
	public void setData(String pData) {
		this.data = pData;
	}
	public TranslatePathAttributeOperator getOperator() {
		return operator;
	}
	public void setOperator(TranslatePathAttributeOperator pOperator) {
		this.operator = pOperator;
	}
	public TranslatePathAttributeValue getValue() {
		return value;
	}
	public void setValue(TranslatePathAttributeValue pValue) {
		this.value = pValue;
	}
}
