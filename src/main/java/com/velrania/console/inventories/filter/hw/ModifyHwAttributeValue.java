/*
 * Defines the two value modes used by modify rules as fixed shared instances, each with a display
 * label, a numeric id and a text value. Both valueOf overloads scan the static list in order and
 * return the first match or throw IllegalArgumentException. The constructor is private, so no
 * other instances can be made. MyHandler parses the "value" attribute of an ATTRVALUE element
 * inside MODIFYHW through the string overload.
 */
package com.velrania.console.inventories.filter.hw;

import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class ModifyHwAttributeValue {

	private String label 	= null;
	private String value 	= null;
    private long id 		= -1;
    
    private ModifyHwAttributeValue(String label, long id, String value) {
    	this.label 	= label;
    	this.id 	= id;
    	this.value 	= value;
	}

    public String toString() {
		return label;
	}
	
	//Object Array
	public static final ModifyHwAttributeValue MODIFY_HW_ATTRIBUTE_VALUE_NONE 		= new ModifyHwAttributeValue("Text", 0, "text");
	public static final ModifyHwAttributeValue MODIFY_HW_ATTRIBUTE_VALUE_REGEX 		= new ModifyHwAttributeValue("Regex", 1, "regex");
		
	private static final ModifyHwAttributeValue fValues[] = {
		ModifyHwAttributeValue.MODIFY_HW_ATTRIBUTE_VALUE_NONE,
		ModifyHwAttributeValue.MODIFY_HW_ATTRIBUTE_VALUE_REGEX		
    };
	
	public static final List VALUES = Collections.unmodifiableList(
			Arrays.asList(fValues));
	
	/**
	 * Ids are 0 and 1; any other number throws.
	 */
	public static ModifyHwAttributeValue valueOf(long id) {
    	Iterator iterator = VALUES.iterator();
        do {
            if(!iterator.hasNext())
                break;
            ModifyHwAttributeValue mhav = (ModifyHwAttributeValue)iterator.next();
            if(id == mhav.id)
                return mhav;
        } while(true);
        throw new IllegalArgumentException((new StringBuilder()).append("Cannot parse into an element of MatchHwAttributeValue : '").append(id).append("'").toString());
    }
	
	
	/**
	 * Case-sensitive match on the value field, so "regex" resolves and "Regex" (the label) throws.
	 */
	static public ModifyHwAttributeValue valueOf(String value) {
    	Iterator iterator = VALUES.iterator();
        do {
            if(!iterator.hasNext())
                break;
            ModifyHwAttributeValue mhav = (ModifyHwAttributeValue)iterator.next();
            if(mhav.value.equals(value))
                return mhav;
        } while(true);
        throw new IllegalArgumentException((new StringBuilder()).append("Cannot parse into an element of MatchHwAttributeValue : '").append(value).append("'").toString());
    }
	
	public String getValue() {
		return this.value;
	}

}
