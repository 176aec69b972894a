/*
 * Handles the properties dialog of an RPM package. OkClicked joins the folder part of the old
 * relative path with the typed name plus ".rpm", sends the rename to the agent, and then updates
 * the tree label and sends archive-type and publish-virtual-path changes addressed by the new
 * name. CreateAndPlaceUserDefinedObjects locates and disables the virtual path field, and
 * actionPerformed fills it from a package-folder picker that checks write access. No creator
 * parameter is sent and the console pane is not refreshed.
 */
package com.velrania.console.popup;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.CollectableComboBox;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.ObjectTools;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;

import java.awt.event.ActionEvent;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Properties popup for an RPM package. It mirrors the MSI popup, but paths use "/" and a failed
 * rename stops the update.
 */
public class PackagerRpmEditPopup extends AutoDisplayPopup
{
	private Vector				 	vecAttributes;
	private Vector					vecParams;
	private ConsoleNodeServices		console;
	private String					strRelativePath;
	private AgentXmlProxy			clientAgent;
	/**
	 * Action command that opens the package-folder picker in actionPerformed.
	 */
	public static final String EVENT_BUTTON_ADDDEVICE	= "event_button_adddevice";	
	/**
	 * Publish virtual path field found by CreateAndPlaceUserDefinedObjects; it stays null if no
	 * component carries that name.
	 */
	private CollectableTextAndButton tfVirtualPAth;
	
	public PackagerRpmEditPopup(Vector vecAttributes, Vector vecParams, ConsoleNodeServices consoleServices,
								String strRelativePath, AgentXmlProxy agent)
	{
		super(vecAttributes, vecParams, consoleServices);

		this.vecAttributes = vecAttributes;
		this.vecParams = vecParams;
		this.console = consoleServices;
		this.strRelativePath = strRelativePath;
		this.clientAgent = agent;
		
		this.setTitle(WidgetLocale.Lookup("_WINTITLE_PROPERTIES_POPUP_"));

		CreateAndPlaceObjects();
		pack();
		CenterWindow();	
	}

	protected void CreateAndPlaceUserDefinedObjects()
	{
		int nGeneralPanelComponentsNb = GetGeneralPanel().getComponentCount();
		String strName;
		// Components come in label/field pairs, with the named label at an even index and its
		// field at i+1; stopping at count-1 keeps i+1 in range.
		for(int i=0; i<nGeneralPanelComponentsNb-1; i=i+2)
		{			
			strName = GetGeneralPanel().getComponent(i).getName();
			if(strName==null)
				continue;
			
			if(strName.equals("_DB_ATTR_PUBLISHVIRTUALPATH_"))
			{
				tfVirtualPAth = (CollectableTextAndButton) GetGeneralPanel().getComponent(i+1);
				// Disabled, and the picker in actionPerformed sets the folder name into it with
				// setText; the first match ends the search.
				tfVirtualPAth.setEnabled(false);
				return;
			}
		}	
	}

	
	
	public void OkClicked()
	{
        String strPrefix = "";
        String strSuffix = "";
		// Tokens are split on "/" and empty ones are dropped; e.g. "linux/tools/old.rpm" yields
		// the prefix "linux/tools/", while a one-token path yields an empty prefix.
		StringTokenizer st = new StringTokenizer(strRelativePath, "/");
		int nTokens = st.countTokens();

		if(nTokens > 1)
		{
			for(int i=0; i<nTokens; i++)
			{
				String strToken = st.nextToken();
				if(i<nTokens-1)
					strPrefix = strPrefix + strToken + "/";
			}
		}
		
		String strFile = ((CollectableTextField) GetPopupElementByName("_DB_ATTR_NAME_")).GetValue().toString();
		String strExtension = ".rpm";
		// e.g. the name "agent" becomes "agent.rpm" and strSrcName becomes
		// "linux/tools/agent.rpm".
		strFile = strFile + strExtension;
		
		String strArchiveType = ((CollectableComboBox) GetPopupElementByName("_DB_ATTR_ARCHIVETYPE_")).GetValue().toString();	
		String strVirtualPath = ((CollectableTextAndButton) GetPopupElementByName("_DB_ATTR_PUBLISHVIRTUALPATH_")).GetValue().toString();
	
		// Change Name
		String strSrcName = strPrefix + strFile;
		Hashtable hParams = new Hashtable();
		hParams.put(Handler.AGTMOD_PARAM_PACKAGERRPM_OLDPACKAGENAME, strRelativePath);
		hParams.put(Handler.AGTMOD_PARAM_PACKAGERRPM_PACKAGENAME, strSrcName);
		// If the rename fails, the popup stays open and nothing else is changed. Otherwise the
		// label update and the later actions use the new name.
		if (clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_RPM_CHANGEPACKAGENAME, hParams) == false)
		{
			System.out.println("*** Action RPM_CHANGEPACKAGENAME failed");
			return;
		}
		else if (clientAgent.GetLatestResult() != 0)
		{
			// A nonzero result is shown as the localized text whose key is built from the code,
			// e.g. result 5 looks up "_ERRORCODE_5_".
			OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_" + clientAgent.GetLatestResult() + "_"), OptionPane.ERROR_MESSAGE);
			return;
		}
	
		// Dropping the last 4 characters removes ".rpm", so the label shows the name as typed.
		console.GetSelectedConsoleNode().SetLabel(strFile.substring(0, strFile.length()-4));
	
		// Change Archive
		hParams = new Hashtable();
		hParams.put(Handler.AGTMOD_PARAM_PACKAGERRPM_PACKAGENAME, strSrcName);
		hParams.put(Handler.AGTMOD_PARAM_PACKAGER_ARCHIVE_TYPE, strArchiveType);
		// These two actions only log failures; CloseWindow runs either way.
		if (clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_RPM_CHANGEPACKAGEARCHIVETYPE, hParams) == false)
			System.out.println("*** Action RPM_CHANGEPACKAGEARCHIVETYPE failed");
	
		// Change Virtual Path
		hParams = new Hashtable();
		hParams.put(Handler.AGTMOD_PARAM_PACKAGERRPM_PACKAGENAME, strSrcName);
		hParams.put(Handler.AGTMOD_PARAM_PACKAGERRPM_PUBLISHVIRTUALPATH, strVirtualPath);
		if (clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_RPM_CHANGEPACKAGEPUBLISHVIRTUALPATH, hParams) == false)
			System.out.println("*** Action RPM_CHANGEPACKAGEPUBLISHVIRTUALPATH failed");
	
		CloseWindow();
	}

	
	
	public void actionPerformed(ActionEvent event)
	{
		String strCommand =  event.getActionCommand();

		// EVENT_BUTTON_ADDDEVICE opens a single-selection picker over package folders; any other
		// command goes to the parent handler.
		if(strCommand.equals(EVENT_BUTTON_ADDDEVICE))
		{
			SelectBasePopup obWindow = new SelectObjectPopup(consoleServices, null, 
					Handler.OBJECTTYPE_OPPKG_FOLDER, Handler.OBJECTTYPE_OPPKG, Handler.OBJECTTYPE_OPPKG_FOLDER,
					"_WINTITLE_SELECTPARENT_POPUP_", "", null, SelectBasePopup.SELECT_GROUP, false)
			{
				public void CreateAndPlaceObjects(boolean bNewPopup)
				{
					SetMultiSelectionEnabled(false);
					AddCreatePanel("_DB_NEW_PKGFOLDER_", 0);
					super.CreateAndPlaceObjects(bNewPopup);
					SetSelectionRoot();
				}
				protected void OkClicked()
				{
					Vector vecTable = GetSelectedObject();
					int iSelectedCount = vecTable.size();
		
					// With nothing selected the user is asked; only YES closes the picker, and
					// otherwise it stays open.
					if(iSelectedCount==0)
					{
						// Show Warning
						int nOKCancel = OptionPane.ShowConfirmDialog(consoleServices, WidgetLocale.Lookup("_MESSAGEBOXTITLE_INFORMATION_"), WidgetLocale.Lookup("_MESSAGEBOX_NOSELECTION_"), OptionPane.INFORMATION_MESSAGE);
						if(nOKCancel==OptionPane.YES_OPTION)
						{
							// Canceled by user
							CloseWindow();
							return;
						}
					}
					else
					{
						// Get the ID and name of the selected folder
						Hashtable obInfo = (Hashtable) vecTable.elementAt(0);
						// Only the first selected row is read: its ID drives the write-access
						// check and its name fills the field.
						Integer intObjectID = (Integer) obInfo.get(Handler.DB_PARAM_OBJECTID);
						String strObjectName = (String) obInfo.get(Handler.DB_PARAM_OBJECTNAME);

						// Make sure we have write access (capabilities)
						if(!ObjectTools.CheckAdminAccess(intObjectID, Handler.OBJECTTYPE_OPPKG_FOLDER, consoleServices, Handler.CAPOPERATION_WRITE))
						{
							// Without write capability on the folder, an error is shown and the
							// picker stays open with the field unchanged.
							OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_12_"), OptionPane.ERROR_MESSAGE);
							return;
						}
						
						// Set Value to the collectable and close the popup
						tfVirtualPAth.setText(strObjectName);
						// Closes only the picker; the properties popup stays open, showing the new
						// path until its own OK sends it.
						CloseWindow();
					}
				}
			};
			obWindow.setVisible(true);
		}
		else
			super.actionPerformed(event);		
	}
}
