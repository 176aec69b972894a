/*
 * Holds one software cleaning rule: a label, a match part, a modify part and an action. A new rule
 * starts with empty match and modify objects and the ACCEPT action, so any part the XML never sets
 * keeps that default.
 */
package com.velrania.console.inventories.filter.sw;

public class CleanRuleSwObj {
	private String label = null;
	private CleanMatchSwObj match = null;
	private CleanSwAction action = null;
	private CleanModifySwObj modify = null;

	public CleanRuleSwObj() {
		match = new CleanMatchSwObj();
		modify = new CleanModifySwObj();
		action = CleanSwAction.CLEAN_SW_ACTION_ACCEPT;
	}

	public CleanSwAction getAction() {
		return action;
	}
	public void setAction(CleanSwAction action) {
		this.action = action;
	}
	public String getLabel() {
		return label;
	}
	public void setLabel(String label) {
		this.label = label;
	}
	public CleanMatchSwObj getMatch() {
		return match;
	}
	public void setMatch(CleanMatchSwObj match) {
		this.match = match;
	}
	public CleanModifySwObj getModify() {
		return modify;
	}
	public void setModify(CleanModifySwObj modify) {
		this.modify = modify;
	}

}
