/*
 * Exposes one public raw Hashtable, shared by everyone holding this object.
 */
package com.velrania.console.utils;

import java.util.Hashtable;

public class HashtableWrapper
	{
	public Hashtable	hashtable = new Hashtable();
	}
