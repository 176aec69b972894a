/*
 * Groups the match criteria for one software rule: one entry each for name, manufacturer, version
 * and type, plus a file count held as a TranslateSizeObj.
 */
package com.velrania.console.inventories.filter.sw;

public class CleanMatchSwObj {

	/**
	 * Every field starts null and stays null until its setter runs, so readers must allow for a
	 * missing criterion.
	 */
	private CleanMatchEntryObj name = null;
	private CleanMatchEntryObj manufacturer = null;
	private CleanMatchEntryObj version = null;
	private CleanMatchEntryObj type = null;
	private TranslateSizeObj fileCount = null;
	
	public CleanMatchEntryObj getManufacturer() {
		return manufacturer;
	}
	public void setManufacturer(CleanMatchEntryObj manufacturer) {
		this.manufacturer = manufacturer;
	}
	public CleanMatchEntryObj getName() {
		return name;
	}
	public void setName(CleanMatchEntryObj name) {
		this.name = name;
	}
	public CleanMatchEntryObj getType() {
		return type;
	}
	public void setType(CleanMatchEntryObj type) {
		this.type = type;
	}
	public CleanMatchEntryObj getVersion() {
		return version;
	}
	public void setVersion(CleanMatchEntryObj version) {
		this.version = version;
	}
	public TranslateSizeObj getFileCount() {
		return fileCount;
	}
	public void setFileCount(TranslateSizeObj fileCount) {
		this.fileCount = fileCount;
	}
	
}
