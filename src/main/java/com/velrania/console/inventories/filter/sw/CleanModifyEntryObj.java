package com.velrania.console.inventories.filter.sw;

public class CleanModifyEntryObj {

	private String data = null;
	private String match = null;
	private CleanModifyEntryAttributeValue value = null;
	private CleanModifyEntryAttributeCase cas = null;
	
	/**
	 * A new entry defaults to NONE and NON_SENSITIVE. match and data stay null until set.
	 */
	public CleanModifyEntryObj() {
		value = CleanModifyEntryAttributeValue.CLEAN_MODIFY_ENTRY_VALUE_NONE;
		cas = CleanModifyEntryAttributeCase.CLEAN_MODIFY_ENTRY_CASE_NON_SENSITIVE;
	}
	
	public CleanModifyEntryAttributeCase getCas() {
		return cas;
	}
	public void setCas(CleanModifyEntryAttributeCase cas) {
		this.cas = cas;
	}
	public String getData() {
		return data;
	}
	public void setData(String data) {
		this.data = data;
	}
	public String getMatch() {
		return match;
	}
	public void setMatch(String match) {
		this.match = match;
	}
	public CleanModifyEntryAttributeValue getValue() {
		return value;
	}
	public void setValue(CleanModifyEntryAttributeValue value) {
		this.value = value;
	}

}
