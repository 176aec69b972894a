/*
 * Asks the agent, through the AgentXmlProxy given at construction, to run the MSI make-zip-archive
 * action on a package file.
 */
package com.velrania.console.utils;

import com.velrania.console.nodes.ConsoleNodeServices;

import java.util.Hashtable;

/**
 * @file
 * 
 * MsiPackagerUtils provisions methods that performs miscellaneous functions 
 * relative to Msi packages.
 * 
 */
public class MsiPackagerUtils
{
	/**
	 * Constructor
	 */
	public MsiPackagerUtils(ConsoleNodeServices services, AgentXmlProxy agent)
	{
		clientAgent = agent;
	}
	
	public void CreateZipArchive(String strPackageFile)
	{
		Hashtable hBindingsTable =  new Hashtable<>();
		hBindingsTable.put(Handler.AGTMOD_PARAM_PACKAGERMSI_PACKAGENAME, strPackageFile);
		
		// A failed action is only printed to standard output; CreateZipArchive returns nothing, so
		// callers cannot detect it.
		if (!clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_MSI_MAKEZIPARCHIVE, hBindingsTable))
		{
			System.out.println("*** Zip archive for package "+strPackageFile+" failed.");
		}
	}
	
	private AgentXmlProxy clientAgent; 
}
