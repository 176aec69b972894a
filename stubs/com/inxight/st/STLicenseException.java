// Stand-in for an unavailable commercial library (a hyperbolic tree viewer). Only the members
// this project calls, written from its callers; the tree is shown in a plain panel.
package com.inxight.st;

/** Thrown by StarTree.setLicense when the licence files cannot be read. */
public class STLicenseException extends Exception
{
	public STLicenseException(String message)
	{
		super(message);
	}
}
