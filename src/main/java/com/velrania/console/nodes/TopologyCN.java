/*
 * Shows either the device topology root (when the host name is empty) or one device as a console
 * tree node, with tabs for its children, the device groups it directly belongs to, guest members,
 * a star-tree graph, its attributes and its assigned users. The constructor builds the paged
 * children table and the menu actions. FinishInitialisation must run afterwards: on a device node
 * it creates deviceObjectAttr, which GetActionLayer, AddChildToNode and most panes read. Custom
 * menu commands come from device system variables, with device placeholders filled in, and
 * actionPerformed runs them as local processes. The fRemove flag briefly changes the reported
 * object types while groups are being removed.
 */
package com.velrania.console.nodes;

import com.velrania.console.datatable.ConsolePaneDataTable;
import com.velrania.console.datatable.DataColumn;
import com.velrania.console.datatable.DataTableAssignedUsersToDevice;
import com.velrania.console.datatable.DataTableChildren;
import com.velrania.console.datatable.DataTableCollection;
import com.velrania.console.datatable.DataTableGuestMembers;
import com.velrania.console.datatable.TopologyStarTree;
import com.velrania.console.enums.OSFamily;
import com.velrania.console.popup.DBObjectPropertiesPopup;
import com.velrania.console.utils.ActionItem;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.CheckLicensesRights;
import com.velrania.console.utils.DeviceObjectAttr;
import com.velrania.console.utils.DirectAccessShortcut;
import com.velrania.console.utils.DynamicActions;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.ObjectInfo;
import com.velrania.console.utils.ObjectTools;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.SelectedObjects;
import com.velrania.console.utils.SystemVariable;
import com.velrania.console.utils.WidgetLocale;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.ImageIcon;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

/**
 * Passes itself to every ActionItem it creates, so menu and toolbar clicks come back to
 * actionPerformed with the item's command string.
 */
public class TopologyCN extends ObjectRelatedsetConsoleNode implements ActionListener {
   /**
    * True only when the host name is empty. The root node gets no deviceObjectAttr, no groups,
    * guest or General panes, and no custom actions.
    */
   private boolean fIsRootNode;
   private Integer iHostId;
   private String strHostName;
   private ConsolePaneDataTable tableGroups;
   private DataTableGuestMembers tableVirtual;
   private DataColumn groupColumn;
   private DataColumn iconColumn;
   private DataColumn idColumn;
   private DataTableChildren childrenTable;
   private TopologyStarTree starTree;
   private ConsolePaneDataTable tableParams;
   private boolean fObjectJustCreated;
   private OSFamily eOS;
   boolean fMSMobile;
   Boolean fVProAvailable;
   private boolean fRolloutExecute;
   /**
    * True only while a remove_object request is running. It flips GetObjectType and the groups
    * table's row type and name for that time.
    */
   private boolean fRemove;
   /**
    * Parallel lists, one entry per custom action at the same index in all four: the ActionItem,
    * its name (matched against the action command), its argument array for Runtime.exec, and its
    * type string.
    */
   private Vector vecActions;
   private Vector vecActionsName;
   private Vector vecCommands;
   private Vector vecCommandsType;
   private ActionItem actionImmediateOpRuleActivation;
   private ActionItem actionRemove;
   private ActionItem actionReassignOpRule;
   public static final String EVENT_REMOVE = "remove_object";
   public static final String EVENT_IMMEDIATE_OPRULE_ACTIVATION = "immediate_oprule_activation";
   public static final String EVENT_REASSIGN_OPRULE = "event_reassign_oprule";
   private ConsoleNodeServices console;
   private DeviceObjectAttr deviceObjectAttr;
   /**
    * Read again from the security system variables on each AddChildToNode call. It lets assigned
    * objects be shown for a device with an empty GUID.
    */
   Boolean IsAllowToAssignObjectToUnkown;
   /**
    * Fixed at construction. When set, the two operational-rule ActionItems are never created and
    * their fields stay null.
    */
   private boolean fIsConsolidatedMaster;

   public TopologyCN(ConsoleNodeServices console, Integer hostId, String hostName) {
      // An empty host name shows the localized topology title. hostName must not be null, because
      // its length is read further down.
      super("".equals(hostName) ? WidgetLocale.Lookup("_NODENAME_DEVICETOPOLOGY_") : hostName, "Persistency.Topology.members", console, Handler.OBJECTTYPE_DEVICE, hostId, Handler.OBJECTTYPE_DEVICE, Handler.DB_RELATION_CHILDREN, null, null);
      this.fObjectJustCreated = true;
      this.eOS = OSFamily.UNDEFINED;
      this.fMSMobile = false;
      this.fVProAvailable = false;
      this.fRolloutExecute = false;
      this.fRemove = false;
      this.vecActions = new Vector();
      this.vecActionsName = new Vector();
      this.vecCommands = new Vector();
      this.vecCommandsType = new Vector();
      this.deviceObjectAttr = null;
      this.IsAllowToAssignObjectToUnkown = false;
      this.fIsConsolidatedMaster = CheckLicensesRights.CheckLicense(this.GetConsole(), Handler.DB_LICENSEFEATURE_CONSOLIDATEDMASTER);
      this.console = console;
      this.iHostId = hostId;
      this.strHostName = hostName;
      // The root test depends only on the empty name, not on the host id.
      this.fIsRootNode = this.strHostName.length() == 0;
      // The capability is read once at construction.
      this.fRolloutExecute = CheckCapabilitiesRights.CheckCapability(this.GetConsole(), Handler.DB_CAPABILITY_ROLLOUTEXECUTE);
      // Created for every node. GetActionLayer shows it only when the groups pane is selected.
      this.actionRemove = new ActionItem("_ACTION_REMOVE_", "_TOOLTIP_REMOVE_DEVICEFROMGROUP_", "menus/remove.gif", "remove_object", this, 2, 127, 0);
      if(!this.fIsConsolidatedMaster) {
         this.actionImmediateOpRuleActivation = new ActionItem("_ACTION_IMMEDIATE_OPRULEACTIVATION_", "_TOOLTIP_IMMEDIATE_OPRULEACTIVATION_", "or/oprules_activate.gif", "immediate_oprule_activation", this, 2);
         this.actionReassignOpRule = new ActionItem("_ACTION_REASSIGN_OPRULE_", "_TOOLTIP_REASSIGN_OPRULE_", "menus/evaluate.png", "event_reassign_oprule", this, 2);
      }

      // The anonymous subclass takes its rows from the outer node (GetChidrenData) and reloads the
      // outer child list before the table itself.
      this.childrenTable = new DataTableChildren(this.GetJTreeNode(), console, "Persistency.Topology.members", true) {
         public void Reload() {
            // Runs before super.Reload so the table redraws from the refreshed child list.
            TopologyCN.this.ReloadChildren();
            super.Reload();
         }

         public Vector GetData(Integer iSortColumn, Integer iSortOrder, boolean fReverse) {
            return TopologyCN.this.GetChidrenData(iSortColumn, iSortOrder, fReverse);
         }

         // Asks the agent for the 1-based position of the named child in the current sort order,
         // then turns it into a zero-based page. For example, position 53 with 25 rows per page
         // gives index 52 and page 52/25 = 2. If the call fails, returns no data, or returns 0,
         // the current page number is returned and nothing is reloaded.
         public int SetPageOfChild(String objectType, String strObjectName) {
            AgentXmlProxy agentProxy = this.GetConsole().GetAgentProxy();
            int iPageNumber = this.GetCurrentPageNumber();
            Hashtable params = new Hashtable();
            params.put(Handler.DB_PARAM_PARENTID, TopologyCN.this.iHostId);
            params.put(Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_DEVICE);
            params.put(Handler.DB_PARAM_OBJECTNAME, TopologyCN.this.strHostName);
            params.put("SortAttr", this.GetSortingInternalName());
            params.put("SortOrder", this.GetSortingOrder());
            params.put(Handler.DB_PARAM_RELNAME, Handler.DB_RELATION_CHILDREN);
            // The object name travels in the query-operator parameter.
            params.put(Handler.DB_PARAM_QUERYOPERATOR, strObjectName);
            if(agentProxy.PerformAction(Handler.DB_ACTNAME_OBJECT_SEARCHGETROWNUM, params)) {
               Vector vecObjectId = agentProxy.GetFieldAsVector(Handler.DB_PARAM_CURRENTNUMBER);
               if(vecObjectId != null) {
                  // Only the first element of the returned vector is used. Subtracting 1 makes the
                  // position zero-based.
                  int iObjectId = ((Integer)vecObjectId.elementAt(0)).intValue() - 1;
                  // A returned position of 0 becomes -1 and is treated as "not found".
                  if(iObjectId != -1) {
                     iPageNumber = iObjectId / this.GetRowCountPerPage();
                     // A reload happens only when the target page is different, so finding an
                     // object on the current page costs no extra fetch.
                     if(iPageNumber != this.GetCurrentPageNumber()) {
                        this.SetPageNumber(iPageNumber);
                        this.Reload();
                     }
                  }
               }
            }

            agentProxy = null;
            return iPageNumber;
         }

         // Children cannot be cut or destroyed from this table.
         public boolean CanCutSelection() {
            return false;
         }

         public boolean CanDestroySelection() {
            return false;
         }

         // Builds one ObjectInfo per selected row, using each row's own id and type. With nothing
         // selected it returns a single placeholder selection made from id 0 and an empty type.
         public SelectedObjects GetSelectedObjects() {
            Vector vecRows = this.GetSelectedRows();
            if(vecRows.size() > 0) {
               ArrayList selectionTab = new ArrayList();

               for(int iCount = 0; iCount < vecRows.size(); ++iCount) {
                  Integer row = (Integer)vecRows.elementAt(iCount);
                  Integer idObject = this.GetRowObjectId(row);
                  String objectType = this.GetRowObjectType(row);
                  selectionTab.add(new ObjectInfo(idObject, objectType));
               }

               return new SelectedObjects(selectionTab);
            } else {
               return new SelectedObjects(Integer.valueOf(0), "");
            }
         }

         // Tells shortcut navigation to go to the topology view. The node's own GetViewContext
         // uses GOTO_ITSELF instead.
         public Hashtable GetViewContext() {
            Hashtable viewContext = new Hashtable();
            Hashtable deviceProperties = new Hashtable();
            deviceProperties.put(Handler.OBJECTTYPE_DEVICE, "");
            viewContext.put(Handler.OBJECTTYPE, deviceProperties);
            viewContext.put("wheretogo", DirectAccessShortcut.DAWHERETOGO.GOTO_TOPOLOGY);
            return viewContext;
         }
      };
      // Once this table is registered as the target table, base-class operations on the relation
      // set act on the children table.
      this.SetTargetTable(this.childrenTable);
      this.childrenTable.AddIconColumn();
      this.childrenTable.SetTypeOfAutoRefresh("NormalAutoRefresh");
      this.childrenTable.SetIsAutoRefresh(true);
   }

   /**
    * Starts from the parent's actions (or an empty vector) and appends. In the tree's misc zone it
    * adds a submenu of custom commands. In the table's misc zone, when the groups pane is
    * selected, it adds Remove and, for a device with a GUID, the two operational-rule actions.
    */
   public Vector GetActionLayer(int iLayer) {
      Vector vector = super.GetActionLayer(iLayer);
      if(vector == null) {
         vector = new Vector();
      }

      // The root test comes first so deviceObjectAttr, which is null on the root, is not read
      // there. A device with an empty GUID gets no custom menu.
      if(!this.fIsRootNode && iLayer == DynamicActions.ZONE_JTREE_MISC && this.deviceObjectAttr.strGUID.length() != 0) {
         if(this.vecActions.size() != 0) {
            JMenu menu = new JMenu(WidgetLocale.Lookup("_MENU_CUSTOMISED_"));
            menu.setIcon(IconTable.LoadImageIcon("device/directaccess/folder.gif"));
            // Style 0 is Font.PLAIN. Face and size come from the console's menu preferences.
            menu.setFont(new Font(this.GetConsole().GetPreference("MenuFontType"), 0, this.GetConsole().GetPreferenceInteger("MenuFontHeight")));

            for(int i = 0; i < this.vecActions.size(); ++i) {
               JMenuItem vmi = new JMenuItem();
               vmi.setFont(new Font(this.GetConsole().GetPreference("MenuFontType"), 0, this.GetConsole().GetPreferenceInteger("MenuFontHeight")));
               menu.add(vmi);
               ActionItem ai = (ActionItem)this.vecActions.elementAt(i);
               vmi.setAction(ai);
               // This command string is what actionPerformed looks up in vecActionsName to find
               // the argument array to run.
               vmi.setActionCommand(ai.GetActionCommand());
            }

            vector.add(menu);
         }
      } else if(iLayer == DynamicActions.ZONE_TABLE_MISC && this.GetSelectedPane() == this.tableGroups) {
         vector.add(this.actionRemove);
         if(!this.fIsRootNode && this.deviceObjectAttr.strGUID.length() != 0) {
            vector.add(this.actionImmediateOpRuleActivation);
            vector.add(this.actionReassignOpRule);
         }
      }

      return vector;
   }

   /**
    * Rebuilds the custom command actions when the number of device system variables has changed,
    * then builds the fixed child nodes of the device. It reads deviceObjectAttr and eOS, so it
    * must run after FinishInitialisation has set both.
    */
   public void AddChildToNode() {
      // Without the direct-access manage capability the existing custom actions stay as they are.
      // The fixed child nodes below are built either way.
      if(CheckCapabilitiesRights.CheckCapability(this.GetConsole(), Handler.DB_CAPABILITY_DIRECTACCESSMANAGE)) {
         // Braces are escaped because these strings are used as regular expressions. For example,
         // "\\{IPAddress\\}" matches the literal text {IPAddress}.
         String regId_DeviceName = "\\{DeviceName\\}";
         String regId_HttpPort = "\\{HttpPort\\}";
         String regId_IPAddress = "\\{IPAddress\\}";
         String regId_NetworkName = "\\{NetworkName\\}";
         String regId_MACAddress = "\\{MACAddress\\}";
         String regId_NetbiosName = "\\{NetbiosName\\}";
         String regId_HostID = "\\{HostID\\}";
         String regId_AssetTag = "\\{AssetTag\\}";
         String regCurrentUser = "\\{PrimaryUser\\}";
         // Each variable in the device group becomes one action: its name is the label and
         // command, its value is the command template, and its description is the type (_DB_HTTP_,
         // _DB_EXE_, _DB_CMD_ or other).
         Vector varVector = SystemVariable.GetSysVarGroup(Handler.DB_SYSVAR_GROUP_DEVICE, true);
         // Rebuilding is triggered only by a change in count. If values change but the count stays
         // the same, the earlier actions are kept.
         if(varVector.size() != this.vecActions.size()) {
            // New vectors replace the old ones, so the four lists stay the same length as each
            // other.
            this.vecActions = new Vector();
            this.vecActionsName = new Vector();
            this.vecCommands = new Vector();
            this.vecCommandsType = new Vector();
            Enumeration e = varVector.elements();

            while(e.hasMoreElements()) {
               SystemVariable _sysVar = (SystemVariable)e.nextElement();
               String strActionName = _sysVar.Name();
               String strVal = _sysVar.Value();
               String strType = _sysVar.Description();
               // Substitute the device placeholders in each argument of the configured command, split before the values go in
               Vector<String> vecArgs = new Vector<String>(Arrays.asList(strVal.trim().split("\\s+")));
               String strCommand = "";
               String strCurrentUserName = this.deviceObjectAttr.strPrimaryUser;
               Pattern p = Pattern.compile(regCurrentUser);
               Matcher m = p.matcher(strCommand);
               for(int iArg = 0; iArg < vecArgs.size(); ++iArg) {
                  strCommand = vecArgs.elementAt(iArg).replaceAll(regId_DeviceName, Matcher.quoteReplacement(this.deviceObjectAttr.strDeviceName)).replaceAll(regId_HttpPort, Matcher.quoteReplacement(this.deviceObjectAttr.strHttpPort)).replaceAll(regId_IPAddress, Matcher.quoteReplacement(this.deviceObjectAttr.strIPAddress)).replaceAll(regId_NetworkName, Matcher.quoteReplacement(this.deviceObjectAttr.strNetwork)).replaceAll(regId_MACAddress, Matcher.quoteReplacement(this.deviceObjectAttr.strMacAddress)).replaceAll(regId_NetbiosName, Matcher.quoteReplacement(this.deviceObjectAttr.strNetbiosName)).replaceAll(regId_HostID, Matcher.quoteReplacement(this.deviceObjectAttr.strHostID)).replaceAll(regId_AssetTag, Matcher.quoteReplacement(this.deviceObjectAttr.strFAMAssetTag));
                  // The primary user is substituted after the other placeholders, with the same
                  // literal quoting.
                  strCommand = strCommand.replaceAll(regCurrentUser, Matcher.quoteReplacement(strCurrentUserName));
                  vecArgs.set(iArg, strCommand);
               }
               boolean bIsWindows = false;
               String strIcon = "menus/cmd.gif";
               String parsedCommand = "";
               // The operating system checked here is the one running the console, not the
               // device's eOS.
               String os = System.getProperty("os.name");
               if(os != null && os.startsWith("Windows")) {
                  bIsWindows = true;
               }

               // HTTP actions on Windows get the rundll32 URL handler in front of the arguments.
               // Elsewhere, all arguments are joined into one openURL(...) argument for a browser
               // launched in remote mode.
               if(strType.equals("_DB_HTTP_")) {
                  if(bIsWindows) {
                     vecArgs.addAll(0, Arrays.asList("rundll32", "url.dll,FileProtocolHandler"));
                  } else {
                     vecArgs = new Vector<String>(Arrays.asList("netscape", "-remote", "openURL(" + String.join(" ", vecArgs) + ")"));
                  }

                  strIcon = "menus/http.gif";
               } else if(strType.equals("_DB_EXE_")) {
                  strIcon = "menus/exe.gif";
               } else if(os != null && os.startsWith("Windows 9")) {
                  vecArgs.add(0, "start");
               } else if(bIsWindows) {
                  vecArgs.addAll(0, Arrays.asList("cmd", "/c", "start"));
               }
               // The joined text is used only in the ActionItem. What runs is the argument array
               // stored below, so each argument keeps its boundaries even if it contains spaces.
               parsedCommand = String.join(" ", vecArgs);

               ActionItem ai = new ActionItem(strActionName, parsedCommand, strIcon, strActionName, this, 1);
               this.vecActions.add(ai);
               this.vecActionsName.add(strActionName);
               // Stored as a String[] so Runtime.exec receives the arguments unchanged.
               this.vecCommands.add(vecArgs.toArray(new String[0]));
               this.vecCommandsType.add(strType);
               // Asks the console to rebuild its action widgets after each action is added.
               this.GetConsole().TriggerActionWidgetsRebuild();
            }
         }
      }

      this.IsAllowToAssignObjectToUnkown = SystemVariable.GetSysVar(Handler.DB_SYSVAR_GROUP_SECURITY, Handler.DB_SYSVAR_ALLOWOBJECTASSIGNMENTFORUNKNOWNDEVICES).toBoolean();
      Vector vecHardcodedNodes = new Vector();
      // Agent configuration and direct-access nodes are added only for a device with a GUID.
      if(this.deviceObjectAttr.strGUID.length() != 0) {
         if(CheckCapabilitiesRights.CheckCapability(this.GetConsole(), Handler.DB_CAPABILITY_AGENTCONFIGREAD)) {
            // Agent major versions 1 to 9 get the legacy configuration node. A version of 0 or 10
            // and above gets the current node. For example, 9 gives the legacy node and 0 gives
            // the current one.
            if(this.deviceObjectAttr.iAgentVerMajor.intValue() != 0 && this.deviceObjectAttr.iAgentVerMajor.intValue() < 10) {
               boolean bWindows = this.eOS.isWindows();
               boolean bWindows2 = this.eOS.isWindows();
               boolean bLinux = this.eOS.isLinux();
               boolean bMacosx = this.eOS.isMacosx();
               vecHardcodedNodes.add(new DAAgentConfigLegacyCN(this.GetConsole(), this.GetObjectId(), bWindows, bLinux, bMacosx, false, bWindows2));
            } else {
               vecHardcodedNodes.add(new DAAgentConfigCN(this.GetConsole(), this.GetObjectId(), true, this.eOS, this.deviceObjectAttr.iAgentVerMajor));
            }
         }

         if(CheckCapabilitiesRights.CheckCapability(this.GetConsole(), Handler.DB_CAPABILITY_DIRECTACCESSREAD) && CheckLicensesRights.CheckLicense(this.GetConsole(), Handler.DB_LICENSEFEATURE_DIRECTACCESS)) {
            vecHardcodedNodes.add(new DATopLevelCN(this.GetConsole(), this.deviceObjectAttr));
         }
      }

      // The remote-control child is added only when the shortcut helper reports remote control for
      // the device. Connect depends on this node being present.
      if(DirectAccessShortcut.IsDeviceHaveRemoteControl(this.deviceObjectAttr, this.console)) {
         vecHardcodedNodes.add(new DATopRemoteControlCN(this.GetConsole(), this.GetObjectId(), this.deviceObjectAttr));
      }

      if(CheckCapabilitiesRights.CheckReadInventoryNode(this.GetConsole())) {
         vecHardcodedNodes.add(new InventoryCN(this.toString(), this.GetObjectId(), this.GetConsole(), Handler.OBJECTTYPE_DEVICE, this.deviceObjectAttr));
      }

      // Assigned objects are shown for devices with a GUID, or for any device when the security
      // variable allows assignment to unknown devices.
      if(this.deviceObjectAttr.strGUID.length() != 0 || this.IsAllowToAssignObjectToUnkown.booleanValue()) {
         AssignedObjectsCN assignedObjects = new AssignedObjectsCN(this.GetConsole(), Handler.OBJECTTYPE_DEVICE, this.GetObjectId(), this.toString(), this.deviceObjectAttr.strOSName);
         vecHardcodedNodes.add(assignedObjects);
      }

      if(CheckCapabilitiesRights.CheckCapability(this.GetConsole(), Handler.DB_CAPABILITY_EVENTREAD)) {
         EventLogsViewerCN eventLogsViewer = new EventLogsViewerCN(this.GetConsole(), this.GetObjectId(), Handler.OBJECTTYPE_DEVICE, this.deviceObjectAttr.strOSName);
         vecHardcodedNodes.add(eventLogsViewer);
      }

      if(this.deviceObjectAttr.fVProAvailable) {
         vecHardcodedNodes.add(new DAVProCN(this.toString(), this.GetConsole(), this.GetObjectId(), Handler.OBJECTTYPE_DEVICE));
      }

      if(CheckLicensesRights.CheckLicense(this.GetConsole(), Handler.DB_LICENSEFEATURE_INVENTORY)) {
         vecHardcodedNodes.add(new FAMCN(this.GetConsole(), this.GetObjectId(), Handler.OBJECTTYPE_DEVICE));
      }

      // The vector order is the order the nodes were checked above.
      this.SetHardCodedNodes(vecHardcodedNodes, "_DB_ATTR_NAME_");
   }

   /**
    * For a device node this loads attributes and builds deviceObjectAttr, the fixed child nodes
    * and the groups table, then adds panes. Insertion indexes and call order decide the tab order.
    * The root node only gets the star tree, if licensed.
    */
   public void FinishInitialisation() {
      this.m_strMetricsIdentifier = "_METRICSIDENTIFIER_TOPOLOGY_";
      this.m_fPropagateMetricsIdentifier = false;
      if(!this.fIsRootNode) {
         // In list view the attributes are fetched here. Otherwise the attributes already on the
         // node are used.
         if(this.GetConsole().GetPreference("ViewType").equals("_MENU_VIEWLIST_")) {
            this.SetObjectNodeAttributes(ObjectTools.GetAttributes(this.GetObjectId(), this.GetObjectType(), this.GetConsole()));
         }

         this.deviceObjectAttr = new DeviceObjectAttr(this.GetConsole(), this.GetObjectNodeAttributes(), this.GetObjectId());
         // eOS must be set before AddChildToNode, which reads it to choose the agent configuration
         // node.
         this.eOS = this.deviceObjectAttr.GetOSFamily();
         this.AddChildToNode();
         // Lists the device groups that hold this device as a direct member, as returned by the
         // agent.
         this.tableGroups = new ConsolePaneDataTable(null, this.GetConsole(), "Persistency.Topology.groups", true) {
            public void Reload() {
               AgentXmlProxy agentProxy = this.GetConsole().GetAgentProxy();
               // Rows are cleared before the request, so a failed call or a call with no values
               // leaves the table empty.
               this.RemoveAllRows();
               Hashtable params = new Hashtable();
               params.put(Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_DEVICE);
               params.put(Handler.DB_PARAM_OBJECTID, TopologyCN.this.GetObjectId());
               params.put(Handler.DB_PARAM_RELNAME, Handler.DB_RELATION_DIRECTMEMBERS);
               if(agentProxy.PerformAction(Handler.DB_ACTNAME_OBJECT_GETRELATEOBJECTS, params)) {
                  Vector tabFields = agentProxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);
                  if(tabFields != null) {
                     int iLineCount = tabFields.size();
                     Vector tLines = new Vector();

                     // Each row holds name, id and icon, in the same order as the visible name
                     // column and the two hidden columns added after this table.
                     for(int iLines = 0; iLines < iLineCount; ++iLines) {
                        Hashtable objectAttributes = (Hashtable)tabFields.elementAt(iLines);
                        Vector tRow = new Vector();
                        String strObjectName = (String)objectAttributes.get(Handler.DB_PARAM_OBJECTNAME);
                        tRow.add(strObjectName);
                        Integer idObject = (Integer)objectAttributes.get(Handler.DB_PARAM_OBJECTID);
                        tRow.add(idObject);
                        String strIcon = (String)objectAttributes.get(Handler.DB_PARAM_OBJECTSMALLICON);
                        tRow.add(strIcon);
                        tLines.add(tRow);
                     }

                     this.AddListRow(tLines);
                  }
               }

               super.Reload();
            }

            public String GetOnlineHelpID() {
               return "fpac_objects/objects_concept_device_topology_parents";
            }

            public ImageIcon GetRowIcon(int iRow) {
               // The icon path is read from the hidden icon column of the same row.
               return IconTable.LoadImageIcon((String)TopologyCN.this.iconColumn.GetAt(iRow));
            }

            // Editing is allowed only when exactly one group is selected and the user has write
            // access to that group.
            public boolean CanEditSelection() {
               Vector selectedRows = this.GetSelectedRows();
               if(selectedRows.size() == 1) {
                  Integer selectedRow = (Integer)selectedRows.elementAt(0);
                  if(ObjectTools.CheckAdminAccess((Integer)TopologyCN.this.idColumn.GetAt(selectedRow.intValue()), Handler.OBJECTTYPE_DEVICE_GROUP, this.GetConsole(), Handler.CAPOPERATION_WRITE)) {
                     return true;
                  }
               }

               return false;
            }

            public boolean CanDestroySelection() {
               return false;
            }

            // During a removal the rows report the device type and this node's name, while
            // GetObjectType reports the group type.
            public String GetRowObjectType(int iRow) {
               return TopologyCN.this.fRemove?Handler.OBJECTTYPE_DEVICE:Handler.OBJECTTYPE_DEVICE_GROUP;
            }

            public Integer GetRowObjectId(int iRow) {
               return (Integer)TopologyCN.this.idColumn.GetAt(iRow);
            }

            public String GetRowObjectName(int iRow) {
               return TopologyCN.this.fRemove?TopologyCN.this.toString():(String)TopologyCN.this.groupColumn.GetAt(iRow);
            }

            // Returning null leaves the node's GetActionLayer to supply the actions for this pane.
            public Vector GetActionLayer(int iLayer) {
               return null;
            }

            public void PropertiesInvoked() {
               Vector vecRows = this.GetSelectedRows();
               if(vecRows.size() > 0) {
                  Integer row = (Integer)vecRows.elementAt(0);
                  Integer groupId = (Integer)TopologyCN.this.idColumn.GetAt(row.intValue());
                  DBObjectPropertiesPopup.InstantiatePopup(Handler.OBJECTTYPE_DEVICE_GROUP, groupId, this.GetConsole(), true);
               }

            }
         };
         // Column order must match the name, id, icon order of each row vector built in Reload.
         this.groupColumn = this.tableGroups.AddColumn(WidgetLocale.Lookup("_DB_ATTR_NAME_"));
         this.idColumn = this.tableGroups.AddHiddenColumn("");
         this.iconColumn = this.tableGroups.AddHiddenColumn("");
         // Guest members need the inventory license. For client-type devices the member tab is
         // also hidden.
         if(CheckLicensesRights.CheckLicense(this.GetConsole(), Handler.DB_LICENSEFEATURE_INVENTORY)) {
            this.tableVirtual = new DataTableGuestMembers(this.GetObjectId(), this.GetConsole(), "PersistencyDefaultCN", this.deviceObjectAttr.strDeviceName, true);
            if(this.deviceObjectAttr.strTopologyType.equals("_DB_DEVTYPE_CLIENT_")) {
               this.SetMemberTabVisibility(false);
            }
         }
      }

      boolean fStarTree = false;
      if(CheckLicensesRights.CheckLicense(this.GetConsole(), Handler.DB_LICENSEFEATURE_TOPOLOGY)) {
         this.starTree = new TopologyStarTree(this.GetConsole(), this.toString(), this.GetObjectId(), this.GetNodeIconId());
         fStarTree = true;
      }

      // The parent's initialisation runs after the tables are built but before this node's own
      // panes are added.
      super.FinishInitialisation();
      if(!this.fIsRootNode) {
         this.AddPane(this.tableGroups, "_TABNAME_DEVICEGROUPS_");
      }

      if(!this.fIsRootNode && this.tableVirtual != null) {
         this.AddPane(this.tableVirtual, "_TABNAME_GUESTMEMBERS_");
      }

      if(fStarTree) {
         if(!this.fIsRootNode) {
            if(!this.deviceObjectAttr.strTopologyType.equals("_DB_DEVTYPE_CLIENT_")) {
               this.AddPane(this.starTree, "_TABNAME_STARTREE_");
            }
         } else {
            // On the root the star tree is inserted at index 0. On a device it is appended, and
            // client-type devices do not get it.
            this.AddPane(this.starTree, "_TABNAME_STARTREE_", 0);
         }
      }

      if(!this.fIsRootNode) {
         this.tableParams = new DataTableCollection(this.GetObjectId(), Handler.OBJECTTYPE_DEVICE, this.GetConsole(), "PersistencyAttributCN", true);
         // Client-type devices insert General at index 0 so it becomes the first tab. Other
         // devices append it.
         if(this.deviceObjectAttr.strTopologyType.equals("_DB_DEVTYPE_CLIENT_")) {
            this.AddPane(this.tableParams, "_TABNAME_GENERAL_", 0);
         } else {
            this.AddPane(this.tableParams, "_TABNAME_GENERAL_");
         }

         if(CheckCapabilitiesRights.CheckCapability(this.GetConsole(), Handler.DB_CAPABILITY_USERREAD)) {
            this.AddPane(new DataTableAssignedUsersToDevice(this.GetObjectId(), this.GetConsole(), "Persistency.AssignedUsersToDevice", true), "_TABNAME_USERS_");
         }
      }

      // The root selects pane 1 only when the TopologyMembersAsDefault preference is exactly
      // "true". Device nodes always select pane 0.
      this.SetSelectedPane(0);
      if(this.fIsRootNode) {
         if(this.console.GetPreference("TopologyMembersAsDefault").equals("true")) {
            this.SetSelectedPane(1);
         } else {
            this.SetSelectedPane(0);
         }
      } else {
         this.SetSelectedPane(0);
      }

   }

   /**
    * Handles the three EVENT_ commands first, then search, then custom commands by name. Anything
    * else goes to the parent.
    */
   public void actionPerformed(ActionEvent e) {
      if(e.getActionCommand().equals("remove_object")) {
         // The capability is checked before any selection is read. If it is missing, an error
         // dialog is shown and nothing changes.
         if(!CheckCapabilitiesRights.CheckCapability(this.GetConsole(), Handler.DB_CAPABILITY_DEVICEGROUPPOPULATE)) {
            OptionPane.ShowMessageDialog(this.GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_12_"), OptionPane.ERROR_MESSAGE);
            return;
         }

         // Stays set through confirmation and removal, and is cleared afterwards whether or not
         // the user confirmed.
         this.fRemove = true;
         Vector vecSelectedRows = this.tableGroups.GetSelectedRows();
         if(this.GetUserRemoveConfirm()) {
            int iCannotAssignObjectCount = 0;

            for(int iCount = 0; iCount < vecSelectedRows.size(); ++iCount) {
               Integer row = (Integer)vecSelectedRows.elementAt(iCount);
               Integer objectId = this.tableGroups.GetRowObjectId(row);
               // Each group is checked on its own. Groups without populate rights are skipped and
               // counted, and one error dialog reports them after the loop.
               if(CheckCapabilitiesRights.CheckPopulateGroup(this.GetConsole(), Handler.OBJECTTYPE_DEVICE_GROUP, objectId, Handler.OBJECTTYPE_DEVICE)) {
                  // Removes the device's direct-member link to that group. The group itself is not
                  // destroyed.
                  ObjectTools.DestroyRelation(this.GetObjectId(), Handler.OBJECTTYPE_DEVICE, Handler.OBJECTTYPE_DEVICE_GROUP, objectId, Handler.DB_RELATION_DIRECTMEMBERS, this.GetConsole());
               } else {
                  ++iCannotAssignObjectCount;
               }
            }

            if(iCannotAssignObjectCount != 0) {
               OptionPane.ShowMessageDialog(this.GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_MESSAGEBOX_NOASSIGNRIGHT_"), OptionPane.ERROR_MESSAGE);
            }

            // Reloaded only after a confirmed removal, so the table shows the remaining groups.
            this.tableGroups.Reload();
         }

         this.fRemove = false;
      } else if(e.getActionCommand().equals("immediate_oprule_activation")) {
         if(!CheckCapabilitiesRights.CheckCapability(this.GetConsole(), Handler.DB_CAPABILITY_OPRULESCHEDULE)) {
            OptionPane.ShowMessageDialog(this.GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_12_"), OptionPane.ERROR_MESSAGE);
            return;
         }

         Vector vecSelectedRows = this.tableGroups.GetSelectedRows();
         Vector vecObjectIds = new Vector();
         Vector childIds = new Vector();
         childIds.add(this.GetObjectId());
         int iCannotAssignObjectCount = 0;

         // The loop runs backwards, so group ids are collected in reverse selection order.
         for(int iCount = vecSelectedRows.size() - 1; iCount >= 0; --iCount) {
            Integer row = (Integer)vecSelectedRows.elementAt(iCount);
            Integer objectId = this.tableGroups.GetRowObjectId(row);
            // Needs assign rights over operational rules for that group. Groups that fail are
            // counted and left out of the request.
            if(ObjectTools.CheckAdminAccess(new Integer(0), Handler.OBJECTTYPE_OPERULE, this.GetConsole(), objectId, Handler.OBJECTTYPE_DEVICE_GROUP, Handler.CAPOPERATION_ASSIGN)) {
               vecObjectIds.add(this.tableGroups.GetRowObjectId(row.intValue()));
            } else {
               ++iCannotAssignObjectCount;
            }
         }

         Hashtable eventLaunch = new Hashtable();
         // Sends the permitted groups as parents and a vector holding only this device as the
         // child.
         eventLaunch.put(Handler.DB_PARAM_PARENTID, vecObjectIds);
         eventLaunch.put(Handler.DB_PARAM_CHILDID, childIds);
         AgentXmlProxy serviceResponse = this.GetConsole().GetAgentProxy();
         boolean bRetVal = serviceResponse.PerformAction(Handler.DB_ACTNAME_GROUP_OPRULESPECIALACTIVATION, eventLaunch);
         if(!bRetVal) {
            // A failed request is only printed to standard output. No dialog is shown.
            System.out.println("FAILED !! ************************");
         }

         if(iCannotAssignObjectCount != 0) {
            OptionPane.ShowMessageDialog(this.GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_MESSAGEBOX_NOASSIGNRIGHT_"), OptionPane.ERROR_MESSAGE);
         }

         this.tableGroups.Reload();
      } else if(e.getActionCommand().equals("event_reassign_oprule")) {
         if(!CheckCapabilitiesRights.CheckCapability(this.GetConsole(), Handler.DB_CAPABILITY_OPRULEASSIGN)) {
            OptionPane.ShowMessageDialog(this.GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_12_"), OptionPane.ERROR_MESSAGE);
            return;
         }

         Vector vecSelectedRows = this.tableGroups.GetSelectedRows();
         int iCannotAssignObjectCount = 0;
         Vector vecObjectIds = new Vector();
         Vector childIds = new Vector();
         childIds.add(this.GetObjectId());

         for(int iCount = 0; iCount < vecSelectedRows.size(); ++iCount) {
            Integer row = (Integer)vecSelectedRows.elementAt(iCount);
            Integer objectId = this.tableGroups.GetRowObjectId(row);
            if(ObjectTools.CheckAdminAccess(new Integer(0), Handler.OBJECTTYPE_OPERULE, this.GetConsole(), objectId, Handler.OBJECTTYPE_DEVICE_GROUP, Handler.CAPOPERATION_ASSIGN)) {
               vecObjectIds.add(this.tableGroups.GetRowObjectId(row.intValue()));
            } else {
               ++iCannotAssignObjectCount;
            }
         }

         Hashtable eventLaunch1 = new Hashtable();
         eventLaunch1.put(Handler.DB_PARAM_PARENTID, vecObjectIds);
         // Unlike immediate activation, the child is sent as a single id rather than a vector,
         // together with the reassign-waiting status.
         eventLaunch1.put(Handler.DB_PARAM_CHILDID, this.GetObjectId());
         eventLaunch1.put(Handler.DB_PARAM_STATUS, Handler.STATUS_REASSIGNWAITING);
         AgentXmlProxy serviceResponse1 = this.GetConsole().GetAgentProxy();
         boolean bRetVal1 = serviceResponse1.PerformAction(Handler.DB_ACTNAME_GROUP_OPRULESPECIALACTIVATION, eventLaunch1);
         if(!bRetVal1) {
            System.out.println("FAILED !! ************************");
         }

         if(iCannotAssignObjectCount != 0) {
            OptionPane.ShowMessageDialog(this.GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_MESSAGEBOX_NOASSIGNRIGHT_"), OptionPane.ERROR_MESSAGE);
         }

         this.tableGroups.Reload();
      } else if(e.getActionCommand().equals("event_search")) {
         // Search goes to the graph only when the star tree pane is selected.
         if(this.GetSelectedPane().equals(this.starTree)) {
            this.starTree.SearchInGraph();
         } else {
            super.actionPerformed(e);
         }
      } else {
         String strActionCmd = e.getActionCommand();
         // Custom command names share the command namespace with the built-in strings, so a name
         // equal to one of them is handled by that branch instead.
         if(this.vecActionsName.contains(strActionCmd)) {
            int iRow = this.vecActionsName.indexOf(strActionCmd);
            // The name's index selects the matching argument array and type from the parallel
            // vectors.
            String[] strCommand = (String[])this.vecCommands.elementAt(iRow);
            String strType = (String)this.vecCommandsType.elementAt(iRow);

            try {
               // Runs on the console machine with the stored argument array.
               Process childProcess = Runtime.getRuntime().exec(strCommand);
               // For _DB_CMD_ the standard output is copied to the console's standard output
               // between separator lines. This blocks until the process closes its output.
               if(strType.equals("_DB_CMD_")) {
                  BufferedReader buf = new BufferedReader(new InputStreamReader(childProcess.getInputStream()));
                  String line = "";

                  try {
                     System.out.println("--------------------------------------------------");

                     while((line = buf.readLine()) != null) {
                        System.out.println(line);
                     }

                     System.out.println("--------------------------------------------------");
                  } catch (IOException ioException) {
                     ioException.printStackTrace();
                  } finally {
                     // Closing the reader can throw IOException, which reaches the outer catch and
                     // is shown in an error dialog.
                     buf.close();
                  }
                  childProcess.getErrorStream().close();
               }

               // A process of another type may still be running and writing, so only its input is
               // closed.
               childProcess.getOutputStream().close();
            } catch (Exception ex) {
               ex.printStackTrace();
               // Any start or stream failure is shown to the user with the exception text.
               OptionPane.ShowMessageDialog(this.GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), ex.toString(), OptionPane.ERROR_MESSAGE);
            }
         } else {
            super.actionPerformed(e);
         }
      }

   }

   /**
    * Selects the remote-control child by its localized name and calls Connect on it. The child
    * must exist and be selected, or the cast fails.
    */
   public void Connect() {
      this.GetConsole().SelectChildOfCurrent(WidgetLocale.Lookup("_NODENAME_REMOTECONTROL_"));
      DATopRemoteControlCN currentSelect = (DATopRemoteControlCN)this.GetConsole().GetSelectedConsoleNode();
      currentSelect.Connect();
   }

   /**
    * Each listed child row becomes a new device node, built from the row's id and name.
    */
   public ConsoleNode InstantiateEntry(String strName, String strContext, Integer idRow) {
      return new TopologyCN(this.GetConsole(), idRow, strName);
   }

   public String GetOnlineHelpID() {
      return this.fIsRootNode?"fpac_objects/objects_concept_device_topology":"fpac_objects/objects_concept_devices";
   }

   public String GetNodeIconId() {
      return this.fIsRootNode?"topnode/tni_topology.png":super.GetNodeIconId();
   }

   public String GetHeaderIconId() {
      return this.fIsRootNode?"topology/folder_l.png":super.GetHeaderIconId();
   }

   /**
    * Reports the device-group type only while fRemove is set. The rest of the time it reports the
    * device type.
    */
   public String GetObjectType() {
      return this.fRemove?Handler.OBJECTTYPE_DEVICE_GROUP:Handler.OBJECTTYPE_DEVICE;
   }

   protected void RCConnect() {
      this.Connect();
   }

   /**
    * Nothing can be pasted into this node.
    */
   protected boolean CanPasteInNode() {
      return false;
   }

   /**
    * The node cannot be destroyed from the tree.
    */
   protected boolean CanDestroyNode() {
      return false;
   }

   /**
    * Null on the root, and null on a device node until FinishInitialisation has run.
    */
   public DeviceObjectAttr GetAttrObject() {
      return this.deviceObjectAttr;
   }

   /**
    * The node's own selection is always this single device, unlike the children table, which uses
    * its selected rows.
    */
   public SelectedObjects GetSelectedObjects() {
      return new SelectedObjects(this.GetObjectId(), Handler.OBJECTTYPE_DEVICE);
   }

   public Hashtable GetViewContext() {
      Hashtable viewContext = new Hashtable();
      Hashtable deviceProperties = new Hashtable();
      deviceProperties.put(Handler.OBJECTTYPE_DEVICE, "");
      viewContext.put(Handler.OBJECTTYPE, deviceProperties);
      viewContext.put("wheretogo", DirectAccessShortcut.DAWHERETOGO.GOTO_ITSELF);
      return viewContext;
   }
}
