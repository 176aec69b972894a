/*
 * Defines the two actions a WMI class can carry, accept and reject, as fixed constants with a
 * label, an id and a value. Lookups by id or by value scan VALUES and throw
 * IllegalArgumentException when nothing matches.
 */
package com.velrania.console.inventories.filter.hw;

import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class WmiClassAction {
	
	private String label = null;
	private String value = null;
	private long id = -1L;
	/**
	 * Accept Action
	 */
	public final static WmiClassAction WMI_CLASS_ACTION_ACCEPT = new WmiClassAction("ACCEPT",0, "Accept");
	/**
	 * Reject Action
	 */
	public final static WmiClassAction WMI_CLASS_ACTION_REJECT = new WmiClassAction("REJECT", 1, "Reject");
	
	private final static WmiClassAction[] fValues = {WMI_CLASS_ACTION_ACCEPT, WMI_CLASS_ACTION_REJECT};
	
	public final static List VALUES = Collections.unmodifiableList(Arrays.asList(fValues));

	private WmiClassAction(String label, long id, String value){
		this.label = label;
		this.id = id;
		this.value = value;
	}
	/**
	 * toString gives the upper-case label, so the displayed text "ACCEPT" cannot be passed back to
	 * valueOf(String), which expects the value "Accept".
	 */
	public String toString(){
		return label;
	}
	public String getValue() {
		return value;
	}
	/**
	 * Return a class Action By id
	 * @param id
	 */
	public static WmiClassAction valueOf(long id){
		for (Iterator iter = VALUES.iterator();iter.hasNext();){
			WmiClassAction action = (WmiClassAction)iter.next();
			if (id == action.id){
				return action;
			}
		}
		throw new IllegalArgumentException("Cannot parse into an element of WmiClassAction : '" + id + "'");
	}
	/**
	 * Return a class Action By Value
	 * @param classActionStr
	 * @return WmiClassAction
	 */
	public static WmiClassAction valueOf(String classActionStr){
		for (Iterator iter = VALUES.iterator(); iter.hasNext();){
			WmiClassAction action = (WmiClassAction)iter.next();
			// The comparison is case-sensitive on value. A null argument makes equals return false
			// for both actions, so that call throws too.
			if(action.value.equals(classActionStr)){
				return action;
			}
		}
		throw new IllegalArgumentException("Cannot parse into an element of WmiClassAction : '" + classActionStr + "'");
	}
}
