package com.velrania.console.inventories.filter.hw;

/**
 * Value side of a modify step. Defaults are case-insensitive and kind text; match and data stay
 * null until set. Parsed XML attributes replace a default only when the attribute is present.
 */
public final class ModifyHwTagValueObj {

	private String data = null;
	private String match = null;
	private ModifyHwAttributeCase cas = null;
	private ModifyHwAttributeValue value = null;

	public ModifyHwTagValueObj() {
		this.cas 	= ModifyHwAttributeCase.MODIFY_HW_ATTRIBUTE_CASE_NON_SENSITIVE;
		this.value 	= ModifyHwAttributeValue.MODIFY_HW_ATTRIBUTE_VALUE_NONE;
	}

	public ModifyHwAttributeCase getCas() {
		return cas;
	}

	public void setCas(ModifyHwAttributeCase cas) {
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

	public ModifyHwAttributeValue getValue() {
		return value;
	}

	public void setValue(ModifyHwAttributeValue value) {
		this.value = value;
	}

}
