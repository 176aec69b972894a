/*
 * Holds a name text together with the match mode used for it. Both constructors set the mode to
 * pattern. The no-argument form leaves the text null until setData is called, which MyHandler does
 * when ATTRNAME closes.
 */
package com.velrania.console.inventories.filter.hw;

public final class MatchHwTagNameObj {
	private String data = null;
	private MatchHwAttributeValue value = null;
	
	public MatchHwTagNameObj() { 
		this.value = MatchHwAttributeValue.MATCH_HW_ATTRIBUTE_VALUE_PATTERN;
	} 	
	
	public MatchHwTagNameObj(String data) {
		this.data = data;
		this.value = MatchHwAttributeValue.MATCH_HW_ATTRIBUTE_VALUE_PATTERN;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public MatchHwAttributeValue getValue() {
		return value;
	}

	public void setValue(MatchHwAttributeValue value) {
		this.value = value;
	}
	
}
