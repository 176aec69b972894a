package com.velrania.console.utils;

/**
 * Two values kept together, read back with car() (the first) and cdr() (the second).
 */
public class Pair
{
	public Pair(Object oCar, Object oCdr)
	{
		this.oCar = oCar;
		this.oCdr = oCdr;
	}

	public Object car()
	{
		return oCar;
	}

	public Object cdr()
	{
		return oCdr;
	}

	private Object oCar;
	private Object oCdr;
}
