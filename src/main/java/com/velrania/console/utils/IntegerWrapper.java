/*
 * Boxes an Integer, starting at 0, in a public replaceable field.
 */
package com.velrania.console.utils;

public class IntegerWrapper
	{
	public Integer	integer = new Integer(0);
	}
