/*
 * Lists discovered devices in a paged, sortable table filled from the agent proxy, and can add one
 * child tree node per listed device. FinishInitialisation builds the table as an anonymous
 * subclass: GetData sends sort attribute, sort order, offset and count to the agent and turns each
 * returned entry into a row, while Reload clears rows and child nodes, refetches the current page
 * and restores the tree expansion. The fNodeSelected flag is shared by GetData and NodeDeselected,
 * so the license-count check runs only on the first error report after each deselection. The
 * columns are declared in the same order in which GetData appends row values.
 */
package com.velrania.console.nodes;

import com.velrania.console.datatable.ConsolePaneDataTable;
import com.velrania.console.datatable.DataColumn;
import com.velrania.console.popup.DBObjectPropertiesPopup;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.CheckLicensesRights;
import com.velrania.console.utils.DirectAccessShortcut;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.ObjectInfo;
import com.velrania.console.utils.ObjectTools;
import com.velrania.console.utils.SelectedObjects;
import com.velrania.console.utils.WidgetLocale;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.tree.TreePath;

/**
 * Class RIScannedDevicesCN
 * Node for list of scanned devices
 */
public class RIScannedDevicesCN extends ConsoleNode
{
	public RIScannedDevicesCN(ConsoleNodeServices console)
	{
		super(WidgetLocale.Lookup("_NODENAME_RISCANNEDDEVICES_"), console, false);
	}

	/**
	 * called when the node is deselected
	 */
	public void NodeDeselected() {
		// Clearing the flag lets the next GetData call that reports errors run the license-count
		// check again.
		fNodeSelected = false;
		super.NodeDeselected();
	}
	
	
	public void FinishInitialisation()
	{
		// The callbacks below read colName, colID and colIcon, which are assigned further down in
		// this method, so they see those fields when they are called, not when this table is
		// created.
		tableList = new ConsolePaneDataTable(null, GetConsole(), "Persistency.TargetList", true){
			
			public void RowDoubleClicked (int nRow)
			{
				// Works because GetData names each device child node with the same object name it
				// puts in that row's name column.
				GetConsole().SelectChildOfCurrent(colName.GetAt(nRow).toString());
			}
			
			public boolean CanDestroySelection() {
				// Delete is offered only when the table has rows and the user holds the asset
				// discovery manage capability; on an empty table the capability is not checked.
				boolean GlobalDelete = tableList.GetRowCount() > 0 ? true : false;
				if(GlobalDelete) {
					GlobalDelete = CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_ASSETDISCOVERYMANAGE);
				}
				return GlobalDelete;
			}

			// Special customization for RIScannedDevices
			public boolean CanCutSelection()
			{
				// Cut, copy and paste are all refused for this list, so devices can only be
				// deleted from it.
				return false;
			}
			

			public boolean CanPasteSelection()
			{
				return false;
			}
			
			public boolean CanPaste()
			{
				return false;
			}
			
			public boolean CanCopySelection()
			{
				return false;
			}
			public Vector GetActionLayer(int nrow)
			{
				// Returning null gives no row an action layer.
				return null;
			}
			

			
			public void Reload()
			{
				// The expansion state is read before the child nodes are removed and rebuilt, so
				// the node can be expanded again afterwards.
				TreePath path = new TreePath (GetJTreeNode().getPath());
				boolean expanded = GetJTree().isExpanded(path);
				RemoveAllRows();  
				RemoveAllChildNode();
				// Refetches only the page that starts at the current base row index, with
				// bAddToNode true so the device child nodes for that page are created again.
				AddListRow ( GetData (new Integer(GetCurrentBaseRowIndex()),
									  new Integer(GetRowCountPerPage()), true));

				if (expanded) GetJTree().expandPath(path);
				super.Reload();
			}
			
			public Vector GetData (Integer nOffset, Integer nPage, boolean bAddToNode)
			{
				Vector value = new Vector();
				AgentXmlProxy XMLProxy = GetConsole().GetAgentProxy();  
				Hashtable XMLParams = new Hashtable();
				XMLParams.put("SortAttr", GetSortingInternalName());
				XMLParams.put("SortOrder", GetSortingOrder());		
				XMLParams.put("Offset", nOffset);		
				XMLParams.put("Count", nPage );
				
				// If the action fails nothing is added and an empty vector is returned, but the
				// error check below still runs.
				if (XMLProxy.PerformAction(Handler.DB_ACTNAME_GETDEVICEWITHRIINV, XMLParams))
				{
					Vector rows = XMLProxy.GetFieldAsVector("Total");
					if (rows != null)
					{
						// The first element of Total is the full line count across all pages,
						// which paging uses, not the size of this page.
						SetTotalLineCount((Integer)rows.elementAt(0));
					}

					Vector TargetContainer = XMLProxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);
					if (TargetContainer != null)
					{
						Hashtable childitem;
						String XMLObjectName;
						Integer XMLObjectId;
						String deviceTopologyType;
						String deviceType;
						String operatingSystem;
						Integer nbVM;

						
						for (int i = 0; i < TargetContainer.size(); i++)
						{
							childitem = (Hashtable)TargetContainer.elementAt(i);
							XMLObjectName = (String)childitem.get(Handler.DB_PARAM_OBJECTNAME); 
							XMLObjectId = (Integer)childitem.get(Handler.DB_PARAM_OBJECTID); 
							deviceTopologyType = (String)childitem.get("TopologyType"); 
							deviceType = (String)childitem.get("DeviceType"); 
							operatingSystem = (String)childitem.get(Handler.DB_PARAM_OPERATINGSYSTEM);
							nbVM = (Integer)childitem.get(Handler.DB_PARAM_VMCOUNT);
							// Row values follow the column order: name, IP address, then localized
							// topology type, device type and operating system, then the VM count.
							Vector myRows = new Vector();
							myRows.add(XMLObjectName);
							myRows.add((String)childitem.get(Handler.DB_PARAM_IPADDRESS)); 
							myRows.add(WidgetLocale.Lookup(deviceTopologyType));
							myRows.add(WidgetLocale.Lookup(deviceType));
							myRows.add(WidgetLocale.Lookup(operatingSystem));
							myRows.add(nbVM);
							
							// Only rows fetched with bAddToNode carry the three hidden values (id,
							// small icon, raw topology type); other rows hold just the six visible
							// values.
							if (bAddToNode)
							{
								myRows.add(XMLObjectId);
								String XMLObjectIcon = (String)childitem.get(Handler.DB_PARAM_OBJECTSMALLICON);
								myRows.add(XMLObjectIcon);
								// The raw topology type goes to the hidden colTopology, next to
								// the localized copy shown above.
								myRows.add(deviceTopologyType);
					
										
								Hashtable NodeHeaderContainer = new Hashtable();
								NodeHeaderContainer.put(Handler.DB_ATTRNAME_GENERAL_NAME, XMLObjectName);
								NodeHeaderContainer.put(Handler.DB_ATTRNAME_GENERAL_SMALLICON, XMLObjectIcon);	
								NodeHeaderContainer.put(Handler.DB_ATTRNAME_GENERAL_LARGEICON, (String)childitem.get(Handler.DB_PARAM_OBJECTLARGEICON));
								
								
								// Device nodes under this list can be destroyed but not copied or
								// pasted into.
								ConsoleNode targetNode = new OneDeviceCN (XMLObjectName, XMLObjectId, GetConsole(), true)
								{									
									protected boolean CanPasteInNode()
									{
										return false;
									}
									
									protected boolean CanCopyNode()
									{
										return false;
									}
														
									protected boolean CanDestroyNode()
									{
										return true;
									}
								}
								; 
								AddChildNode(targetNode, XMLObjectId, NodeHeaderContainer);
							}
							value.add(myRows);
						}
					}
				}
			
				// Errors are read whether or not the action succeeded.
				Vector ErrorMessages = XMLProxy.GetFieldAsVector(Handler.DB_PARAM_ERRORS);
				// we show only the first error message
				if (!fNodeSelected && ErrorMessages != null && bAddToNode){
					// The flag is set before the check, so later loads that report errors skip it
					// until NodeDeselected clears the flag.
					fNodeSelected = true; // we do this test only once
					// check license count
					CheckLicensesRights.CheckLicenseCount((Hashtable) ErrorMessages.elementAt(0));
				
				}
				XMLProxy = null;  
				return value;
				
			}

			public ImageIcon GetRowIcon(int row){
				// The icon path comes from the hidden colIcon value filled in GetData.
				return IconTable.LoadImageIcon((String)colIcon.GetAt(row));			
			}
			
			public String GetRowObjectType(int row)
			{
				return Handler.OBJECTTYPE_DEVICE;
			}

			public Integer GetRowObjectId(int row)
			{
				return (Integer)colID.GetAt(row);
			}
			



			/** 
			 * Handle the invoking of the properties on the selected device
			 */
			public void PropertiesInvoked()
			{
				Vector selectedRows = GetSelectedRows();
				if (selectedRows.size() != 0) {
					Integer nRow = (Integer)selectedRows.elementAt(0);
					// Only the first selected row is used, and the properties popup opens only if
					// the write-access check on that device passes.
					Integer C_TARGETProcess = GetRowObjectId(nRow);
					
					if (ObjectTools.CheckAdminAccess(C_TARGETProcess, Handler.OBJECTTYPE_DEVICE, GetConsole(), Handler.CAPOPERATION_WRITE)){
						DBObjectPropertiesPopup.InstantiatePopup(Handler.OBJECTTYPE_DEVICE, C_TARGETProcess, 
								GetConsole(), true);	
					}
				}
			
			}

			public String GetPatchedConfirmationString(String msgid) {
				// msgid is ignored; every confirmation uses the same unmanaged-device cleanup
				// message key.
				return("_CLEAN_UNMANAGED_DEVICE_");	
			}						

			/** 
			 * Handle GetSelectedObjects() for 360 selection
			 */
			public SelectedObjects GetSelectedObjects()
			{
				Vector selectedRows = GetSelectedRows();
				if (selectedRows.size() > 0) {
					// Each selected row becomes a device ObjectInfo keyed by its hidden id; with
					// no selection an empty SelectedObjects built from zero and an empty string is
					// returned.
					ArrayList selectedObjects = new ArrayList();

					for (int i = 0; i < selectedRows.size(); i++) {
						Integer val = (Integer)selectedRows.elementAt(i);
						Integer id = GetRowObjectId(val);
						selectedObjects.add(new ObjectInfo(id, Handler.OBJECTTYPE_DEVICE ));	
					}
					return new SelectedObjects(selectedObjects);
				}
				else {
					return new SelectedObjects(0, ""); 
				}	
			}
						
			
			public Hashtable GetViewContext(){
				Hashtable cxt = new Hashtable(); 
				Hashtable contextValues = new Hashtable();
				// The context names the device type with an empty value and sends the shortcut to
				// the node's children.
				contextValues.put(Handler.OBJECTTYPE_DEVICE, "");
				cxt.put(Handler.OBJECTTYPE, contextValues);
				cxt.put("wheretogo", DirectAccessShortcut.DAWHERETOGO.GOTO_CHILDREN);

				return(cxt);
			}
			
		};
		
		// Auto-refresh is turned on with the normal refresh type.
		tableList.SetIsAutoRefresh(true);
		tableList.SetTypeOfAutoRefresh("NormalAutoRefresh");

		// These calls fix the column order GetData relies on: six visible columns, then hidden
		// ones for id, icon and topology type.
		colName = tableList.AddColumn(WidgetLocale.Lookup("_COLNAME_NAME_"), Handler.DB_PARAM_DEVICENAME);		
		colIPAddress =  tableList.AddColumn(WidgetLocale.Lookup("_COLNAME_IPADDRESS_"), Handler.DB_PARAM_IPADDRESS);
		tableList.AddColumn(WidgetLocale.Lookup("_DB_ATTR_DEVICE_TOPOLOGYTYPE_"), "TopologyType");
		tableList.AddColumn(WidgetLocale.Lookup(Handler.DB_ATTRNAME_DEV_DEVICETYPE), "DeviceType");
		colOS =  tableList.AddColumn(WidgetLocale.Lookup("_COLNAME_OS_"), Handler.DB_PARAM_OPERATINGSYSTEM);
		colVMNumber =  tableList.AddColumn(WidgetLocale.Lookup("_COLNAME_VMCOUNT_"), Handler.DB_PARAM_VMCOUNT);
		colID = tableList.AddHiddenColumn(""); 
		colIcon = tableList.AddHiddenColumn(""); 
		colTopology = tableList.AddHiddenColumn(""); 

		// Paging is set up only after every column has been added.
		tableList.SetupPaging();
		
		// The table pane is added before the base class finishes its own initialisation.
		AddPane(tableList, "_TABNAME_ONLINETARGETS_");
        super.FinishInitialisation();
        }
	
	public void ReloadBaseTable()
	{
		// tableList.Reload already restores expansion itself; this wrapper saves and restores it
		// again around the whole reload.
		TreePath path = new TreePath(GetJTreeNode().getPath());
		boolean expanded = GetJTree().isExpanded(path);
		tableList.Reload();
		if (expanded) GetJTree().expandPath(path);
	}


	public void actionPerformed(ActionEvent e) {
		super.actionPerformed(e);
	}
	
	/**
	 * Created in FinishInitialisation, so it stays null until that method has run.
	 */
	private ConsolePaneDataTable tableList;
	private DataColumn colName;
	private DataColumn colIPAddress;
	private DataColumn colID;
	private DataColumn colIcon;
	private DataColumn colTopology;
	private DataColumn colOS;
	private DataColumn colVMNumber;
	
	/**
	 * Contains true if the node is already selected
	 */
	private boolean fNodeSelected = false;

	@Override
	public String GetOnlineHelpID() {
		return "inventory/con_assdisc_discdevs";
	}

	/**
	 * Get the icon to use in the node tree instead of the default one
	 * @return fully qualified name of the icon
	 */
	public String GetNodeIconId()
	{
		return "assetdiscovery/discovered_devices.png";
	}

	public String GetHeaderIconId()
	{
		return "device/scanned_device_l.png";
	}
	
	/**
	 * Reports the device type for this node, the same type GetRowObjectType gives every row.
	 */
	public String GetObjectType(){
		return Handler.OBJECTTYPE_DEVICE;
	}
}
