/*
 * Holds one criterion of a software match rule: the data string, how to read it, which operator to
 * apply and whether case counts.
 */
package com.velrania.console.inventories.filter.sw;

public class CleanMatchEntryObj {

	private String data = null;
	private CleanMatchEntryAttributeValue value = null;
	private CleanMatchEntryAttributeOperator operator = null;
	private CleanMatchEntryAttributeCase cas = null;
	
	/**
	 * Starts each entry with pattern reading, the equal operator and case-insensitive matching;
	 * data stays null until setData is called.
	 */
	public CleanMatchEntryObj() {
		value = CleanMatchEntryAttributeValue.CLEAN_MATCH_ENTRY_VALUE_PATTERN;
		operator = CleanMatchEntryAttributeOperator.CLEAN_MATCH_ENTRY_OPERATOR_EQUAL;
		cas = CleanMatchEntryAttributeCase.CLEAN_MATCH_ENTRY_CASE_NON_SENSITIVE;
	}
	
	public CleanMatchEntryAttributeCase getCas() {
		return cas;
	}
	/**
	 * Like the other setters, stores the argument as given, null included.
	 */
	public void setCas(CleanMatchEntryAttributeCase cas) {
		this.cas = cas;
	}
	public String getData() {
		return data;
	}
	public void setData(String data) {
		this.data = data;
	}
	public CleanMatchEntryAttributeOperator getOperator() {
		return operator;
	}
	public void setOperator(CleanMatchEntryAttributeOperator operator) {
		this.operator = operator;
	}
	public CleanMatchEntryAttributeValue getValue() {
		return value;
	}
	public void setValue(CleanMatchEntryAttributeValue value) {
		this.value = value;
	}

}
