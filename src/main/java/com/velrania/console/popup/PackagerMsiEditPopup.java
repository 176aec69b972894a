/*
 * Edits an MSI package's properties from a popup. On OK it builds the new package path from the
 * folder part of the old relative path and the typed name, then asks the agent through
 * AgentXmlProxy to rename the package, change its archive type and change its publish virtual
 * path, in that order. The virtual path field is disabled when the panel is built, and
 * actionPerformed fills it from a package-folder picker that checks write access first. Each exit
 * path of OkClicked refreshes the selected console pane and closes the window.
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

public class PackagerMsiEditPopup extends AutoDisplayPopup
{
	private Vector				 	vecAttributes;
	private Vector					vecParams;
	private ConsoleNodeServices		console;
	private String					strRelativePath;
	private AgentXmlProxy			clientAgent;
	
	/**
	 * Publish virtual path field located in the general panel by CreateAndPlaceUserDefinedObjects;
	 * it stays null if no component is named _DB_ATTR_PUBLISHVIRTUALPATH_.
	 */
	private CollectableTextAndButton tfVirtualPAth;

	
	public PackagerMsiEditPopup(Vector vecAttributes, Vector vecParams, ConsoleNodeServices consoleServices,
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

	public void OkClicked()
	{
        String strPrefix = "";
        String strSuffix = "";
		// StringTokenizer drops empty tokens, so leading, trailing or doubled backslashes are
		// ignored; e.g. "Apps\Tools\old.msi" gives 3 tokens and a prefix of "Apps\Tools\", while a
		// bare "old.msi" gives 1 token and an empty prefix.
		StringTokenizer st = new StringTokenizer(strRelativePath, "\\");
		int nTokens = st.countTokens();

		if(nTokens > 1)
		{
			for(int i=0; i<nTokens; i++)
			{
				String strToken = st.nextToken();
				// Every token except the last one, the old file name, is appended with a
				// backslash, so the folder part is kept and only the file name changes.
				if(i<nTokens-1)
					strPrefix = strPrefix + strToken + "\\";
			}
		}
		
		// The name field holds the name without its extension; ".msi" is appended below, e.g.
		// "setup" becomes "setup.msi" and strSrcName becomes "Apps\Tools\setup.msi".
		String strFile = ((CollectableTextField) GetPopupElementByName("_DB_ATTR_NAME_")).GetValue().toString();
		String strExtension = ".msi";
		strFile = strFile + strExtension;
		
		String strArchiveType = ((CollectableComboBox) GetPopupElementByName("_DB_ATTR_ARCHIVETYPE_")).GetValue().toString();	
		String strVirtualPath = ((CollectableTextAndButton) GetPopupElementByName("_DB_ATTR_PUBLISHVIRTUALPATH_")).GetValue().toString();
	
		// Change Name
		String strSrcName = strPrefix + strFile;
		Hashtable hParams = new Hashtable();
		hParams.put(Handler.AGTMOD_PARAM_PACKAGERMSI_OLDPACKAGENAME, strRelativePath);
		hParams.put(Handler.AGTMOD_PARAM_PACKAGERMSI_PACKAGENAME, strSrcName);
		hParams.put(Handler.AGTMOD_PARAM_PACKAGER_CREATED_BY, console.GetCurrentUser());
		// The rename must run first, because the archive and path actions address the package by
		// the new name strSrcName. If PerformAction returns false, the failure is logged and the
		// later steps are skipped.
		if (clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_MSI_CHANGEPACKAGENAME, hParams) == false)
		{
			System.out.println("*** Action MSI_CHANGEPACKAGENAME failed");
			console.RefreshCurrentlySelectedPane();
			CloseWindow();
			return;
		}
		else
		{
			// PerformAction returned true, so the agent's result code decides: 14 is logged and
			// closes the popup with no dialog, any other nonzero code shows the package-busy
			// warning, and 0 lets the update go on.
			if (clientAgent.GetLatestResult() == 14)
			{
				System.out.println("Bad character");
				console.RefreshCurrentlySelectedPane();
                CloseWindow();
				return;
			}
			else if (clientAgent.GetLatestResult() != 0)
			{
				// impossible to rename the package (package under construction)
				System.out.println("Impossible to rename package. Package under construction.");
				OptionPane.ShowMessageDialog(console, WidgetLocale.Lookup("_MESSAGEBOX_RENAMEPACKAGE_POPUP_"), 
						WidgetLocale.Lookup("_MESSAGEBOX_PACKAGE_BUSY_"), OptionPane.WARNING_MESSAGE);
				
				console.RefreshCurrentlySelectedPane();
                CloseWindow();
                return;
			}
		
			// Update the Console tree w/ the new name of this package
			console.GetSelectedConsoleNode().SetLabel(strFile.substring(0, strFile.length()-4));
		}
		
		// Change Archive
		hParams = new Hashtable();
		hParams.put(Handler.AGTMOD_PARAM_PACKAGERMSI_PACKAGENAME, strSrcName);
		hParams.put(Handler.AGTMOD_PARAM_PACKAGER_ARCHIVE_TYPE, strArchiveType);
		hParams.put(Handler.AGTMOD_PARAM_PACKAGER_CREATED_BY, console.GetCurrentUser());
		// From here on, a failed action is only logged; the remaining action still runs and the
		// popup still refreshes and closes, so the rename stays in place even if these steps fail.
		if (clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_MSI_CHANGEPACKAGEARCHIVETYPE, hParams) == false)
			System.out.println("*** Action MSI_CHANGEPACKAGEARCHIVETYPE failed");
	
		// Change Virtual Path
		hParams = new Hashtable();
		hParams.put(Handler.AGTMOD_PARAM_PACKAGERMSI_PACKAGENAME, strSrcName);
		hParams.put(Handler.AGTMOD_PARAM_PACKAGERMSI_PUBLISHVIRTUALPATH, strVirtualPath);
		if (clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_MSI_CHANGEPACKAGEPUBLISHVIRTUALPATH, hParams) == false)
			System.out.println("*** Action MSI_CHANGEPACKAGEPUBLISHVIRTUALPATH failed");
	
		console.RefreshCurrentlySelectedPane();
		CloseWindow();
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
				// Disabled, and the folder picker in actionPerformed writes the chosen folder name
				// into it with setText; the first match ends the search.
				tfVirtualPAth.setEnabled(false);
				return;
			}
		}
	}

	public static final String EVENT_BUTTON_ADDDEVICE	= "event_button_adddevice";
	
	/**
	 * A command equal to EVENT_BUTTON_ADDDEVICE opens a picker over package folders; every other
	 * command goes to the parent handler.
	 */
	public void actionPerformed(ActionEvent event)
	{
		String strCommand =  event.getActionCommand();

		if(strCommand.equals(EVENT_BUTTON_ADDDEVICE))
		{
			SelectBasePopup obWindow = new SelectObjectPopup(consoleServices, null, 
					Handler.OBJECTTYPE_OPPKG_FOLDER, Handler.OBJECTTYPE_OPPKG, Handler.OBJECTTYPE_OPPKG_FOLDER,
					"_WINTITLE_SELECTPARENT_POPUP_", "", null, SelectBasePopup.SELECT_GROUP, false)
			{
				public void CreateAndPlaceObjects(boolean bNewPopup)
				{
					// Single selection is forced, and a panel for creating a new package folder is
					// added before the base layout is built; the selection root is set after it.
					SetMultiSelectionEnabled(false);
					AddCreatePanel("_DB_NEW_PKGFOLDER_", 0);
					super.CreateAndPlaceObjects(bNewPopup);
					SetSelectionRoot();
				}
				protected void OkClicked()
				{
					Vector vecTable = GetSelectedObject();
					int iSelectedCount = vecTable.size();
		
					// With nothing selected the user is asked; only YES closes the picker, and any
					// other answer leaves it open for another choice.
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
						// Only the first selected row is used: its object ID feeds the access
						// check and its name is what goes into the field.
						Integer intObjectID = (Integer) obInfo.get(Handler.DB_PARAM_OBJECTID);
						String strObjectName = (String) obInfo.get(Handler.DB_PARAM_OBJECTNAME);

						// Make sure we have write access (capabilities)
						if(!ObjectTools.CheckAdminAccess(intObjectID, Handler.OBJECTTYPE_OPPKG_FOLDER, consoleServices, Handler.CAPOPERATION_WRITE))
						{
							// Without write capability on the folder, an error is shown and the
							// picker stays open, leaving the field unchanged.
							OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_12_"), OptionPane.ERROR_MESSAGE);
							return;
						}
						
						// Set Value to the collectable and close the popup
						tfVirtualPAth.setText(strObjectName);
						// Only the folder name is stored, and OkClicked later sends this text as
						// the publish virtual path.
						CloseWindow();
					}
				}
			};
			obWindow.setVisible(true);
		}
		else
			// default case
			super.actionPerformed(event);
	}
}
