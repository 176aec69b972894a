/*
 * A mutable box holding one object reference, null until assigned.
 */
package com.velrania.console.utils;

public class ObjectWrapper
{
	public Object object = null;
	
	public ObjectWrapper()
	{
		object = null;
	}
}
