package com.velrania.console.inventories.filter.hw;

import java.util.Vector;

/**
 * Holds a WMI class name and id, its attribute list and its accept or reject action.
 */
public class WmiClassObj {

	private String strClassName = null;
	private String strClassValue = null;

	/**
	 * Initial Wmi Class Obj
	 */
	public WmiClassObj() {
		strClassValue = null;
		strClassName = null;
		listAttributes = new Vector();
		// New classes default to REJECT, while new attributes default to ACCEPT.
		classAction = WmiClassAction.WMI_CLASS_ACTION_REJECT;
	}
	/**
	 * Add WMI Attribute to WMI Class.
	 * @param attribute
	 */
	public void addAttribute(WmiAttributeObj attribute){
		// After setListAttributes(null), added attributes are silently dropped.
		if (listAttributes != null){
			listAttributes.add(attribute);
		}
	}
	/**
	 * Get WMI Class Action
	 * @return classAction
	 */
	public WmiClassAction getClassAction() {
		return classAction;
	}
	public void setClassAction(WmiClassAction classAction) {
		this.classAction = classAction;
	}

	/**
	 * Get WMI Class Obj Name.
	 * 
	 * @return WMI Class Name
	 */
	public String getClassName() {
		return strClassName;
	}

	/**
	 * Get Wmi Class Obj value.
	 * 
	 * @return WMI Class Value
	 */
	public String getClassId() {
		return strClassValue;
	}

	/**
	 * Set WMI Name to Class Obj.
	 * 
	 * @param strName
	 *            String
	 * @param strId
	 *            String
	 */
	public void setClassName(String strName, String strId) {
		strClassName = strName;
		strClassValue = strId;
	}
	public Vector getListAttributes() {
		// Returns the live Vector, so changes made by callers change this object.
		return listAttributes;
	}

	public void setListAttributes(Vector listAttributes) {
		this.listAttributes = listAttributes;
	}

	/**
	 * Declared after the constructor, but field initializers run before the constructor body, so
	 * the Vector it creates is kept.
	 */
	private Vector listAttributes = null;
	private WmiClassAction classAction = null;

}
