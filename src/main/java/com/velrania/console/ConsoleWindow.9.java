package com.velrania.console;
import com.velrania.console.datatable.ConsolePane;
import com.velrania.console.frames.MtxFrame;
import com.velrania.console.nodes.ConsoleNode;
import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.nodes.DATopRemoteControlCN;
import com.velrania.console.nodes.DynColumnsConsoleNode;
import com.velrania.console.nodes.OneDeviceCN;
import com.velrania.console.nodes.SearchCN;
import com.velrania.console.nodes.TopologyCN;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.AutoRefreshTimer;
import com.velrania.console.utils.DeviceObjectAttr;
import com.velrania.console.utils.DirectAccessShortcut;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.ObjectInfo;
import com.velrania.console.utils.ObjectTools;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;
import java.awt.BorderLayout;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.event.ChangeListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

@SuppressWarnings("serial")
public class ConsoleWindow extends MtxFrame implements ActionListener, ChangeListener, ConsoleNodeServices
{
	private ScrollingTree treeMain;
	private SearchCN searchNode;

	private boolean fMinimal = false;       //true if the Console run mode is minimal.
	private JToolBar toolbarMain;           //Toolbar of the Console (JMenu and buttons)
	private JPanel ToolBarPanel;            //Panel containing the Toolbar
	private JPanel topLevelPane;            //Panel containing the Toolbar, the Split Pane.
	private JLabel labelToolBar;            //toolbar label

	private StatusBar statusBar = null;

	private boolean fFullScreen = false;    //true while the console is in full screen mode.

	private ConsoleNode lastSelectedNode = null;  //Last selected node.
	private ObjectInfo selectedObject = null;
	private AgentXmlProxy agentProxy;
	private Vector vecMRUqueue=null;
	private ConsoleNode root = null;

	private boolean fEnableMenuAction = true;

	private AutoRefreshTimer autoRefresh;

	private javax.swing.Timer alarmTimer;
	private javax.swing.Timer autoSaveTimer;
	private javax.swing.Timer capabilitiesTimer;
	private javax.swing.Timer licensesTimer;

	private boolean fGotoNode = false;
	private JLabel linkGuidedHelp;

	/**
	Navigates to the node of the given device in the tree. In minimal mode, opens the device node directly.

	- Navigate to node in the tree with the given deviceObject.
	- Launch the requested shortcut action on the selected node.
	*/
	public boolean GoToDevice(String nodeName, String deviceName, Integer deviceId, GO_TO_DEVICE deviceGroupTopology)
	{
        // fGotoNode stays true for the whole navigation. Every return path resets it, so any new
        // early return must clear it too.
        fGotoNode = true;
		Vector vecPathObjects = new Vector();

		// "Full" never navigates.
		if ( nodeName.equals("Full") )
		{
            fGotoNode = false;
			return false;
		}

		// Minimal mode has no tree to navigate, so the device node is opened directly.
		if ( fMinimal )
		{
            fGotoNode = false;
			return OpenDeviceNode(nodeName, deviceName, deviceId);
		}

		//Go to root, find the device in the tree:
		boolean fTopology = false;
		if ( deviceGroupTopology == GO_TO_DEVICE.SEARCH )
		{
			// An empty name means search by id. The name is fetched first because the Search table
			// filters by name.
			if ( deviceName.length() == 0 )
			{//search by id
				Hashtable attributesList = ObjectTools.GetAttributes(deviceId,
						Handler.OBJECTTYPE_DEVICE, this);

				if(attributesList == null)
				{
                    fGotoNode = false;
					return false;
				}

				deviceName = (String)attributesList.get(Handler.DB_ATTRNAME_GENERAL_NAME);
			}

			String[] aobjNode = new String[2];
			aobjNode[0] = GetJTree().getPathForRow(0).getPathComponent(0).toString();

			aobjNode[1] = WidgetLocale.Lookup("_NODENAME_SEARCH_");

			//Selects the Search node and perform search with parameters:
			SelectPath(new TreePath(aobjNode));

			Object obj = GetSelectedConsoleNode();
			SearchCN cn = (SearchCN)obj;

			searchNode.SetSelectedPane(1);
			cn.GetDataTableSearch().InitialiseParameters(Handler.OBJECTTYPE_DEVICE, "", "", deviceName);

			// The first row is selected only when the search found something.
			if ( cn.GetDataTableSearch().GetRowCount() > 0 )
				cn.GetDataTableSearch().SetRowSelectionInterval(0, 0);

			vecPathObjects.add(WidgetLocale.Lookup("_NODENAME_SEARCH_"));
			vecPathObjects.add(deviceName);

			// The sub-node is opened only when one was requested.
			if (nodeName.length() != 0)
				cn.OpenNode(nodeName);

		}else
		{
			if ( deviceGroupTopology == GO_TO_DEVICE.TOPOLOGY )
				fTopology = true;

			// An id of 0 together with a name means the id is unknown. It is resolved here because
			// DeviceObjectAttr below needs it.
			if (( deviceId.intValue() == 0 )&&( deviceName.length() != 0 ))
				deviceId = ObjectTools.GetObjectId(deviceName, Handler.OBJECTTYPE_DEVICE, this);

			Hashtable hHashAttributes = new Hashtable();
			// The name is preferred over the id. With no name and an id of 0 there is nothing to
			// search for.
			if (deviceName.length() != 0)
			{
				hHashAttributes.put(Handler.DB_PARAM_OBJECTNAME, deviceName);
			}else
			{
                if (deviceId.intValue() == 0)
                {
                    fGotoNode = false;
                    return false;
                }
				hHashAttributes.put(Handler.DB_PARAM_OBJECTID, deviceId);
			}
			hHashAttributes.put(Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_DEVICE);
			hHashAttributes.put(Handler.DB_PARAM_QUERYOPERATOR, Handler.DB_QUERYOPERATOR_EQUAL);
			hHashAttributes.put("IsHierarchy", new Boolean(true));

			boolean result = false;
			AgentXmlProxy agentProxy = GetAgentProxy();
			Vector valuesVector = null;
			
			// AUTO tries the group search first. It falls back to the topology search only when
			// the first search succeeded with result 0 and returned no values.
			if ( deviceGroupTopology == GO_TO_DEVICE.AUTO )
			{
				if (agentProxy.PerformAction(Handler.DB_ACTNAME_OBJECT_SEARCH, hHashAttributes))
				{
					result = true;

					if(agentProxy.GetLatestResult() == 0)
					{
						valuesVector = agentProxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);
						
						if( valuesVector == null)
						{
							if (agentProxy.PerformAction(Handler.DB_ACTNAME_OBJECT_SEARCHDEVICETOPOLOGY, hHashAttributes))
							{
								result = true;

								if(agentProxy.GetLatestResult() == 0)
								{
									valuesVector = agentProxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);
									fTopology = true;
								}
							}
						}
					}
				}
				else
				{
                    fGotoNode = false;
					result = false;
				}
			}
			else if ( deviceGroupTopology == GO_TO_DEVICE.GROUP )
			{
				if (agentProxy.PerformAction(Handler.DB_ACTNAME_OBJECT_SEARCH, hHashAttributes))
				{
					result = true;

					if(agentProxy.GetLatestResult() == 0)
					{
						valuesVector = agentProxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);
					}
				}
			}
			else if ( deviceGroupTopology == GO_TO_DEVICE.TOPOLOGY )
			{
				if (agentProxy.PerformAction(Handler.DB_ACTNAME_OBJECT_SEARCHDEVICETOPOLOGY, hHashAttributes))
				{
					result = true;

					if(agentProxy.GetLatestResult() == 0)
					{
						valuesVector = agentProxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);
						fTopology = true;
					}
				}
			}
			// Null values mean the search failed or returned nothing usable.
			if (valuesVector==null)
			{
				OptionPane.ShowMessageDialog(this,
											 WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
											 WidgetLocale.Lookup("_MESSAGEBOX_DEVICENOTFOUND_"),
											 JOptionPane.ERROR_MESSAGE);
			}else
			{
				if (result == true && valuesVector.size() > 0)
				{
					Hashtable hObject = (Hashtable)valuesVector.elementAt(0);
					// The object name is either a Vector of path elements, which becomes the whole
					// path, or a single name that is appended.
					if (hObject.get(Handler.DB_PARAM_OBJECTNAME) instanceof java.util.Vector)
					{
						vecPathObjects = (Vector)hObject.get(Handler.DB_PARAM_OBJECTNAME);
					}
					else
					{
						vecPathObjects.add((String)hObject.get(Handler.DB_PARAM_OBJECTNAME));
					}

					if (fTopology == true)
					{
						//Add the 'Device Topology' node and select the TopologyCN
						vecPathObjects.add(0, "_NODENAME_DEVICETOPOLOGY_");
					}
				}
			}
			hHashAttributes = null;
		}

		//Device not found: there is no path to select
		if (vecPathObjects.isEmpty())
		{
			fGotoNode = false;
			return false;
		}

		String[] aobjNode;
		String shortCut = nodeName;
		if ( nodeName.equals("_NODENAME_OPRULES_"))
		{
			// Array size is the path length plus the root slot plus the number of trailing child
			// names. The shortcut-only cases use 1 + size so the path ends at the device node
			// itself.
			aobjNode = new String[3+vecPathObjects.size()];
			aobjNode[aobjNode.length-1] = WidgetLocale.Lookup(nodeName);
			aobjNode[aobjNode.length-2] = WidgetLocale.Lookup("_NODENAME_ASSIGNEDOBJECTS_");
		}
		else if (nodeName.equals("_NODENAME_REMOTECONTROL_CONNECT_"))
		{
			aobjNode = new String[2+vecPathObjects.size()];
			aobjNode[aobjNode.length-1] = WidgetLocale.Lookup("_NODENAME_REMOTECONTROL_");
		}
		else if (nodeName.equals("FileTransfer"))
		{
			aobjNode = new String[1+vecPathObjects.size()];
			shortCut = "DIRECTSHORTCUT_HEADER_EVENT_TRANSFERT_FILES";
		}
		else if (nodeName.equals("Reboot"))
		{
			aobjNode = new String[1+vecPathObjects.size()];
			shortCut = "DIRECTSHORTCUT_HEADER_EVENT_REBOOT";
		}
		else if (nodeName.equals("Shutdown"))
		{
			aobjNode = new String[1+vecPathObjects.size()];
			shortCut = "DIRECTSHORTCUT_HEADER_EVENT_SHUTDOWN";
		}
		else if (nodeName.equals("WakeUp"))
		{
			aobjNode = new String[1+vecPathObjects.size()];
			shortCut = "DIRECTSHORTCUT_HEADER_EVENT_WAKEUP";
		}
		else if (nodeName.equals("Ping"))
		{
			aobjNode = new String[1+vecPathObjects.size()];
			shortCut = "DIRECTSHORTCUT_HEADER_EVENT_CHECK_CONNECTIVITY";
		}
		else if (nodeName.equals("_NODENAME_FILESYSTEM_"))
		{
			aobjNode = new String[2+vecPathObjects.size()];
			aobjNode[aobjNode.length-1] = WidgetLocale.Lookup("_NODENAME_FILESYSTEM_");
			shortCut = "DIRECTSHORTCUT_HEADER_EVENT_FILESYSTEM";
		}
		else if ( nodeName.equals("_NODENAME_REGISTRY_"))
		{
			aobjNode = new String[3+vecPathObjects.size()];
			aobjNode[aobjNode.length-1] = WidgetLocale.Lookup("_NODENAME_REGISTRY_");
			aobjNode[aobjNode.length-2] = WidgetLocale.Lookup("_NODENAME_DIRECTACCESS_");
			shortCut = "DIRECTSHORTCUT_HEADER_EVENT_REGISTRY";
		}
		else if (nodeName.equals("_NODENAME_SERVICES_"))
		{
			aobjNode = new String[3+vecPathObjects.size()];
			aobjNode[aobjNode.length-1] = WidgetLocale.Lookup("_NODENAME_SERVICES_");
			aobjNode[aobjNode.length-2] = WidgetLocale.Lookup("_NODENAME_DIRECTACCESS_");
			shortCut = "DIRECTSHORTCUT_HEADER_EVENT_SERVICES";
		}
		else if (nodeName.equals("_NODENAME_PROCESS_"))
		{
			aobjNode = new String[3+vecPathObjects.size()];
			aobjNode[aobjNode.length-1] = WidgetLocale.Lookup("_NODENAME_PROCESS_");
			aobjNode[aobjNode.length-2] = WidgetLocale.Lookup("_NODENAME_DIRECTACCESS_");
			shortCut = "DIRECTSHORTCUT_HEADER_EVENT_PROCESS";
		}
		else if (nodeName.equals("_NODENAME_WINDOWSEVENT_"))
		{
			aobjNode = new String[3+vecPathObjects.size()];
			aobjNode[aobjNode.length-1] = WidgetLocale.Lookup("_NODENAME_WINDOWSEVENT_");
			aobjNode[aobjNode.length-2] = WidgetLocale.Lookup("_NODENAME_DIRECTACCESS_");
			shortCut = "DIRECTSHORTCUT_HEADER_EVENT_WINDOWSEVENT";
		}
		else
		{
			aobjNode = new String[2+vecPathObjects.size()];
			aobjNode[aobjNode.length-1] = WidgetLocale.Lookup(nodeName);
		}
		aobjNode[0] = GetJTree().getPathForRow(0).getPathComponent(0).toString();
		// Only the first path element goes through Lookup, because it can be a key such as
		// "_NODENAME_DEVICETOPOLOGY_". The other elements are device or group names and are used
		// as they are.
		aobjNode[1] = WidgetLocale.Lookup((String)vecPathObjects.elementAt(0));

		// Path layout is root, the localized first path element, then the remaining path elements
		// as they are, then any trailing child names. For example, a path of
		// "_NODENAME_DEVICETOPOLOGY_" and "PC1" with "_NODENAME_REGISTRY_" gives 5 slots: root,
		// localized topology name, "PC1", Direct Access, Registry.
		for(int i=1;i<vecPathObjects.size();i++)
			aobjNode[i+1] = (String)vecPathObjects.elementAt(i);

		//Selects the device node:
		SelectPath(new TreePath(aobjNode));

		// Shortcuts run only when the node selected by the path is a TopologyCN or a OneDeviceCN.
		// For any other node type they are skipped.
		if(shortCut.startsWith("DIRECTSHORTCUT_HEADER_"))
		{
			if(GetSelectedConsoleNode() instanceof TopologyCN)
			{
				DirectAccessShortcut da = new DirectAccessShortcut(this, (TopologyCN)GetSelectedConsoleNode(), new
																					DeviceObjectAttr(this, deviceId));
				da.ExecuteShortCut(shortCut);
			}
			else if(GetSelectedConsoleNode() instanceof OneDeviceCN)
			{
				DirectAccessShortcut da = new DirectAccessShortcut(this, (OneDeviceCN)GetSelectedConsoleNode(), new
																					DeviceObjectAttr(this, deviceId));
				da.ExecuteShortCut(shortCut);
			}
		}

		boolean rc = true;

		// Remote-control connect happens after the path selection, on the node just selected.
		if ( nodeName.equals("_NODENAME_REMOTECONTROL_CONNECT_"))
		{
			Object obj = GetSelectedConsoleNode();
			obj = (DATopRemoteControlCN)obj;
			if(obj != null)
				((DATopRemoteControlCN)obj).Connect();
		}

        fGotoNode = false;
		return rc;
	}

	public void StartTimers()
	{
		if(alarmTimer != null)
			alarmTimer.start();

		if(autoSaveTimer != null)
			autoSaveTimer.start();

		// The alarm and auto-save timers may be absent. These two are used without a check, so
		// they must exist before this call.
		capabilitiesTimer.start();
		licensesTimer.start();
	}

	public void StopTimers()
	{
		if(alarmTimer != null)
			alarmTimer.stop();

		if(autoSaveTimer != null)
			autoSaveTimer.stop();

		capabilitiesTimer.stop();
		licensesTimer.stop();
	}

	public void StartAutoRefreshTimer()
	{
		if(autoRefresh != null)
		{
			autoRefresh.StartTimer();
		}
	}

	/**
	Sets the type of auto-refresh and starts the timer.
	@Param Timer type
	*/
	public void StartAutoRefreshTimer(String strTypeOfTimer)
	{
		if(autoRefresh == null)
			return;

		autoRefresh.SetTypeOfAutoRefresh(strTypeOfTimer);
		autoRefresh.StartTimer();
	}

	public void StartAutoRefreshTimerIfNeeded()
	{
		StartAutoRefreshTimerIfNeeded(false);
	}

	/**
	StartAutorefreshTimerIfNeeded

	If the current pane in the currently selected node supports the autorefresh (IsAutoRefresh()),
	reloads this pane first when asked, then starts the timer.

	@Param bool fReloadNow
	*/
	public void StartAutoRefreshTimerIfNeeded(boolean fReloadNow)
	{
		if ((autoRefresh == null) || (lastSelectedNode == null))
			return;

		// Only panes that report auto-refresh start the timer.
		ConsolePane pane = lastSelectedNode.GetSelectedPane();
		if ((pane != null) && (pane.IsAutoRefresh()))
		{
			if (fReloadNow)
				pane.Reload();

			StartAutoRefreshTimer();
		}
	}

	public void StopAutoRefreshTimer()
	{
		if(autoRefresh == null)
			return;

		autoRefresh.StopTimer();
	}

	public void StopAutoRefreshTimerIfNeeded()
	{
		if ((autoRefresh == null) || (lastSelectedNode == null))
			return;

		ConsolePane pane = lastSelectedNode.GetSelectedPane();
		// The timer is stopped only when the selected pane uses auto-refresh.
		if ((pane != null) && (pane.IsAutoRefresh()))
		{
			StopAutoRefreshTimer();
		}
	}

	public boolean IsAutoRefreshTimerRunning()
	{
		if(autoRefresh == null)
			return false;

		return autoRefresh.isRunning();
	}

	public void NormalizeScrollingIncrements(JScrollPane pane)
	{
		// One scroll step moves by the RowPadding preference, on both axes.
		pane.getVerticalScrollBar()  .setUnitIncrement(this.GetPreferenceInteger("RowPadding"));
		pane.getHorizontalScrollBar().setUnitIncrement(this.GetPreferenceInteger("RowPadding"));
	}

	public JTree GetJTree()
	{
		return treeMain;
	}

	public ConsoleNode GetSelectedConsoleNode()
	{
		return lastSelectedNode;
	}

	public ConsolePane GetSelectedConsolePane()
	{
		return lastSelectedNode.GetSelectedPane();
	}

	/**
	SelectChildOfCurrent

	@Param : String nodeName - Name of requested node
	@Return : boolean -  Returns false if requested node was not found.

	*/
	public boolean SelectChildOfCurrent(String nodeName)
	{
		return SelectChildOfCurrent(nodeName, 0);
	}

	/**
	SelectChildOfCurrent

	@Param nodeName - Name of requested node
	@Param startIndex - Index of the first child to search
	@Return : boolean -  Returns false if requested node was not found.
	*/
	public boolean SelectChildOfCurrent(String nodeName, int startIndex)
	{

		if(!NodeSearch(nodeName, startIndex))
		{
	  // did not find node: move to the page holding it and search again
			lastSelectedNode.NodeSetPageOfChild(nodeName, Handler.DB_QUERYOPERATOR_EQUAL);

			if(!NodeSearch(nodeName, startIndex))
			{
				return false;
			}
		}

		return true;
	}

	public boolean NodeSearch(String nodeName, int startIndex)
	{
		DefaultMutableTreeNode currentNode;

		currentNode = (DefaultMutableTreeNode)GetJTree().getLastSelectedPathComponent();

		// Children are matched by exact toString text. The first match at or after startIndex
		// wins, and a node must already be selected.
		for(int i=startIndex; i<currentNode.getChildCount(); i++)
		{
			TreeNode child = currentNode.getChildAt(i);

			if(child.toString().equals(nodeName))
			{
				TreePath newPath = GetJTree().getSelectionPath().pathByAddingChild(child);
				GetJTree().setSelectionPath(newPath);
				GetJTree().scrollPathToVisible(newPath);

				return true;
			}
		}

		return false;
	}

	/**
	RefreshConsoleNodeObject
	@Param ID, Name, Caption
	*/
	public void RefreshConsoleNodeObject(Integer ID, String nodeName, String nodeCaption)
	{
		// A null argument makes the call do nothing.
		if(ID == null || nodeName == null || nodeCaption == null )
			return;

		root.RenameItselfAndItsSons(ID, nodeName, nodeCaption);

		RefreshCurrentlySelectedPane();

		//Renaming the frame
		this.setTitle("BMC FootPrints Asset Core - "+nodeCaption);

		//Renaming the node in the most recents.
		if(vecMRUqueue != null)
		{
			// The MRU queue is emptied and released before RefreshMRU rebuilds it for this ID.
			vecMRUqueue.clear();
		}

		vecMRUqueue = null;
		RefreshMRU(ID);
	}

	public void SetSelectedObject(Integer objectID, String objectName,
								  String objectType, String description)
	{
		selectedObject = new ObjectInfo(objectID, objectName, objectType, description);
	}

	public void ClearSelectedObject()
	{
		selectedObject = null;
	}

	public ObjectInfo GetSelectedObject()
	{
		return selectedObject;
	}

	public void RefreshCurrentlySelectedPane()
	{
		// The Home node is never reloaded.
		if(lastSelectedNode.toString().equals(WidgetLocale.Lookup("_NODENAME_HOME_")))
			return;

		// The flag is cleared as soon as startReloadAsync returns, so it blocks re-entry only
		// during that call.
		if (isReloading() == false)
		{
			setReloading(true);
			lastSelectedNode.GetSelectedPane().startReloadAsync();
			setReloading(false);
		}
	}

	public boolean ReloadChildrenTable(Hashtable hAttributes)
	{
		if(lastSelectedNode instanceof DynColumnsConsoleNode)
		{
			// Given attributes overwrite node attributes with the same key. The base table is
			// reloaded even when no attributes are given.
			if(!hAttributes.isEmpty())
			{
				//put attributes inside nodeObject, then reload();
				Hashtable hNodeAttributes = lastSelectedNode.GetObjectNodeAttributes();

				Enumeration enumKeys;
				for(enumKeys = hAttributes.keys(); enumKeys.hasMoreElements();)
				{
					String currKey = (String)enumKeys.nextElement();
					hNodeAttributes.put(currKey, hAttributes.get(currKey));
				}
			}

			lastSelectedNode.ReloadBaseTable();
			return true;
		}
		else
		{
			// Other node types are left untouched.
			return false;
		}
	}

	public void SetStatus(String status)
	{
		if(statusBar != null)
		{
			statusBar.SetStatus(status);
		}
	}

	public void SetFullScreen(boolean b)
	{
		fFullScreen = b;
	}

	/**
	Toggles between full screen mode and normal mode.
	*/
	public void SetFullScreen()
	{
		// Entering full screen moves the toolbar out of the window panel into the floating toolbar
		// frame.
		if(!GetFullScreen())
		{
			ResizeSplitPane();

			if(!fMinimal)
				GetStatusBar().setVisible(false);

			getJMenuBar().setVisible(false);

			topLevelPane.remove(ToolBarPanel);

			GetToolBarFrame().add(GetToolBar(), BorderLayout.NORTH);
			GetToolBarFrame().pack();
			GetToolBarFrame().setResizable(false);
			GetToolBarFrame().setVisible(true);

			SetFullScreen(true);
		}
		else
		{
			// Leaving full screen puts the toolbar back into the label at fixed bounds and re-adds
			// its panel at the bottom.
			SetSplitPaneToNormalSize();

			getJMenuBar().setVisible(true);

			if(!fMinimal)
			{
				GetStatusBar().setVisible(true);
				toolbarMain.remove(linkGuidedHelp);
			}

			toolbarMain.setBounds(10, 4, 600, 30);
			labelToolBar.add(toolbarMain);
			topLevelPane.add(ToolBarPanel, BorderLayout.SOUTH);
			GetToolBarFrame().setVisible(false);

			SetFullScreen(false);
		}
	}

	public void UpdateFloatableToolBar()
	{
		if(fFullScreen)
			GetToolBarFrame().pack();
	}

	public JPanel GetProgressPanel()
	{
		return statusBar.GetProgressPanel();
	}

	public void TriggerStatusbarRefresh()
	{
		if ((statusBar == null) || (GetSelectedConsoleNode() == null))
			return;

		if(GetSelectedConsoleNode().GetSelectedPane() == null)
			return;

		int i = 0;
		Object contents;

		while(true)
		{
			contents = GetSelectedConsoleNode().GetSelectedPane().GetStatusbarCellContent(i);

			// The loop ends at the first index the status bar refuses, so the cell count comes
			// from the status bar, not from the pane.
			if (statusBar.SetIsCellVisible(i, contents != null) == false)
				break;

			//cell 8 shows the result of the last agent action
			if(i == 8)
			{
				// Cell 8 always shows the text for the last agent result code, whatever the pane
				// returns for it.
				contents = WidgetLocale.Lookup("_ERRORCODE_"+agentProxy.GetLatestResult()+"_");

				//Special case for PercentComplete parameter.
				if(GetLastAgentProxy().GetLatestResult() == 16134 && GetLastAgentProxy().GetFieldAsVector("PercentComplete") != null &&
					GetLastAgentProxy().GetFieldAsVector("PercentComplete").size()>0)
				{
					Integer percentComplete = (Integer)GetLastAgentProxy().GetFieldAsVector("PercentComplete").elementAt(0);
					contents = ((String)contents).replaceAll(new String("\\{PercentComplete\\}"), percentComplete.toString());
				}
				
				if(GetLastAgentProxy().GetLatestResult()!=0)
					contents = "<html><font color=red>"+(String)contents+"";
				
				statusBar.SetStatus((String)contents);

				switch(GetLastAgentProxy().GetLatestResult())
				{
					case 0:  //None, green
						// A result of 0 shows a full OK bar only while auto-refresh is not
						// running.
						if (autoRefresh == null || !autoRefresh.isRunning())
						{
							statusBar.setProgressBarColorOK();
							statusBar.setProgressBarValue(statusBar.getMaximumProgressBarValue());    //max value
						}
						break;
					case 6102:
						statusBar.setProgressBarColorPb();
						statusBar.setProgressBarValue(statusBar.getMaximumProgressBarValue());    //max value
						break;
					default:
						statusBar.setProgressBarColorPb();
						statusBar.setProgressBarValue(statusBar.getMaximumProgressBarValue());    //max value
						break;
				}
			}
			else if ((i != 4) &&
					 (i != 3) &&
					 (i != 6) &&
					 (i != 7) &&
					 (contents != null) &&
					 (i != 8))
			{
				statusBar.SetCellContents(i, contents);
			}

			i++;
		}
	}

	public boolean GetEnableMenuAction(){
		return this.fEnableMenuAction;
	}
}
