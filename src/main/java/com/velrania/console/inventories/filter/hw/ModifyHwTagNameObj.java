package com.velrania.console.inventories.filter.hw;

/**
 * Name side of a modify step: the new attribute name, written as the ATTRNAME text. data stays
 * null until set.
 */
public final class ModifyHwTagNameObj {
	private String data = null;

	public ModifyHwTagNameObj() {
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

}
