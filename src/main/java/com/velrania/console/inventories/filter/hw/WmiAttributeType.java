/*
 * Defines a closed set of three attribute types as constants, since the private constructor allows
 * no other instances. Each type has a display label, a numeric id and a string value. The two
 * valueOf methods scan VALUES to turn an id or a value back into the shared constant, so the
 * results can be compared with ==.
 */
package com.velrania.console.inventories.filter.hw;

import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class WmiAttributeType {
	private String label = null;
	private String value = null;
	private long id = -1;
	/**
	 * Integer Type.
	 */
	public final static WmiAttributeType WMI_ATTRIBUTE_TYPE_INTEGER = new WmiAttributeType("INTEGER", 0, "INTEGER");
	/**
	 * String Type
	 */
	public final static WmiAttributeType WMI_ATTRIBUTE_TYPE_STRING = new WmiAttributeType("STRING", 1, "STRING");
	/**
	 * No type.
	 */
	public final static WmiAttributeType WMI_ATTRIBUTE_TYPE_NONE = new WmiAttributeType("NONE", 2, "NONE");

	private final static WmiAttributeType[] fValues = { WMI_ATTRIBUTE_TYPE_INTEGER,
			WMI_ATTRIBUTE_TYPE_STRING,
			WMI_ATTRIBUTE_TYPE_NONE};

	/**
	 * This is a read-only view over fValues, and both valueOf methods walk it in this order.
	 */
	public final static List VALUES = Collections.unmodifiableList(Arrays.asList(fValues));

	private WmiAttributeType(String label, long id, String value){
		this.label = label;
		this.id = id;
		this.value = value;
	}
	public String toString(){
		return label;
	}

	public static WmiAttributeType valueOf(long id){
		for (Iterator iter = VALUES.iterator(); iter.hasNext();){
			WmiAttributeType type= (WmiAttributeType) iter.next();
			if (id == type.id){
				return type;
			}
		}
		throw new IllegalArgumentException("Cannot parse into an element of WmiAttributeTypes : '" + id + "'");
	}
	/**
	 * The match is on value and is case-sensitive, so "integer" finds no entry and throws
	 * IllegalArgumentException; a null argument makes equals return false for every type and
	 * throws as well.
	 */
	public static WmiAttributeType valueOf(String value){
		for (Iterator iter = VALUES.iterator(); iter.hasNext();){
			WmiAttributeType type = (WmiAttributeType) iter.next();
			if (type.value.equals(value)){
				return type;
			}
		}
		throw new IllegalArgumentException("Cannot parse into an element of WmiAttributeTypes : '" + value + "'");
	}
	public String getValue() {
		return value;
	}
}
