/*
 * Mutable model of a single hardware cleaning rule, holding match criteria, an action, a
 * modification and an optional label. The constructor fills in an empty match, an empty
 * modification and the ACCEPT action, so a new rule serialises with MATCHHW, ACTION and MODIFYHW
 * elements.
 */
package com.velrania.console.inventories.filter.hw;

public class CleanRuleHwObj {

	private MatchHwObj match = null;
	private CleanHwAction action = null;
	private ModifyHwObj modify = null;
	/**
	 * This stays null until it is set, and the builder omits the label attribute when it is null
	 * or blank.
	 */
	private String label = null;
	
	/**
	 * Constructor
	 */
	public CleanRuleHwObj() {
		match = new MatchHwObj();
		modify = new ModifyHwObj();

		action = CleanHwAction.TRANSLATE_HW_ACTION_ACCEPT;
	}

	public CleanHwAction getAction() {
		return action;
	}

	public void setAction(CleanHwAction action) {
		this.action = action;
	}

	public MatchHwObj getMatch() {
		return match;
	}

	public void setMatch(MatchHwObj match) {
		this.match = match;
	}

	public ModifyHwObj getModify() {
		return modify;
	}

	public void setModify(ModifyHwObj modify) {
		this.modify = modify;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

}
