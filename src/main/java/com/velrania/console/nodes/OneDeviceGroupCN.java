/*
 * Console tree node for one device group: its children table lists the member devices and
 * subgroups, and its menus and toolbar act on that membership. The constructor decides whether the
 * group is a top node and gives the children table its object context. FinishInitialisation must
 * then run before GetActionLayer, because it builds every ActionItem and the extra panes
 * (sub-nodes, general attributes, star tree, security rights) that GetActionLayer and
 * actionPerformed rely on. Each ActionItem carries a command string that actionPerformed
 * dispatches on. The rights flags and the selected-group fields written by the enablers are read
 * back when those commands run.
 */
package com.velrania.console.nodes;

import com.velrania.console.datatable.DataTableCollection;
import com.velrania.console.datatable.GroupStarTree;
import com.velrania.console.popup.CreateGroupAssignmentPopup;
import com.velrania.console.popup.ImportDevicesPopup;
import com.velrania.console.popup.SelectBasePopup;
import com.velrania.console.popup.SelectObjectPopup;
import com.velrania.console.popup.SupportToolsParamsPopup;
import com.velrania.console.utils.ActionItem;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.CheckLicensesRights;
import com.velrania.console.utils.DirectAccessShortcut;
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

import javax.swing.ListSelectionModel;

public class OneDeviceGroupCN extends ObjectRelatedsetConsoleNode implements ActionListener
{
	/**
	 * Label given to the constructor; EVENT_CREATE_PATCHGROUP_NODE passes it to the patch-group
	 * popup as this group's name.
	 */
	private String strLabel;
	private Integer iDeviceGroupId;
	/**
	 * Written by both patch-group enablers: the tree one stores this group, the table one stores
	 * the single selected subgroup row. EVENT_CREATE_PATCHGROUP reads whichever value was written
	 * last.
	 */
	private Integer iSelectedDeviceGroupId;
	private String strSelectedDeviceGroupName;
	/**
	 * Stays null unless the topology licence check in FinishInitialisation passes; the search and
	 * clipboard branches compare the selected pane against it.
	 */
	private GroupStarTree starTree;

	public OneDeviceGroupCN(String strLabel, Integer iDeviceGroupId, ConsoleNodeServices cnServices)
	{
		super(strLabel, "Persistency.OneDeviceGroup.members", cnServices, Handler.OBJECTTYPE_DEVICE_GROUP, iDeviceGroupId, Handler.OBJECTTYPE_DEVICE_GROUP, Handler.DB_RELATION_CHILDREN, Handler.OBJECTTYPE_DEVICE, null);
		this.strLabel = strLabel;
		this.iDeviceGroupId = iDeviceGroupId;
		fIsTopNode = GetConsole().IsTopNode(Handler.OBJECTTYPE_DEVICE_GROUP, iDeviceGroupId);
		// GetChildrenTable() is only usable once the superclass constructor has built it, so the
		// context is set here rather than in a field initializer.
		GetChildrenTable().SetObjectContext(GetDeviceGroupObjectContext());
	}

	//-----------------------------------------------------------------------------------------------------------------------------------
	private Hashtable GetDeviceGroupObjectContext()
	{		
		// Builds a two-level table: the object-type key maps to a nested table holding only the
		// device type (with an empty value), and "wheretogo" names the group shortcut target.
		Hashtable ObjectContext = new Hashtable();
		Hashtable ChildrenContext = new Hashtable();
		ChildrenContext.put(Handler.OBJECTTYPE_DEVICE, "");
		ObjectContext.put(Handler.OBJECTTYPE, ChildrenContext);	
		ObjectContext.put("wheretogo",DirectAccessShortcut.DAWHERETOGO.GOTO_GROUP);		
		return ObjectContext;
	}

	/**
	 * Starts from the superclass layer, or an empty Vector when it returns null, and appends this
	 * node's items. The items are created in FinishInitialisation, so this must not be asked for a
	 * layer before that has run.
	 */
	public Vector GetActionLayer(int iLayerCode)
	{
		Vector vActionLayer = super.GetActionLayer(iLayerCode);

		if(vActionLayer == null)
			vActionLayer = new Vector();

		if(iLayerCode == DynamicActions.ZONE_JTREE_MISC)
		{
			vActionLayer.add(actionCreateGroup);
			vActionLayer.add(actionCreateDevice);
			vActionLayer.add(actionRemoveFromJTree);
			vActionLayer.add(actionAddGroup);
			vActionLayer.add(actionAddDevice);
			vActionLayer.add(actionAddDeviceFromList);
			// Patch-group and diagnostics items are appended only for non-top nodes, the same
			// condition under which FinishInitialisation creates them.
			if(!fIsTopNode)
			{
				vActionLayer.add(actionCreatePatchGroup);
				vActionLayer.add(actionDiagnostic);
			}
		}
		else if(iLayerCode == DynamicActions.ZONE_TABLE_MISC && GetSelectedPane() == GetChildrenTable())
		{
			// Table items are offered only while the children table is the selected pane; the
			// table variant uses actionRemove (selection-driven) instead of actionRemoveFromJTree.
			vActionLayer.add(actionCreateGroup);
			vActionLayer.add(actionCreateDevice);
			vActionLayer.add(actionRemove);
			vActionLayer.add(actionAddGroup);
			vActionLayer.add(actionAddDevice);
			vActionLayer.add(actionAddDeviceFromList);
			vActionLayer.add(actionCreatePatchGroupFromTable);
			// Same condition under which actionImmediateOpRuleActivation is created, so the item
			// is only added when it exists.
			if(!fIsConsolidatedMaster)
				vActionLayer.add(actionImmediateOpRuleActivation);
		}
		return vActionLayer;
	}

	/**
	 * Any child type other than a device group, including a device, gets a OneDeviceCN;
	 * GetConsole() is passed as the ConsoleNodeServices.
	 */
	public ConsoleNode InstantiateEntry(String strLabel, String strType, Integer iId)
	{
		ConsoleNode childNode;
		if(strType.equals(Handler.OBJECTTYPE_DEVICE_GROUP))
			childNode = new OneDeviceGroupCN(strLabel, iId, GetConsole());
		else
			childNode = new OneDeviceCN(strLabel, iId, GetConsole());
		return childNode;
	}

	public String GetOnlineHelpID()
	{
		return "fpac_objects/objects_concept_device_groups";
	}

	public void FinishInitialisation()
	{
		// node identification
		m_strMetricsIdentifier = "_METRICSIDENTIFIER_DEVICEGROUPS_";
		// Rights are read once here; every enabler and most handlers below test fPopulateGroup
		// rather than rechecking.
		m_fPropagateMetricsIdentifier = false;

		// checking rights on this object
		fPopulateGroup = CheckCapabilitiesRights.CheckPopulateGroup(GetConsole(), Handler.OBJECTTYPE_DEVICE_GROUP, iDeviceGroupId, Handler.OBJECTTYPE_DEVICE, false);
		fRolloutExecute = CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_ROLLOUTEXECUTE);

		// Top nodes get no sub-nodes, no patch-group or diagnostics items and no
		// general-attributes pane.
		if(!fIsTopNode)
		{
			Vector vSubNodes = new Vector();

			//INVENTORY
			if(CheckCapabilitiesRights.CheckReadInventoryNode(GetConsole()))
			{
				// Each sub-node is added only if its own capability or licence check passes, so
				// the set and order of hard-coded children vary per user.
				InventoryCN inventoryCN = new InventoryCN(this.toString(), iDeviceGroupId, GetConsole(), Handler.OBJECTTYPE_DEVICE_GROUP);
				vSubNodes.add(inventoryCN);
			}

			//DYNAMIC POPULATION
			DynamicPopulationCN dynamicPopulationCN = new DynamicPopulationCN("_NODENAME_DYNAMICPOPULATION_", GetConsole(), Handler.OBJECTTYPE_DEVICE_GROUP, iDeviceGroupId, toString(), "");
			vSubNodes.add(dynamicPopulationCN);

			//ASSIGNED OBJECTS
			AssignedObjectsCN assignedObjectsCN = new AssignedObjectsCN(GetConsole(), Handler.OBJECTTYPE_DEVICE_GROUP, iDeviceGroupId, toString(), "");
			vSubNodes.add(assignedObjectsCN);

			//EVENT LOGS
			if(CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_EVENTREAD))
			{
				EventLogsViewerCN eventLogsViewerCN = new EventLogsViewerCN(GetConsole(), iDeviceGroupId, Handler.OBJECTTYPE_DEVICE_GROUP, "");
				vSubNodes.add(eventLogsViewerCN);
			}

			// Report results
			if(CheckCapabilitiesRights.CheckCapabilityOperation(GetConsole(), Handler.OBJECTTYPE_REPORT, Handler.CAPOPERATION_READ, false))
			{
				ReportResultsCN reportResultsCN = new ReportResultsCN(iDeviceGroupId, Handler.OBJECTTYPE_DEVICE_GROUP, GetConsole());
				vSubNodes.add(reportResultsCN);
			}

			// FAM
			if(CheckLicensesRights.CheckLicense(GetConsole(), Handler.DB_LICENSEFEATURE_INVENTORY) && CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_INVENTORYREAD))
			{
				FAMCN famcn = new FAMCN(GetConsole(), iDeviceGroupId, Handler.OBJECTTYPE_DEVICE_GROUP);
				vSubNodes.add(famcn);
			}

			// Sub-nodes are registered in the order they were added to vSubNodes.
			SetHardCodedNodes(vSubNodes, "_DB_ATTR_NAME_");

			// Enabling this item also records this node as the patch-group source. It has its own
			// command, so invoking it always targets this group.
			actionCreatePatchGroup = new ActionItem("_ACTION_CREATE_PATCHGROUP_", "_TOOLTIP_CREATE_PATCHGROUP_", "patchmanagement/patchgroup_create.gif", EVENT_CREATE_PATCHGROUP_NODE, this, 1)
			{
				public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected)
				{
					// Runs on each selection change; with populate rights it also overwrites the
					// shared selected-group fields with GetObjectId() and strLabel.
					if(fPopulateGroup)
					{
						iSelectedDeviceGroupId = GetObjectId();
						strSelectedDeviceGroupName = strLabel;
						this.setEnabled(true);
					}
					else
					{
						this.setEnabled(false);
					}
				}
			};

			// Without this capability actionDiagnostic is never assigned here.
			if(CheckCapabilitiesRights.CheckCapability(GetConsole(),Handler.DB_CAPABILITY_SYSTEMVARIABLEMANAGE))
			{
				actionDiagnostic = new ActionItem("_ACTION_DIAGNOSTICS_", "_TOOLTIP_DIAGNOSTICS_", "diagnostic/diagnostic.gif", "event_diagnostics", this, 2)
				{
					public void SetEnabledAccordingToSelection(ListSelectionModel selModel,int iSelectedIndex, int cItemSelected)
					{
						this.setEnabled(true);
					}
				};
			}
		}

		// The following enablers ignore the selection and mirror fPopulateGroup, so without
		// populate rights these items stay disabled.
		actionCreateGroup = new ActionItem("_ACTION_CREATE_DEVICEGROUP_", "_TOOLTIP_CREATE_DEVICEGROUP_", "devicegrp/group_create.gif", "create_group", this, 1)
		{
			public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected)
			{
				this.setEnabled(fPopulateGroup);
			}
		};

		actionCreateDevice = new ActionItem("_ACTION_CREATE_DEVICE_", "_TOOLTIP_CREATE_DEVICE_", "device/client_create.gif", "create_device", this, 1)
		{
			public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected)
			{
				this.setEnabled(fPopulateGroup);
			}
		};

		// Only this item receives a key binding (KeyEvent.VK_DELETE); its enabler also requires at
		// least one selected row.
		actionRemove = new ActionItem("_ACTION_REMOVE_", "_TOOLTIP_REMOVE_", "menus/remove.gif", "remove_object", this, 2, KeyEvent.VK_DELETE, 0)
		{
			public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected)
			{
				// Stays disabled while no row is selected, even with populate rights.
				if(cItemSelected > 0)
				{
					this.setEnabled(fPopulateGroup);
				}
				else
				{
					this.setEnabled(false);
				}
			}
		};

		actionRemoveFromJTree = new ActionItem("_ACTION_REMOVE_", "_TOOLTIP_REMOVE_", "menus/remove.gif", "remove_objectfromJTree", this, 0)
		{
			public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected)
			{
				this.setEnabled(fPopulateGroup);
			}
		};
		
		actionAddGroup = new ActionItem("_ACTION_ADDDEVICEGROUP_DEVICEGROUP_", "_TOOLTIP_ADDDEVICEGROUP_DEVICEGROUP_", "devicegrp/group_plus.gif", "add_group", this, 1)
		{
			public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected)
			{
				this.setEnabled(fPopulateGroup);
			}
		};

		actionAddDevice = new ActionItem("_ACTION_ADDDEVICE_DEVICEGROUP_", "_TOOLTIP_ADDDEVICE_DEVICEGROUP_", "device/client_plus.gif", "add_device", this, 1)
		{
			public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected)
			{
				this.setEnabled(fPopulateGroup);
			}
		};
		actionAddDeviceFromList = new ActionItem("_ACTION_IMPORTDEVICES_", "_TOOLTIP_ADDDEVICE_FROMLIST_", "rollout/openlist.gif", "add_device_from_list", this, 1)
		{
			public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected)
			{
				this.setEnabled(fPopulateGroup);
			}
		};
		// Enabled only for exactly one selected row that is a device group, with populate rights.
		// For example, two rows selected, or a single device row, leave it disabled and keep the
		// previously stored group.
		actionCreatePatchGroupFromTable = new ActionItem("_ACTION_CREATE_PATCHGROUP_", "_TOOLTIP_CREATE_PATCHGROUP_", "patchmanagement/patchgroup_create.gif", "create_patchgroup", this, 1)
		{
			public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected)
			{
				// Rows come back as Integer indexes into the children table, read through
				// GetRowObjectType/Id/Name below.
				Vector vecSelectedRows = GetChildrenTable().GetSelectedRows();

				boolean bCanPopulate = false;

				if(vecSelectedRows != null && vecSelectedRows.size() == 1)
				{
					if(fPopulateGroup)
					{
						Integer iRowIndex = (Integer)vecSelectedRows.elementAt(0);
						String strRowObjectType = GetChildrenTable().GetRowObjectType(iRowIndex);
						Integer iObjectID = GetChildrenTable().GetRowObjectId(iRowIndex);
						String strObjectName = GetChildrenTable().GetRowObjectName(iRowIndex);

						// only a selected device group can be the source of the patch group
						if(strRowObjectType.equals(Handler.OBJECTTYPE_DEVICE_GROUP))
						{
							iSelectedDeviceGroupId = iObjectID;
							strSelectedDeviceGroupName = strObjectName;
							bCanPopulate = true;
						}
					}
				}
				// bCanPopulate starts false, so any failed condition along the way leads to
				// disabled.
				this.setEnabled(bCanPopulate);
			}
		};

		//OperationRuleNotActivated
		if(!fIsConsolidatedMaster){
			// Created only when not a consolidated master; otherwise the field stays null and
			// GetActionLayer does not add it.
			actionImmediateOpRuleActivation = new ActionItem("_ACTION_IMMEDIATE_OPRULEACTIVATION_",
					"_TOOLTIP_IMMEDIATE_OPRULEACTIVATION_",
					"or/oprules_activate.gif",
					"immediate_oprule_activation",
					this, 2);
		}

		if(!fIsTopNode)
		{
			// General-attributes table for this group; its Reload override keeps strDisplayMembers
			// in step with the stored attribute.
			tableParams = new DataTableCollection(GetObjectId(),
					Handler.OBJECTTYPE_DEVICE_GROUP,
					GetConsole(),
					"PersistencyAttributCN",
					true)
			{
				public void Reload()
				{
					super.Reload();

					// Refreshed on every Reload; EVENT_ADD_DEVICE compares it with
					// "_DB_DISPLAYMEMBERS_WITHAGENT_" to choose the popup note.
					strDisplayMembers = GetAttrValue(Handler.ATTRTYPE_STRING, Handler.DB_ATTRNAME_DISPLAYMEMBERS, null, null);
				}
			};
			// Inserted at index 0, so for non-top nodes the general tab comes before the panes
			// added by the superclass.
			AddPane(tableParams, "_TABNAME_GENERAL_",0);
		}

		// Action items and the general pane are set up before the superclass finishes; the star
		// tree and security panel are added after it.
		super.FinishInitialisation();
		
		if(CheckLicensesRights.CheckLicense(GetConsole(), Handler.DB_LICENSEFEATURE_TOPOLOGY))
		{
			// Only created under the topology licence; otherwise starTree stays null and the
			// clipboard and search commands fall through to the superclass.
			starTree = new GroupStarTree(GetConsole(), toString(), GetObjectId(), GetNodeIconId(), Handler.OBJECTTYPE_DEVICE_GROUP);
			
			AddPane(starTree, "_TABNAME_STARTREE_");
		}
		
		AddSecurityRightsPanel(GetObjectId(), GetObjectType(), GetConsole(), "");
	}

	/**
	 * Returns true when the group may be changed by hand: when the related-objects lookup for the
	 * directory-server relation fails or yields a null vector. A successful call that returns any
	 * vector, even an empty one, makes it return false.
	 */
	private boolean CheckDirServerAssignment()
	{
		AgentXmlProxy proxy = GetConsole().GetAgentProxy();

		Hashtable params = new Hashtable();
		params.put(Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_DEVICE_GROUP);
		params.put(Handler.DB_PARAM_OBJECTID, GetObjectId());
		params.put(Handler.DB_PARAM_RELNAME, Handler.DB_RELATION_DIRSERVERGROUP);

		// Because of the short-circuit &&, GetFieldAsVector is read only after PerformAction
		// succeeded.
		boolean fCanDisplay = proxy.PerformAction(Handler.DB_ACTNAME_OBJECT_GETRELATEOBJECTS, params) &&
		proxy.GetFieldAsVector(Handler.DB_PARAM_VALUES) != null;

		proxy = null;

		return fCanDisplay == false;
	}

	/**
	 * Dispatches on the action command string. Member-changing commands first ask the agent about
	 * directory-server assignment and show an information message when it is set. When populate
	 * rights are missing they do nothing, without a message.
	 */
	public void actionPerformed(ActionEvent ev)
	{
		if(ev.getActionCommand().equals(EVENT_CREATE_GROUP))
		{
			// A round trip to the agent on every invocation, made before the rights check.
			if(CheckDirServerAssignment())
			{
				if(fPopulateGroup)
				{
					ObjectTools.CreateBasicObject("_DB_NEW_DEVICEGROUP_",
							Handler.OBJECTTYPE_DEVICE_GROUP,
							Handler.OBJECTTYPE_DEVICE_GROUP, GetObjectId(), Handler.DB_RELATION_DIRECTSUBGROUPS, GetConsole(), GetChildrenTable());
				}
			}
			else
			{
				OptionPane.ShowMessageDialog(GetConsole(),
						WidgetLocale.Lookup("_MESSAGEBOXTITLE_INFORMATION_"),
						WidgetLocale.Lookup("_MESSAGEBOX_DEVICEGROUP_DIRSERVER_CREATEMEMBER_"),
						OptionPane.INFORMATION_MESSAGE);
			}
		}
		else if(ev.getActionCommand().equals(EVENT_ADD_GROUP))
		{
			// Opens a selection popup limited to device groups, in group mode, for this group.
			if(CheckDirServerAssignment())
			{
				if(fPopulateGroup)
				{
					SelectBasePopup popup =
						new SelectObjectPopup(GetConsole(),
								GetObjectId(),
								Handler.OBJECTTYPE_DEVICE_GROUP,
								Handler.OBJECTTYPE_DEVICE,
								Handler.OBJECTTYPE_DEVICE_GROUP,
								"_WINTITLE_SELECTDEVICEGROUP_POPUP_",
								"_POPUP_SELECTDEVICEGROUP_NOTE_",
								null,
								SelectBasePopup.SELECT_GROUP,
								true);
					popup.setVisible(true);
				}
			}
			else
			{
				OptionPane.ShowMessageDialog(GetConsole(),
						WidgetLocale.Lookup("_MESSAGEBOXTITLE_INFORMATION_"),
						WidgetLocale.Lookup("_MESSAGEBOX_DEVICEGROUP_DIRSERVER_ADDMEMBER_"),
						OptionPane.INFORMATION_MESSAGE);
			}
		}
		else if(ev.getActionCommand().equals(EVENT_CREATE_DEVICE))
		{
			if(CheckDirServerAssignment())
			{
				if(fPopulateGroup)
				{
					ObjectTools.CreateBasicObject("_DB_NEW_DEVICE_",
							Handler.OBJECTTYPE_DEVICE,
							Handler.OBJECTTYPE_DEVICE_GROUP, GetObjectId(), Handler.DB_RELATION_DIRECTMEMBERS, GetConsole(), GetChildrenTable());
				}
			}
			else
			{
				OptionPane.ShowMessageDialog(GetConsole(),
						WidgetLocale.Lookup("_MESSAGEBOXTITLE_INFORMATION_"),
						WidgetLocale.Lookup("_MESSAGEBOX_DEVICEGROUP_DIRSERVER_CREATEMEMBER_"),
						OptionPane.INFORMATION_MESSAGE);
			}
		}
		else if(ev.getActionCommand().equals(EVENT_ADD_DEVICE))
		{
			if(CheckDirServerAssignment())
			{
				if(fPopulateGroup)
				{
					// Unless tableParams has reloaded the attribute, strDisplayMembers keeps
					// "_DB_DISPLAYMEMBERS_ALL_". That is always the case for a top node, so its
					// popup shows the existing-device note.
					SelectBasePopup popup =
						new SelectObjectPopup(GetConsole(),
								GetObjectId(),
								Handler.OBJECTTYPE_DEVICE_GROUP,
								Handler.OBJECTTYPE_DEVICE,
								Handler.OBJECTTYPE_DEVICE_GROUP,
								"_WINTITLE_SELECTDEVICE_POPUP_",
								strDisplayMembers.equals("_DB_DISPLAYMEMBERS_WITHAGENT_")?"_POPUP_DEVICEAGENT_NOTE_":"_POPUP_SELECTEXISTINGDEVICE_NOTE_",
								null,
								SelectBasePopup.SELECT_ATOM,
								true)
						{
							// the Enter key is ignored in this popup
							public void keyPressed(KeyEvent keyEvnt)
							{
								// Returns before super.keyPressed, so Enter never reaches the base
								// popup handling.
								if(keyEvnt.getKeyCode() == KeyEvent.VK_ENTER)
									return;
								super.keyPressed(keyEvnt);
							}
					};
					popup.setVisible(true);
				}
			}
			else
			{
				OptionPane.ShowMessageDialog(GetConsole(),
						WidgetLocale.Lookup("_MESSAGEBOXTITLE_INFORMATION_"),
						WidgetLocale.Lookup("_MESSAGEBOX_DEVICEGROUP_DIRSERVER_ADDMEMBER_"),
						OptionPane.INFORMATION_MESSAGE);
			}
		}
		else if(ev.getActionCommand().equals(EVENT_IMMEDIATE_OPRULE_ACTIVATION))
		{
			// Without the op-rule schedule capability, only error 12 is shown and nothing is sent.
			if(!CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_OPRULESCHEDULE))
			{
				OptionPane.ShowMessageDialog( GetConsole(),
						WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
						WidgetLocale.Lookup("_ERRORCODE_12_"),
						OptionPane.ERROR_MESSAGE);
			}
			else
			{
				// Rows are checked one by one. Allowed device ids go to vChildId and refused rows
				// are counted. For example, three rows with one refused send two ids and show one
				// no-assign-right dialog.
				Vector vSelectedRows= GetChildrenTable().GetSelectedRows();
				Integer iRowId;
				Vector vPArentId = new Vector();
				Vector vChildId = new Vector();
				int missAssignationNumber=0;

				// The parent list always holds exactly this group's id.
				vPArentId.add(GetObjectId());

				// Walks the selection from last to first, so vChildId holds ids in reverse
				// selection order.
				for(int i=vSelectedRows.size()-1;i>=0;i--)
				{
					iRowId = (Integer)vSelectedRows.elementAt(i);
					Integer iChildId = GetChildrenTable().GetRowObjectId(iRowId);
					// Checks per device whether op rules may be assigned to it.
					if(ObjectTools.CheckAdminAccess(new Integer(0), Handler.OBJECTTYPE_OPERULE, GetConsole(), iChildId, Handler.OBJECTTYPE_DEVICE, Handler.CAPOPERATION_ASSIGN))
					{
						vChildId.add(GetChildrenTable().GetRowObjectId(iRowId.intValue()));
					}
					else
					{
						missAssignationNumber++;
					}
				}

				Hashtable InputParam = new Hashtable();
				InputParam.put(Handler.DB_PARAM_PARENTID,vPArentId);
				InputParam.put(Handler.DB_PARAM_CHILDID,vChildId);
				//send xml to agent
				AgentXmlProxy Iter = GetConsole().GetAgentProxy();
				// The request is sent even when every row was refused and vChildId is empty;
				// failure is only printed to standard output.
				if(!Iter.PerformAction(Handler.DB_ACTNAME_GROUP_OPRULESPECIALACTIVATION, InputParam))
				{
					System.out.println("FAILED !! ************************");
				}
				// Refused rows are reported after the request has been sent, not before.
				if(missAssignationNumber!=0){
					OptionPane.ShowMessageDialog( GetConsole(),
							WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
							WidgetLocale.Lookup("_MESSAGEBOX_NOASSIGNRIGHT_"),
							OptionPane.ERROR_MESSAGE);
				}
			// Reloaded whether or not the agent call succeeded.
			GetChildrenTable().Reload();
		}
		}
		else if (ev.getActionCommand().equals(EVENT_REMOVE))
		{
			// Rows are read before the confirm dialog; nothing is removed without populate rights
			// or a confirmation.
			Vector vSelectedRows = GetChildrenTable().GetSelectedRows();

			if(fPopulateGroup && GetUserRemoveConfirm())
			{
				for (int i = vSelectedRows.size() - 1; i >= 0; i--)
				{
					Integer iRowIndex = (Integer) vSelectedRows.elementAt(i);
					String strRowObjectType = GetChildrenTable().GetRowObjectType(iRowIndex);
					Integer iRemoveId = GetChildrenTable().GetRowObjectId(iRowIndex);

					String strRelation;
					// Subgroups are detached through the direct-subgroups relation, every other
					// row through direct-members.
					if (strRowObjectType.equals(Handler.OBJECTTYPE_DEVICE_GROUP))
					{
						strRelation = Handler.DB_RELATION_DIRECTSUBGROUPS;
					}
					else
					{
						strRelation = Handler.DB_RELATION_DIRECTMEMBERS;
					}

					// The returned status is not checked, so a failing row does not stop the
					// others.
					ObjectTools.DestroyRelation(iRemoveId, strRowObjectType, Handler.OBJECTTYPE_DEVICE_GROUP, GetObjectId(), strRelation, GetConsole());
				}

				// One reload after the whole loop, rather than after each removal.
				GetChildrenTable().Reload();
			}
		}
		else if(ev.getActionCommand().equals(EVENT_REMOVE_FROM_JTREE))
		{
			// Removes this group from its parent node, not the rows selected in its table.
			if(GetUserConfirm("_MESSAGE_CONF_REMOVE_SUFFIX",true))
			{
				ConsoleNode parentCN = GetParentNode();
				// Rights are checked against the parent node's id and type, so the parent's type
				// is also passed to the check.
				if(CheckCapabilitiesRights.CheckDestroyObject(GetConsole(), GetObjectId(), GetObjectType(),parentCN.GetObjectId(),parentCN.GetObjectType()))
				{
					int iErrorCode = ObjectTools.DestroyRelation(GetObjectId(),
							Handler.OBJECTTYPE_DEVICE_GROUP,
							Handler.OBJECTTYPE_DEVICE_GROUP,
							GetParentNode().GetObjectId(),//parent type should always be a device group
							Handler.DB_RELATION_DIRECTSUBGROUPS,
							GetConsole());
					// On code 0 the parent reloads its table; any other code n is shown through
					// the localized key "_ERRORCODE_n_", e.g. 5 gives "_ERRORCODE_5_".
					if(iErrorCode == 0)
						GetParentNode().ReloadBaseTable();
					else
						OptionPane.ShowMessageDialog(GetConsole(),
								WidgetLocale.Lookup("_MESSAGEBOXTITLE_WARNING_"),
								WidgetLocale.Lookup("_ERRORCODE_"+iErrorCode+"_"),
								OptionPane.WARNING_MESSAGE);
				}
				else
				{
					OptionPane.ShowMessageDialog(GetConsole(),
							WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
							WidgetLocale.Lookup("_ERRORCODE_12_"),
							OptionPane.ERROR_MESSAGE);
				}

			}
		}
		else if (ev.getActionCommand().equals(EVENT_CREATE_PATCHGROUP))
		{
			// Uses the group recorded by the patch-group enabler, the selected table row.
			CreateGroupAssignmentPopup popup = new CreateGroupAssignmentPopup("_ACTION_CREATE_PATCHGROUP_FROMQUERY_", GetConsole(), Handler.OBJECTTYPE_PATCHGROUP_FOLDER, Handler.OBJECTTYPE_DEVICE_GROUP, iSelectedDeviceGroupId, strSelectedDeviceGroupName);
			// The id and name come from the shared selected-group fields; if no enabler has run,
			// both are still null.
			popup.setVisible(true);
		}
		else if (ev.getActionCommand().equals(EVENT_CREATE_PATCHGROUP_NODE))
		{
			// Uses this node's own id and label, independent of the shared selected-group fields.
			CreateGroupAssignmentPopup popup = new CreateGroupAssignmentPopup("_ACTION_CREATE_PATCHGROUP_FROMQUERY_", GetConsole(), Handler.OBJECTTYPE_PATCHGROUP_FOLDER, Handler.OBJECTTYPE_DEVICE_GROUP, GetObjectId(), strLabel);
			popup.setVisible(true);
		}
		//diagnostics
		else if (ev.getActionCommand().equals(EVENT_DIAGNOSTICS))
		{
			// Diagnostics always target this group.
			System.out.println(">> About to request Device diagnostic for group ("+GetObjectId()+")");
			// Opens the support-tools popup for this group with the "Client" argument.
			SupportToolsParamsPopup popup = new SupportToolsParamsPopup(GetConsole(), GetObjectId(), Handler.OBJECTTYPE_DEVICE_GROUP ,"Client");
			popup.setVisible(true);
		}
		else if(ev.getActionCommand().equals(EVENT_ADD_DEVICE_FROMLIST))
		{
			if(CheckDirServerAssignment())
			{
				if(fPopulateGroup)
				{
					// Opens the import popup bound to this group's id.
					ImportDevicesPopup popup = new ImportDevicesPopup(GetConsole(), GetObjectId(), true);
					popup.setVisible(true);
				}
			}
			else
			{
				OptionPane.ShowMessageDialog(GetConsole(),
						WidgetLocale.Lookup("_MESSAGEBOXTITLE_INFORMATION_"),
						WidgetLocale.Lookup("_MESSAGEBOX_DEVICEGROUP_DIRSERVER_ADDMEMBER_"),
						OptionPane.INFORMATION_MESSAGE);
			}
		}
		else if (ev.getActionCommand().equals("event_search"))
		{
			// Routes the command to the star tree only while it is the selected pane. When
			// starTree is null, equals(null) is false, so the superclass handles it.
			if(GetSelectedPane().equals(starTree))
				starTree.SearchInGraph();
			else
				super.actionPerformed(ev);
		}
		else if (ev.getActionCommand().equals("event_cut_from_current_table"))
		{
			if(GetSelectedPane().equals(starTree))
				starTree.Cut();
			else
				super.actionPerformed(ev);
		}
		else if (ev.getActionCommand().equals("event_copy_from_current_table"))
		{
			if(GetSelectedPane().equals(starTree))
				starTree.Copy();
			else
				super.actionPerformed(ev);
		}
		else if (ev.getActionCommand().equals("event_paste_to_current_table"))
		{
			if(GetSelectedPane().equals(starTree))
				starTree.Paste();
			else
				super.actionPerformed(ev);
		}
		else
			super.actionPerformed(ev);
	}

	/**
	 * Fixed to the device-group type, which the JTree removal rights check and the security panel
	 * use.
	 */
	public String GetObjectType()
	{
		return Handler.OBJECTTYPE_DEVICE_GROUP;
	}

	/**
	 * Default used until tableParams reloads the display-members attribute.
	 */
	private String strDisplayMembers = "_DB_DISPLAYMEMBERS_ALL_";

	private DataTableCollection tableParams;
	private boolean fIsTopNode = false;

	private ActionItem actionCreateGroup;
	private ActionItem actionAddGroup;
	private ActionItem actionCreateDevice;
	private ActionItem actionAddDevice;
	private ActionItem actionAddDeviceFromList;
	private ActionItem actionImmediateOpRuleActivation;
	private ActionItem actionRemove;
	private ActionItem actionRemoveFromJTree;
	private ActionItem actionCreatePatchGroup;
	private ActionItem actionCreatePatchGroupFromTable;
	private ActionItem actionDiagnostic;
	private Integer iAssignParameterID = 0;
	/**
	 * Set in FinishInitialisation; until then every populate-gated item and handler acts as if
	 * rights were missing.
	 */
	private boolean fPopulateGroup = false;

	private boolean fRolloutExecute = false;

	/**
	 * These strings must match the command literals passed to the ActionItem constructors in
	 * FinishInitialisation, since actionPerformed compares against them.
	 */
	public final static String EVENT_CREATE_GROUP = "create_group";
	public final static String EVENT_ADD_GROUP = "add_group";
	public final static String EVENT_REMOVE = "remove_object";
	public final static String EVENT_REMOVE_FROM_JTREE = "remove_objectfromJTree";
	public final static String EVENT_CREATE_DEVICE = "create_device";
	public final static String EVENT_ADD_DEVICE = "add_device";
	public final static String EVENT_ADD_DEVICE_FROMLIST = "add_device_from_list";
	public final static String EVENT_CREATE_PATCHGROUP = "create_patchgroup";
	public final static String EVENT_CREATE_PATCHGROUP_NODE = "create_patchgroup_node";
	public final static String EVENT_IMMEDIATE_OPRULE_ACTIVATION = "immediate_oprule_activation";
	public final static String EVENT_DIAGNOSTICS = "event_diagnostics";

	/**
	 * Evaluated once per instance during field initialization, after the superclass constructor,
	 * so GetConsole() must already answer by then. Both the creation of
	 * actionImmediateOpRuleActivation and its place in the table layer depend on it.
	 */
	private boolean fIsConsolidatedMaster = CheckLicensesRights.CheckLicense(GetConsole(), Handler.DB_LICENSEFEATURE_CONSOLIDATEDMASTER);

}
