/*
 * Pairs a free-text data string with a TranslateEntryAttributeValue tag that classifies it. The
 * constructor sets the tag to TRANSLATE_ENTRY_TYPE_NONE, so getValue is non-null on a fresh
 * object, while data stays null until setData is called. setValue accepts null and so can undo
 * that default.
 */
package com.velrania.console.inventories.filter.sw;

public class TranslateEntryObj {

	/***********************************************************************************************
	 ** ATTRIBUTES **
	 **********************************************************************************************/
	private String                      data  = null;
	private TranslateEntryAttributeValue value = null;
	
	/***********************************************************************************************
	 ** OVERALL METHODS **
	 **********************************************************************************************/
	public TranslateEntryObj() {
		this.value = TranslateEntryAttributeValue.TRANSLATE_ENTRY_TYPE_NONE;
	}
	
	/***********************************************************************************************
	 ** GETTER AND SETTER **
	 **********************************************************************************************/
	public String getData(){
		return data;
	}
	public void setData(String pData) {
		this.data = pData;
	}
	public TranslateEntryAttributeValue getValue() {
		return value;
	}
	public void setValue(TranslateEntryAttributeValue pValue) {
		this.value = pValue;
	}
}
