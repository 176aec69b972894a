/*
 * Defines seven measurement units as fixed constants, each with a display label, a numeric id and
 * a string value. VALUES lists them, and the two valueOf methods scan it to map an id or a value
 * back to the shared constant. When nothing matches, they throw IllegalArgumentException.
 */
package com.velrania.console.inventories.filter.hw;

import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class WmiAttributeUnit {
	private String label = null;
	private String value = null;
	private long id = -1L;
	/**
	 * None Type
	 */
	public static final WmiAttributeUnit WMI_ATTRIBUTE_UNIT_NONE = new WmiAttributeUnit("None", 0, "None");
	/**
	 * KB Type
	 */
	public static final WmiAttributeUnit WMI_ATTRIBUTE_UNIT_KB = new WmiAttributeUnit("KB", 1, "KB");
	/**
	 * Mega Byte Type
	 */
	public static final WmiAttributeUnit WMI_ATTRIBUTE_UNIT_MEGABYTE = new WmiAttributeUnit("MEGABYTE", 2, "MEGABYTE");
	/**
	 * Mega Hz Type
	 */
	public static final WmiAttributeUnit WMI_ATTRIBUTE_UNIT_MHZ = new WmiAttributeUnit("MHz",3,"MHz");
	/**
	 * Hz Type
	 */
	public static final WmiAttributeUnit WMI_ATTRIBUTE_UNIT_HZ = new WmiAttributeUnit("Hz",4,"Hz");
	/**
	 * Date Type
	 */
	public static final WmiAttributeUnit WMI_ATTRIBUTE_UNIT_DATETIME = new WmiAttributeUnit("DateTime",5,"DATETIME");
	
	public static final WmiAttributeUnit WMI_ATTRIBUTE_UNIT_KILO2MEGABYTE = new WmiAttributeUnit("Kile To Megabyte", 6,"KILO2MEGABYTE");
	
	/**
	 * The list order differs from the ids: NONE, with id 0, comes fifth. Every id is distinct, so
	 * valueOf(long) returns the same unit whatever this order is.
	 */
	private final static WmiAttributeUnit[] fValues = { WMI_ATTRIBUTE_UNIT_KB,
			WMI_ATTRIBUTE_UNIT_MEGABYTE,
			WMI_ATTRIBUTE_UNIT_MHZ,
			WMI_ATTRIBUTE_UNIT_HZ,
			WMI_ATTRIBUTE_UNIT_NONE,
			WMI_ATTRIBUTE_UNIT_DATETIME,
			WMI_ATTRIBUTE_UNIT_KILO2MEGABYTE};
	
	public final static List VALUES = Collections.unmodifiableList(Arrays.asList(fValues));
	
	private WmiAttributeUnit(String label, long id, String value){
		this.label = label;
		this.id = id;
		this.value = value;
	}
	public String toString(){
		return label;
	}
	
	public static  WmiAttributeUnit valueOf(long id){
		for (Iterator iter = VALUES.iterator(); iter.hasNext();){
			WmiAttributeUnit unit = (WmiAttributeUnit)iter.next();
			if (id == unit.id){
				return unit;
			}
		}
		throw new IllegalArgumentException("Cannot parse into an element of WmiAttributeUnit : '" + id + "'");
	}
	/**
	 * The match is on value, which differs from the label for some units. For example,
	 * valueOf("DATETIME") returns the date unit, while valueOf("DateTime"), its toString text,
	 * throws. The same holds for KILO2MEGABYTE and its label.
	 */
	public static WmiAttributeUnit valueOf (String value){
		for (Iterator iter = VALUES.iterator(); iter.hasNext();){
			WmiAttributeUnit unit =(WmiAttributeUnit)iter.next();
			if (unit.value.equals(value)){
				return unit;
			}
		}
		throw new IllegalArgumentException("Cannot parse into an element of WmiAttributeUnit : '" + value + "'");
	}
	public String getValue() {
		return value;
	}
}
