/*
 * Splits one path string into folder, file name and extension by searching backward for the last
 * separator and the last dot. The separator is fixed once: '/' only when the path starts with "/",
 * else '\', so "dir/a.txt" is split on backslashes.
 */
package com.velrania.console.utils;

public class FileName
	{
	private String strfullPath;
	private char pathSeparator, extensionSeparator;

	public FileName( String strfullPath ) 
		{
		this.strfullPath = strfullPath;
		if( this.strfullPath.startsWith("/") )
			pathSeparator = '/';
		else
			pathSeparator = '\\';
		extensionSeparator = '.';
		}

	public String GetExtension()
		{
		// With no dot in the file name itself, an empty string comes back.
		int dot = strfullPath.lastIndexOf(extensionSeparator);
		int sep = strfullPath.lastIndexOf(pathSeparator);
		// A dot before the last separator is in a folder name: "/a.b/c" has dot 2 and sep 4,
		// giving "".
		return dot > sep ? strfullPath.substring( dot + 1 ) : "";
		}

	public String GetFilenameWithoutExtension()
		{
		int dot = strfullPath.lastIndexOf( extensionSeparator );
		int sep = strfullPath.lastIndexOf( pathSeparator );
		return strfullPath.substring( sep + 1, dot > sep ? dot : strfullPath.length() );
		}

	public String GetFilename()
		{
		int  i = strfullPath.lastIndexOf( pathSeparator );
		return strfullPath.substring(i+1, strfullPath.length()); 
		}

	public String GetPathOnly()
		{
		int i = strfullPath.lastIndexOf(pathSeparator);
		return i < 0 ? "" : strfullPath.substring(0,i);	
		}
	}
