package com.velrania.console;
import com.velrania.console.enums.OSFamily;
import com.velrania.console.frames.MtxFrame;
import com.velrania.console.nodes.AssignedOpRulesCN;
import com.velrania.console.nodes.ConsoleNode;
import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.nodes.DATopDirectoryCN;
import com.velrania.console.nodes.DATopLevelCN;
import com.velrania.console.nodes.DATopProcessCN;
import com.velrania.console.nodes.DATopRegistryCN;
import com.velrania.console.nodes.DATopRemoteControlCN;
import com.velrania.console.nodes.DATopServicesCN;
import com.velrania.console.nodes.DATopWindowsEventCN;
import com.velrania.console.nodes.DynColumnsConsoleNode;
import com.velrania.console.nodes.InventoryCN;
import com.velrania.console.nodes.OneTaskManagerGroupCN;
import com.velrania.console.nodes.SearchCN;
import com.velrania.console.popup.DAConnectivityCheckPopup;
import com.velrania.console.popup.DAFunctionalityNotAvailablePopup;
import com.velrania.console.popup.DATransferFilesPopup;
import com.velrania.console.popup.DAWakeUpPopup;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.CheckLicensesRights;
import com.velrania.console.utils.DAExitSystems;
import com.velrania.console.utils.DeviceObjectAttr;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.ObjectInfo;
import com.velrania.console.utils.ObjectTools;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.RemoteAccess;
import com.velrania.console.utils.WidgetLocale;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Vector;
import javax.swing.event.ChangeListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/*
 * Main console window. Holds, among others, the methods that navigate the
 * console tree to a requested node (licenses, search, task, generic object)
 * and the code that opens device-related nodes and popups.
 */
public class ConsoleWindow
	extends MtxFrame
	implements ActionListener, ChangeListener, ConsoleNodeServices
{


	private ScrollingTree	treeMain;
	private SearchCN searchNode;
	private String strDeviceName;
	private String strDeviceIcon;
	private ConsoleNode	lastSelectedNode			= null;
	private ObjectInfo	selectedObject				= null;
	private TreePath	goToPath;

	private ConsoleNode root				= null;
	// True while a programmatic navigation to a node is in progress
	private boolean fGotoNode = false;

	@Override
	public void GoToLicensesNode()
	{
		// fGotoNode is true only for the duration of this programmatic selection, so listeners can
		// tell it apart from a user click through isGoingToNode.
		fGotoNode = true;
		String[] strings = new String[3];
		// The root label is read from the first row so the path starts with the node actually
		// shown at the top of the tree.
		strings[0] = GetJTree().getPathForRow(0).getPathComponent(0).toString();
		strings[1] = WidgetLocale.Lookup("_NODENAME_GLOBALSETTINGS_");
		strings[2] = WidgetLocale.Lookup("_NODENAME_LICENSES_");
		SelectPath(new TreePath(strings));
		ScrollPathToVisible();
		fGotoNode = false;

	}

	@Override
	public boolean GoToSearchNode(String strActName, String strObjName, Integer intObjId)
	{
		fGotoNode = true;
		// intObjId must not be null: comparing an Integer with 0 unboxes it. Zero means the id is
		// unknown, so it is looked up by name and action.
		if (intObjId==0)
		{
			intObjId = ObjectTools.GetObjectId(strObjName, strActName, this);
		}
		// Zero means the object could not be resolved by name either. The flag must be reset
		// before returning, or isGoingToNode would keep reporting a navigation.
		if(intObjId == 0)
		{
			fGotoNode = false;
			return false;
		}
		String[] strings = new String[2];
		strings[0] = GetJTree().getPathForRow(0).getPathComponent(0).toString();
		strings[1] = WidgetLocale.Lookup("_NODENAME_SEARCH_");
		SelectPath(new TreePath(strings));
		GetSearchNode(0).InstantiateNode(strActName, strObjName, intObjId, "", "");
		fGotoNode = false;

		return true;
	}

	public boolean GoToIndexedSearch(String strSearch)
	{
		// The search node is selected only when InitialiseParameters returns nonzero, and then its
		// first row is selected. The method returns true in every case.
		if (GetSearchNode(0).GetIndexSearchPanel().InitialiseParameters(strSearch)!=0)
		{
			String[] strings = new String[2];
			strings[0] = GetJTree().getPathForRow(0).getPathComponent(0).toString();
			strings[1] = WidgetLocale.Lookup("_NODENAME_SEARCH_");
			SelectPath(new TreePath(strings));
			GetSearchNode(0).GetIndexSearchPanel().SetRowSelectionInterval(0, 0);
		}
		return true;
	}

	public void GoToTableEntry(String strName)
	{
		// An empty name or no selected node makes this a no-op.
		if (strName.length() == 0 || lastSelectedNode == null)
			return;

		if (lastSelectedNode.GetSelectedDataTable() != null)
		{
			int i = lastSelectedNode.GetSelectedDataTable().RowSearch(strName);
			if (i != -1)
			{
				lastSelectedNode.GetSelectedDataTable().SetRowSelectionInterval(i, i);
				lastSelectedNode.GetSelectedDataTable().ScrollToARow(i);
			}
			else
			{
				// Not found on the current page of a paged table: jump to the page holding a name
				// that starts with strName, then search again. With a single page, the miss is
				// reported in the status bar instead.
				if (lastSelectedNode.GetSelectedDataTable().GetCountTotalPages() > 1)
				{
					lastSelectedNode.GetSelectedDataTable().SetPageOfChild(strName, Handler.DB_QUERYOPERATOR_STARTSWITH);
					i = lastSelectedNode.GetSelectedDataTable().RowSearch(strName);
					if (i != -1)
					{
						lastSelectedNode.GetSelectedDataTable().SetRowSelectionInterval(i, i);
						lastSelectedNode.GetSelectedDataTable().ScrollToARow(i);
					}
				}
				else
					SetStatus(WidgetLocale.Lookup("_SEARCH_NORESULT_"));
			}
		}
		else
		{
			// A node without a data table gets the search forwarded as an "event_search" action.
			lastSelectedNode.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "" + "event_search"));
		}

	}

	@Override
	public SearchCN GetSearchNode(int m_Pane)
	{
		// The search node is created and initialised only once. Every call then switches it to the
		// requested pane.
		if (searchNode == null)
		{
			searchNode = new SearchCN(this);
			searchNode.FinishInitialisation();
		}

		searchNode.SetSelectedPane(m_Pane);
		return searchNode;
	}

	@Override
	public void GoToTaskNode(String name, String group)
	{
		fGotoNode = true;
		String[] strings = new String[2];
		strings[0] = GetJTree().getPathForRow(0).getPathComponent(0).toString();
		strings[1] = WidgetLocale.Lookup("TaskManagement");
		SelectPath(new TreePath(strings));
		// The cast assumes the task management node is selected after SelectPath.
		OneTaskManagerGroupCN t = (OneTaskManagerGroupCN) GetSelectedConsoleNode();
		t.SetSelectedPane(1);
		t.SetDefaultValues(name, group);
		fGotoNode = false;
	}

	@Override
	public void GoToNode(String strObjectName, String strObjectType)
	{
		GoToNode(strObjectName, strObjectType, "");
	}

	@Override
	public void GoToNode(String strObjectName, String strObjectType, String strHierarchyNodeLevel)
	{
		fGotoNode = true;
		AgentXmlProxy agentXmlProxy = GetAgentProxy();
		Hashtable hashtable = new Hashtable();
		hashtable.put(Handler.DB_PARAM_OBJECTTYPE, strObjectType);
		hashtable.put(Handler.DB_PARAM_OBJECTNAME, strObjectName);
		hashtable.put(Handler.DB_PARAM_QUERYOPERATOR, Handler.DB_QUERYOPERATOR_EQUAL);
		// This asks for the whole hierarchy. The object name may then come back as a Vector of
		// names from the top level down, or as a single String.
		hashtable.put("IsHierarchy", new Boolean(true));

		int i;
		if (agentXmlProxy.PerformAction(Handler.DB_ACTNAME_OBJECT_SEARCH, hashtable) == true)
		{
			i = agentXmlProxy.GetLatestResult();

			Vector<String> hierarchyToGo = new Vector<String>();

			// A nonzero latest result means the search failed. That case is only logged, and
			// execution continues with an empty hierarchy.
			if (i != 0)
			{
				System.out.println("***** FAILED TO FIND OBJECT NODE *****");
			}
			else
			{
				Vector v2 = agentXmlProxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);
				Vector v3 = agentXmlProxy.GetFieldAsVector(Handler.DB_PARAM_OBJECTSMALLICON);

				if (v2 == null || v3 == null)
				{
					System.out.println("Search failed for object " + strObjectName + " of type " + strObjectType);
					fGotoNode = false;
					return;
				}

				// Only the first search result is used.
				Hashtable h = (Hashtable) v2.elementAt(0);
				if (h.get(Handler.DB_PARAM_OBJECTNAME) instanceof Vector)
					hierarchyToGo = (Vector<String>) h.get(Handler.DB_PARAM_OBJECTNAME);
				else
					hierarchyToGo.add((String)h.get(Handler.DB_PARAM_OBJECTNAME));

			}

				// Build the tree path: root node, a category node for some object types, the object hierarchy
				// and, when a hierarchy node level is given, two more nodes below it
				int m = 0, n = 0, p = hierarchyToGo.size()+1;
				int nLevelNodes = 0;
				if (strHierarchyNodeLevel.length()>0)
					nLevelNodes = 2;
				if ( strObjectType.equals(Handler.OBJECTTYPE_APPLICATIONLISTS) || strObjectType.equals(Handler.OBJECTTYPE_ROLLOUT) || strObjectType.equals(Handler.OBJECTTYPE_LICENSEDAPPLICATIONS) || strObjectType.equals(Handler.OBJECTTYPE_PATCHGROUP) || strObjectType.equals(Handler.OBJECTTYPE_PATCHJOB))
					p++;

				String[] strings = new String[p + nLevelNodes];
				strings[m++] = GetJTree().getPathForRow(0).getPathComponent(0).toString();
				if(strObjectType.equals(Handler.OBJECTTYPE_APPLICATIONLISTS) || strObjectType.equals(Handler.OBJECTTYPE_LICENSEDAPPLICATIONS))
					strings[m++] = WidgetLocale.Lookup("_NODENAME_APPLICATIONMANAGEMENT_");
				else if(strObjectType.equals(Handler.OBJECTTYPE_ROLLOUT))
					strings[m++] = WidgetLocale.Lookup("_NODENAME_GLOBALSETTINGS_");
				else if(strObjectType.equals(Handler.OBJECTTYPE_PATCHGROUP))
					strings[m++] = WidgetLocale.Lookup("_NODENAME_PATCHMANAGEMENTPREMIUM_");
				else if(strObjectType.equals(Handler.OBJECTTYPE_PATCHJOB))
					strings[m++] = WidgetLocale.Lookup("_NODENAME_PATCHMANAGEMENTPREMIUM_");

				// Only the first hierarchy element is a locale key and goes through WidgetLocale.
				// The remaining elements are used as literal node names.
				strings[m++] = WidgetLocale.Lookup(hierarchyToGo.elementAt(n++));

				// m and n advance together here, so hierarchy element n lands right after the root
				// and the optional category entry.
				for (; m<p; m++)
					strings[m] = (String) hierarchyToGo.elementAt(n++);

				if (strHierarchyNodeLevel.length()>0)
				{
					if(strObjectType.equals(Handler.OBJECTTYPE_ROLLOUT))
						strings[m] = WidgetLocale.Lookup("_NODENAME_ROLLOUTSERVERS_");
					else
						strings[m] = WidgetLocale.Lookup("_NODENAME_ASSIGNEDOBJECTS_");
					m++;
					strings[m] = strHierarchyNodeLevel;
				}

				TreePath tpNodeToGo = new TreePath(strings);
				SelectPath(tpNodeToGo);
				// If the selection did not land on the built path, the children are reloaded and
				// the navigation is retried. A DynColumnsConsoleNode instead keeps the path in
				// goToPath so that GoToTargetNode can finish it later.
				if(tpNodeToGo.equals(GetJTree().getSelectionPath()))
					ScrollPathToVisible();
				else
				{
					ReloadChildrenTable(new Hashtable());
					if (lastSelectedNode instanceof DynColumnsConsoleNode)
					{
						// goToPath stays set until GoToTargetNode sees the selection match it, so
						// repeated calls keep retrying the same target.
						goToPath = tpNodeToGo;
						selectedObject = new ObjectInfo(null, strObjectType, "", "");
					}
					else
					{
						SelectPath(tpNodeToGo);
						ScrollPathToVisible();
					}
				}
		}
		fGotoNode = false;
	}

	@Override
	public void GoToTargetNode()
	{
		if (goToPath != null)
		{
			SelectPath(goToPath);
			// Paths are compared as strings because goToPath may hold plain names while the
			// selection path holds tree nodes. TreePath.toString renders the components with their
			// toString.
			if(goToPath.toString().equals(GetJTree().getSelectionPath().toString()) == true)
			{
				ScrollPathToVisible();
				// Clearing goToPath only after a successful match means a failed attempt is
				// retried on the next call.
				goToPath = null;
			}
		}
	}

	@Override
	public void SetGoToPath(TreePath path)
	{
		goToPath = path;

	}

	// This function opens a node which is a sub-node under a device node. This function let you directly use a function by knowing a device id
	public boolean OpenDeviceNode(String strNodeName, String strDevName, Integer intDeviceId)
	{
		AgentXmlProxy	theProxy	= null;
		String objectType="", strDomain = "";
		{
			String strOSName = "";
			String strGUID = "";

			// Zero means the id is unknown, so it is resolved from the device name.
			if (intDeviceId == 0)
				intDeviceId = ObjectTools.GetObjectId(strDevName, Handler.OBJECTTYPE_DEVICE, this);
			// This is the only path that returns false. Every other outcome returns true,
			// including when the functionality-not-available popup is shown.
			if(!ObjectTools.CheckAdminAccess(intDeviceId, Handler.OBJECTTYPE_DEVICE, this, Handler.CAPOPERATION_READ))
			{
				OptionPane.ShowMessageDialog(this, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_12_"), 0);
				return false;
			}
			DeviceObjectAttr deviceObjectAttr = new DeviceObjectAttr(this, intDeviceId);
			strDeviceName	= deviceObjectAttr.strDeviceName;
			strOSName =deviceObjectAttr.strOSName;
			strGUID=deviceObjectAttr.strGUID;
			strDeviceIcon=deviceObjectAttr.strLargeIcon;


			// Mobile devices and devices without a GUID get the not-available popup whatever node
			// was requested.
			if(strOSName.matches(".*Mobile.*") || strGUID.length()==0)
			{
				DAFunctionalityNotAvailablePopup functionnality = new DAFunctionalityNotAvailablePopup (this, deviceObjectAttr);
				functionnality.setVisible(true);
				return true;
			}
			else if((strNodeName.equals("_NODENAME_FILESYSTEM_")) || (strNodeName.equals("_NODENAME_REGISTRY_")) || (strNodeName.equals("_NODENAME_SERVICES_")) || (strNodeName.equals("_NODENAME_WINDOWSEVENT_")) || (strNodeName.equals("_NODENAME_PROCESS_")))
			{
				if(CheckCapabilitiesRights.CheckCapability(this, Handler.DB_CAPABILITY_DIRECTACCESSREAD) == false || CheckLicensesRights.CheckLicense(this, Handler.DB_LICENSEFEATURE_DIRECTACCESS) == false)
				{
					DAFunctionalityNotAvailablePopup functionnality = new DAFunctionalityNotAvailablePopup (this, deviceObjectAttr);
					functionnality.setVisible(true);
					return true;
				}

				// The remote connection is obtained before the Windows-only check below.
				theProxy	= RemoteAccess.CheckGUIDAndGetRemoteConnection(deviceObjectAttr.ObjectID, this, Handler.DB_CAPABILITY_DIRECTACCESSBYPASSWINAUTH, 0);
				//Check before we try to access some windows attributes
				if(deviceObjectAttr.GetOSFamily() != OSFamily.WINDOWS && (strNodeName.equals("_NODENAME_REGISTRY_") || strNodeName.equals("_NODENAME_SERVICES_") || strNodeName.equals("_NODENAME_WINDOWSEVENT_")))
				{
					DAFunctionalityNotAvailablePopup functionnality = new DAFunctionalityNotAvailablePopup (this, deviceObjectAttr);
					functionnality.setVisible(true);
					return true;
				}

				// With no connection, the method returns without touching the tree.
				if (theProxy != null)
				{
					if(strNodeName.equals("_NODENAME_FILESYSTEM_"))
						root = new DATopDirectoryCN(this, theProxy, deviceObjectAttr);

					else if(strNodeName.equals("_NODENAME_REGISTRY_"))
				{
					root = new DATopRegistryCN(this, intDeviceId, theProxy);
				}

				else if(strNodeName.equals("_NODENAME_SERVICES_"))
				{
					root = new DATopServicesCN(this, intDeviceId, theProxy);
				}

				else if(strNodeName.equals("_NODENAME_WINDOWSEVENT_"))
				{
					root = new DATopWindowsEventCN(this, intDeviceId, theProxy);
				}

				else if(strNodeName.equals("_NODENAME_PROCESS_"))
						root = new DATopProcessCN(this, theProxy, deviceObjectAttr);
				}
				else
					return true;

				// Installing a new model replaces the whole console tree with the device subtree
				// rooted at root. Row 0 is then selected and expanded.
				treeMain.setModel(new DefaultTreeModel(root.GetJTreeNode()));
				treeMain.setSelectionRow(0);
				treeMain.expandPath(treeMain.getSelectionPath());
			}
			else if((strNodeName.equals("_NODENAME_REMOTECONTROL_"))||(strNodeName.equals("_NODENAME_REMOTECONTROL_CONNECT_")))
			{
				if(CheckCapabilitiesRights.CheckCapability(this, Handler.DB_CAPABILITY_REMOTECONTROLREAD) == false || CheckLicensesRights.CheckLicense(this, Handler.DB_LICENSEFEATURE_REMOTECONTROL) == false)
				{
					DAFunctionalityNotAvailablePopup functionnality = new DAFunctionalityNotAvailablePopup (this, deviceObjectAttr);
					functionnality.setVisible(true);
					return true;
				}

				// Remote control is only available on Windows devices
				if(!strOSName.matches(".*Windows.*"))
				{
					DAFunctionalityNotAvailablePopup functionnality = new DAFunctionalityNotAvailablePopup (this, deviceObjectAttr);
					functionnality.setVisible(true);
					return true;
				}

				root = new DATopRemoteControlCN(this, intDeviceId, deviceObjectAttr);
				treeMain.setModel(new DefaultTreeModel(root.GetJTreeNode()));
				treeMain.setSelectionRow(0);
				treeMain.expandPath(treeMain.getSelectionPath());
				// Full screen is set before Connect. Connect runs only when a node is selected
				// after the model switch.
				SetFullScreen();
				DATopRemoteControlCN remoteControlNode = (DATopRemoteControlCN) GetSelectedConsoleNode();
				if (remoteControlNode != null)
					remoteControlNode.Connect();
			}
			else if(strNodeName.equals("_NODENAME_INVENTORY_"))
			{
				if(CheckCapabilitiesRights.CheckCapability(this, Handler.DB_CAPABILITY_INVENTORYREAD) == false || CheckLicensesRights.CheckLicense(this, Handler.DB_LICENSEFEATURE_INVENTORY) == false)
				{
					DAFunctionalityNotAvailablePopup functionnality = new DAFunctionalityNotAvailablePopup (this, deviceObjectAttr);
					functionnality.setVisible(true);
					return true;
				}
				else
				{
					InventoryCN	nodeDoc= new InventoryCN(strDeviceName, intDeviceId, this, Handler.OBJECTTYPE_DEVICE, deviceObjectAttr);
					root = nodeDoc;
					treeMain.setModel(new DefaultTreeModel(nodeDoc.GetJTreeNode()));
					treeMain.setSelectionRow(0);
					treeMain.expandPath(treeMain.getSelectionPath());
				}
			}
			else if(strNodeName.equals("_NODENAME_OPRULES_"))
			{
				if(CheckCapabilitiesRights.CheckCapability(this, Handler.DB_CAPABILITY_OPRULEREAD) == false || CheckLicensesRights.CheckLicense(this, Handler.DB_LICENSEFEATURE_DISTRIBUTION) == false)
				{
					DAFunctionalityNotAvailablePopup functionnality = new DAFunctionalityNotAvailablePopup (this, deviceObjectAttr);
					functionnality.setVisible(true);
					return true;
				}
				else
				{
					AssignedOpRulesCN	nodeDoc= new AssignedOpRulesCN(this, strDeviceName, intDeviceId, Handler.OBJECTTYPE_DEVICE);
					root = nodeDoc;
					treeMain.setModel(new DefaultTreeModel(nodeDoc.GetJTreeNode()));
					treeMain.setSelectionRow(0);
					treeMain.expandPath(treeMain.getSelectionPath());
				}
			}
			else if(strNodeName.equals("_NODENAME_DIRECTACCESS_"))
			{
				if(CheckCapabilitiesRights.CheckCapability(this, Handler.DB_CAPABILITY_DIRECTACCESSREAD) == false || CheckLicensesRights.CheckLicense(this, Handler.DB_LICENSEFEATURE_DIRECTACCESS) == false)
				{
					DAFunctionalityNotAvailablePopup functionnality = new DAFunctionalityNotAvailablePopup (this, deviceObjectAttr);
					functionnality.setVisible(true);
					return true;
				}
				else
				{
					DATopLevelCN	nodeDoc= new DATopLevelCN(this, deviceObjectAttr);
					root = nodeDoc;
					treeMain.setModel(new DefaultTreeModel(nodeDoc.GetJTreeNode()));
					treeMain.setSelectionRow(0);
					treeMain.expandPath(treeMain.getSelectionPath());
				}
			}
			else if(strNodeName.equals("Ping"))
			{
				// Ping needs only the direct-access read capability, not a license, and then
				// passes the topology and OS check.
				if(CheckCapabilitiesRights.CheckCapability(this, Handler.DB_CAPABILITY_DIRECTACCESSREAD) == false)
				{
					DAFunctionalityNotAvailablePopup functionnality = new DAFunctionalityNotAvailablePopup (this, deviceObjectAttr);
					functionnality.setVisible(true);
					return true;
				}
				
				//First check the topology
				boolean isAvailable = deviceObjectAttr.IsFunctionalityAvailableFollowingTopologyTypeAndOS(DeviceObjectAttr.DAFunctionality.CONNECTIVITY_CHECK);
				if(!isAvailable)
				{
					
					DAFunctionalityNotAvailablePopup functionnality = new DAFunctionalityNotAvailablePopup (this, deviceObjectAttr);
					functionnality.setVisible(true);
					return true;
				}
				else
				{					
					DAConnectivityCheckPopup	connectionPopup= new DAConnectivityCheckPopup(this, deviceObjectAttr);
					connectionPopup.setVisible(true);
				}
			}
			else if(strNodeName.equals("FileTransfer"))
			{
				// File transfer needs both the manage and the direct-access read capability. A
				// null connection shows nothing.
				if(CheckCapabilitiesRights.CheckCapability(this, Handler.DB_CAPABILITY_FILETRANSFERMANAGE) == false
						|| CheckCapabilitiesRights.CheckCapability(this, Handler.DB_CAPABILITY_DIRECTACCESSREAD) == false)
				{
					DAFunctionalityNotAvailablePopup functionnality = new DAFunctionalityNotAvailablePopup (this, deviceObjectAttr);
					functionnality.setVisible(true);
					return true;
				}
				else
				{
					boolean isAvailable = deviceObjectAttr.IsFunctionalityAvailableFollowingTopologyTypeAndOS(DeviceObjectAttr.DAFunctionality.FILETRANSFER);
					if(!isAvailable)
					{
						
						DAFunctionalityNotAvailablePopup functionnality = new DAFunctionalityNotAvailablePopup (this, deviceObjectAttr);
						functionnality.setVisible(true);
						return true;
					}
					else
					{
						theProxy	= RemoteAccess.CheckGUIDAndGetRemoteConnection(deviceObjectAttr.ObjectID, this, Handler.DB_CAPABILITY_DIRECTACCESSBYPASSWINAUTH, 0);
						if (theProxy != null)
						{				
							DATransferFilesPopup	filesPopup = new DATransferFilesPopup(this, theProxy);							
							filesPopup.setVisible(true);
						}
						
					}
					
				}				
			}	
			else if(strNodeName.equals("WakeUp")||strNodeName.equals("Reboot")||strNodeName.equals("Shutdown"))
			{
				// Wake-up, reboot and shutdown all need the direct-access manage capability. Each
				// one then has its own topology and OS check.
				if(CheckCapabilitiesRights.CheckCapability(this, Handler.DB_CAPABILITY_DIRECTACCESSMANAGE) == false)
				{
					DAFunctionalityNotAvailablePopup functionnality = new DAFunctionalityNotAvailablePopup (this, deviceObjectAttr);
					functionnality.setVisible(true);
					return true;
				}
				else
				{					
					if (strNodeName.equals("WakeUp"))
					{
						boolean isAvailable = deviceObjectAttr.IsFunctionalityAvailableFollowingTopologyTypeAndOS(DeviceObjectAttr.DAFunctionality.WAKEUP);
						if(!isAvailable)
						{
							
							DAFunctionalityNotAvailablePopup functionnality = new DAFunctionalityNotAvailablePopup (this, deviceObjectAttr);
							functionnality.setVisible(true);
							return true;
						}
						else
						{
							DAWakeUpPopup	WakeUppopup= new DAWakeUpPopup(this, deviceObjectAttr);
							WakeUppopup.setVisible(true);
						}
						
					}
				
					else if(strNodeName.equals("Reboot"))
					{
						boolean isAvailable = deviceObjectAttr.IsFunctionalityAvailableFollowingTopologyTypeAndOS(DeviceObjectAttr.DAFunctionality.REBOOT);
						if(!isAvailable)
						{
							
							DAFunctionalityNotAvailablePopup functionnality = new DAFunctionalityNotAvailablePopup (this, deviceObjectAttr);
							functionnality.setVisible(true);
							return true;
						}
						else
							DAExitSystems.ExitRemoteDevice(this, deviceObjectAttr, DAExitSystems.REBOOT, null);
					}

					else if(strNodeName.equals("Shutdown"))
					{
						boolean isAvailable=deviceObjectAttr.IsFunctionalityAvailableFollowingTopologyTypeAndOS(DeviceObjectAttr.DAFunctionality.SHUTDOWN);
							if(!isAvailable)
							{
								
								DAFunctionalityNotAvailablePopup functionnality = new DAFunctionalityNotAvailablePopup (this, deviceObjectAttr);
								functionnality.setVisible(true);
								return true;
							}else
								DAExitSystems.ExitRemoteDevice(this, deviceObjectAttr, DAExitSystems.POWEROFF, null);
					}
				}				
			}				
			else
			{
					// Unknown node names also get the not-available popup.
					DAFunctionalityNotAvailablePopup functionnality = new DAFunctionalityNotAvailablePopup (this, deviceObjectAttr);
					functionnality.setVisible(true);
			}
		}
		return true;
	}

	/*
	 * (non-Javadoc)
	 * @see com.velrania.console.nodes.ConsoleNodeServices#isGoingToNode()
	 */
	@Override
	public boolean isGoingToNode()
	{
		// This is true only while one of the GoTo methods that set fGotoNode is running.
		return fGotoNode;
	}
}
