/*
 * Holds the text of a match value together with its case setting, operator and match mode. The
 * constructor starts these three at non-sensitive, equal and pattern. An ATTRVALUE element that
 * omits any of the case, operator or value attributes therefore keeps that default, because
 * MyHandler only calls a setter for attributes that are present. The text stays null until
 * setData.
 */
package com.velrania.console.inventories.filter.hw;

public final class MatchHwTagValueObj {
	
	private String data = null;
	private MatchHwAttributeCase cas = null;
	private MatchHwAttributeOperator operator = null;
	private MatchHwAttributeValue value = null;
	
	public MatchHwTagValueObj() {
		this.cas 		= MatchHwAttributeCase.MATCH_HW_ATTRIBUTE_CASE_NON_SENSITIVE;
		this.operator 	= MatchHwAttributeOperator.MATCH_HW_ATTRIBUTE_OPERATOR_EQUAL;
		this.value   	= MatchHwAttributeValue.MATCH_HW_ATTRIBUTE_VALUE_PATTERN;
	}
	
	public MatchHwAttributeCase getCas() {
		return cas;
	}

	public void setCas(MatchHwAttributeCase cas) {
		this.cas = cas;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public MatchHwAttributeOperator getOperator() {
		return operator;
	}

	public void setOperator(MatchHwAttributeOperator operator) {
		this.operator = operator;
	}
	public MatchHwAttributeValue getValue() {
		return value;
	}
	public void setValue(MatchHwAttributeValue value) {
		this.value = value;
	}
	

}
