package com.velrania.console.inventories.filter.sw;

/**
 * A size condition (also used for the file count of a cleaning rule): an operator and a number.
 */
public class TranslateSizeObj {

	/***********************************************************************************************
	 ** ATTRIBUTES **
	 **********************************************************************************************/
	private long                           size     = 0;
	private TranslateSizeAttributeOperator operator = null;	/* TranslateSizeAttributeOperator.TRANSLATE_SIZE_ATTRIBUTE_OPERATOR_EQUAL */
	
	/***********************************************************************************************
	 ** OVERALL METHODS **
	 **********************************************************************************************/
	public TranslateSizeObj() {
		this.operator = TranslateSizeAttributeOperator.TRANSLATE_SIZE_ATTRIBUTE_OPERATOR_EQUAL;
	}
	
	/***********************************************************************************************
	 ** GETTER AND SETTER **
	 **********************************************************************************************/
	public TranslateSizeAttributeOperator getOperator() {
		return operator;
	}
	public void setOperator(TranslateSizeAttributeOperator pOperator) {
		this.operator = pOperator;
	}
	public long getSize() {
		return size;
	}
	public void setSize(long pSize) {
		this.size = pSize;
	}
}
