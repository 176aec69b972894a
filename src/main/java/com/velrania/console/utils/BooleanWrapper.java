/*
 * Holds a mutable Boolean in a public field, initially false.
 */
package com.velrania.console.utils;

public class BooleanWrapper 
{
	public BooleanWrapper() 
	{
	}
	
	public Boolean bool = new Boolean(false);
}
