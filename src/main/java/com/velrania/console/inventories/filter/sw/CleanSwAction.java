/*
 * Type-safe enumeration of the two actions a cleaning rule can take, built as a final class with a
 * private constructor so only these two constants exist. Each constant carries a label returned by
 * toString, a numeric id and a display value. The two valueOf methods look a constant up by id or
 * by display value.
 */
package com.velrania.console.inventories.filter.sw;

import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class CleanSwAction {
	private String label = null;
	private String value = null;
	private long id = -1;

	public static final CleanSwAction CLEAN_SW_ACTION_ACCEPT = new CleanSwAction("ACCEPT", 0, "Accept");
	public static final CleanSwAction CLEAN_SW_ACTION_REJECT = new CleanSwAction("REJECT", 1, "Reject");

	private static final CleanSwAction[] fValues = { CLEAN_SW_ACTION_ACCEPT, CLEAN_SW_ACTION_REJECT };
	/**
	 * Both lookups walk this list in order: ACCEPT, then REJECT.
	 */
	public static final List VALUES = Collections.unmodifiableList(Arrays.asList(fValues));

	private CleanSwAction(String label, long id, String value) {
		this.label = label;
		this.id = id;
		this.value = value;
	}

	public String toString() {
		return this.label;
	}

	/**
	 * Looks up by id: 1 gives REJECT, while 2 matches neither constant and throws
	 * IllegalArgumentException.
	 */
	public static CleanSwAction valueOf(long l) {
		for (Iterator iterator = VALUES.iterator(); iterator.hasNext();) {
			CleanSwAction elem = (CleanSwAction) iterator.next();
			if (l == elem.id) {
				return elem;
			}
		}
		throw new IllegalArgumentException("Cannot parse into an element of CleanHwAction : '" + l + "'");
	}
	/**
	 * Compares against the display value, not the label, and is case-sensitive: "Accept" gives
	 * ACCEPT, but "ACCEPT" (the toString text) throws IllegalArgumentException. A null argument
	 * matches nothing and also throws.
	 */
	public static CleanSwAction valueOf(String s) {
		for (Iterator iterator = VALUES.iterator(); iterator.hasNext();) {
			CleanSwAction elem = (CleanSwAction) iterator.next();
			if (elem.value.equals(s)) {
				return elem;
			}
		}
		throw new IllegalArgumentException("Cannot parse into an element of CleanHwAction : '" + s + "'");
	}
	public String getValue() {
		return this.value;
	}
}
