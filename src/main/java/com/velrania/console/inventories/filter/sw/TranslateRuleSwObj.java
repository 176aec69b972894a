/*
 * Assembles one software rule from a label, a match part, an action and a create part. The
 * constructor builds an empty TranslateMatchFileObj and an empty TranslateCreateSwObj and sets the
 * action to accept. On a new rule only the label is null, but the parts it creates still have null
 * fields of their own.
 */
package com.velrania.console.inventories.filter.sw;

public class TranslateRuleSwObj {

	/***********************************************************************************************
	 ** ATTRIBUTES **
	 **********************************************************************************************/
	private String 					label 		  = null;
	private TranslateMatchFileObj 	match		  = null;
	private TranslateSwAction       action		  = null;
	private TranslateCreateSwObj	create		  = null;
	
	/***********************************************************************************************
	 ** OVERALL METHODS **
	 **********************************************************************************************/
	public TranslateRuleSwObj() {
		this.match 	 = new TranslateMatchFileObj();
		this.create  = new TranslateCreateSwObj();
		// Accept is the default; a rule rejects only after setAction receives
		// TRANSLATE_SW_ACTION_REJECT.
		this.action  = TranslateSwAction.TRANSLATE_SW_ACTION_ACCEPT;
	}
	
	/***********************************************************************************************
	 ** GETTER AND SETTER **
	 **********************************************************************************************/
	public TranslateSwAction getAction() {
		return action;
	}
	public void setAction(TranslateSwAction pAction) {
		this.action = pAction;
	}
	public TranslateCreateSwObj getCreate() {
		return create;
	}
	public void setCreate(TranslateCreateSwObj pCreate) {
		this.create = pCreate;
	}
	public String getLabel() {
		return label;
	}

	public void setLabel(String pLabel) {
		this.label = pLabel;
	}

	public TranslateMatchFileObj getMatch() {
		return match;
	}

	/**
	 * Replaces the whole match part; passing null makes getMatch return null.
	 */
	public void setMatch(TranslateMatchFileObj pMatch) {
		this.match = pMatch;
	}
}
