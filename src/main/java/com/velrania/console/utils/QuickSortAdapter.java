package com.velrania.console.utils;

public interface QuickSortAdapter 
{
	// Return a negative value if "this" sorts before obj, 0 if they're the same, or a positive value if "this" sorts after obj
	public int CompareTo(QuickSortAdapter obj);
}
