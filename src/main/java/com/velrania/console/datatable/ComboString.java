/*
 * Wraps one string and returns it unchanged from toString.
 */
package com.velrania.console.datatable;

public class ComboString
{
	String myString;

	public ComboString(String String)
	{
		super();
		myString = String;
	}

	public String toString()
	{
		return( myString );
	}

}
