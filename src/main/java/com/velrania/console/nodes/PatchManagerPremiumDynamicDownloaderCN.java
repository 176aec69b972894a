/*
 * A console node that lists dynamic downloaders as child nodes and lets the user create, edit and
 * destroy them. FinishInitialisation installs a children table whose Reload first calls
 * ReloadChildren. ReloadChildren asks the agent for the downloader list and rebuilds one
 * OneDynamicDownloaderCN child per entry. The tree and table context menus gain a create action.
 * actionPerformed opens the downloader popup for a create, and for "event_destroy" it confirms,
 * sends one destroy request per selected row, then reloads the table so the list is fetched again.
 */
package com.velrania.console.nodes;

import com.velrania.console.datatable.DataTableChildren;
import com.velrania.console.popup.PmDynamicDownloaderPopup;
import com.velrania.console.utils.ActionItem;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.DynamicActions;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Vector;

public class PatchManagerPremiumDynamicDownloaderCN extends ConsoleNode implements ActionListener{

	private DataTableChildren 		childrenTable;
	private ConsoleNodeServices 	consoleNodeServices;
	// Event raised when pushing the create dynamic downloader button
	public static final String 		EVENT_CREATE_DYNAMICDOWNLOADER        = "event_create_dynamicdownloader";
	/**
	 * Sent as the patch-manager id in destroy requests; the list request in ReloadChildren does
	 * not use it.
	 */
	private Integer     			iObjectId;


	public PatchManagerPremiumDynamicDownloaderCN(ConsoleNodeServices gc,Integer objectId) 
	{
		super(WidgetLocale.Lookup("_NODENAME_DYNAMICDOWNLOADER_"), gc, false);
		consoleNodeServices = gc;
		iObjectId = objectId;
	}

	public void FinishInitialisation() 
	{
		// Create Children Table
    	childrenTable = new DataTableChildren(GetJTreeNode(),consoleNodeServices, "PersistencyDefaultCN", true)
					    {
							@Override
							public void Reload() 
							{
								// Children are rebuilt from the server before the table's own
								// reload runs.
								PatchManagerPremiumDynamicDownloaderCN.this.ReloadChildren();     	
								super.Reload();							
							}
							
							@Override
							public boolean CanDestroySelection() 
							{
								// Destroy is allowed for any non-empty selection, so several
								// downloaders can be removed at once.
								if (GetSelectedRows().size() > 0)
									return(true);
								else
									return(false);
							}

							@Override
							public boolean CanCutSelection() 
							{
								return(false);
							}
							
							public boolean CanPasteInTable() 
							{
								return(false);
							}

							@Override
							public boolean CanEditSelection() 
							{
								// Editing needs exactly one selected row, because
								// GetCurrentDynamicDownloader reads only the first selected index.
								if (GetSelectedRows().size() == 1)
								{
									return(true);
								}
								else
								{
									return(false);
								}	
								
							}
							
							@Override
							public void PropertiesInvoked() 
							{
								// The popup receives the selected row's name, so it opens on an
								// existing downloader.
								PmDynamicDownloaderPopup popup = new PmDynamicDownloaderPopup(GetConsole(),PatchManagerPremiumDynamicDownloaderCN.this.GetCurrentDynamicDownloader(),true);
								popup.setVisible(true);
							
							}
					    };        

		// Add name column
		childrenTable.AddNameColumnDisplay();

		// Set the table to display as the contents of this node
		SetBaseTable(childrenTable);
	}

	@SuppressWarnings("unchecked")
	@Override
	public Vector GetActionLayer(int iLayer) 
	{
		Vector				actions;

		actions = super.GetActionLayer(iLayer);
		
		// The superclass may give no action list; an empty one is created so the create action can
		// still be added.
		if (actions == null)
			actions = new Vector();

		// tree or table context menu
		if (iLayer == DynamicActions.ZONE_TABLE_MISC || iLayer == DynamicActions.ZONE_JTREE_MISC) 
		{
			// create dynamic downloader
			actions.add(new ActionItem("_ACTION_CREATE_DYNAMICDOWNLOADER_", "_TOOLTIP_CREATE_DYNAMICDOWNLOADER_", "patchmanagement/dynamicdownloader_create.gif", EVENT_CREATE_DYNAMICDOWNLOADER, this, 1));
		}

		return(actions);
	}

	@Override
	public String GetOnlineHelpID() 
	{
		return "patch/con_dynamicdownloading";
	}

	/**
	 * Reloads the children from the server.
	 * 
	 */
	@SuppressWarnings("unchecked")
	public synchronized void ReloadChildren() 
	{
		String dynDownloaderName;
		Integer dynDownloaderId;
		Integer enabled;

		// Empty the children list
		RemoveAllChildNode();

		AgentXmlProxy proxy = GetConsole().GetAgentProxy();

		// create params for the action
		Hashtable params = new Hashtable();

		// send the action to server
		if (!proxy.PerformAction("V64DbPatchManagementPremiumGetDynamicDownloaderList", params)) {
			return;
		}

		Vector listTemp = proxy.GetFieldAsVector(Handler.PATCHMANAGER_VALUES);

		Hashtable listChild;

		if(listTemp == null){
			return;
		}

		// add the new children
		for (int i = 0; i < listTemp.size(); i++) {
			// Each entry is a Hashtable keyed by Handler constants; a value of another type makes
			// these casts throw ClassCastException.
			listChild = (Hashtable) listTemp.elementAt(i);
			dynDownloaderId = (Integer) listChild.get(Handler.AGTMOD_PATCHMANAGER_PARAM_DYNAMICDOWNLOADERID);
			dynDownloaderName = (String) listChild.get(Handler.AGTMOD_PATCHMANAGER_PARAM_DYNAMICDOWNLOADERNAME);
			enabled = 0;
			// If the enabled key is absent, get returns null and enabled ends up null, not 0.
			enabled =  (Integer) listChild.get(Handler.AGTMOD_PATCHMANAGER_PARAM_DYNAMICISENABLED);

			// The name and object id are stored as the child's row properties, which the table
			// reads back as name and row object id.
			Hashtable properties  = new Hashtable();
			properties.put(Handler.DB_ATTRNAME_GENERAL_NAME, dynDownloaderName);
			properties.put(Handler.DB_PARAM_OBJECTID, dynDownloaderId);
			
			AddChildNode(new OneDynamicDownloaderCN(GetConsole(),dynDownloaderId, dynDownloaderName,enabled), dynDownloaderId, properties);
		}

		listTemp = null;
	}

	@Override
	public String GetNodeIconId() {
		return "patchmanagement/dynamicdownloader.gif";
	}

	@Override
	public String GetHeaderIconId() {
		return "patchmanagement/dynamicdownloader_l.gif";
	}

	@Override
	public String GetHeaderPrincipalIconId() {
		return "v360_headerPM.png";
	}

	@Override
	public String GetObjectType() {
		return null;
	}

	public String GetCurrentDynamicDownloader()
	{
		// Throws if nothing is selected, since elementAt(0) on an empty vector is out of range.
		Integer index = (Integer) (childrenTable.GetSelectedRows()).elementAt(0);
		return childrenTable.GetRowObjectName(index);	
	}
	
	public void actionPerformed(ActionEvent e) 
	{
		String	strActionCommand;

		strActionCommand = e.getActionCommand();

		if (strActionCommand.equals(EVENT_CREATE_DYNAMICDOWNLOADER)) 
		{
			// The create path opens the popup without a downloader name, unlike the properties
			// path.
			PmDynamicDownloaderPopup popup = new PmDynamicDownloaderPopup(GetConsole(),"",true);
			popup.setVisible(true);
		} 
		else if (strActionCommand.equals("event_destroy")) 
		{
			// The selection is read before the dialog opens, so the rows acted on are those
			// selected when the action fired.
			Vector selectedrows = GetBaseTable().GetSelectedRows();
			int iChoice;
			iChoice = OptionPane.ShowConfirmDialog(GetConsole(),WidgetLocale.Lookup("_MESSAGEBOXTITLE_CONFIRM_"), WidgetLocale.Lookup("_MESSAGEBOX_DESTROY_DYNAMICDOWNLOADER_"), OptionPane.QUESTION_MESSAGE);

			if (iChoice == OptionPane.YES_OPTION) 
			{
				Hashtable params = null;
				Integer   iIndex;
				Integer   iDownloaderId;
				String sname;
				AgentXmlProxy proxy = GetConsole().GetAgentProxy();
				
				// Rows are walked from the last selected to the first, and each gets a fresh
				// parameter table.
				for (int i = selectedrows.size() - 1; i >= 0; i--) 
				{
					params = new Hashtable();
					iIndex = (Integer) selectedrows.elementAt(i);
					iDownloaderId   = GetBaseTable().GetRowObjectId(iIndex);
					sname = (String) GetBaseTable().GetNamesColumn().GetAt(iIndex);

					params.put(Handler.AGTMOD_PATCHMANAGER_PARAM_PATCHMANAGERID, iObjectId);
					params.put(Handler.AGTMOD_PATCHMANAGER_PARAM_DYNAMICDOWNLOADERID, iDownloaderId);
					params.put(Handler.AGTMOD_PATCHMANAGER_PARAM_DYNAMICDOWNLOADERNAME, sname);

					// A failed request is only logged, and the loop goes on with the remaining
					// rows.
					if (!proxy.PerformAction("V64DbPatchManagementPremiumDestroyDynamicDownloader", params)) 
					{
						System.out.println("*** Action CUSTOM_DESTROY failed");
					}
				}

				params = null;

			}

			// Runs whether or not the user confirmed, and through the overridden Reload it
			// rebuilds the children from the server.
			GetBaseTable().Reload();
		} else {
			super.actionPerformed(e);
		}

	}
	

}
