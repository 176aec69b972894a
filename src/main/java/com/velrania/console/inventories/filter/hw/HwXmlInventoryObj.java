/*
 * In-memory form of a hardware inventory configuration, built during parsing and read by the XML
 * builder. It keeps the WMI class rules unique by class name and the cleaning rules in insertion
 * order, along with an updated flag for callers.
 */
package com.velrania.console.inventories.filter.hw;

import java.util.Vector;

public class HwXmlInventoryObj {

	
	private Vector listWmiRules = new Vector();
	private Vector listCleaningRules = new Vector();
	
	private boolean updated = false;

	/**
	 * add a CleanRuleHwObj
	 */
	public void addCleaningRule(CleanRuleHwObj rule) {
		listCleaningRules.add(rule);
	}
	
	/**
	 * addWmiRule
	 */
	public void addWmiRule(WmiClassObj wmiRule) {
		
		//Check if the className of the rule not already exist.
		String name = wmiRule.getClassName();
		// This is a linear scan in which the first rule with a given class name wins and later
		// duplicates are dropped silently; a null class name on the new rule throws a
		// NullPointerException.
		for (int i = 0; i < listWmiRules.size(); i++) {
			if ( name.equals( ((WmiClassObj)listWmiRules.elementAt(i)).getClassName() )  ) {
				return;
			}
		}
		
		listWmiRules.add(wmiRule);
	}
	
	/**
	 * This returns the live vector, so additions made through it skip any checks in this class;
	 * getListWmiRules does the same.
	 */
	public Vector getListCleaningRules() {
		return listCleaningRules;
	}


	public Vector getListWmiRules() {
		return listWmiRules;
	}
	
	public boolean isUpdated() {
		return updated;
	}
	public void setUpdated(boolean updated) {
		this.updated = updated;
	}
}
