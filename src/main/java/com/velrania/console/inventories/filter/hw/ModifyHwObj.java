package com.velrania.console.inventories.filter.hw;

/**
 * Pairs the name part and the value part of one modify step. The constructor fills both with
 * default-built parts, so the getters return non-null until a setter is given null. MyHandler
 * replaces each part as ATTRNAME or ATTRVALUE closes inside MODIFYHW.
 */
public class ModifyHwObj {

    private ModifyHwTagNameObj name = null;
    private ModifyHwTagValueObj value = null;
    
    public ModifyHwObj() {
    	this.name = new ModifyHwTagNameObj();
    	this.value = new ModifyHwTagValueObj();
    }
    
	public ModifyHwTagNameObj getName() {
		return this.name;
	}
	
	public void setName(ModifyHwTagNameObj mhtno) {		
		this.name = mhtno;
	}

	public ModifyHwTagValueObj getValue() {
		return this.value;
	}
	
	public void setValue(ModifyHwTagValueObj mhtvo) {
		this.value = mhtvo;
	}
}
