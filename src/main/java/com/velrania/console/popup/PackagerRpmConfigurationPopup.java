package com.velrania.console.popup;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.WidgetLocale;

import java.util.Hashtable;
import java.util.Vector;

/**
 * This Popup is responsible for displaying different types of popups depending on the Tab Pane User Selected
 * 1. Installation
 * 2. Installation Options
 * 3. Files present
 * 4. Files absent
 **/

public class PackagerRpmConfigurationPopup extends AutoDisplayPopup 
{
	private Vector				 	vecAttributes;
	private Vector					vecParams;
	private ConsoleNodeServices		console;
	private String					strRelativePath;
	private AgentXmlProxy			clientAgent;
	
	public PackagerRpmConfigurationPopup(Vector vecAttributes, Vector vecParams, ConsoleNodeServices consoleServices,
								String strRelativePath, AgentXmlProxy agent)
	{
		super(vecAttributes, vecParams, consoleServices);

		this.vecAttributes = vecAttributes;
		this.vecParams = vecParams;
		this.console = consoleServices;
		this.strRelativePath = strRelativePath;
		this.clientAgent = agent;
		
		// The title is the selected pane's localized name. OkClicked dispatches on the same
		// lookups, so the tab names and these keys must agree.
		this.setTitle(this.console.GetSelectedConsoleNode().GetSelectedPaneName());

		CreateAndPlaceObjects();
		pack();
		CenterWindow();	
	}

	/**
	 * On  a ok  button click we construct the command and send the command to the agent
	 * If the Selected Panel is Installation then on clicking "ok" we send the "command run" (RPM_SETINSTALLATION)
	 * If the Selected Panel is InstallationOptions then we send the flags agent modifier "RPM_SETOPTIONS"
	 * For the files present and files absent panels the entered value is added to the data table
	 */
	public void OkClicked()
	{		
		// A pane matching none of the four tab names only closes the window.
		String strSelectedPane = console.GetSelectedConsoleNode().GetSelectedPaneName();
		Hashtable  hParams;
		
		//If the Selected Panel is Installation then on clicking "ok" we send the "command run" (RPM_SETINSTALLATION)
		if(strSelectedPane.compareTo(WidgetLocale.Lookup("_TABNAME_INSTALLATION_"))==0)
		{
		    // Assumes the Installation pane's value fields sit at indexes 1 and 3, each following
		    // its name component.
		    String strInstallation = ((PopupCollectable) GetGeneralPanel().getComponent(1)).GetValue().toString();	
			String strInstallCommandRun = ((PopupCollectable) GetGeneralPanel().getComponent(3)).GetValue().toString();	
	    	hParams = new Hashtable();
	    	hParams.put(Handler.AGTMOD_PARAM_PACKAGERRPM_PACKAGENAME, strRelativePath);
	    	hParams.put(Handler.AGTMOD_PARAM_PACKAGERRPM_INSTALLATION, strInstallation);	    			
	    	hParams.put(Handler.AGTMOD_PARAM_PACKAGERRPM_COMMAND_RUN, strInstallCommandRun);
	    	
	    	if (clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_RPM_SETINSTALLATION, hParams) == false)
				System.out.println("*** Error executing action RPM_SETINSTALLATION");
		}		
		//If the Selected Panel is InstallationOptions then we send the flags agent modifier "RPM_SETOPTIONS"
		else if (strSelectedPane.compareTo(WidgetLocale.Lookup("_TABNAME_INSTALLATIONOPTIONS_"))==0)
		{		
			// The table is cleared and rebuilt from every pair so it mirrors the popup exactly.
			console.GetSelectedConsoleNode().GetSelectedDataTable().RemoveAllRows(); // Remove existing rows		
			String strSrcName = strRelativePath;
	    	hParams = new Hashtable();
	    	hParams.put(Handler.AGTMOD_PARAM_PACKAGERRPM_PACKAGENAME, strSrcName);
						
			// Requires an even component count of name/value pairs, since i+1 is read on every
			// step.
			for(int i=0; i<GetGeneralPanel().getComponentCount(); i=i+2)
			{
			    Vector vecRow = new Vector();

			    String strName = GetGeneralPanel().getComponent(i).getName();	   
			    String strValue = ((PopupCollectable) GetGeneralPanel().getComponent(i+1)).GetValue().toString(); // fills in table
			    vecRow.add(strName);
				vecRow.add(strValue);				
				   
				console.GetSelectedConsoleNode().GetSelectedDataTable().AddRow(vecRow); // add values to data table in edit config
				
				// Names are matched against the localized STR_* labels. Unmatched rows still reach
				// the table but are not sent to the agent. new Boolean(String) is true only for
				// "true", ignoring case. NEWPATH is sent as text.
				if(strName.equals(STR_FORCE))
					hParams.put(Handler.AGTMOD_PARAM_PACKAGERRPM_FORCE, new Boolean(strValue));
				else if(strName.equals(STR_NODEPS))
					hParams.put(Handler.AGTMOD_PARAM_PACKAGERRPM_NODEPS, new Boolean(strValue));
				else if(strName.equals(STR_EXCLUDEDOCS))
					hParams.put(Handler.AGTMOD_PARAM_PACKAGERRPM_EXCLUDEDOCS, new Boolean(strValue));
				else if(strName.equals(STR_NOSCRIPTS))
					hParams.put(Handler.AGTMOD_PARAM_PACKAGERRPM_NOSCRIPTS, new Boolean(strValue));
				else if(strName.equals(STR_NEWPATH))
					hParams.put(Handler.AGTMOD_PARAM_PACKAGERRPM_NEWPATH, strValue);
				else if(strName.equals(STR_REPLACEPKGS))
					hParams.put(Handler.AGTMOD_PARAM_PACKAGERRPM_REPLACEPKGS, new Boolean(strValue));
				else if(strName.equals(STR_REPLACEFILES))
					hParams.put(Handler.AGTMOD_PARAM_PACKAGERRPM_REPLACEFILES, new Boolean(strValue));
				else if(strName.equals(STR_DISPLAY))
					hParams.put(Handler.AGTMOD_PARAM_PACKAGERRPM_DISPLAY, new Boolean(strValue));
			}	
			
			// One action carries all options. On failure it is only logged, and the table has
			// already been rebuilt.
			if (clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_RPM_SETOPTIONS, hParams) == false)
				System.out.println("*** Error executing action RPM_SETOPTIONS");
			
		}		
		else if(strSelectedPane.compareTo(WidgetLocale.Lookup("_TABNAME_FILESPRESENT_"))==0)
		{
			// Files present and files absent only add a local table row. Nothing is sent to the
			// agent here.
			String strFilesPresent = ((PopupCollectable) GetGeneralPanel().getComponent(1)).GetValue().toString();	
			Vector vecTable = new Vector();
			vecTable.add(strFilesPresent);
			console.GetSelectedConsoleNode().GetSelectedDataTable().AddRow(vecTable);
		}
		else if(strSelectedPane.compareTo(WidgetLocale.Lookup("_TABNAME_FILESABSENT_"))==0)
		{
			String strFilesAbsent = ((PopupCollectable) GetGeneralPanel().getComponent(1)).GetValue().toString();
			Vector vecTable = new Vector();
			vecTable.add(strFilesAbsent);
			console.GetSelectedConsoleNode().GetSelectedDataTable().AddRow(vecTable);

		}		
		CloseWindow();	
	}
	
	/**
	 * Instance initializers run after the superclass constructor returns, so these labels are null
	 * inside it. They must equal the component names for the matching in OkClicked.
	 */
	public String STR_INSTALLATION_COMMAND_RUN = WidgetLocale.Lookup("_MISC_PKG_RUNCOMMAND_");
	public String STR_INSTALLATION = WidgetLocale.Lookup("_MISC_PKG_INSTALLATION_");
	public String STR_INTALLATION_PATH = WidgetLocale.Lookup("_MISC_PKG_PATH_");
	public String STR_FORCE = WidgetLocale.Lookup("_MISC_PKG_FORCE_");
	public String STR_NODEPS = WidgetLocale.Lookup("_MISC_PKG_NODEPS_");
	public String STR_EXCLUDEDOCS = WidgetLocale.Lookup("_MISC_PKG_EXCLUDEDOCS_");
	public String STR_NOSCRIPTS = WidgetLocale.Lookup("_MISC_PKG_NOSCRIPTS_");
	public String STR_NEWPATH = WidgetLocale.Lookup("_MISC_PKG_NEWPATH_");
	public String STR_REPLACEPKGS = WidgetLocale.Lookup("_MISC_PKG_REPLACEPKGS_");
	public String STR_REPLACEFILES = WidgetLocale.Lookup("_MISC_PKG_REPLACEFILES_");
	public String STR_DISPLAY = WidgetLocale.Lookup("_MISC_PKG_DISPLAY_");
	 
}
