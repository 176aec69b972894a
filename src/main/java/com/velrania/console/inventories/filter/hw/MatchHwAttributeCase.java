/*
 * Two fixed case-sensitivity options in the type-safe-constant style, each holding a display
 * label, a numeric id and a string code, "1" for sensitive and "0" for non-sensitive. toString
 * feeds combo boxes the label, getValue supplies the stored code, and the valueOf methods map an
 * id or a code back to the shared instance.
 */
package com.velrania.console.inventories.filter.hw;

import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class MatchHwAttributeCase
{
	private String	label	= null;
	private String	value	= null;
	private long	id		= -1;

	/**
	 * Constructor
	 */
	private MatchHwAttributeCase(String label, long id, String value)
	{
		this.label = label;
		this.id = id;
		this.value = value;
	}

	/**
	 * Override to show label for combo box
	 */
	public String toString()
	{
		return label;
	}

	/**
	 * valueOf
	 */
	public static MatchHwAttributeCase valueOf(long id)
	{
		MatchHwAttributeCase object;

		Iterator i = VALUES.iterator();
		while (i.hasNext())
		{
			object = (MatchHwAttributeCase) i.next();
			// The id 0 resolves to SENSITIVE and 1 to NON SENSITIVE; any other id throws an
			// IllegalArgumentException.
			if (id == object.id)
			{
				return object;
			}
		}
		throw new IllegalArgumentException("Cannot parse into an element of MatchHwAttributeOperator : '" + id + "'");
	}

	/**
	 * valueOf with a string value
	 */
	public static MatchHwAttributeCase valueOf(String value)
	{
		MatchHwAttributeCase object;

		Iterator i = VALUES.iterator();
		while (i.hasNext())
		{
			object = (MatchHwAttributeCase) i.next();
			// Lookup is by code, not label, so valueOf("0") returns NON SENSITIVE while
			// valueOf("SENSITIVE") throws.
			if (object.value.equals(value))
			{
				return object;
			}
		}
		throw new IllegalArgumentException("Cannot parse into an element of MatchHwAttributeOperator : '" + value + "'");
	}
	
	public String getValue()
	{
		return value;
	}

	public final static MatchHwAttributeCase	MATCH_HW_ATTRIBUTE_CASE_SENSITIVE		= new MatchHwAttributeCase("SENSITIVE", 0, "1");
	public final static MatchHwAttributeCase	MATCH_HW_ATTRIBUTE_CASE_NON_SENSITIVE	= new MatchHwAttributeCase("NON SENSITIVE", 1,"0");


	/**
	 * These arrays must follow the two constants, because static fields initialise in textual
	 * order.
	 */
	private final static MatchHwAttributeCase[]	fValues				= new MatchHwAttributeCase[] { MATCH_HW_ATTRIBUTE_CASE_SENSITIVE, MATCH_HW_ATTRIBUTE_CASE_NON_SENSITIVE };
	public final static List					VALUES				= Collections.unmodifiableList(Arrays.asList(fValues));

}
