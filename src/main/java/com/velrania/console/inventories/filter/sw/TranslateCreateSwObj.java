/*
 * Groups what TranslateRuleSwObj keeps as its create part: four TranslateEntryObj values for name,
 * manufacturer, description and version, plus a plain type string. Every field starts null and
 * only its setter fills it, so readers must handle null for each one. Setters keep the exact
 * reference passed in, with no copy and no check.
 */
package com.velrania.console.inventories.filter.sw;

public class TranslateCreateSwObj {

	/***********************************************************************************************
	 ** ATTRIBUTES **
	 **********************************************************************************************/
	private TranslateEntryObj name 				  = null;
	private TranslateEntryObj manufacturer 		  = null;
	private TranslateEntryObj description  		  = null;
	private TranslateEntryObj version      		  = null;
	/**
	 * Unlike the other four fields, type is a bare String and carries no
	 * TranslateEntryAttributeValue tag.
	 */
	private String            type         		  = null;
	
	/***********************************************************************************************
	 ** GETTER AND SETTER **
	 **********************************************************************************************/
	public TranslateEntryObj getDescription() {
		return description;
	}
	public void setDescription(TranslateEntryObj pDescription) {
		this.description = pDescription;
	}
	public TranslateEntryObj getManufacturer() {
		return manufacturer;
	}
	public void setManufacturer(TranslateEntryObj pManufacturer) {
		this.manufacturer = pManufacturer;
	}
	public TranslateEntryObj getName() {
		return name;
	}
	public void setName(TranslateEntryObj pName) {
		this.name = pName;
	}
	public String getType() {
		return type;
	}
	public void setType(String pType) {
		this.type = pType;
	}
	public TranslateEntryObj getVersion() {
		return version;
	}
	public void setVersion(TranslateEntryObj pVersion) {
		this.version = pVersion;
	}

}
