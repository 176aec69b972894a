package com.velrania.console.remotecontrol;

import com.velrania.console.utils.QuickSortAdapter;

import java.io.File;

/**
 * Sort adapter around a File. Comparing with anything other than a FileWrapper throws
 * ClassCastException.
 */
public class FileWrapper implements QuickSortAdapter
{
  public FileWrapper (File file)
  {
    this.file = file;
  }
  
	// Directories sort before files, then by name ignoring case
	public int CompareTo(QuickSortAdapter right) 
	{
		FileWrapper fileorig2 = (FileWrapper)right;
		if (fileorig2.file.isDirectory()==this.file.isDirectory())
		{
			return this.file.getName ().compareToIgnoreCase(fileorig2.file.getName ());
		}
		else
		{
			if (fileorig2.file.isDirectory ())
				return 1;
			else
				return -1;
		}
	}
	
	public File GetFile ()
	{
	  return file;
	}
	
	private File file;
};
