/*
 * Defines the three match modes (text, pattern, regex) as fixed shared instances, each with a
 * display label, a numeric id and a text value. The static list over them drives both valueOf
 * overloads, which walk it in order and return the first match or throw IllegalArgumentException.
 * The constructor is private, so no other instances exist. MyHandler turns the "value" attribute
 * of ATTRNAME and ATTRVALUE elements into one of these constants, and the tag objects in this
 * package use pattern as their default.
 */
package com.velrania.console.inventories.filter.hw;

import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class MatchHwAttributeValue {

	private String label 	= null;
	private String value 	= null;
    private long id 		= -1;
    
    private MatchHwAttributeValue(String label, long id, String value) {
    	this.label 	= label;
    	this.id 	= id;
    	this.value 	= value;
	}

    public String toString() {
		return label;
	}
	
	//Object Array
	public static final MatchHwAttributeValue MATCH_HW_ATTRIBUTE_VALUE_TEXT 		= new MatchHwAttributeValue("Text", 0, "text");
	public static final MatchHwAttributeValue MATCH_HW_ATTRIBUTE_VALUE_PATTERN 		= new MatchHwAttributeValue("Pattern", 1, "pattern");
	public static final MatchHwAttributeValue MATCH_HW_ATTRIBUTE_VALUE_REGEX 		= new MatchHwAttributeValue("Regex", 2, "regex");
		
	private static final MatchHwAttributeValue fValues[] = {
		MatchHwAttributeValue.MATCH_HW_ATTRIBUTE_VALUE_TEXT,
		MatchHwAttributeValue.MATCH_HW_ATTRIBUTE_VALUE_PATTERN,
		MatchHwAttributeValue.MATCH_HW_ATTRIBUTE_VALUE_REGEX		
    };
	
	public static final List VALUES = Collections.unmodifiableList(
			Arrays.asList(fValues));
	
	/**
	 * Ids run 0 to 2 in declaration order, so 2 gives regex and 3 throws.
	 */
	public static MatchHwAttributeValue valueOf(long id) {
    	Iterator iterator = VALUES.iterator();
        do {
            if(!iterator.hasNext())
                break;
            MatchHwAttributeValue mhav = (MatchHwAttributeValue)iterator.next();
            if(id == mhav.id)
                return mhav;
        } while(true);
        throw new IllegalArgumentException((new StringBuilder()).append("Cannot parse into an element of MatchHwAttributeValue : '").append(id).append("'").toString());
    }
	
	
	/**
	 * Compares the value field, not the label, so valueOf("text") returns the text constant while
	 * valueOf("Text") throws; null also throws because equals is called on the stored value.
	 */
	static public MatchHwAttributeValue valueOf(String value) {
    	Iterator iterator = VALUES.iterator();
        do {
            if(!iterator.hasNext())
                break;
            MatchHwAttributeValue mhav = (MatchHwAttributeValue)iterator.next();
            if(mhav.value.equals(value))
                return mhav;
        } while(true);
        throw new IllegalArgumentException((new StringBuilder()).append("Cannot parse into an element of MatchHwAttributeValue : '").append(value).append("'").toString());
    }
	
	public String getValue() {
		return this.value;
	}

}
