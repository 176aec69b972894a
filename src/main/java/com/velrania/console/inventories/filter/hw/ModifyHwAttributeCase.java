/*
 * Defines the two case settings used by modify rules as fixed shared instances, each with a
 * display label, a numeric id and a text value. The static list over them is scanned in order by
 * both valueOf overloads, which return the first match or throw IllegalArgumentException. The
 * constructor is private, so the two constants are the only instances. MyHandler parses the "case"
 * attribute of an ATTRVALUE element inside MODIFYHW through the string overload.
 */
package com.velrania.console.inventories.filter.hw;

import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class ModifyHwAttributeCase {

	private String label 	= null;
	private String value    = null;
    private long id 		= -1;
    
    private ModifyHwAttributeCase(String label, long id, String value) {
    	this.label 	= label;
    	this.id 	= id;
    	this.value = value;
	}

    public String toString() {
		return label;
	}
	
	//Object Array
	public static final ModifyHwAttributeCase MODIFY_HW_ATTRIBUTE_CASE_SENSITIVE 		= new ModifyHwAttributeCase("SENSITIVE", 0, "1");
	public static final ModifyHwAttributeCase MODIFY_HW_ATTRIBUTE_CASE_NON_SENSITIVE 	= new ModifyHwAttributeCase("NON SENSITIVE", 1, "0");
		
	private static final ModifyHwAttributeCase fValues[] = {
		ModifyHwAttributeCase.MODIFY_HW_ATTRIBUTE_CASE_SENSITIVE,
		ModifyHwAttributeCase.MODIFY_HW_ATTRIBUTE_CASE_NON_SENSITIVE
    };
	
	public static final List VALUES = Collections.unmodifiableList(
			Arrays.asList(fValues));
	
	/**
	 * Looks up by id, so valueOf(1) returns non-sensitive even though valueOf("1") returns
	 * sensitive.
	 */
	public static ModifyHwAttributeCase valueOf(long id) {
    	Iterator iterator = VALUES.iterator();
        do {
            if(!iterator.hasNext())
                break;
            ModifyHwAttributeCase mhac = (ModifyHwAttributeCase)iterator.next();
            if(id == mhac.id)
                return mhac;
        } while(true);
        throw new IllegalArgumentException((new StringBuilder()).append("Cannot parse into an element of MatchHwAttributeOperator : '").append(id).append("'").toString());
    }
	
	
	/**
	 * Only the exact strings "1" and "0" resolve; "true", "", null or anything else throws.
	 */
	static public ModifyHwAttributeCase valueOf(String value) {
    	Iterator iterator = VALUES.iterator();
        do {
            if(!iterator.hasNext())
                break;
            ModifyHwAttributeCase mhac = (ModifyHwAttributeCase)iterator.next();
            if(mhac.value.equals(value))
                return mhac;
        } while(true);
        throw new IllegalArgumentException((new StringBuilder()).append("Cannot parse into an element of MatchHwAttributeOperator : '").append(value).append("'").toString());
    }
	
	public String getValue() {
		return this.value;
	}

}
