/*
 * Defines a closed set of two comparison operators as fixed shared instances, each with a display
 * label, a numeric id and a text value. The static list built from them is the lookup table for
 * both valueOf overloads. Each overload scans that list in order and returns the first match, or
 * throws IllegalArgumentException. The constructor is private, so the constants are the only
 * instances and equal operators are always the same object.
 */
package com.velrania.console.inventories.filter.hw;

import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class MatchHwAttributeOperator {

	private String label 	= null;
	private String value    = null;
    private long id 		= -1;
    
    private MatchHwAttributeOperator(String label, long id, String value) {
    	this.label 	= label;
    	this.id 	= id;
    	this.value = value;
	}

    public String toString() {
		return label;
	}
	
	//Object Array
	public static final MatchHwAttributeOperator MATCH_HW_ATTRIBUTE_OPERATOR_EQUAL 		= new MatchHwAttributeOperator("eq", 0, "eq");
	public static final MatchHwAttributeOperator MATCH_HW_ATTRIBUTE_OPERATOR_NOT_EQUAL 	= new MatchHwAttributeOperator("ne", 1, "ne");
		
	/**
	 * Sets the scan order for valueOf; because every id and every value differs, the order does
	 * not change which constant is found.
	 */
	private static final MatchHwAttributeOperator fValues[] = {
		MatchHwAttributeOperator.MATCH_HW_ATTRIBUTE_OPERATOR_EQUAL,
		MatchHwAttributeOperator.MATCH_HW_ATTRIBUTE_OPERATOR_NOT_EQUAL
    };
	
	public static final List VALUES = Collections.unmodifiableList(
			Arrays.asList(fValues));
	
	/**
	 * Matches on the numeric id: 0 gives equal, 1 gives not equal, and any other number such as -1
	 * or 2 throws.
	 */
	public static MatchHwAttributeOperator valueOf(long id) {
    	Iterator iterator = VALUES.iterator();
        do {
            if(!iterator.hasNext())
                break;
            MatchHwAttributeOperator mhao = (MatchHwAttributeOperator)iterator.next();
            if(id == mhao.id)
                return mhao;
        } while(true);
        throw new IllegalArgumentException((new StringBuilder()).append("Cannot parse into an element of MatchHwAttributeOperator : '").append(id).append("'").toString());
    }
	
	
	/**
	 * Matches on the value field with case-sensitive equals, not on the label, so "eq" resolves
	 * but "EQ" throws; a null argument matches nothing and also throws.
	 */
	static public MatchHwAttributeOperator valueOf(String value) {
    	Iterator iterator = VALUES.iterator();
        do {
            if(!iterator.hasNext())
                break;
            MatchHwAttributeOperator mhao = (MatchHwAttributeOperator)iterator.next();
            if(mhao.value.equals(value))
                return mhao;
        } while(true);
        throw new IllegalArgumentException((new StringBuilder()).append("Cannot parse into an element of MatchHwAttributeOperator : '").append(value).append("'").toString());
    }
	
	/**
	 * Returns the text form that valueOf(String) accepts, so the two round-trip.
	 */
	public String getValue() {
		return this.value;
	}

}
