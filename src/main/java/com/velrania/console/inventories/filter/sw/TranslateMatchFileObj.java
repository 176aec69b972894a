/*
 * Holds the match conditions of a software rule: a TranslatePathObj and a TranslateSizeObj, both
 * null until set. TranslateRuleSwObj creates one of these in its constructor but leaves both parts
 * empty, so callers must check each part for null before use.
 */
package com.velrania.console.inventories.filter.sw;

public class TranslateMatchFileObj {

	/***********************************************************************************************
	 ** ATTRIBUTES **
	 **********************************************************************************************/
	private TranslatePathObj path = null;
	private TranslateSizeObj size = null;
	
	/***********************************************************************************************
	 ** GETTER AND SETTER **
	 **********************************************************************************************/
	public TranslatePathObj getPath() {
		return path;
	}
	public void setPath(TranslatePathObj pPath) {
		this.path = pPath;
	}
	public TranslateSizeObj getSize() {
		return size;
	}
	public void setSize(TranslateSizeObj pSize) {
		this.size = pSize;
	}
}
