/*
 * Fixed set of two cleaning actions in the type-safe-constant style, each with a display label, a
 * numeric id and a string value. The builder writes that string value into the ACTION element, and
 * the two valueOf methods map an id or a stored string back to the shared instance.
 */
package com.velrania.console.inventories.filter.hw;

import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class CleanHwAction {

	private String label = null;
	private String value = null;
	private long id = -1;

	/**
	 * Constructor
	 */
	private CleanHwAction(String label, long id, String value) {
		this.label = label;
		this.id = id;
		this.value = value;
	}

	/**
	 * Override to show label for combo box
	 */
	public String toString() {
		// Combo boxes show this label, such as "ACCEPT", rather than the value written to XML.
		return this.label;
	}

	/**
	 * valueOf
	 */
	public static CleanHwAction valueOf(long id) {

		CleanHwAction object;
		// This is a linear scan over the two constants; an unknown id, such as 5, throws an
		// IllegalArgumentException instead of returning null.
		Iterator i = CleanHwAction.VALUES.iterator();
		while (i.hasNext()) {
			object = (CleanHwAction) i.next();
			if (id == object.id) {
				return object;
			}
		}
		throw new IllegalArgumentException("Cannot parse into an element of CleanHwAction : '" + id + "'");
	}

	/**
	 * valueOf with a string value
	 */
	public static CleanHwAction valueOf(String value) {
		CleanHwAction object;

		Iterator i = CleanHwAction.VALUES.iterator();
		while (i.hasNext()) {
			object = (CleanHwAction) i.next();
			// Matching is on the value field and is exact and case-sensitive, so "Reject" resolves
			// but "REJECT" or "reject" throws; a null argument matches nothing and also throws.
			if (object.value.equals(value)) {
				return object;
			}
		}
		throw new IllegalArgumentException("Cannot parse into an element of CleanHwAction : '" + value + "'");
	}
	public String getValue() {
		return value;
	}

	public final static CleanHwAction TRANSLATE_HW_ACTION_ACCEPT = new CleanHwAction("ACCEPT", 0, "Accept");
	public final static CleanHwAction TRANSLATE_HW_ACTION_REJECT = new CleanHwAction("REJECT", 1, "Reject");


	/**
	 * These arrays must stay below the constants, because static fields initialise in textual
	 * order and an earlier array would hold nulls.
	 */
	private final static CleanHwAction[] fValues = new CleanHwAction[] { TRANSLATE_HW_ACTION_ACCEPT, TRANSLATE_HW_ACTION_REJECT };
	public final static List VALUES = Collections.unmodifiableList(Arrays.asList(fValues));

}
