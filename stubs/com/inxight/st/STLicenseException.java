// Stand-in for an unavailable commercial library (a hyperbolic tree viewer). Only the members
// this project calls, written from its callers; the tree is shown in a plain panel.
package com.inxight.st;

/** Thrown by StarTree.setLicense: the stand-in throws it for every licence, as it refuses them all. */
public class STLicenseException extends Exception
{
	public STLicenseException(String message)
	{
		super(message);
	}
}
