/*
 * Groups the modify entries of one software rule, with one CleanModifyEntryObj each for name,
 * manufacturer, description, version and type.
 */
package com.velrania.console.inventories.filter.sw;

public class CleanModifySwObj {

	/**
	 * All five fields start null and stay null until set. Unlike the match holder, this class has
	 * a description entry and no file count.
	 */
	private CleanModifyEntryObj name = null;
	private CleanModifyEntryObj manufacturer = null;
	private CleanModifyEntryObj description = null;
	private CleanModifyEntryObj version = null;
	private CleanModifyEntryObj type = null;
	
	public CleanModifyEntryObj getDescription() {
		return description;
	}
	public void setDescription(CleanModifyEntryObj description) {
		this.description = description;
	}
	public CleanModifyEntryObj getManufacturer() {
		return manufacturer;
	}
	public void setManufacturer(CleanModifyEntryObj manufacturer) {
		this.manufacturer = manufacturer;
	}
	public CleanModifyEntryObj getName() {
		return name;
	}
	public void setName(CleanModifyEntryObj name) {
		this.name = name;
	}
	public CleanModifyEntryObj getType() {
		return type;
	}
	public void setType(CleanModifyEntryObj type) {
		this.type = type;
	}
	public CleanModifyEntryObj getVersion() {
		return version;
	}
	public void setVersion(CleanModifyEntryObj version) {
		this.version = version;
	}
	
}
