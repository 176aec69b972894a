/*
 * Builds the top-level premium patch management node, which lists the devices that hold the patch
 * proxy attribute and lets the user move that role to another device. The constructor creates the
 * table. Its GetData asks the agent for devices by that attribute and keeps those with an
 * operating system, keeping only master devices when the consolidated master license is present.
 * When resources are updated, it also adds a OneDevicePatchProxyCN child for each kept device. The
 * change-device action checks capabilities and opens a single-device selection popup. That popup
 * clears the proxy flag on the device in the first table row, sets it on the chosen device,
 * restores the old device if that fails, and reloads the table.
 */
package com.velrania.console.nodes;

import com.velrania.console.datatable.ConsolePaneDataTable;
import com.velrania.console.datatable.DataColumn;
import com.velrania.console.popup.DBObjectPropertiesPopup;
import com.velrania.console.popup.SelectBasePopup;
import com.velrania.console.popup.SelectObjectPopup;
import com.velrania.console.utils.ActionItem;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.CheckLicensesRights;
import com.velrania.console.utils.DynamicActions;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.ObjectTools;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.tree.TreePath;

public class PatchManagerPremiumTopLevelCN extends ConsoleNode implements ActionListener{


	/**
	 * Kept so the table created in the constructor can be bound to the same services.
	 */
	private ConsoleNodeServices consoleNodeServices;
	// components of the pane
	private ConsolePaneDataTable childrenTable;
	private DataColumn colName;
	private DataColumn colID;
	private DataColumn colIcon;
	public static final String EVENT_CHANGE_DEVICE = "event_change_device";

	public PatchManagerPremiumTopLevelCN(ConsoleNodeServices oConsoleNodeServices)
	{
		super(WidgetLocale.Lookup("_NODENAME_PATCHMANAGERPREMIUM_"), oConsoleNodeServices, false);

		consoleNodeServices = oConsoleNodeServices;       

		// The table is bound to this node's tree node and built in the constructor, so the column
		// fields below are set before any row is drawn.
		childrenTable = new ConsolePaneDataTable(GetJTreeNode(), consoleNodeServices, "PersistencyDefaultCN", true)
		{			
			public Vector GetActionLayer(int iRowNumber) {
				Vector ovActionLayer = new Vector();

				// adds the proposed actions available in the action toolbar
				if(iRowNumber == DynamicActions.ZONE_JTREE_MISC || iRowNumber == DynamicActions.ZONE_TABLE_MISC)
				{
					ovActionLayer.add(new ActionItem("_ACTION_CHANGE_DEVICE_", "_TOOLTIP_CHANGEPATCHPROXY_", 
							"device/client_plus.gif", EVENT_CHANGE_DEVICE, 
							PatchManagerPremiumTopLevelCN.this, 1));
				}
				return(ovActionLayer);
			}

			public void Reload()
			{
				TreePath oTreePath = new TreePath(PatchManagerPremiumTopLevelCN.this.GetJTreeNode().getPath());
				boolean oldState = PatchManagerPremiumTopLevelCN.this.GetJTree().isExpanded(oTreePath);
				// Rows and child nodes are both cleared because GetData adds both again; the
				// expansion state read above is restored afterwards.
				RemoveAllRows();
				PatchManagerPremiumTopLevelCN.this.RemoveAllChildNode();
				AddListRow(GetData(new Integer(GetCurrentBaseRowIndex()), new Integer(GetRowCountPerPage()), true));
				// restore the expansion state of the node
				if (oldState)
					PatchManagerPremiumTopLevelCN.this.GetJTree().expandPath(oTreePath);
				super.Reload();
			}

			public Vector GetData(Integer iOffset, Integer iCount, boolean bUpdateResources)
			{
				AgentXmlProxy oAgent = GetConsole().GetAgentProxy();
				Vector ovRows = new Vector();
				Hashtable oItem;
				Vector ovValues;
				Vector ovLineData;
				Hashtable htParams = new Hashtable();
				Integer iObjectId;
				String strName, strOS, strIcon, strLargeIcon, strIp, strTopologyType;

				// The attribute name parameter asks the agent for devices by the patch proxy
				// attribute.
				htParams.put(Handler.DB_PARAM_ATTRNAME, Handler.DB_PARAM_PATCHPROXY);

				htParams.put("SortAttr", GetSortingInternalName());
				htParams.put("SortOrder",GetSortingOrder());

				// The window sent is the table's current base row index and rows per page.
				htParams.put("Offset", GetCurrentBaseRowIndex());
				htParams.put("Count", GetRowCountPerPage());
				boolean bVal = oAgent.PerformAction(Handler.DB_ACTNAME_DEVICE_LISTTARGERPROPERTY, htParams);

				if (bVal)	
				{
					ovValues = oAgent.GetFieldAsVector(Handler.DB_PARAM_VALUES);
					if(ovValues != null)
					{
						// add each component
						for(int i=0;i <ovValues.size() ; i++)
						{ 
							oItem=(Hashtable)(ovValues.elementAt(i));
							iObjectId = (Integer) oItem.get(Handler.DB_PARAM_OBJECTID);
							strName = (String) oItem.get(Handler.DB_PARAM_OBJECTNAME);
							strOS = (String) oItem.get(Handler.DB_PARAM_OPERATINGSYSTEM);
							strTopologyType= (String) oItem.get("TopologyType");
							// Only devices with an operating system are listed;
							// with the consolidated master license, only master devices
							if(strOS != null && !strOS.equals("") && 
									(strTopologyType.equals("_DB_DEVTYPE_MASTER_") ||
											!CheckLicensesRights.CheckLicense(GetConsole(), Handler.DB_LICENSEFEATURE_CONSOLIDATEDMASTER)))
							{
								// Get components needed to display

								strIp = (String) oItem.get(Handler.DB_PARAM_IPADDRESS);
								// Add line for the current component
								ovLineData = new Vector();
								// Name
								ovLineData.add(strName);
								ovLineData.add(strIp);
								ovLineData.add(strOS);
								// Without bUpdateResources a row carries only name, IP and OS, so
								// the hidden id and icon values are not filled and no child node
								// is created.
								if(bUpdateResources)
								{
									strIcon = (String) oItem.get(Handler.DB_PARAM_OBJECTSMALLICON);
									strLargeIcon = (String) oItem.get(Handler.DB_PARAM_OBJECTLARGEICON);
									// Save object id and icon id
									ovLineData.add(iObjectId);
									ovLineData.add(strIcon);
									// These attributes give the new child node its name and its
									// small and large icons.
									Hashtable htNodeAttributes = new Hashtable();
									htNodeAttributes.put(Handler.DB_ATTRNAME_GENERAL_NAME, strName);
									htNodeAttributes.put(Handler.DB_ATTRNAME_GENERAL_SMALLICON, strIcon);
									htNodeAttributes.put(Handler.DB_ATTRNAME_GENERAL_LARGEICON, strLargeIcon);
									// Create the node
									PatchManagerPremiumTopLevelCN.this.AddChildNode(new OneDevicePatchProxyCN(GetConsole(), iObjectId, strName), iObjectId, htNodeAttributes);
								}
								ovRows.add(ovLineData);
							}
						}
					}				
				}
				ovValues=null;
				oAgent=null;
				return ovRows;
			}

			// Delete, cut, copy and paste are all refused for this list.
			public boolean CanDestroySelection() {
				return false;
			}

			public boolean CanCutSelection() {
				return false;
			}

			public boolean CanCopySelection() {
				return false;
			}

			public boolean CanPasteInTable() {
				return false;
			}

			public boolean CanEditSelection() {		

				// Editing (the properties action) is allowed only when exactly one row is
				// selected.
				if(GetSelectedRows().size() == 1)
					return true;
				return false;

			}

			public void PropertiesInvoked() {
				Integer iId;
				Vector ovSelectedRows = GetSelectedRows();
				// if selection is empty stop action
				if(ovSelectedRows.size() == 0)
					return;

				// Open the properties popup of the first selected device if it can be written
				// get the id
				iId = GetRowObjectId((Integer) ovSelectedRows.elementAt(0));
				// The popup opens only with write access to that device; otherwise nothing
				// happens.
				if(ObjectTools.CheckAdminAccess(iId, Handler.OBJECTTYPE_DEVICE, GetConsole(), Handler.CAPOPERATION_WRITE))
					DBObjectPropertiesPopup.InstantiatePopup(Handler.OBJECTTYPE_DEVICE, iId, GetConsole(), true);

			}

			public void RowDoubleClicked(int iRowNumber) {
				// Selects the child node whose name equals the row's device name.
				GetConsole().SelectChildOfCurrent(colName.GetAt(iRowNumber).toString()); 
			}

			public String GetRowObjectType(int iRow)
			{
				return Handler.OBJECTTYPE_DEVICE;
			}

			public Integer GetRowObjectId(int iRow)
			{
				// The id comes from the hidden column, which GetData fills only when
				// bUpdateResources is true.
				return (Integer)colID.GetAt(iRow);
			}
		};
		// Column order must match the row values from GetData: name, IP, OS, then the hidden id
		// and icon.
		colName       = childrenTable.AddColumn(WidgetLocale.Lookup("_COLNAME_NAME_"),                   Handler.DB_PARAM_DEVICENAME);
		childrenTable.AddColumn(WidgetLocale.Lookup("_COLNAME_IPADDRESS_"),            Handler.DB_PARAM_IPADDRESS);
		childrenTable.AddColumn(WidgetLocale.Lookup("_COLNAME_OS_"),                   Handler.DB_PARAM_OPERATINGSYSTEM);
		colID = childrenTable.AddHiddenColumn("");
		colIcon = childrenTable.AddHiddenColumn("");

		// Paging is enabled, so GetData is asked for one page at a time.
		childrenTable.SetupPaging();    
		// add the pane to the node
		AddPane(childrenTable,"_TABNAME_LIST_");
	}

	public String GetOnlineHelpID()
	{
		return "patch/con_patchmanagers";
	}

	public Vector GetActionLayer(int iRowSelNumber) {
		return super.GetActionLayer(iRowSelNumber);
	}

	public void actionPerformed(ActionEvent event)
	{       
		if (event.getActionCommand().equals(EVENT_CHANGE_DEVICE))
		{ 

			// The change needs device management plus either patch group or patch job
			// configuration; otherwise the _ERRORCODE_12_ message is shown.
			if(CheckCapabilitiesRights.CheckCapability(GetConsole(),Handler.DB_CAPABILITY_DEVICEMANAGE) &&
					(CheckCapabilitiesRights.CheckCapability(GetConsole(),Handler.DB_CAPABILITY_PATCHGROUPCONFIGURE) ||
							CheckCapabilitiesRights.CheckCapability(GetConsole(),Handler.DB_CAPABILITY_PATCHJOBCONFIGURE)))
			{ 
				// Open the popup to select the patch proxy
				new SelectObjectPopup(
						GetConsole(), null, null,
						Handler.OBJECTTYPE_DEVICE, 
						Handler.OBJECTTYPE_DEVICE_GROUP, 
						"_TOOLTIP_CHANGEPATCHPROXY_",
						"_POPUP_DEVICEAGENT_NOTE_", null, 
						SelectBasePopup.SELECT_ATOM, false) {

					public void keyPressed(KeyEvent event)
					{
						if (event.getKeyCode() == KeyEvent.VK_ENTER)
						{
							// Enter is ignored here
						}
						else
						{
							super.keyPressed(event);
						}
					}

					// Called on OK and by extension with Enter
					public void SaveUserInput(Vector ovSelected)
					{
						// SetAttributes receives parallel lists of ids, names and icons, so each
						// side builds one-element lists.
						Vector ovUnselectedPatchProxy = new Vector();
						Vector ovUnselectedPatchProxyName = new Vector();
						Vector ovUnselectedPatchProxyIcon = new Vector();
						Boolean bOldUnselected = false;
						Integer iObjectId = new Integer(0);
						String strSelectedObjName = new String();
						String strObjectIcon = new String();

						// The device in row 0 is taken as the current patch proxy; without write
						// access to it, the change stops before any request is sent.
						if(childrenTable.GetRowCount()>0)
						{	
							// Unselect patch proxy if exist
							iObjectId = (Integer)colID.GetAt(0);
							String strObject = (String)colName.GetAt(0);
							String strIcon = (String)colIcon.GetAt(0);
							bOldUnselected = true;
							//	Update unselected patch proxy list
							ovUnselectedPatchProxy.add(iObjectId);
							ovUnselectedPatchProxyName.add(strObject);
							ovUnselectedPatchProxyIcon.add(strIcon);
							if(!ObjectTools.CheckAdminAccess(iObjectId, Handler.OBJECTTYPE_DEVICE, GetConsole(), Handler.CAPOPERATION_WRITE))
							{
								OptionPane.ShowMessageDialog(GetConsole(), 
										WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
										WidgetLocale.Lookup("_ERRORCODE_12_"),
										OptionPane.ERROR_MESSAGE);
								return;
							}
						}

						Vector ovSelectdPatchProxy = new Vector();
						Vector ovselectdPatchProxyName = new Vector();  
						Vector ovselectdPatchProxyIcon = new Vector();  

						Integer iSelectedObjectId = new Integer(0);
						strSelectedObjName = new String();
						strObjectIcon = new String();

						// With nothing selected, no attribute is changed and the table is not
						// reloaded.
						if(ovSelected.size()>0)
						{
							// Get selected object id and name
							Hashtable selected = (Hashtable) ovSelected.elementAt(0);
							iSelectedObjectId = (Integer)selected.get(Handler.DB_PARAM_OBJECTID);
							strSelectedObjName = (String) selected.get(Handler.DB_PARAM_OBJECTNAME);
							strObjectIcon = (String) selected.get(Handler.DB_PARAM_OBJECTSMALLICON);

							ovSelectdPatchProxy.add(iSelectedObjectId);
							ovselectdPatchProxyName.add(strSelectedObjName);
							ovselectdPatchProxyIcon.add(strObjectIcon);

							if(!ObjectTools.CheckAdminAccess(iSelectedObjectId, Handler.OBJECTTYPE_DEVICE, GetConsole(), Handler.CAPOPERATION_WRITE))
							{
								OptionPane.ShowMessageDialog(GetConsole(), 
										WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
										WidgetLocale.Lookup("_ERRORCODE_12_"),
										OptionPane.ERROR_MESSAGE);
								return;
							}
							else
							{
								// Picking the device that is already the proxy returns without
								// changing anything.
								if(bOldUnselected && iObjectId.equals(iSelectedObjectId))
								{
									return;
								}
							}

							int iErrorId = 0;
							Hashtable htValue = new Hashtable();

							/*
							Unselect patch proxy
							  	*/
							if(bOldUnselected)
							{
								htValue.put(Handler.DB_ATTRNAME_PATCHPROXY, new Boolean(false));

								iErrorId = ObjectTools.SetAttributes(ovUnselectedPatchProxy, 
										ovUnselectedPatchProxyName, 
										ovUnselectedPatchProxyIcon, 
										Handler.OBJECTTYPE_DEVICE, 
										Handler.OBJECTCLASS_BASIC, 
										htValue, 
										GetConsole(), "_WAITING_UNLOADMODULE_");

								// If clearing the old proxy fails, the new one is not set and the
								// table is not reloaded.
								if(iErrorId > 0)
								{							
									return;
								}

							}

							/* 
							Select new patch proxy if found
								 */
							if(ovSelectdPatchProxy.size()>0)
							{
								// The same hashtable is reused, so it is cleared before the flag
								// is set to true.
								htValue.clear();

								htValue.put(Handler.DB_ATTRNAME_PATCHPROXY, new Boolean(true));
								iErrorId = ObjectTools.SetAttributes(ovSelectdPatchProxy, 
										ovselectdPatchProxyName, 
										ovselectdPatchProxyIcon, 
										Handler.OBJECTTYPE_DEVICE, 
										Handler.OBJECTCLASS_BASIC, 
										htValue, 
										GetConsole(), 
										"_WAITING_LOADMODULE_");

								if (iErrorId > 0)
								{ 
									//	Restore the previous patch proxy if the new one couldn't be set
									htValue.clear();
									htValue.put(Handler.DB_ATTRNAME_PATCHPROXY, new Boolean(true));
									ObjectTools.SetAttributes(ovUnselectedPatchProxy, 
											ovUnselectedPatchProxyName, 
											ovUnselectedPatchProxyIcon, 
											Handler.OBJECTTYPE_DEVICE, 
											Handler.OBJECTCLASS_BASIC, 
											htValue, GetConsole(), 
											"_WAITING_LOADMODULE_");
								}
							}
							// Reload table 
							childrenTable.Reload();
						}
					}
				}.setVisible(true);				
			}
			else
			{
				// Missing capabilities show the same message as missing write access.
				OptionPane.ShowMessageDialog(GetConsole(), 
						WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
						WidgetLocale.Lookup("_ERRORCODE_12_"),
						OptionPane.ERROR_MESSAGE);
			}
		}
		else
		{  
			// Other commands go to the base node's handler.
			super.actionPerformed(event); 
		} 
	}

	// ------------------------------------------------------------------------------ //
	// abstract functions  
	// ------------------------------------------------------------------------------ //

	public String GetHeaderPrincipalIconId() {
		return "v360_headerPM.png";
	}	
	public String GetNodeIconId()
	{
		return "patchmanagement/patchmanagement.gif";
	}
	public String GetHeaderIconId()
	{
		return "patchmanagement/patchmanagement_l.gif";
	}
}
