/*
 * Shows the servers assigned to one rollout as a sortable, auto-refreshing table and as child tree
 * nodes, and lets the user assign or unassign them. FinishInitialisation builds the table as an
 * anonymous subclass. Its Reload asks the agent proxy for objects related to the rollout and turns
 * each one into a row and, with device-read capability, into a child node. The assign and unassign
 * actions first check write access on the rollout. Assign then creates relations through a
 * selection popup, unassign sets each selected assignment's status through ChangeStatus, and both
 * end with a table reload. The hidden id, icon and assignment-id columns are shared by the table
 * callbacks and ChangeStatus, so FinishInitialisation must run before either of them is used.
 */
package com.velrania.console.nodes;

import com.velrania.console.datatable.DataColumn;
import com.velrania.console.datatable.DataTableSorting;
import com.velrania.console.popup.SelectBasePopup;
import com.velrania.console.popup.SelectRelatedObjectPopup;
import com.velrania.console.utils.ActionItem;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.DynamicActions;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.ObjectTools;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.tree.TreePath;

public class AssignedRolloutServerCN extends ConsoleNode {
	private boolean fNodeSelected = true;
	
	/**
	 * Keeps the rollout id and object type that Reload later sends as the subject of its
	 * related-objects query.
	 */
	public AssignedRolloutServerCN(ConsoleNodeServices consoleNodeServices, String strParent, Integer iRolloutId, String strObjectType) {
		super(WidgetLocale.Lookup("_NODENAME_ROLLOUTSERVERS_"), consoleNodeServices, false);
		
		this.consoleNodeServices = consoleNodeServices;
		this.strParent = strParent;
		this.iRolloutId = iRolloutId;
		this.strObjectType = strObjectType;		
	}

	@Override
	public String GetOnlineHelpID() {
		return "rollout/con_rollout_server";
	}

	/**
	 * Always false, so the node itself cannot be destroyed.
	 */
	protected boolean CanDestroyNode()
	{
		return false;
	}

	@Override
	public Component NodeSelected() {
		return super.NodeSelected();
	}
	
	@Override
	public void NodeDeselected() {		
		fNodeSelected = false;
		
		super.NodeDeselected(); 
	}

	@Override
	public void FinishInitialisation() {
		final AssignedRolloutServerCN node = this;

		tableRolloutServers = new DataTableSorting(null, GetConsole(), "PersistencyRolloutServersAssignedCN", true) {
			// Action items are offered only for the misc zone; for any other zone the empty vector
			// means no actions.
			public Vector GetActionLayer(int iRow) {
				Vector vec = new Vector();
				if (iRow == DynamicActions.ZONE_TABLE_MISC)
				{
					vec.add(new ActionItem("_ACTION_UNASSIGN_ROSERVER_", "_TOOLTIP_UNASSIGN_ROSERVER_", "menus/unlink.png", EVENT_UNASSIGN_ROLLOUTSERVER, this, 2));
					vec.add(new ActionItem("_ACTION_ASSIGN_ROSERVER_", "_TOOLTIP_ASSIGN_ROSERVER_", "menus/link.png", EVENT_ASSIGN_ROLLOUTSERVER, this, 1));
				}


				return vec;
			}
			
			@Override
			public void Reload() {
				AgentXmlProxy agentProxy = GetConsole().GetAgentProxy();
				Hashtable htValue;
				// The expanded state is read before the child nodes are removed, so a branch that
				// was open before the rebuild can be reopened afterwards.
				TreePath path = new TreePath(GetJTreeNode().getPath());
				boolean isExpanded = GetJTree().isExpanded(path);
				// Rows and child nodes are cleared before the query, so if PerformAction fails or
				// returns no values, the table and the tree branch stay empty.
				RemoveAllRows();
				RemoveAllChildNode();
				// Asks for the objects linked to this rollout's object id and type through the
				// assigned-server relation.
				Hashtable params = new Hashtable();
				params.put(Handler.DB_PARAM_OBJECTTYPE, strObjectType);
				params.put(Handler.DB_PARAM_OBJECTID, iRolloutId);
				params.put(Handler.DB_PARAM_RELNAME, Handler.DB_RELNAME_ROLLOUTASSIGNEDSERVER);
				if (agentProxy.PerformAction(Handler.DB_ACTNAME_OBJECT_GETRELATEOBJECTS, params))
				{
					Vector vecValue = agentProxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);
						
					if (vecValue != null) 
					{
						Vector vecTmp = new Vector();
						
						for (int i = 0; i < vecValue.size(); ++i) 
						{
							Vector vec = new Vector();
							htValue = (Hashtable) vecValue.elementAt(i);	
							
							Integer iId = (Integer)htValue.get(Handler.DB_PARAM_OBJECTID);
							Integer iAssignId = (Integer) htValue.get(Handler.DB_PARAM_ASSIGNID);
							String strObjectName = (String) htValue.get(Handler.DB_PARAM_OBJECTNAME);
							String strOs = (String) htValue.get(Handler.DB_PARAM_OPERATINGSYSTEM);
							// A related object with a null or empty operating system gets neither
							// a row nor a child node.
							if (strOs != null && !strOs.equals("")) {
								String strIcon = (String) htValue.get(Handler.DB_PARAM_OBJECTSMALLICON);
								
								// Values are added in column order: name, IP, OS, then the hidden
								// device id, icon and assignment id. For example, a device with id
								// 7 and assignment 31 yields the row [name, ip, os, 7, icon, 31].
								vec.add(strObjectName);
								vec.add((String) htValue.get(Handler.DB_PARAM_IPADDRESS));
								vec.add(strOs);
								vec.add(iId);
								vec.add(strIcon);
								vec.add(iAssignId);
								vecTmp.add(vec);
								// Rows are shown regardless of rights, but child nodes are added
								// only when the console has device-read capability.
								if (CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_DEVICEREAD)) {
									AddChildNode(new OneAssignedRolloutServerCN(strObjectName, Handler.OBJECTTYPE_DEVICE, iId, iRolloutId, iAssignId, GetConsole(), strIcon));
								}
							}
						}
						AddListRow(vecTmp);
					}
				}
				if (isExpanded)
					GetJTree().expandPath(path);
				// Runs after the rows and nodes are rebuilt, so the base reload sees the new
				// content.
				super.Reload();
				htValue = null;
			}

			@Override
			public void RowDoubleClicked(int iRow) {
				// Selects the child tree node whose text matches the row's server name, which is
				// the name given to that node in Reload.
				GetConsole().SelectChildOfCurrent(colServerName.GetAt(iRow).toString());
			}
			
			// Returns the assignment id, not the device id, to match the assignment object type
			// that GetRowObjectType reports.
			public Integer GetRowObjectId(int iRow) {
				return (Integer) colAssignId.GetAt(iRow);
			}
			
			// The device id, taken from the hidden id column.
			public Integer GetRowObjectToGoId(int iRow) {
				return (Integer) idColumn.GetAt(iRow);
			}
			
			public String GetRowObjectName(int iRow) {
				return (String) colServerName.GetAt(iRow);
			}
			
			public String GetRowObjectType(int iRow) {
				return Handler.OBJECTTYPE_ROLLOUTCONFIGSERVERASSIGNS;
			}
			
			@Override
			public boolean CanDestroySelection() {
				return false;
			}

			@Override
			public boolean CanEditSelection() {
				return false;
			}

			@Override
			public void PropertiesInvoked() {
			}

			@Override
			public boolean CanCutSelection() {
				return false;
			}

			@Override
			public boolean CanCopySelection() {
				return false;
			}
			
			@Override
			public boolean CanPaste()
			{
				return false;
			}

			@Override
			public ImageIcon GetRowIcon(int iRowNum) {
				// The icon name comes from the hidden icon column filled in Reload.
				return IconTable.LoadImageIcon((String)iconColumn.GetAt(iRowNum));
			}

			@Override
			public void actionPerformed(ActionEvent event) {
				// Assigning needs write access on the rollout itself; without it an error is shown
				// and nothing else happens.
				if (event.getActionCommand().equals(EVENT_ASSIGN_ROLLOUTSERVER))
				{
					if (!ObjectTools.CheckAdminAccess(new Integer(0), Handler.OBJECTTYPE_ROLLOUTCONFIGSERVERASSIGNS, GetConsole(), iRolloutId, Handler.OBJECTTYPE_ROLLOUT, Handler.CAPOPERATION_WRITE)) 
					{
						OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_12_"), OptionPane.ERROR_MESSAGE);
						return;
					}
					SelectBasePopup rolloutServerSelectPopup = new SelectRelatedObjectPopup(GetConsole(), iRolloutId, Handler.OBJECTTYPE_ROLLOUT, Handler.OBJECTTYPE_DEVICE, Handler.OBJECTTYPE_DEVICE_GROUP, "_WINTITLE_ASSIGNROLLOUTSERVER_POPUP_", "_POPUP_DEVICEAGENT_NOTE_", Handler.DB_RELNAME_ROLLOUTASSIGNEDSERVER, SelectBasePopup.SELECT_ATOM, true) {
						@Override
						public void SaveUserInput(Vector vec) {
							// iResult keeps the last non-zero CreateRelation code, and
							// vecValidation and vectorIcons collect the name and icon of each
							// device that failed.
							int iCountDeviceNoRights = 0 ;
							int iResult = 0;
							AgentXmlProxy agentProxy=GetConsole().GetAgentProxy();
							Vector vecValidation = new Vector();
							Vector vectorIcons = new Vector();
							for (int i=0 ;i < vec.size();i++)
							{
								int iResultAdd;
								Hashtable htFilter = (Hashtable) vec.elementAt(i);
								Integer iId = (Integer) htFilter.get(Handler.DB_PARAM_OBJECTID);
								String strObjectName = (String) htFilter.get(Handler.DB_PARAM_OBJECTNAME);
								String strIcon = (String) htFilter.get(Handler.DB_PARAM_OBJECTSMALLICON);
								// Devices already in vecMemberList are skipped, so selecting a
								// server that is already assigned creates no duplicate relation.
								if (vecMemberList.indexOf(iId) == -1)
								{				
									// Each new device also needs write access on the device.
									// Without it the device is only counted.
									if (ObjectTools.CheckAdminAccess(new Integer(0), Handler.OBJECTTYPE_ROLLOUTCONFIGSERVERASSIGNS, GetConsole(), iId, Handler.OBJECTTYPE_DEVICE, Handler.CAPOPERATION_WRITE))
									{
										iResultAdd = ObjectTools.CreateRelation(iId, Handler.OBJECTTYPE_DEVICE, Handler.OBJECTTYPE_ROLLOUT, iRolloutId, Handler.DB_RELATION_ASSIGNEDROLLOUTCONFIG, GetConsole());
										if (iResultAdd != 0)
										{
											iResult = iResultAdd;
											vecValidation.add(strObjectName);
											vectorIcons.add(strIcon);
										}
									}
									else 
									{
										iCountDeviceNoRights++;
									}
								}
							}
							// Any rights failure shows only the no-rights message. Relation errors
							// are then not reported, even if some occurred.
							if (iCountDeviceNoRights != 0 )
							{
								OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_MESSAGEBOX_NOASSIGNRIGHT_"), OptionPane.ERROR_MESSAGE);
							}
							else if (iResult != 0)
							{
								// The message key is built from the last failing code, for example
								// code 12 gives "_ERRORCODE_12_".
								UserValidationPopup(WidgetLocale.Lookup("_ERRORCODE_" + iResult + "_"), vecValidation, vectorIcons);
							}
						}
					};
					rolloutServerSelectPopup.setVisible(true);
					// Runs once setVisible returns, so newly created relations appear in the
					// table.
					tableRolloutServers.Reload();
				}
				else if (event.getActionCommand().equals(EVENT_UNASSIGN_ROLLOUTSERVER))
				{
					if (!ObjectTools.CheckAdminAccess(new Integer(0), Handler.OBJECTTYPE_ROLLOUTCONFIGSERVERASSIGNS, GetConsole(), iRolloutId, Handler.OBJECTTYPE_ROLLOUT, Handler.CAPOPERATION_WRITE)) 
					{
						OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_12_"), OptionPane.ERROR_MESSAGE);
						return;
					}
					// Selected rows are table row indices. ChangeStatus reads the device and
					// assignment ids for each of them from the hidden columns.
					Vector vecRows = tableRolloutServers.GetSelectedRows();
					for (int i=0;i<vecRows.size();i++)
					{
						Integer iRow = (Integer)vecRows.elementAt(i);
						ChangeStatus(iRow, Handler.STATUS_UNASSIGNPAUSED, EVENT_UNASSIGN_ROLLOUTSERVER);
					}
					tableRolloutServers.Reload();
				}
				else super.actionPerformed(event);
			}
		};
		
		// With auto-refresh on, Reload is also driven by the table's refresh mechanism and not
		// only by the assign and unassign actions.
		tableRolloutServers.SetIsAutoRefresh(true);
		tableRolloutServers.SetTypeOfAutoRefresh("QuickAutoRefresh");
		// Column order must match the order in which Reload adds values to each row vector.
		colServerName = tableRolloutServers.AddColumn(WidgetLocale.Lookup("_DB_ATTR_NAME_"), "DeviceName");
		tableRolloutServers.AddColumn(WidgetLocale.Lookup("_COLNAME_IPADDRESS_"), Handler.DB_PARAM_IPADDRESS);
		tableRolloutServers.AddColumn(WidgetLocale.Lookup("_COLNAME_OS_"), Handler.DB_PARAM_OPERATINGSYSTEM);
		
		// Hidden columns hold the device id, icon name and assignment id, in the positions
		// following the three visible columns.
		idColumn = tableRolloutServers.AddHiddenColumn("");
		iconColumn = tableRolloutServers.AddHiddenColumn("");
		colAssignId = tableRolloutServers.AddHiddenColumn("");
		
		AddPane(tableRolloutServers, "_TABNAME_ROLLOUTSERVERS");
		
	}
	
	/**
	 * Checks write access on the row's device, then writes strReason as the status attribute of
	 * the row's assignment record. Only the two rollout-config error codes produce an information
	 * message, and a denied check shows error code 12. strTitle is not used.
	 */
	private void ChangeStatus(int iRow, String strReason, String strTitle)
	{
		int iErrorCode = 0;
		if (ObjectTools.CheckAdminAccess(new Integer(0), Handler.OBJECTTYPE_ROLLOUTCONFIGSERVERASSIGNS, GetConsole(), (Integer) idColumn.GetAt(iRow), Handler.OBJECTTYPE_DEVICE, Handler.CAPOPERATION_WRITE)) 
		{
			Hashtable htTmp = new Hashtable();
			htTmp.put(Handler.DB_PARAM_STATUS, strReason);
			iErrorCode = ObjectTools.SetAttributes((Integer) colAssignId.GetAt(iRow), Handler.OBJECTTYPE_ROLLOUTCONFIGSERVERASSIGNS, htTmp, GetConsole());
			if (iErrorCode == Handler.V64_ERROR_ROLLOUTCONFIGALREADYACTIVE) 
			{
				OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_INFORMATION_"), WidgetLocale.Lookup("_MESSAGEBOX_ROLLOUTCONFIG_RULEALREADYACTIVE_"), OptionPane.INFORMATION_MESSAGE);
			}
			else if (iErrorCode == Handler.V64_ERROR_ROLLOUTCONFIGWAITINGTOBESENT)
			{
				OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_INFORMATION_"), WidgetLocale.Lookup("_MESSAGEBOX_ROLLOUTCONFIG_ASSIGNMENTWAITING_"), OptionPane.INFORMATION_MESSAGE);
			}
		}
		else
		{
			OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_12_"), OptionPane.ERROR_MESSAGE);
		}
	}
	
	
	/**
	 * Uses the parent tree node's text as the entry name.
	 */
	public String GetEntryName() {
		return GetJTreeNode().getParent().toString();
	}

	/**
	 * Returns 0 and a null type because the node stands for a list of assignments rather than a
	 * single object.
	 */
	public Integer GetObjectId() {
		return new Integer(0);
	}
	
	public String GetObjectType() {
		return null;
	}
	
	@Override
	public String GetNodeIconId() {
		return "rollout/rolloutserver.png";
	}

	@Override
	public String GetHeaderIconId() {
		return "rollout/rolloutserver.png";
	}
	
	private String strParent;
	private Integer iRolloutId;
	private String strObjectType;
	private String strRelation;
	private JComboBox comboMode;
	private Integer iOpRuleViewMode;
	private Vector vecFilter;
	private DataTableSorting tableRolloutServers;
	private DataColumn colServerName;
	private DataColumn colConfigStatus;
	private DataColumn colScheduleId;
	private DataColumn iconColumn;
	private DataColumn idColumn;
	private DataColumn colAssignId;
	private ConsoleNodeServices consoleNodeServices;
	
	public static final String EVENT_ASSIGN_ROLLOUTSERVER = "event_assign_rolloutserver";
	public static final String EVENT_UNASSIGN_ROLLOUTSERVER = "event_unassign_rolloutserver";
}
