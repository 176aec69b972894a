/*
 * Holds the translate and cleaning rule lists that the builder reads and that callers append to,
 * plus an updated flag. Both lists start empty, and the getters return the fields themselves.
 */
package com.velrania.console.inventories.filter.sw;

import java.util.Vector;

public class SwXmlInventoryObj {

	private Vector listTranslateRules = new Vector();
	private Vector listCleaningRules  = new Vector();
	
	/**
	 * Starts false and changes only through setUpdated.
	 */
	private boolean updated           = false;
	
	
	public SwXmlInventoryObj() {
		super();
	}

	public void addCleaningRule( CleanRuleSwObj rule ) {
		listCleaningRules.add( rule );
	}

	public void addTranslateRule( TranslateRuleSwObj rule ) {
		listTranslateRules.add( rule );
	}
	
	public Vector getListCleaningRules() {
		return listCleaningRules;
	}

	public Vector getListTranslateRules() {
		return listTranslateRules;
	}

	public boolean isUpdated() {
		return updated;
	}

	public void setUpdated( boolean updated ) {
		this.updated = updated;
	}

	
}
