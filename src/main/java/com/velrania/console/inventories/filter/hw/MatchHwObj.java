/*
 * Pairs the name part and the value part of one match condition. The constructor fills both with
 * freshly built default parts, so the getters return non-null until a setter is given null.
 * MyHandler replaces each part as the matching ATTRNAME or ATTRVALUE element closes.
 */
package com.velrania.console.inventories.filter.hw;

public class MatchHwObj {

    private MatchHwTagNameObj name = null;
    private MatchHwTagValueObj value = null;
    
    public MatchHwObj() {
    	this.name = new MatchHwTagNameObj();
    	this.value = new MatchHwTagValueObj();
    }
    
	public MatchHwTagNameObj getName() {
		return this.name;
	}
	
	public void setName(MatchHwTagNameObj mhtno) {		
		this.name = mhtno;
	}

	public MatchHwTagValueObj getValue() {
		return this.value;
	}
	
	public void setValue(MatchHwTagValueObj mhtvo) {
		this.value = mhtvo;
	}
}
