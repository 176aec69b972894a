/*
 * Holds one WMI attribute row: a name, type, unit and attraction, each read and written through
 * its own getter and setter.
 */
package com.velrania.console.inventories.filter.hw;

public class WmiAttributeObj {
	private String name = null;
	private WmiAttributeType type = null;
	private WmiAttributeUnit unit = null;
	private WmiAttributeAttraction attraction = null;
	/**
	 * A new object starts with an empty name, the NONE type and unit, and the ACCEPT attraction,
	 * so the table model never reads null from a fresh row.
	 */
	public WmiAttributeObj(){
		name = "";
		type = WmiAttributeType.WMI_ATTRIBUTE_TYPE_NONE;
		unit = WmiAttributeUnit.WMI_ATTRIBUTE_UNIT_NONE;
		attraction = WmiAttributeAttraction.WMI_ATTRIBUTE_ATTRACTION_ACCEPT;
	}
	public WmiAttributeAttraction getAttraction() {
		return attraction;
	}
	public void setAttraction(WmiAttributeAttraction attraction) {
		this.attraction = attraction;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public WmiAttributeType getType() {
		return type;
	}
	public void setType(WmiAttributeType type) {
		this.type = type;
	}
	public WmiAttributeUnit getUnit() {
		return unit;
	}
	public void setUnit(WmiAttributeUnit unit) {
		this.unit = unit;
	}

}
