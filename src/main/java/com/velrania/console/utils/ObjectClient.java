/*
 * Lets a view expose its context table and current selection.
 */
package com.velrania.console.utils;

import java.util.Hashtable;

public interface ObjectClient 
{ 
	public Hashtable GetViewContext();
	public SelectedObjects GetSelectedObjects();
}
