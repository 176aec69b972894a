/*
 * Defines the two outcomes, accept and reject, for a WMI attribute as fixed shared instances, each
 * with a display label, a numeric id and a text value. Both valueOf overloads scan the static list
 * in order, returning the first match or throwing IllegalArgumentException. The constructor is
 * private, so the two constants are the only instances. MyHandler uses the string overload to
 * parse the text of an ATTRACTION element.
 */
package com.velrania.console.inventories.filter.hw;

import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class WmiAttributeAttraction {

	private String label 	= null;
	private String value    = null;
    private long id 		= -1;
    
    private WmiAttributeAttraction(String label, long id, String value) {
    	this.label 	= label;
    	this.id 	= id;
    	this.value = value;
	}

    public String toString() {
		return label;
	}
	
	//Object Array
	public static final WmiAttributeAttraction WMI_ATTRIBUTE_ATTRACTION_ACCEPT 		= new WmiAttributeAttraction("ACCEPT", 0, "Accept");
	public static final WmiAttributeAttraction WMI_ATTRIBUTE_ATTRACTION_REJECT 		= new WmiAttributeAttraction("REJECT", 1, "Reject");
		
	private static final WmiAttributeAttraction fValues[] = {
		WmiAttributeAttraction.WMI_ATTRIBUTE_ATTRACTION_ACCEPT,
		WmiAttributeAttraction.WMI_ATTRIBUTE_ATTRACTION_REJECT
    };
	
	public static final List VALUES = Collections.unmodifiableList(Arrays.asList(fValues));
	
	/**
	 * Ids are 0 for accept and 1 for reject; any other number throws.
	 */
	public static WmiAttributeAttraction valueOf(long id) {
    	Iterator iterator = VALUES.iterator();
    	
    	do {
            if(!iterator.hasNext())
                break;
            WmiAttributeAttraction wma = (WmiAttributeAttraction)iterator.next();
            if(id == wma.id)
                return wma;
        } while(true);
    	
        throw new IllegalArgumentException((new StringBuilder()).append("Cannot parse into an element of wmiAttributeAttraction : '").append(id).append("'").toString());
    }
	
	
	/**
	 * Case-sensitive match on the value, so "Accept" resolves while "ACCEPT" (the label) and
	 * "accept" both throw.
	 */
	static public WmiAttributeAttraction valueOf(String value) {
    	Iterator iterator = VALUES.iterator();
        do {
            if(!iterator.hasNext())
                break;
            WmiAttributeAttraction wma = (WmiAttributeAttraction)iterator.next();
            if(wma.value.equals(value))
                return wma;
        } while(true);
        throw new IllegalArgumentException((new StringBuilder()).append("Cannot parse into an element of wmiAttributeAttraction : '").append(value).append("'").toString());
    }
	
	public String getValue() {
		return this.value;
	}

}
