/*
 * Shows, as a console tree node, a table of the device groups assigned to one parent object and
 * lets the user assign, unassign, activate, reassign, advertise or re-evaluate those assignments.
 * The constructor stores the parent's name, id, type and relation, and FinishInitialisation turns
 * the parent type into mode flags and capability names, then builds the table, its columns and a
 * heading panel. Each table reload calls GetAssignement, which asks the agent proxy for the
 * related groups, rebuilds one positional row and one child node per group, and filters rows by
 * the view mode chosen in the combo. Menu and toolbar items carry command strings that
 * actionPerformed dispatches to per-mode handlers; these write status attributes or create and
 * destroy relations, then reload the table. The flags, the column handles and iGrpAssignViewMode
 * are shared by every method, so FinishInitialisation must run before the table, the combo or any
 * action is used.
 */
package com.velrania.console.nodes;

import com.velrania.console.datatable.DataColumn;
import com.velrania.console.datatable.DataTableSorting;
import com.velrania.console.popup.DBObjectPropertiesPopup;
import com.velrania.console.popup.SchedulePopup;
import com.velrania.console.popup.SelectBasePopup;
import com.velrania.console.popup.SelectGroupForQueryPopup;
import com.velrania.console.popup.SelectNetworkInstallPopup;
import com.velrania.console.popup.SelectObjectPopup;
import com.velrania.console.popup.SupportToolsParamsPopup;
import com.velrania.console.utils.ActionItem;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.BalloonTip;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.CheckLicensesRights;
import com.velrania.console.utils.DateTools;
import com.velrania.console.utils.DynamicActions;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.ObjectTools;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.ScheduleTools;
import com.velrania.console.utils.SystemVariable;
import com.velrania.console.utils.WidgetLocale;

import java.awt.Component;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.plaf.metal.MetalComboBoxUI;

/**
 * This class define the node in the console tree that lists all the device groups assigned to an object.
 * It can be used for operation rules, query, monitored objects or applications lists.
 * 
 *
 */
public class AssignedGroupCN extends ConsoleNodeAssign implements ActionListener
{
	//Parent of this node
	protected String strParent;
	/**
	 * Sent as the object id when fetching assignments and used as the parent side of every
	 * relation, access check and status write.
	 */
	protected Integer iParentId;
	/**
	 * Decides the mode flags, the capability names, the columns and almost every branch below, so
	 * it must not be null once FinishInitialisation runs.
	 */
	protected String strObjectType;
	/**
	 * Relation name passed unchanged to the agent when reading, creating and destroying
	 * assignments.
	 */
	protected String strRelation;

	//
	//Constructor
	//
    /**
     * Build a new AssignedGroupCN object
     * @param consoleNodeServices - Reference on the console to access handler
     * @param strParent - name of the parent object of this node
     * @param iParentId - ObjectId of the parent of this node in the console tree
     * @param strObjectType - ObjectType of the parent of this node in the console tree
     * @param strRelation - name of the relation used for the assignment
     */
	public AssignedGroupCN(ConsoleNodeServices consoleNodeServices, String strParent, Integer iParentId, String strObjectType, String strRelation)
	{
		//Stores the information
		super(WidgetLocale.Lookup("_NODENAME_DEVICEGROUPS_"),consoleNodeServices,false);
		// Kept in this class's own field, which AddFilters reads for font preferences and the
		// table action builder reads for the diagnostics capability check.
		this.consoleNodeServices = consoleNodeServices;
		
		// The parent name is handed to each OneAssignedGroupCN child built in GetAssignement.
		this.strParent = strParent;
		this.iParentId = iParentId;
		this.strObjectType = strObjectType;
		this.strRelation = strRelation;
	}
	
    /**
     * Build a new AssignedGroupCN object
     * @param consoleNodeServices - Reference on the console to access handler
     * @param strParent - name of the parent object of this node
     * @param iParentId - ObjectId of the parent of this node in the console tree
     * @param strObjectType - ObjectType of the parent of this node in the console tree
     * @param strRelation - name of the relation used for the assignment
     * @param title - Title of this node
     */
	public AssignedGroupCN(ConsoleNodeServices consoleNodeServices, String strParent, Integer iParentId, String strObjectType, String strRelation, String title)
	{
		//Stores the information
		super(WidgetLocale.Lookup(title),consoleNodeServices,false);
		this.consoleNodeServices = consoleNodeServices;
		
		this.strParent = strParent;
		this.iParentId = iParentId;
		this.strObjectType = strObjectType;
		this.strRelation = strRelation;
		
		// The title is kept as the raw argument, not its looked-up text, and later compared with
		// the looked-up patch scanning groups text; the first constructor leaves strTitle empty,
		// so those comparisons are false for nodes built with it.
		this.strTitle = title;
		if (strTitle.equals(WidgetLocale.Lookup("_NODENAME_PATCHSCANNINGGROUPS_")))
		{
			// Nothing in this class resets fIsOpRule to false, so a node whose title matches keeps
			// op-rule behaviour whatever its object type turns out to be in FinishInitialisation.
			fIsOpRule = true;
		}
	}
	
	//
	//Public Methods
	//
    /**
     * Give index that corresponds to the online help
     */
	public String GetOnlineHelpID()
	{
		// Fallback help id, returned when no branch below matches the parent type.
		String strHelpID = "assobjs/con_assigned_dg";
		
		// The op-rule flag is tested before any type, so op-rule and package nodes get one of
		// these two ids even if their type also appears in a later branch.
		if(fIsOpRule)
		{
			if(strObjectType.equals(Handler.OBJECTTYPE_OPERULE ))
			{
				strHelpID = "assobjs/con_dgs_ors";
			}
			else
			{
				strHelpID= "assobjs/con_pkg_dg";
			}
		}
		else if(strObjectType.equals(Handler.OBJECTTYPE_PATCHGROUP ))
		{
			strHelpID = "assobjs/con_dgs_pg";
		}
		else if(strObjectType.equals(Handler.OBJECTTYPE_MONITOREDOBJECT))
		{
			strHelpID = "assobjs/con_mon_dg";
		}
		else if(strObjectType.equals(Handler.OBJECTTYPE_MONITOREDAPPLICATION) ||
				strObjectType.equals(Handler.OBJECTTYPE_PROHIBITEDAPPLICATION) ||
				strObjectType.equals(Handler.OBJECTTYPE_PROTECTEDAPPLICATION))
		{
			strHelpID = "inventory/con_appmgmt_assigned_dgs";
		}
		else if(strObjectType.equals(Handler.OBJECTTYPE_LICENSEDAPPLICATIONS))
		{
			strHelpID = "inventory/con_appmgmt_swlics_assigned_dgs";
		}
		else if(strObjectType.equals(Handler.OBJECTTYPE_SWINVENTORYFILTER) || 
				strObjectType.equals(Handler.OBJECTTYPE_HWINVENTORYFILTER))
		{
			strHelpID = "assobjs/con_invfilter_dg";
		}
		else if(strObjectType.equals(Handler.OBJECTTYPE_TRANSFERWINDOW))
		{
			strHelpID = "assobjs/con_tw_dg";
		}
		else if (strObjectType.equals(Handler.OBJECTTYPE_QUERY))
		{
			strHelpID = "fpac_objects/objects_topic_dynpop_queries";
		}

		// Exactly one id is returned; later branches are skipped once one matches.
		return strHelpID;
	}

	/**
	 * Returns true, after an error message and a reload, as soon as one selected row has its
	 * hidden processing flag set; callers then abort their action. A missing (null) flag counts as
	 * not processing, and outside op-rule and patch-group modes no check is made because
	 * colProcessing only exists in those modes.
	 */
	private boolean CheckIfGroupIsProcessing()
	{
		if(fIsOpRule || fIsPatchGroup)
		{
			// Each element of the selection vector is a row index wrapped in an Integer.
			Vector vecRows = tableGroup.GetSelectedRows();
			for(int iIndex = 0; iIndex < vecRows.size(); iIndex++)
			{
				int iRow = ((Integer)vecRows.elementAt(iIndex)).intValue();					
				Boolean fProcessing = (Boolean)colProcessing.GetAt(iRow);
				if(fProcessing != null && fProcessing.booleanValue() == true)
				{
					OptionPane.ShowMessageDialog(GetConsole(),
							WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), 
							WidgetLocale.Lookup("_MISC_PROCESSING_"),
							OptionPane.ERROR_MESSAGE);
					// The reload lets the user see the current processing state that blocked the
					// action.
					tableGroup.Reload();
					return true;
				}
			}
		}
		return false;
	}
	/**
	 * Return a vector of ActionItem to be displayed in the menu bar, in the toolbar or in a contextual popup menu.
	 * @param iLayer - Defines if the ActionItem must be displayed in the menu bar, in the toolbar or in a contextual popup menu.
	 * @return A vector of ActionItem
	 */
	public Vector GetActionLayer(int iLayer)
	{
		// The parent's actions are kept and extended; a null list from the parent is replaced so
		// the adds below never fail.
		Vector vecActions=super.GetActionLayer(iLayer); 
        if(vecActions==null)
            vecActions=new Vector();

		//Contextual popup menu
		if(iLayer==DynamicActions.ZONE_JTREE_MISC)
		{
			// In the tree context menu, op-rule and package nodes get an assign entry unless the
			// title is the patch scanning one; that title falls through to the type tests below
			// instead.
			if(fIsOpRule && 
			   !strTitle.equals(WidgetLocale.Lookup("_NODENAME_PATCHSCANNINGGROUPS_")))
			{
				// Op rules and packages use different labels; only the package entry is tied to
				// the distribution license.
				if(strObjectType.equals(Handler.OBJECTTYPE_OPERULE ))
				{
					//Add the menu Assign Device
					vecActions.add(new ActionItem("_ACTION_ASSIGNGROUP_OPRULE_", "_TOOLTIP_ASSIGNGROUP_OPRULE_",
												"menus/link.png", EVENT_ASSIGN_GROUP, this, 1));
				}
				else
				{
					//Add the menu Assign Device
					vecActions.add(new ActionItem("_ACTION_ASSIGNGROUP_OPPKG_", "_TOOLTIP_ASSIGNGROUP_OPPKG_",
							"menus/link.png", EVENT_ASSIGN_GROUP, this, 1)
						{
							// Re-evaluated on each selection change, so the item turns on or off
							// as the distribution license check changes.
							public void SetEnabledAccordingToSelection(javax.swing.ListSelectionModel selModel, int iSelectedIndex, int cItemSelected) 
							{
								//Enable if have license
								setEnabled(CheckLicensesRights.CheckLicense(AssignedGroupCN.this.GetConsole(), Handler.DB_LICENSEFEATURE_DISTRIBUTION));
							}
						});
				}
			}
			else if(strObjectType.equals(Handler.OBJECTTYPE_PATCHGROUP ))
			{
				//Add the menu Assign Device Group
				vecActions.add(new ActionItem("_ACTION_ASSIGNGROUP_PATCHGROUP_", "_TOOLTIP_ASSIGNGROUP_PATCHGROUP_",
											"menus/link.png", EVENT_ASSIGN_GROUP, this, 1));
			}

			else if(strObjectType.equals(Handler.OBJECTTYPE_MONITOREDOBJECT))
			{
				//Add the menu Assign Devicegroup
				vecActions.add(new ActionItem("_ACTION_ASSIGNGROUP_MONITOBJ_", "_TOOLTIP_ASSIGNGROUP_MONITOBJ_",
											"menus/link.png", EVENT_ASSIGN_GROUP, this, 1));
			}
			else if(strObjectType.equals(Handler.OBJECTTYPE_SWINVENTORYFILTER))
			{
				//Add the menu Assign Devicegroup
				vecActions.add(new ActionItem("_ACTION_ASSIGNGROUP_SWINVENTORYFILTER_", "_TOOLTIP_ASSIGNGROUP_SWINVENTORYFILTER_",
											"menus/link.png", EVENT_ASSIGN_GROUP, this, 1));
			}
			else if(strObjectType.equals(Handler.OBJECTTYPE_HWINVENTORYFILTER))
			{
				//Add the menu Assign Devicegroup
				vecActions.add(new ActionItem("_ACTION_ASSIGNGROUP_HWINVENTORYFILTER_", "_TOOLTIP_ASSIGNGROUP_HWINVENTORYFILTER_",
											"menus/link.png", EVENT_ASSIGN_GROUP, this, 1));
			}
			else if (!strTitle.equals(WidgetLocale.Lookup("_NODENAME_PATCHSCANNINGGROUPS_")))
			{
				//Add the menu Assign Device Group
				vecActions.add(new ActionItem("_ACTION_ASSIGNGROUP_QUERY_", "_TOOLTIP_ASSIGNGROUP_QUERY_",
											"menus/link.png", EVENT_ASSIGN_GROUP, this, 1));
			}
		}

		// Other layers get only the parent's actions plus nothing from this node.
		return vecActions;
	}	
	
	/**
	 * Stays false until the node has been selected once, so the first selection skips the extra
	 * reload in NodeSelected and later selections perform it.
	 */
	private boolean fNodeIsSelected = false;
	
	/**
	 * This method is called when this node is selected
	 */
	public Component NodeSelected()
	{
		//Call the parent method 
		Component cmpComp = super.NodeSelected();

		//Reload the data
		if(fNodeIsSelected && tableGroup != null && (fIsOpRule || fIsPatchGroup))
		{
			// Only op-rule and patch-group tables are reloaded on reselection, since their
			// processing flags and statuses change while the node is not shown.
			tableGroup.Reload();
		}
		
		// Set after the check so the very first call does not reload.
		fNodeIsSelected = true;
		return cmpComp;
	}
	
	/**
	 *Action to performed when the node is desselected
	 */
	public void NodeDeselected()
	{
		// Clears fNodeSelected (distinct from fNodeIsSelected) so that the next GetAssignement may
		// report license count errors again.
		fNodeSelected = false;
		super.NodeDeselected();

	}

    /**
     * Built what need to be build when this class is constructed
     */
	public void FinishInitialisation()
	{
		//Initialise the capability
		final AssignedGroupCN owner = this;
		
		// The type chain sets strCapability for every mode and strScheduleCapability only for
		// op-rule, patch-group and package modes; the first matching branch wins.
		if(strObjectType.equals(Handler.OBJECTTYPE_QUERY))
		{
			// Queries set no mode flag, so they use the default columns and the plain assign and
			// unassign actions.
			strCapability = Handler.DB_CAPABILITY_DEVICEGROUPPOPULATE;
		}
		//Operation Rule
		else if(strObjectType.equals(Handler.OBJECTTYPE_OPERULE))
		{
			// Op rules need both an assign capability and a schedule capability; the schedule one
			// guards activation, reassign, advertise and editing.
			fIsOpRule = true;
			strCapability = Handler.DB_CAPABILITY_OPRULEASSIGN;
			strScheduleCapability = Handler.DB_CAPABILITY_OPRULESCHEDULE;
		}
		//Patch Group Scanner
		else if(strObjectType.equals(Handler.OBJECTTYPE_PATCHGROUP))
		{
			// Patch groups reuse the op-rule schedule capability for their activate and reassign
			// actions.
			fIsPatchGroup = true;
			strCapability = Handler.DB_CAPABILITY_PATCHGROUPASSIGN;
			strScheduleCapability = Handler.DB_CAPABILITY_OPRULESCHEDULE;
		}
		//Monitored Object
		else if(strObjectType.equals(Handler.OBJECTTYPE_MONITOREDOBJECT))
		{
			strCapability = Handler.DB_CAPABILITY_MONITORINGASSIGN;
		}
		//Application Lists
		else if(strObjectType.equals(Handler.OBJECTTYPE_MONITOREDAPPLICATION) ||
				strObjectType.equals(Handler.OBJECTTYPE_PROHIBITEDAPPLICATION) ||
				strObjectType.equals(Handler.OBJECTTYPE_PROTECTEDAPPLICATION))
		{
			fIsApplication = true;
			String strOperation = Handler.CAPOPERATION_ASSIGN;
			// The capability key is composed as application-lists type, a colon, the device group
			// type, a slash and the assign operation, then resolved to a real capability name by
			// the console.
			String strCapName = Handler.OBJECTTYPE_APPLICATIONLISTS + ":" + Handler.OBJECTTYPE_DEVICE_GROUP + "/" + strOperation;
			strCapability = GetConsole().GetCapabilityName(strCapName); 
		}
		//Inventory Filters
		else if(strObjectType.equals(Handler.OBJECTTYPE_SWINVENTORYFILTER) || 
				strObjectType.equals(Handler.OBJECTTYPE_HWINVENTORYFILTER))
		{
			// Software and hardware inventory filters share one flag and one capability; only
			// their action labels differ.
			fIsInventoryFilter = true;
			strCapability = Handler.DB_CAPABILITY_INVENTORYFILTERASSIGN;
		}
		else if(strObjectType.equals(Handler.OBJECTTYPE_LICENSEDAPPLICATIONS))
		{
			strCapability = Handler.DB_CAPABILITY_LICENSEDAPPSASSIGN;
		}
		//General Packages
		else
		{
			// Any type not matched above is handled as a package, including types that have their
			// own help id or menu branch elsewhere.
			fIsOpRule = true;
			strCapability = Handler.DB_CAPABILITY_PACKAGEASSIGN;
			strScheduleCapability = Handler.DB_CAPABILITY_OPRULESCHEDULE;
		}
	
		// Build table of device groups assigned to query
		tableGroup = new DataTableSorting(null, GetConsole(), "PersistencyGroupAssigned", true)
		{
			/**
			 * Defines the toolbar actions of the table
			 */
			public Vector GetActionLayer(int iLayer)
			{
				// A new list is built on each call; layers other than the table toolbar get an
				// empty list.
				Vector vecLocActions = new Vector();
				//Toolbar
				if(iLayer==DynamicActions.ZONE_TABLE_MISC)
				{
					//Defines the actions for assign package table
					if(fIsOpRule)
					{
						// Op rules get unassign, assign, activate, reassign and advertise, all
						// sent back to this node's actionPerformed through owner.
						if(strObjectType.equals(Handler.OBJECTTYPE_OPERULE))
						{
							vecLocActions.add(new ActionItem("_ACTION_UNASSIGNGROUP_OPRULE_", "_TOOLTIP_UNASSIGNGROUP_OPRULE_",
														"menus/unlink.png", EVENT_UNASSIGN_GROUP, owner, 2));

							vecLocActions.add(new ActionItem("_ACTION_ASSIGNGROUP_OPRULE_", "_TOOLTIP_ASSIGNGROUP_OPRULE_",
													"menus/link.png", EVENT_ASSIGN_GROUP, owner, 1));
							
							vecLocActions.add(new ActionItem("_ACTION_ACTIVATE_OPRULE_", "_TOOLTIP_ACTIVATE_OPRULE_",
													"menus/activate.png", EVENT_ACTIVATE_OPRULE, owner, 2));
							
							vecLocActions.add(new ActionItem("_ACTION_REASSIGN_OPRULE_", "_TOOLTIP_REASSIGN_OPRULE_",
													"menus/evaluate.png", EVENT_REASSIGN_OPRULE, owner, 2));

							vecLocActions.add(new ActionItem("_ACTION_ADVERTISE_OPRULE_", "_TOOLTIP_ADVERTISE_OPRULE_",
																"or/oprules_advertised.gif", EVENT_ADVERTISE_OPRULE, owner, 2));
							
							// The diagnostics button appears only when the user holds the system
							// variable manage capability at the time the toolbar is built.
							if(CheckCapabilitiesRights.CheckCapability(consoleNodeServices,
																	   Handler.DB_CAPABILITY_SYSTEMVARIABLEMANAGE))
							{
								vecLocActions.add(new ActionItem("_ACTION_DIAGNOSTICS_", "_TOOLTIP_DIAGNOSTICS_",
														"diagnostic/diagnostic.gif", EVENT_DIAGNOSTICS, owner, 2));
							}
						}
						else
						{
							// The distribution license is checked once here and captured as final,
							// so the enable overrides below do not re-query it on each selection
							// change.
							final boolean fLicense = CheckLicensesRights.CheckLicense(GetConsole(), Handler.DB_LICENSEFEATURE_DISTRIBUTION);

							vecLocActions.add(new ActionItem("_ACTION_UNASSIGNGROUP_OPPKG_", "_TOOLTIP_UNASSIGNGROUP_OPPKG_",
							"menus/unlink.png", EVENT_UNASSIGN_GROUP, owner, 2));

							vecLocActions.add(new ActionItem("_ACTION_ASSIGNGROUP_OPPKG_", "_TOOLTIP_ASSIGNGROUP_OPPKG_",
									"menus/link.png", EVENT_ASSIGN_GROUP, owner, 1)
								{
									public void SetEnabledAccordingToSelection(javax.swing.ListSelectionModel selModel, int iSelectedIndex, int cItemSelected) 
									{
										//Enable if have license
										setEnabled(fLicense);
									}
								});

							vecLocActions.add(new ActionItem("_ACTION_ACTIVATE_OPPKG_", "_TOOLTIP_ACTIVATE_OPPKG_",
									"menus/activate.png", EVENT_ACTIVATE_OPRULE, owner, 2){
										public void SetEnabledAccordingToSelection(javax.swing.ListSelectionModel selModel, int iSelectedIndex, int cItemSelected) 
										{
											//Enable if have license and rows are selected
											setEnabled(false);
											// Enabled only when licensed and iSelectedIndex is
											// greater than zero; with iSelectedIndex 0 the button
											// stays disabled even if licensed.
											if (fLicense && iSelectedIndex > 0)
										        setEnabled(true);
										}
									});
							
							vecLocActions.add(new ActionItem("_ACTION_REASSIGN_OPPKG_", "_TOOLTIP_REASSIGN_OPPKG_",
									"menus/evaluate.png", EVENT_REASSIGN_OPRULE, owner, 2){
										public void SetEnabledAccordingToSelection(javax.swing.ListSelectionModel selModel, int iSelectedIndex, int cItemSelected) 
										{
											//Enable if have license and rows are selected
											setEnabled(false);
											if (fLicense && iSelectedIndex > 0)
										        setEnabled(true);
										}
									});

							vecLocActions.add(new ActionItem("_ACTION_ADVERTISE_OPPKG_", "_TOOLTIP_ADVERTISE_OPPKG_",
									"or/oprules_pkg_advertised.gif", EVENT_ADVERTISE_OPRULE, owner, 2){
										public void SetEnabledAccordingToSelection(javax.swing.ListSelectionModel selModel, int iSelectedIndex, int cItemSelected) 
										{
											//Enable if have license and rows are selected
											setEnabled(false);
											if (fLicense && iSelectedIndex > 0)
										        setEnabled(true);
										}
									});
						}
					}
					else if(strObjectType.equals(Handler.OBJECTTYPE_PATCHGROUP))
					{
						// Patch groups get their own activate and reassign commands, which go
						// through the patch wizard checks in actionPerformed.
						vecLocActions.add(new ActionItem("_ACTION_UNASSIGNGROUP_PATCHGROUP_", "_TOOLTIP_UNASSIGNGROUP_PATCHGROUP_",
												"menus/unlink.png", EVENT_UNASSIGN_GROUP, owner, 2));
						
						vecLocActions.add(new ActionItem("_ACTION_ASSIGNGROUP_PATCHGROUP_", "_TOOLTIP_ASSIGNGROUP_PATCHGROUP_",
								"menus/link.png", EVENT_ASSIGN_GROUP, owner, 1));
						
						vecLocActions.add(new ActionItem("_ACTION_ACTIVATE_PATCHGROUP_", "_TOOLTIP_ACTIVATE_PATCHGROUP_",
								"menus/activate.png", EVENT_ACTIVATE_PATCHGROUP, owner, 2));
						
						vecLocActions.add(new ActionItem("_ACTION_REASSIGN_PATCHGROUP_", "_TOOLTIP_REASSIGN_PATCHGROUP_",
								"menus/evaluate.png", EVENT_REASSIGN_PATCHGROUP, owner, 2));
					}
					else if(strObjectType.equals(Handler.OBJECTTYPE_MONITOREDOBJECT))
					{
						// Monitored objects, application lists and inventory filters each get
						// unassign, assign, activate and reassign with their own command strings.
						vecLocActions.add(new ActionItem("_ACTION_UNASSIGNGROUP_MONITOBJ_", "_TOOLTIP_UNASSIGNGROUP_MONITOBJ_",
												"menus/unlink.png", EVENT_UNASSIGN_GROUP, owner, 2));

						vecLocActions.add(new ActionItem("_ACTION_ASSIGNGROUP_MONITOBJ_", "_TOOLTIP_ASSIGNGROUP_MONITOBJ_",
								"menus/link.png", EVENT_ASSIGN_GROUP, owner, 1));
							
						vecLocActions.add(new ActionItem("_ACTION_ACTIVATE_MONITOBJ_", "_TOOLTIP_ACTIVATE_MONITOBJ_",
												"menus/activate.png", EVENT_ACTIVATE_MONITOBJ, owner, 2));

						vecLocActions.add(new ActionItem("_ACTION_REASSIGN_MONITOBJ_", "_TOOLTIP_REASSIGN_MONITOBJ_",
												"menus/evaluate.png", EVENT_REASSIGN_MONITOBJ, owner, 2));
					}
					else if(strObjectType.equals(Handler.OBJECTTYPE_MONITOREDAPPLICATION) ||
							strObjectType.equals(Handler.OBJECTTYPE_PROHIBITEDAPPLICATION) ||
							strObjectType.equals(Handler.OBJECTTYPE_PROTECTEDAPPLICATION))
					{
						vecLocActions.add(new ActionItem("_ACTION_UNASSIGN_DEVICEGROUP_", "_TOOLTIP_UNASSIGNDEVICEGROUP_APPLICATIONLISTS_",
												"menus/unlink.png", EVENT_UNASSIGN_GROUP, owner, 2));

						vecLocActions.add(new ActionItem("_ACTION_ASSIGN_DEVICEGROUP_", "_TOOLTIP_ASSIGNDEVICEGROUP_APPLICATIONLISTS_",
								"menus/link.png", EVENT_ASSIGN_GROUP, owner, 1));
							
						vecLocActions.add(new ActionItem("_ACTION_ACTIVATE_APPLICATIONLISTS_", "_TOOLTIP_ACTIVATE_APPLICATIONLISTS_",
											"menus/activate.png", EVENT_ACTIVATE_APPLICATION, owner, 2));
							
						vecLocActions.add(new ActionItem("_ACTION_REASSIGN_APPLICATIONLISTS_", "_TOOLTIP_REASSIGN_APPLICATIONLISTS_",
											"menus/evaluate.png", EVENT_REASSIGN_APPLICATION, owner, 2));
					}
					else if(strObjectType.equals(Handler.OBJECTTYPE_SWINVENTORYFILTER))
					{
						vecLocActions.add(new ActionItem("_ACTION_UNASSIGNGROUP_SWINVENTORYFILTER_", "_TOOLTIP_UNASSIGNGROUP_SWINVENTORYFILTER_",
												"menus/unlink.png", EVENT_UNASSIGN_GROUP, owner, 2));

						vecLocActions.add(new ActionItem("_ACTION_ASSIGNGROUP_SWINVENTORYFILTER_", "_TOOLTIP_ASSIGNGROUP_SWINVENTORYFILTER_",
								"menus/link.png", EVENT_ASSIGN_GROUP, owner, 1));
							
						vecLocActions.add(new ActionItem("_ACTION_ACTIVATE_SWINVENTORYFILTER_", "_TOOLTIP_ACTIVATE_SWINVENTORYFILTER_",
												"menus/activate.png", EVENT_ACTIVATE_FILTER, owner, 2));
						
						vecLocActions.add(new ActionItem("_ACTION_REASSIGN_SWINVENTORYFILTER_", "_TOOLTIP_REASSIGN_SWINVENTORYFILTER_",
												"menus/evaluate.png", EVENT_REASSIGN_FILTER, owner, 2));
					}
					else if(strObjectType.equals(Handler.OBJECTTYPE_HWINVENTORYFILTER))
					{
						vecLocActions.add(new ActionItem("_ACTION_UNASSIGNGROUP_HWINVENTORYFILTER_", "_TOOLTIP_UNASSIGNGROUP_HWINVENTORYFILTER_",
												"menus/unlink.png", EVENT_UNASSIGN_GROUP, owner, 2));
						
						vecLocActions.add(new ActionItem("_ACTION_ASSIGNGROUP_HWINVENTORYFILTER_", "_TOOLTIP_ASSIGNGROUP_HWINVENTORYFILTER_",
								"menus/link.png", EVENT_ASSIGN_GROUP, owner, 1));
							
						vecLocActions.add(new ActionItem("_ACTION_ACTIVATE_HWINVENTORYFILTER_", "_TOOLTIP_ACTIVATE_HWINVENTORYFILTER_",
												"menus/activate.png", EVENT_ACTIVATE_FILTER, owner, 2));
							
						vecLocActions.add(new ActionItem("_ACTION_REASSIGN_HWINVENTORYFILTER_", "_TOOLTIP_REASSIGN_HWINVENTORYFILTER_",
												"menus/evaluate.png", EVENT_REASSIGN_FILTER, owner, 2));
					}
					else if (strObjectType.equals(Handler.OBJECTTYPE_LICENSEDAPPLICATIONS))
					{
						vecLocActions.add(new ActionItem("_ACTION_UNASSIGN_DEVICEGROUP_", "_TOOLTIP_UNASSIGNDEVICEGROUP_LICENSEDAPPLICATIONS_",
												"menus/unlink.png", EVENT_UNASSIGN_GROUP, owner, 2));

						vecLocActions.add(new ActionItem("_ACTION_ASSIGN_DEVICEGROUP_", "_TOOLTIP_ASSIGNDEVICEGROUP_LICENSEDAPPLICATIONS_",
								"menus/link.png", EVENT_ASSIGN_GROUP, owner, 1));

						// Licensed applications replace activation with change status and
						// evaluate, which act on authorized states rather than paused ones.
						vecLocActions.add(new ActionItem("_ACTION_CHANGESTATUS_", "_TOOLTIP_LICENSEDAPPLICATIONS_CHANGESTATUS_",
												"buttons/change_status.png", EVENT_CHANGESTATUS, owner, 2));
						
						vecLocActions.add(new ActionItem("_ACTION_EVALUATESCORE_", "_TOOLTIP_EVALUATE_LICENSEDAPPS_",
												"menus/evaluate.png", EVENT_EVALUATE_LICENSEDAPPS, owner, 2){
							// Evaluate is enabled by the licensed-apps assign capability
							// regardless of the current selection.
							public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected)
							{
								// Enable only if there user as right
								setEnabled(CheckCapabilitiesRights.CheckCapability(GetConsole(),Handler.DB_CAPABILITY_LICENSEDAPPSASSIGN));
							}
					   });

					}
					//General Packages
					else
					{
						// Queries and any other type without a branch above get only unassign and
						// assign.
						vecLocActions.add(new ActionItem("_ACTION_UNASSIGNGROUP_QUERY_", "_TOOLTIP_UNASSIGNGROUP_QUERY_",
												"menus/unlink.png", EVENT_UNASSIGN_GROUP, owner, 2));
						
						vecLocActions.add(new ActionItem("_ACTION_ASSIGNGROUP_QUERY_", "_TOOLTIP_ASSIGNGROUP_QUERY_",
													"menus/link.png", EVENT_ASSIGN_GROUP, owner, 1));
					}
				}
				// The list is fresh on each call, so capability changes show up the next time the
				// toolbar asks.
				return vecLocActions;
			}
			
			/**
			 * Reload the table with the assigned groups
			 * if the user is allowed to read device groups.
			 */	
			public void Reload()
			{
				// Rows are cleared first; without the device-group read capability the table is
				// redisplayed empty and no fetch is made. Otherwise GetAssignement refills rows
				// and child nodes before the parent reload.
				RemoveAllRows();
				if (CheckCapabilitiesRights.CheckCapability(GetConsole(),Handler.DB_CAPABILITY_DEVICEGROUPREAD) == false)
				{
					super.Reload();
					return;
				}
				GetAssignement();
				super.Reload();
			}

			// Op-rule rows need the schedule capability; filter and patch rows need strCapability,
			// and patch rows also need a non-empty selection; licensed-app rows need the read
			// capability; every other mode returns false.
			public boolean CanEditSelection()
			{
				if(fIsOpRule)
				{
					return CheckCapabilitiesRights.CheckCapability(GetConsole(), strScheduleCapability);					
				}
				else if(fIsInventoryFilter || fIsPatchGroup)
				{
					boolean fRet = CheckCapabilitiesRights.CheckCapability(GetConsole(), strCapability);
					
					if(fIsPatchGroup && fRet)
					{
						Vector vecSelected = GetSelectedRows();
						if(vecSelected == null || vecSelected.size() == 0)
						{
							fRet =  false;
						}
					}
					return fRet;
				}
				else if (strObjectType.equals(Handler.OBJECTTYPE_LICENSEDAPPLICATIONS))
				{
					return CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_LICENSEDAPPSREAD);
				}
				return false;
			}

			public void PropertiesInvoked()
			{
				// Opening properties is handled by TableGroupPropertiesInvoked, which chooses a
				// schedule popup or a properties dialog by mode.
				TableGroupPropertiesInvoked();
			}
		
			public Integer GetRowObjectId(int iRow)
			{
				// These modes identify a row by its assignment id; patch groups, queries and
				// others use the group id. Example: in monitored-object mode a row returns the
				// hidden assignment id, not the group id.
				if(fIsOpRule || fIsInventoryFilter || fIsApplication || 
				   strObjectType.equals(Handler.OBJECTTYPE_MONITOREDOBJECT) ||
				   strObjectType.equals(Handler.OBJECTTYPE_LICENSEDAPPLICATIONS))
				{
					return (Integer)colAssignId.GetAt(iRow);
				}
				else
				{
					return (Integer)colGroupId.GetAt(iRow);
				}
			}
			
			public Integer GetRowObjectToGoId(int iRow)
			{
				// Navigation always targets the group itself, whatever GetRowObjectId returns.
				return (Integer)colGroupId.GetAt(iRow);
			}
			
			public String GetRowObjectName(int iRow)
			{
				return (String)colGroup.GetAt(iRow);
			}
			
			public String GetRowObjectType(int iRow)
			{
				// The op-rule flag is tested first, so a node in op-rule mode reports op-rule
				// assignment rows even if another flag is also set.
				if(fIsOpRule)
				{
					return Handler.OBJECTTYPE_OPERULEGROUPASSIGNS;
				}
				else if(strObjectType.equals(Handler.OBJECTTYPE_MONITOREDOBJECT))
				{
					return Handler.OBJECTTYPE_MONITOBJGROUPASSIGN;
				}
				else if(fIsInventoryFilter)
				{
					return Handler.OBJECTTYPE_FILTERGROUPASSIGN;
				}
				else if (fIsApplication)
				{
					return Handler.OBJECTTYPE_APPLICATIONLISTSGROUPASSIGN;
				}
				else if (fIsPatchGroup)
				{
					return Handler.OBJECTTYPE_PATCHGROUPGROUPASSIGNS;
				}
				else if (strObjectType.equals(Handler.OBJECTTYPE_LICENSEDAPPLICATIONS))
				{
					return Handler.OBJECTTYPE_LICENSEDAPPLICATIONSASSIGN;
				}
				// Queries and unmatched types describe their rows as plain device groups.
				return Handler.OBJECTTYPE_DEVICE_GROUP;
			}
			
            //icon of the row
			public ImageIcon GetRowIcon(int iRow)
			{
				// Column 0 shows the icon whose id was stored in the hidden icon column.
				return IconTable.LoadImageIcon((String)colIcon.GetAt(iRow));
			}
			
            //icon of one of the cells of one of the row
			public ImageIcon GetRowIcon(int iRow, int iCol)
			{
				// Column 0 shows the group icon; the status icon sits in column 1 for op-rule,
				// application, patch and monitored modes and in column 2 for inventory filters,
				// whose activation column comes first. Other cells get no icon.
				String strStatusId;
				ImageIcon icon = new ImageIcon();
				if(iCol == 0)
				{
					icon = GetRowIcon(iRow);
				}
				else if((iCol == 1 && (fIsOpRule || fIsApplication || fIsPatchGroup || strObjectType.equals(Handler.OBJECTTYPE_MONITOREDOBJECT))) || 
						(iCol == 2 && fIsInventoryFilter))
				{
					// The icon follows the hidden localized raw status (colStatus), not the
					// displayed activation text, so a row shown as activated can still carry a
					// paused icon.
					String strStatus = (String)colStatus.GetAt(iRow); 
					if( strStatus.equals(WidgetLocale.Lookup("_STATUS_EXECUTEDOK_")) || 
						strStatus.equals(WidgetLocale.Lookup(Handler.STATUS_ACTIVATED)) )
					{
						strStatusId = "or/status_success.gif";
						icon = IconTable.LoadImageIcon(strStatusId);
					}
					else if(strStatus.equals(WidgetLocale.Lookup("_STATUS_EXECUTEFAILED_")) ||
							strStatus.equals(WidgetLocale.Lookup("_STATUS_VERIFICATIONFAILED_")) || 
							strStatus.equals(WidgetLocale.Lookup("_STATUS_DEPENDENCIESCHECKFAILED_")) || 
					    	strStatus.equals(WidgetLocale.Lookup("_STATUS_NOTRECEIVED_")) || 
							strStatus.equals(WidgetLocale.Lookup("_STATUS_ADVERTISENOTRECEIVED_")) )
					{
						strStatusId = "or/status_failure.gif";
						icon = IconTable.LoadImageIcon(strStatusId);
					}
					else if( strStatus.equals(WidgetLocale.Lookup("_STATUS_ASSIGNPAUSED_")) 
							 || strStatus.equals(WidgetLocale.Lookup("_STATUS_UPDATEPAUSED_")) 
							 || strStatus.equals(WidgetLocale.Lookup("_STATUS_UNASSIGNEDPAUSED_")) )
					{
						strStatusId = "or/status_initial.gif";
						icon = IconTable.LoadImageIcon(strStatusId);
					}
					else if (strStatus.equals(WidgetLocale.Lookup(Handler.STATUS_DESACTIVATED)))
					{
						strStatusId = "or/status_desactivate.gif";
						icon = IconTable.LoadImageIcon(strStatusId);
					}
					else
					{
						// An unknown non-empty status is drawn as processing; an empty status gets
						// no icon.
						if( strStatus.length() != 0)
						{
							strStatusId = "or/status_processing.gif";
							icon = IconTable.LoadImageIcon(strStatusId);
						}
						else
						{
							icon = null;
						}
					}
				}
				else if ( strObjectType.equals(Handler.OBJECTTYPE_LICENSEDAPPLICATIONS) &&
						  iCol == 1)
				{
					String strStatus = (String)colStatus.GetAt(iRow); 
					// For licensed applications only the authorized status gets the success icon;
					// any other status, including empty, shows failure.
					if (strStatus.equals(WidgetLocale.Lookup("_STATUS_AUTHORIZED_")))
					{
						strStatusId = "or/status_success.gif";
						icon = IconTable.LoadImageIcon(strStatusId);
					}
					else
					{
						strStatusId = "or/status_failure.gif";
						icon = IconTable.LoadImageIcon(strStatusId);
					}
				}
				else
				{
		            icon = null;
				}
				return icon;
			}
			
            //return false : we can't destroy the selection
			public boolean CanDestroySelection()
			{
				// The table refuses delete, cut, copy and paste, so assignments change only
				// through the actions of this node.
				return false;
			}
            //return false : we can't cut the node in the selection
			public boolean CanCutSelection()
			{
				return false;
			}
            //return false : we can't copy the node in the selection
			public boolean CanCopySelection()
			{
				return false;
			}
            //return false : we can't paste in the selection
			public boolean CanPaste()
			{
				return false;
			}
		};

		// Rows are positional vectors, so the columns created here must match, one for one and in
		// the same order, the values GetAssignement appends. Example: an op-rule row has 15
		// values: group, status, assigned by, assign activation, activation, schedule,
		// termination, network install, assign time, then hidden raw status, schedule id,
		// assignment id, group id, icon and processing.
		colGroup = tableGroup.AddColumn(WidgetLocale.Lookup("_COLNAME_GROUP_"));
		
		//General table building
		if (fIsOpRule)
		{
		    colVisibleStatus = tableGroup.AddColumn(WidgetLocale.Lookup("_COLNAME_STATUS_"));
			//Column that tells if the assignment is direct or comes from a monitored object
		    colSpecialCase = tableGroup.AddColumn(WidgetLocale.Lookup("_COLNAME_ASSIGNEDBY_"));
		    tableGroup.AddColumn(WidgetLocale.Lookup("_COLNAME_ASSIGNACTIVATION_"));
		    tableGroup.AddColumn(WidgetLocale.Lookup("_COLNAME_ACTIVATION_"));
		    colSchedule = tableGroup.AddColumn(WidgetLocale.Lookup("_COLNAME_SCHEDULE_"));
		    tableGroup.AddColumn(WidgetLocale.Lookup("_COLNAME_TERMINATION_"));
		    tableGroup.AddColumn(WidgetLocale.Lookup("_COLNAME_NETWORKINSTALL_"));
			colCreateTime = tableGroup.AddColumn(WidgetLocale.Lookup("_COLNAME_ASSIGNTIME_"),Handler.DB_ATTRNAME_GENERAL_CREATETIME);
			// The hidden raw status, localized, is what ActivateOpRule and GetRowIcon read to
			// choose transitions and icons.
			colStatus    = tableGroup.AddHiddenColumn("");
			colScheduleId = tableGroup.AddHiddenColumn("");
			colAssignId = tableGroup.AddHiddenColumn("");
			
		}
		else if (strObjectType.equals(Handler.OBJECTTYPE_QUERY))
		{
			// Query rows hold only the last evaluation time and the assign time between the group
			// name and the hidden ids.
			colEvaluateTime = tableGroup.AddColumn(WidgetLocale.Lookup("_COLNAME_LASTEVALUATION_"),Handler.DB_PARAM_MODIFYTIME);
			colCreateTime = tableGroup.AddColumn(WidgetLocale.Lookup("_COLNAME_ASSIGNTIME_"),Handler.DB_ATTRNAME_GENERAL_CREATETIME);
		}
		else if (strObjectType.equals(Handler.OBJECTTYPE_MONITOREDOBJECT)  || 
				 fIsApplication || 
				 fIsInventoryFilter ||
				 fIsPatchGroup)
		{
			// For inventory filters the activation column comes before the status, which is why
			// GetRowIcon uses column 2 for them.
			if(fIsInventoryFilter)
			{
				tableGroup.AddColumn(WidgetLocale.Lookup("_COLNAME_ASSIGNACTIVATION_"));
			}
			if(fIsApplication || fIsInventoryFilter || fIsPatchGroup || strObjectType.equals(Handler.OBJECTTYPE_MONITOREDOBJECT))
			{
				colVisibleStatus = tableGroup.AddColumn(WidgetLocale.Lookup("_COLNAME_STATUS_"));
			}
			// Patch groups and inventory filters have no assign time column, matching
			// GetAssignement skipping the create time for them.
			if (!fIsPatchGroup && !fIsInventoryFilter)
			{
				colCreateTime = tableGroup.AddColumn(WidgetLocale.Lookup("_COLNAME_ASSIGNTIME_"),Handler.DB_ATTRNAME_GENERAL_CREATETIME);
			}
			// Filters and patch groups get the hidden raw status before the assignment id,
			// matching the order in which GetAssignement appends it.
			if (!fIsApplication && !strObjectType.equals(Handler.OBJECTTYPE_MONITOREDOBJECT))						
			{
				colStatus = tableGroup.AddHiddenColumn("");
			}
			colAssignId = tableGroup.AddHiddenColumn("");
			
			// Monitored objects and application lists get the hidden raw status after the
			// assignment id instead; the column index differs but colStatus still points at it.
			if(fIsApplication || strObjectType.equals(Handler.OBJECTTYPE_MONITOREDOBJECT))
			{
				//Hidden to have 3rd row accessible
				colStatus = tableGroup.AddHiddenColumn("");
			}

		}
		//Licensed Applications
		else if (strObjectType.equals(Handler.OBJECTTYPE_LICENSEDAPPLICATIONS))
		{
			// For licensed applications the status column is visible and is also the one
			// GetRowIcon and change status read.
			colStatus = tableGroup.AddColumn(WidgetLocale.Lookup("_COLNAME_STATUS_"));
			colCreateTime = tableGroup.AddColumn(WidgetLocale.Lookup("_COLNAME_ASSIGNTIME_"),Handler.DB_ATTRNAME_GENERAL_CREATETIME);
			colAssignId = tableGroup.AddHiddenColumn("");
		}
			
		// Group id and icon id are appended in every mode, so they always follow the mode-specific
		// columns.
		colGroupId   = tableGroup.AddHiddenColumn("");			
		colIcon    = tableGroup.AddHiddenColumn("");
		
		if(fIsPatchGroup || fIsOpRule)
		{
			// Only these two modes have the processing column that CheckIfGroupIsProcessing reads;
			// in other modes colProcessing stays null.
			colProcessing = tableGroup.AddHiddenColumn("");
		}
		
		// Must run after the mode flags are final, since it chooses between the view-mode combo
		// and the evaluation label by those flags.
		AddFilters(tableGroup);
		
		tableGroup.SetVisibilityOfColumnControl(true);
		
		AddPane(tableGroup, "_TABNAME_ASSIGNEDGROUP_", 0);
	}// Finish Initialisation
	
	/**
	 * Status-bearing modes get a view-mode combo that filters rows; licensed applications get a
	 * label with the last evaluation date; other modes get no heading panel.
	 */
	protected void AddFilters( DataTableSorting table )
	{
		if(fIsPatchGroup || fIsOpRule || fIsApplication || fIsInventoryFilter || strObjectType.equals(Handler.OBJECTTYPE_MONITOREDOBJECT))
		{
			StatusPanel = new JPanel();
			StatusPanel.setLayout(new GridBagLayout());
			
			JLabel labelTitle = new JLabel();
			labelTitle.setText(WidgetLocale.Lookup("_MISC_VIEWMODE_"));
			labelTitle.setFont(DefaultFontCN);
			
			GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
			gridBagConstraints1.gridx = 0;
			gridBagConstraints1.gridy = 0;
	
			// The selected index becomes iGrpAssignViewMode: 0 shows all rows and 1 shows paused
			// rows only; patch groups label entry 1 as deactivated but use the same index.
			comboMode = new JComboBox();
			comboMode.setFont(DefaultFontCN);
			comboMode.setEditable(false);
			comboMode.addItem(WidgetLocale.Lookup("_MISC_ASSIGNMENT_VIEWMODE_ALL_"));
			
			if(fIsPatchGroup)
			{
				comboMode.addItem(WidgetLocale.Lookup("_STATUS_DESACTIVATED_"));
			}
			else
			{
				comboMode.addItem(WidgetLocale.Lookup("_MISC_GRPASSIGNEMENT_VIEWMODE_PAUSED_"));
			}
			
			// The Metal combo look is set explicitly on this combo only.
			comboMode.setUI(new MetalComboBoxUI());
			
			if(fIsPatchGroup)
			{
				new BalloonTip(comboMode, "_MISC_VIEWMODE_PM_");
			}

			GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
			gridBagConstraints3.gridx = 1;
			gridBagConstraints3.gridy = 0;
			gridBagConstraints3.insets = new Insets(5, 5, 5, 5);
			
			StatusPanel.add(labelTitle, gridBagConstraints1);
			StatusPanel.add(comboMode, gridBagConstraints3);
	
			table.SetHeadingPanel(StatusPanel);

			// Index 0 is selected and the view mode reset before the listener is attached, so this
			// setup does not trigger a reload through actionPerformed.
			comboMode.setSelectedIndex(0);
			iGrpAssignViewMode = new Integer(0);
			// The command string lets actionPerformed tell combo changes apart from menu and
			// toolbar commands.
			comboMode.setActionCommand(EVENT_COMBO_CHANGED);
			comboMode.addActionListener(this);
		}
		//Licensed Applications
		else if (strObjectType.equals(Handler.OBJECTTYPE_LICENSEDAPPLICATIONS))
		{
			// Built from the row font preferences and then turned bold for both labels.
			Font fontBold = new Font(consoleNodeServices.GetPreference("RowFontType"),
					java.awt.Font.PLAIN, consoleNodeServices.GetPreferenceInteger("RowFontHeight"));
			fontBold = fontBold.deriveFont(java.awt.Font.BOLD);

			GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
			GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
			StatusPanel = new JPanel();
			StatusPanel.setLayout(new GridBagLayout());
			
			JLabel labelEvaluationDate = new JLabel();
			labelEvaluationDate.setText(WidgetLocale.Lookup("_DB_ATTR_LASTEVALUATIONDATE_")+ " - ");
			labelEvaluationDate.setFont(fontBold);
			
			gridBagConstraints1.gridx = 0;
			gridBagConstraints1.gridy = 0;
			gridBagConstraints2.gridx = 1;
			gridBagConstraints2.gridy = 0;
			
			// Shows the not-evaluated text until a date is known; when strEvaluationDate is
			// non-empty, only the text before its first dot is formatted, so a value "A.B" is
			// shown from "A".
			labelEvaluationStatus.setText(WidgetLocale.Lookup("_STATUS_NOTEVALUATED_"));
			if ((strEvaluationDate != null) && (strEvaluationDate.length() > 0))
			{
				StringTokenizer stringToken = new StringTokenizer(strEvaluationDate, ".");
				labelEvaluationStatus.setText(DateTools.FormatAs(stringToken.nextToken(), GetConsole(), true));
			}
			labelEvaluationStatus.setFont(fontBold);
			
			StatusPanel.add(labelEvaluationDate, gridBagConstraints1);
			StatusPanel.add(labelEvaluationStatus, gridBagConstraints2);
			
			table.SetHeadingPanel(StatusPanel);
		}
	}
	
	/**
	 * For op-rule, filter and patch modes opens a schedule popup for the selected assignments; for
	 * licensed applications it selects the matching child node; otherwise it opens the device
	 * group properties of the first selected row.
	 */
	protected void TableGroupPropertiesInvoked()
	{
		//Get an iterator on the list of selected rows
		Vector vecRows = tableGroup.GetSelectedRows();
		// A null or empty selection does nothing.
		if (vecRows != null && vecRows.size() != 0)
		{
			if(fIsOpRule || fIsInventoryFilter ||
			   fIsPatchGroup)
			{
				// A processing row blocks the edit; the helper has already shown the message and
				// reloaded.
				if(CheckIfGroupIsProcessing() == true)
				{
					return;
				}
				if(fIsOpRule)
				{
					// Rows assigned through a monitored object are read-only here; a single such
					// row in the selection aborts with a warning.
					if (colSpecialCase != null)
					{
						for(int iIndex = 0; iIndex < vecRows.size(); iIndex++)
						{
							int iRow = ((Integer)vecRows.elementAt(iIndex)).intValue();
							
							if (WidgetLocale.Lookup((String)colSpecialCase.GetAt(iRow)).equals(WidgetLocale.Lookup("_Mobj_")))
							{
								OptionPane.ShowMessageDialog(GetConsole(),
										WidgetLocale.Lookup("_MESSAGEBOXTITLE_WARNING_"), 
										WidgetLocale.Lookup("_MESSAGEBOX_MONITOBJ_READONLY_"),
										OptionPane.WARNING_MESSAGE);
								return;
							}
						}
					}				
				}
				// Collects the assignment ids the user may edit; rows failing the access check are
				// dropped without a message of their own.
				Vector vAssignID = new Vector();
				if(fIsPatchGroup == false)
				{
					for(int iIndex = 0; iIndex < vecRows.size(); iIndex++)
					{
						int iRow = ((Integer)vecRows.elementAt(iIndex)).intValue();
						Integer iGroupID = (Integer)colGroupId.GetAt(iRow);
						// The access check passes 0 as the parent id together with the op-rule
						// type and the row's group id.
						if (fIsOpRule && ObjectTools.CheckAdminAccess(new Integer(0), Handler.OBJECTTYPE_OPERULE, GetConsole(), iGroupID, Handler.OBJECTTYPE_DEVICE_GROUP ,  Handler.CAPOPERATION_ASSIGN) )
						{
							vAssignID.add(tableGroup.GetRowObjectId(iRow));
						}
						else if( fIsInventoryFilter && 
							CheckCapabilitiesRights.CheckCapability(GetConsole(), strCapability))
						{
							vAssignID.add(tableGroup.GetRowObjectId(iRow));
						}
						else if( fIsPatchGroup && ObjectTools.CheckAdminAccess(new Integer(0), Handler.OBJECTTYPE_PATCHGROUP, GetConsole(), iGroupID, Handler.OBJECTTYPE_DEVICE_GROUP ,  Handler.CAPOPERATION_ASSIGN) )
						{
							vAssignID.add(tableGroup.GetRowObjectId(iRow));
						}
					}
				}
				else
				{
					// Patch groups skip the access checks and open the schedule popup straight
					// away with every selected assignment id.
					for(int iIndex = 0; iIndex < vecRows.size(); iIndex++)
					{
						int iRow = ((Integer)vecRows.elementAt(iIndex)).intValue();
						vAssignID.add(colAssignId.GetAt(iRow));
					}
					
					SchedulePopup dlgSchedulePopup = new SchedulePopup(vAssignID, Handler.OBJECTTYPE_PATCHGROUPGROUPASSIGNS, false, GetConsole());
					dlgSchedulePopup.setVisible(true);
				}
				// An empty list means no row passed its check. Example: three selected op-rule
				// rows that all fail the access check give the no-schedule-entry error and no
				// popup.
				if(vAssignID.size() == 0 || fIsPatchGroup)
				{
					if(vAssignID.size() == 0)
					{
						//Show Error Message (no schedule entry found)
						OptionPane.ShowMessageDialog(GetConsole(),
												WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
												WidgetLocale.Lookup("_MESSAGEBOX_NOSCHEDULEENTRYFOUND_"),
												OptionPane.ERROR_MESSAGE);						
					}
				}
				else
				{
					// Filters and op rules open the popup with their own assignment object type.
					if(fIsInventoryFilter)
					{
						SchedulePopup dlgSchedulePopup = new SchedulePopup(vAssignID, Handler.OBJECTTYPE_FILTERGROUPASSIGN, false, GetConsole());
						dlgSchedulePopup.setVisible(true);
					}
					else if(strTitle.equals(WidgetLocale.Lookup("_NODENAME_PATCHSCANNINGGROUPS_")))
					{
						// Under the patch scanning title the popup's assign tab is turned off
						// before showing.
						SchedulePopup dlgSchedulePopup = new SchedulePopup(vAssignID, Handler.OBJECTTYPE_OPERULEGROUPASSIGNS, false, GetConsole());
						dlgSchedulePopup.SetTabAssign(false);
						dlgSchedulePopup.setVisible(true);
					}
					else
					{
						SchedulePopup dlgSchedulePopup = new SchedulePopup(vAssignID, Handler.OBJECTTYPE_OPERULEGROUPASSIGNS, false, GetConsole());
						dlgSchedulePopup.setVisible(true);
					}
				}
			}
			else
			{
				//Selection is not an operation
				if(strObjectType.equals(Handler.OBJECTTYPE_LICENSEDAPPLICATIONS))
				{
					// Licensed applications navigate to the child node whose name is the first
					// selected group's name; other selected rows are ignored.
					int iRow = ((Integer)vecRows.elementAt(0)).intValue();
					GetConsole().SelectChildOfCurrent((colGroup.GetAt(iRow)).toString());
				}
				else
				{
					//One group selected
					int iRow = ((Integer)vecRows.elementAt(0)).intValue();
					
					// Only the first selected row's group is opened.
					DBObjectPropertiesPopup.InstantiatePopup(Handler.OBJECTTYPE_DEVICE_GROUP,(Integer)colGroupId.GetAt(iRow), GetConsole(),true);
				}
			}
		}
	}

	public void SetViewModeBalloonTip(String strMessage)
	{
		// Does nothing in modes without a combo; otherwise the balloon tip is created once and
		// later calls only change its keyword.
		if (comboMode != null)
		{
			if(balViewMode == null)
			{	
				balViewMode = new BalloonTip(comboMode, strMessage);
			}
			else
			{	
				balViewMode.SetKeyword(strMessage);
			}
		}
	}
	
    /**
     *  	This method gets all the devicegroups that are assigned to the parent object
	 */
	private void GetAssignement()
	{
		// Fetches the groups related to the parent, rebuilds the child nodes and the table rows,
		// and for some modes reads license errors or the last evaluation date from the same reply.
		AgentXmlProxy agxmlAgentProxy = GetConsole().GetAgentProxy();
		
        // Remove all the nodes
		RemoveAllChildNode();

		// Prepare the parameters
		Hashtable hshParams = new Hashtable();
		// The query names the parent by type, id and relation.
		hshParams.put(Handler.DB_PARAM_OBJECTTYPE,strObjectType);

		hshParams.put(Handler.DB_PARAM_OBJECTID,iParentId);
			
		hshParams.put(Handler.DB_PARAM_RELNAME,strRelation);
			
		// Call to get all the assigned groups
		if (agxmlAgentProxy.PerformAction(Handler.DB_ACTNAME_OBJECT_GETRELATEOBJECTS,hshParams) == true)
		{
		    // Each element is a hashtable describing one assigned group; a null vector leaves the
		    // table and child nodes empty.
		    Vector vecValues = agxmlAgentProxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);
		    if (vecValues != null)
		    {
			    // Load all groups includes in this device and build node for each one
			    String strLoadedGroupName = "";
			    Integer iLoadedGroupId = new Integer(0);
			    String strIconId = "";
			    Integer iScheduleId = new Integer(0);
			    // Declared outside the loop, so a value from an earlier group remains until it is
			    // overwritten.
			    Integer iAssignmentId = null;
			    String strStatus = "";
	
			    // Rows are gathered here and handed to the table in one call after the loop.
			    Vector vData = new Vector();
	
			    for (int iIndex=0; iIndex < vecValues.size(); iIndex++)
			    {
				    Hashtable hshGrp = (Hashtable)vecValues.elementAt(iIndex);
				    strLoadedGroupName = (String)hshGrp.get(Handler.DB_PARAM_OBJECTNAME);
				    iLoadedGroupId = (Integer)hshGrp.get(Handler.DB_PARAM_OBJECTID);
				    strIconId = (String)hshGrp.get(Handler.DB_PARAM_OBJECTSMALLICON);
				    if (fIsOpRule)
				    {
				    	// Only op-rule mode reads a schedule id; in other modes it stays 0 and is
				    	// not appended.
				    	iScheduleId = (Integer)hshGrp.get(Handler.DB_PARAM_SCHEDULEID);
				    }
					// The assignment id is read in every mode and goes into the hidden assignment
					// column where one exists.
					iAssignmentId = (Integer)hshGrp.get(Handler.DB_PARAM_ASSIGNID);
					boolean fprocessing = false;
					
					// Processing is read only in op-rule and patch modes and only when the key is
					// present; otherwise it stays false.
					if((fIsPatchGroup == true || fIsOpRule == true) && hshGrp.get(Handler.STATUS_PROCESSING) != null)
					{
						fprocessing = ((Boolean)hshGrp.get(Handler.STATUS_PROCESSING)).booleanValue();
					}
				    
				    // Put in Vector
				    Vector vRow = new Vector();
				    // The group name is always the first value, matching colGroup.
				    vRow.add(strLoadedGroupName);
	
				    String strCreateTime = (String)hshGrp.get(Handler.DB_ATTRNAME_GENERAL_CREATETIME);
				    // Only op-rule and status-bearing modes change this; the other modes always
				    // add their row.
				    boolean fVisible = true;
				    
				    if (fIsOpRule)
				    {
					    strStatus = (String)hshGrp.get(Handler.DB_PARAM_STATUS);
					    
					    // Worked example: an assignment-enabled value of 0 shows deactivated; with
					    // 1 and status assign-paused the row shows paused if not processing and
					    // activated if processing; any non-paused status shows activated.
					    Integer iIsActivate = (Integer)hshGrp.get(Handler.DB_PARAM_ASSIGNMENTISACTIVATE);
					    String strStatusTemp = "";
					    if(iIsActivate.intValue() == 0)
				    	{
					    	strStatusTemp = Handler.STATUS_DESACTIVATED;
				    	}
					    else if ((strStatus.compareTo(Handler.STATUS_ASSIGNPAUSED)==0)||(strStatus.compareTo(Handler.STATUS_UPDATEPAUSED)==0) ||(strStatus.compareTo(Handler.STATUS_UNASSIGNPAUSED)==0) ||(strStatus.compareTo(Handler.STATUS_SCANPAUSED)==0))
					    {
						    if(fprocessing == true)
						    {
							    strStatusTemp = Handler.STATUS_ACTIVATED;
						    }
						    else
						    {
						    	strStatusTemp = strStatus;
						    }
					    }
					    else
					    {
					    	strStatusTemp = Handler.STATUS_ACTIVATED;
					    }
				    	// Mode 0 keeps every row; mode 1 keeps the four paused statuses, including
				    	// scan paused. Any other mode value leaves the row visible.
				    	switch(iGrpAssignViewMode.intValue())
						{
						case 0: //ALL
							//fVisible is initialised at True
							break;
						case 1: //PAUSED
							if ((strStatus.equals(Handler.STATUS_ASSIGNPAUSED)) || (strStatus.equals(Handler.STATUS_UPDATEPAUSED)) || (strStatus.equals(Handler.STATUS_UNASSIGNPAUSED)) || (strStatus.equals(Handler.STATUS_SCANPAUSED)) )
					    		fVisible=true;
							else
								fVisible=false;
							break;
						}
					    
					    if(fVisible)
					    {
							vRow.add(WidgetLocale.Lookup(strStatusTemp));
						}
	
					    String strSpecialCase = "";
					    Integer iSpecialCase = (Integer)hshGrp.get(Handler.DB_PARAM_SPECIALCASE);
					    // A special-case value of 1 marks an assignment made through a monitored
					    // object; the read-only checks in the action handlers look for this label.
					    if(iSpecialCase.intValue() == 1)
					    {
						    strSpecialCase = WidgetLocale.Lookup("_Mobj_");
					    }
					    else
					    {
						    strSpecialCase = WidgetLocale.Lookup("_MISC_DIRECT_");
					    }
					    vRow.add(strSpecialCase);
					    
						Integer iSubValue = (Integer)hshGrp.get(Handler.DB_PARAM_ASSIGNMENTENABLETIME);
    					// The translation is called with 3 for a non-zero enable time and with 1
    					// for zero.
    					if( iSubValue.intValue() != 0)
    					{
    						vRow.add(ScheduleTools.TranslateAssignActivation(new Integer(3), iSubValue, consoleNodeServices));
    					}
    					else 
    					{
    						vRow.add(ScheduleTools.TranslateAssignActivation(new Integer(1), iSubValue, consoleNodeServices));
    					}
					    
					    Hashtable hshObjAttrs = (Hashtable)hshGrp.get(Handler.DB_PARAM_OBJATTRS);
					    // Called for each row just before the schedule is translated.
					    ScheduleTools.InitPeriodVectors(); //Download the translation of the status activated
					    Vector vecSubValue = ScheduleTools.TranslateSchedule(hshObjAttrs, consoleNodeServices);
	
					    // The three translated strings fill the activation, schedule and
					    // termination columns in that order, so the vector must hold at least
					    // three entries.
					    vRow.add((String)vecSubValue.elementAt(0));
					    vRow.add((String)vecSubValue.elementAt(1));
					    vRow.add((String)vecSubValue.elementAt(2));
	
					    String strInstallMode;
					    Integer iInstallMode;
					    iInstallMode = (Integer)hshGrp.get(Handler.DB_PARAM_NETWORKINSTALL); 
					    // 0 maps to normal, 1 to administrative, 2 to network; any other value
					    // also maps to normal.
					    switch (iInstallMode.intValue())
					    {
					    case 0 :
							strInstallMode=Handler.DB_PARAM_NORMALINSTALLMODE;
						break;
					    case 1 :
	                        strInstallMode=Handler.DB_PARAM_ADMINISTRATIVEINSTALLMODE;
						break;
					    case 2 :
	                        strInstallMode=Handler.DB_PARAM_NETWORKINSTALLMODE;
						   break;
					    default :
	                        strInstallMode=Handler.DB_PARAM_NORMALINSTALLMODE;
					    }
	
					    vRow.add(WidgetLocale.Lookup(strInstallMode));
					    
					    vRow.add(DateTools.FormatAs(strCreateTime, GetConsole()));
					    
					    // Hidden raw status, schedule id and assignment id follow the visible
					    // columns in the order FinishInitialisation added them.
					    vRow.add(WidgetLocale.Lookup(strStatus));
					    vRow.add(iScheduleId);
					    vRow.add(iAssignmentId);
					    // For a package parent a second query finds the related op rule, and the
					    // child node is built for the first one returned; if none is returned, no
					    // child node is added for this group. hshGrp is reused for that reply
					    // after all row values were read.
					    if(strObjectType.equals(Handler.OBJECTTYPE_OPPKG))
					    {
		    		    	Hashtable hshPkgAttrs = new Hashtable();
		    		    	hshPkgAttrs.put(Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_OPPKG);
		    		    	hshPkgAttrs.put(Handler.DB_PARAM_OBJECTID, iParentId);
		    		    	hshPkgAttrs.put(Handler.DB_PARAM_RELNAME, Handler.DB_RELATION_OPRULEPACKAGES);
		    		    	if (agxmlAgentProxy.PerformAction(Handler.DB_ACTNAME_OBJECT_GETRELATEOBJECTS,hshPkgAttrs) == true)
		    		    	{
		    		    		 Vector vecValues2 = agxmlAgentProxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);
		    		    		 if (vecValues2 != null && vecValues2.size() >= 1)
		    		    		 {
		    			    			hshGrp = (Hashtable)vecValues2.elementAt(0);
		    			    			String strOprule = (String)hshGrp.get(Handler.DB_PARAM_OBJECTNAME);
		    			    			Integer iOpruleId = (Integer)hshGrp.get(Handler.DB_PARAM_OBJECTID);
		    			    			AddChildNode(new OneAssignedGroupCN(GetConsole(), strLoadedGroupName, iAssignmentId, strObjectType, iOpruleId, strOprule));
		    		    		 }
		    		    	}
		    		    }
					    else
					    {
					    	// Every other op-rule parent gets a child node that names the parent
					    	// itself.
					    	AddChildNode(new OneAssignedGroupCN(GetConsole(), strLoadedGroupName, iAssignmentId, strObjectType,iParentId, strParent));
					    }
					    
						
				    }
				    else
					{
						if ((strObjectType.equals(Handler.OBJECTTYPE_MONITOREDOBJECT)) || 
							(fIsApplication) || 
							fIsInventoryFilter || fIsPatchGroup)
						{
						    // Monitored objects, application lists, filters and patch groups share
						    // this branch; each appends a different subset of status and time
						    // values.
						    strStatus = (String)hshGrp.get(Handler.DB_PARAM_STATUS);
						    
						    String strStatusActivation = "";
						    
						    // Patch groups display their raw status; the others collapse paused
						    // statuses to activated while processing, as op rules do, but without
						    // the deactivated or scan-paused cases.
						    if (fIsPatchGroup)
						    {
						    	strStatusActivation = strStatus;
						    }
						    else if(fIsApplication || fIsInventoryFilter || strObjectType.equals(Handler.OBJECTTYPE_MONITOREDOBJECT))
						    {
							    if ((strStatus.compareTo(Handler.STATUS_ASSIGNPAUSED)==0)||(strStatus.compareTo(Handler.STATUS_UPDATEPAUSED)==0) ||(strStatus.compareTo(Handler.STATUS_UNASSIGNPAUSED)==0))
							    {
								    if(fprocessing == true)
								    {
									    strStatusActivation = Handler.STATUS_ACTIVATED;
								    }
								    else
								    {
								    	strStatusActivation = strStatus;
								    }
							    }
							    else
							    {
							    	strStatusActivation = Handler.STATUS_ACTIVATED;
							    }
						    }
						    // Here mode 1 also keeps deactivated rows and does not list scan
						    // paused, unlike the op-rule filter above.
						    fVisible = true;
							switch(iGrpAssignViewMode.intValue())
							{
							case 0: //ALL
								//fVisible is initialised at True
								break;

							case 1: //PAUSED
								if ((strStatus.equals(Handler.STATUS_ASSIGNPAUSED)) || (strStatus.equals(Handler.STATUS_UPDATEPAUSED)) || (strStatus.equals(Handler.STATUS_UNASSIGNPAUSED)) || (strStatus.equals(Handler.STATUS_DESACTIVATED)) )
						    		fVisible=true;
								else
									fVisible=false;
								break;
							}
							
						    // Filters show an activation value before the status, matching the
						    // extra column added for them.
						    if (fIsInventoryFilter)
						    {
							    String strMode = "";
							    Integer iSubValue = (Integer)hshGrp.get(Handler.DB_PARAM_ASSIGNMENTENABLETIME);
						    	if( iSubValue.intValue() != 0)
						    	{
						    		strMode = ScheduleTools.TranslateAssignActivation(new Integer(3), iSubValue, consoleNodeServices);
						    	}
						    	else 
						    	{
						    		// A zero enable time is replaced by a new Integer 0 before
						    		// translation, so the call never receives the original object.
						    		iSubValue = new Integer(0);
						    		strMode = ScheduleTools.TranslateAssignActivation(new Integer(1), iSubValue, consoleNodeServices);
						    	}
							    {
	                                if (fVisible)
								    {
										vRow.add(strMode);
							    	}
	                            }

						    }
                             if(!fIsApplication && !fIsInventoryFilter && !fIsPatchGroup && !strObjectType.equals(Handler.OBJECTTYPE_MONITOREDOBJECT))
                             {
						    	vRow.add(WidgetLocale.Lookup(strStatus));
                             }
                             else
				    		{
								// The visible status column gets the activation text computed
								// above.
								vRow.add(WidgetLocale.Lookup(strStatusActivation));
                            }
					    	// Assign time is appended only for monitored objects and application
					    	// lists, matching colCreateTime being created only for them in this
					    	// branch.
					    	if((fIsPatchGroup == false) && (fIsInventoryFilter == false))
						    {
                                vRow.add(DateTools.FormatAs(strCreateTime, GetConsole()));
                            }
                            // Filters and patch groups place the hidden raw status before the
                            // assignment id.
                            if (fIsInventoryFilter || fIsPatchGroup)
                            {
                            	vRow.add( WidgetLocale.Lookup(strStatus) );
                            }
                            vRow.add(iAssignmentId);
						    // Monitored objects and application lists place the hidden raw status
						    // after the assignment id.
						    if(fIsApplication || strObjectType.equals(Handler.OBJECTTYPE_MONITOREDOBJECT))
						    {
						    	vRow.add(WidgetLocale.Lookup(strStatus));
                            }
						    // Each mode builds its own child node type; at most one of these four
						    // tests holds for a given node.
						    if (strObjectType.equals(Handler.OBJECTTYPE_MONITOREDOBJECT))
						    {
                               AddChildNode(new OneAssignedMonitoredObjectCN(GetConsole(), strLoadedGroupName, iAssignmentId, iParentId, iLoadedGroupId, Handler.OBJECTTYPE_DEVICE_GROUP, ""));									
	                            }
						    if ((strObjectType.equals(Handler.OBJECTTYPE_PATCHGROUP)))
						    {
	                               AddChildNode(new OneAssignedPatchGroupCN(GetConsole(), strLoadedGroupName, iAssignmentId, strObjectType, iParentId));									
						    }
                            if (fIsApplication)
                            {
                            	AddChildNode(new OneAssignedApplicationListCN(GetConsole(), strLoadedGroupName, iAssignmentId, iParentId, iLoadedGroupId, Handler.OBJECTTYPE_DEVICE_GROUP, ""));	                                
                            }
                            if (fIsInventoryFilter)
                            {
                            	AddChildNode(new OneAssignedInventoryFilterCN(GetConsole(), strLoadedGroupName, iAssignmentId, iParentId, iLoadedGroupId, Handler.OBJECTTYPE_DEVICE_GROUP, strObjectType,""));	                                
				    		}
						}
						else if (strObjectType.equals(Handler.OBJECTTYPE_LICENSEDAPPLICATIONS))
						{
						    // Licensed-application rows carry the localized status, the assign
						    // time and the assignment id, and get their own child node.
						    vRow.add(WidgetLocale.Lookup((String)hshGrp.get(Handler.DB_PARAM_STATUS)));
						    vRow.add(DateTools.FormatAs(strCreateTime, GetConsole()));
						    vRow.add(iAssignmentId);
						    AddChildNode(new OneAssignedLicensedApplicationCN(GetConsole(), strLoadedGroupName, iAssignmentId, iParentId, iLoadedGroupId, Handler.OBJECTTYPE_DEVICE_GROUP, ""));
						}
						//Query
						else
						{
						    // Query rows add the last modification and creation times; other
						    // unmatched types add nothing here, giving a row of name, group id and
						    // icon.
						    if (strObjectType.equals(Handler.OBJECTTYPE_QUERY))
	                        {
							    Object oTmp = (String)hshGrp.get(Handler.DB_ATTRNAME_GENERAL_LASTMODIFTIME);
			                    vRow.add(DateTools.FormatAs((String)oTmp, GetConsole()));
							    oTmp = (String)hshGrp.get(Handler.DB_ATTRNAME_GENERAL_CREATETIME);
			                    vRow.add(DateTools.FormatAs((String)oTmp, GetConsole()));
	                        }	
						}
				    }
				    // Group id and icon id close every row, matching the hidden columns added in
				    // every mode.
				    vRow.add(iLoadedGroupId);
				    vRow.add(strIconId);
                        
				    if(fIsPatchGroup || fIsOpRule)
				    {
				    	// The processing flag is last, matching the column added only in these
				    	// modes.
				    	vRow.add(Boolean.valueOf(fprocessing));
				    }
				    
				    // Rows filtered out by the view mode are not shown, but their child node has
				    // already been added above.
				    if(fVisible)
				    {
						vData.add(vRow);
				    }
			    } // for
			    tableGroup.AddListRow(vData);
		    }
			// License errors from the reply are passed on once: fNodeSelected blocks repeats until
			// NodeDeselected clears it, and only the first error entry is checked.
			if ((strObjectType.equals(Handler.OBJECTTYPE_MONITOREDOBJECT)) ||
				(fIsApplication) || (fIsOpRule))
			{
				Vector vErrors = agxmlAgentProxy.GetFieldAsVector(Handler.DB_PARAM_ERRORS);
				if (!fNodeSelected && vErrors != null)
				{
					fNodeSelected = true;
					Hashtable hshErrors = (Hashtable)vErrors.elementAt(0);
					CheckLicensesRights.CheckLicenseCount(hshErrors);
				}
			}
			//Licensed Applications
			if (strObjectType.equals(Handler.OBJECTTYPE_LICENSEDAPPLICATIONS))
			{
				// For licensed applications the first last-evaluation value becomes
				// strEvaluationDate, and its text before the first dot is formatted into the
				// heading label.
				Vector vLastEvaluation = agxmlAgentProxy.GetFieldAsVector(Handler.DB_PARAM_LASTEVALUATION);
				if ((vLastEvaluation != null) && (vLastEvaluation.size() > 0))
				{
					strEvaluationDate =(String)vLastEvaluation.elementAt(0);
					if ((strEvaluationDate != null) && (strEvaluationDate.length() > 0))
					{
						StringTokenizer stringToken = new StringTokenizer(strEvaluationDate, ".");
						labelEvaluationStatus.setText(DateTools.FormatAs(stringToken.nextToken(), GetConsole(), true));
					}
				}
			}
		}
		agxmlAgentProxy = null;
	}
	
    /**
     * This method unassign a group and reload the table.
     */
	private void UnassignGroup()
	{
		// Walks the selection from the last row to the first and handles each row by mode,
		// counting rows refused for lack of rights or because an operation is running, then
		// reports each kind once and reloads.
		Vector vecRows = tableGroup.GetSelectedRows();
		int iNbProblemNoRight = 0;
		int iNbProblemProcessing = 0;
		for(int iIndex = vecRows.size()-1;iIndex>=0;iIndex--)	
		{
			Integer iRow = (Integer)vecRows.elementAt(iIndex);
			Integer iGroupID = (Integer)colGroupId.GetAt(iRow);

			// Op rules, monitored objects, application lists and filters are not unassigned at
			// once: their assignment status is set to unassign-paused, which the activate actions
			// later turn into unassigned-waiting.
			if (fIsOpRule)
			{				
				if (ObjectTools.CheckAdminAccess(iParentId, strObjectType, GetConsole(), iGroupID, Handler.OBJECTTYPE_DEVICE_GROUP , Handler.CAPOPERATION_ASSIGN)== true)
				{
					Hashtable hshAttrs = new Hashtable();
					hshAttrs.put(Handler.DB_PARAM_STATUS,Handler.STATUS_UNASSIGNPAUSED);
					ObjectTools.SetAttributes((Integer)colAssignId.GetAt(iRow.intValue()), Handler.OBJECTTYPE_OPERULEGROUPASSIGNS , hshAttrs, GetConsole());
				}
				else
				{
					iNbProblemNoRight++;
				}
			}
			//Patch Group Scanner
			else if (fIsPatchGroup)
			{
				if (ObjectTools.CheckAdminAccess(iParentId, strObjectType, GetConsole(), iGroupID, Handler.OBJECTTYPE_DEVICE_GROUP , Handler.CAPOPERATION_ASSIGN)== true)
				{
					AgentXmlProxy agxmlAgentProxy = GetConsole().GetAgentProxy();
					// Check if an operation is running on the patch group
					Hashtable hshParams = new Hashtable();
					hshParams.put(Handler.DB_PARAM_PATCHGROUPID, iParentId);
					// A patch group is unassigned only when the check returns 0 running
					// operations; a non-zero count or a failed call counts as processing and
					// leaves the relation in place.
					if (agxmlAgentProxy.PerformAction("V64DbPatchManagementPremiumCheckOperationOnPatchGroup",hshParams) == true)
					{
						Vector vecValues = agxmlAgentProxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);
						if(((Integer)vecValues.elementAt(0)).intValue() == 0)
						{
							ObjectTools.DestroyRelation(iGroupID, Handler.OBJECTTYPE_DEVICE_GROUP, Handler.OBJECTTYPE_PATCHGROUP, iParentId, Handler.DB_RELATION_PATCHGROUPDEVICEGROUP, GetConsole());
						}
						else
						{
							iNbProblemProcessing++;
						}
					}
					else
					{
						iNbProblemProcessing++;
					}
					agxmlAgentProxy = null;
				}
				else
				{
					iNbProblemNoRight++;
				}
			}
			else if (strObjectType.equals(Handler.OBJECTTYPE_MONITOREDOBJECT))
			{
				if (ObjectTools.CheckAdminAccess(iParentId, strObjectType, GetConsole(), iGroupID, Handler.OBJECTTYPE_DEVICE_GROUP , Handler.CAPOPERATION_ASSIGN)== true)
				{
					Hashtable hshAttrs = new Hashtable();
					hshAttrs.put(Handler.DB_PARAM_STATUS,Handler.STATUS_UNASSIGNPAUSED);
					ObjectTools.SetAttributes((Integer)colAssignId.GetAt(iRow.intValue()), Handler.OBJECTTYPE_MONITOBJGROUPASSIGN , hshAttrs, GetConsole());
				}
				else
				{
					iNbProblemNoRight++;
				}
			}
			else if (fIsApplication)
			{
				if (ObjectTools.CheckAdminAccess(iParentId, strObjectType, GetConsole(), iGroupID, Handler.OBJECTTYPE_DEVICE_GROUP, Handler.CAPOPERATION_ASSIGN) == true)
				{
					Hashtable hshAttrs = new Hashtable();
					hshAttrs.put(Handler.DB_PARAM_STATUS, Handler.STATUS_UNASSIGNPAUSED);
					ObjectTools.SetAttributes((Integer)colAssignId.GetAt(iRow.intValue()), Handler.OBJECTTYPE_APPLICATIONLISTSGROUPASSIGN, hshAttrs, GetConsole());
				}
				else
				{
					iNbProblemNoRight++;
				}
			}
			else if (fIsInventoryFilter)
			{
				if (ObjectTools.CheckAdminAccess(iParentId, strObjectType, GetConsole(), iGroupID, Handler.OBJECTTYPE_DEVICE_GROUP, Handler.CAPOPERATION_ASSIGN) == true)
				{
					Hashtable hshAttrs = new Hashtable();
					hshAttrs.put(Handler.DB_PARAM_STATUS, Handler.STATUS_UNASSIGNPAUSED);
					ObjectTools.SetAttributes((Integer)colAssignId.GetAt(iRow.intValue()), Handler.OBJECTTYPE_FILTERGROUPASSIGN, hshAttrs, GetConsole());
				}
				else
				{
					iNbProblemNoRight++;
				}
			}
			//Licensed Applications
			else if (strObjectType.equals(Handler.OBJECTTYPE_LICENSEDAPPLICATIONS))
			{
				// Licensed applications and the default mode destroy the relation directly, with
				// no paused stage.
				if (ObjectTools.CheckAdminAccess(iParentId, strObjectType, GetConsole(), iGroupID, Handler.OBJECTTYPE_DEVICE_GROUP, Handler.CAPOPERATION_ASSIGN) == true)
				{
					ObjectTools.DestroyRelation(iGroupID, Handler.OBJECTTYPE_DEVICE_GROUP, Handler.OBJECTTYPE_LICENSEDAPPLICATIONSGROUPASSIGN, iParentId, strRelation, GetConsole());
				}
				else
				{
					iNbProblemNoRight++;
				}
			}
			else
			{
				// In the default mode the access check takes the group as the first object and the
				// parent second, the reverse of the other modes.
				if (ObjectTools.CheckAdminAccess(iGroupID, Handler.OBJECTTYPE_DEVICE_GROUP, GetConsole(), iParentId, strObjectType ,  Handler.CAPOPERATION_ASSIGN) == true)
				{
					ObjectTools.DestroyRelation(iParentId, strObjectType, Handler.OBJECTTYPE_DEVICE_GROUP, iGroupID, strRelation, GetConsole());
				}
				else
				{
					iNbProblemNoRight++;
				}
			}
		}
		// Each message is shown at most once however many rows failed. Example: two of five rows
		// refused for rights give one rights error.
		if(iNbProblemNoRight != 0)
		{
			//Show Error Message (no rights to perform this operation)
			OptionPane.ShowMessageDialog(GetConsole(),
					WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), 
					WidgetLocale.Lookup("_MESSAGEBOX_NOASSIGNRIGHT_"),
					OptionPane.ERROR_MESSAGE);			
		}
		if(iNbProblemProcessing != 0)
		{
			//Show Information Message (an operation is in progress)
			OptionPane.ShowMessageDialog(GetConsole(),
					WidgetLocale.Lookup("_MESSAGEBOXTITLE_INFORMATION_"), 
					WidgetLocale.Lookup("_NOTE_PROCESSING_"),
					OptionPane.INFORMATION_MESSAGE);			
		}
		// The reload shows the new statuses or the removed rows.
		tableGroup.Reload();
	}


    /**
	 * This method handles actions in the table
	 * @param evt - the action event of a menu or a button
	 */
	public void actionPerformed(ActionEvent evt)
	{
		// Handles every command of this node: an op-rule pre-check first, then one branch per
		// command, and unknown commands go to the parent class.
		AgentXmlProxy agxmlAgentProxy = GetConsole().GetAgentProxy();
		int iNbProblemNoRight = 0;
		Integer iV64Error=new Integer(0);
		// This system variable is used only to decide whether the unassign command takes part in
		// the op-rule pre-check.
		SystemVariable Syst= SystemVariable.GetSysVar(Handler.DB_SYSVAR_GROUP_SECURITY , Handler.DB_SYSVAR_FPINTEGRATION);
		// && binds tighter than ||, so the system variable test applies to unassign alone, and the
		// whole group applies only when the parent type is an op rule. Example: assign on an
		// op-rule parent always enters; unassign enters only when the variable's text is
		// non-empty.
		if( (evt.getActionCommand().equals(EVENT_ASSIGN_GROUP)	||
			 evt.getActionCommand().equals(EVENT_UNASSIGN_GROUP)&&Syst.toString().length()!=0		||
			 evt.getActionCommand().equals(EVENT_ACTIVATE_OPRULE)	||
			 evt.getActionCommand().equals(EVENT_ADVERTISE_OPRULE) ||
			 evt.getActionCommand().equals(EVENT_REASSIGN_OPRULE) ) &&
			 strObjectType.equals(Handler.OBJECTTYPE_OPERULE))
		{
			String strOPRuleType =  Handler.OBJECTTYPE_OPERULE;
			String strDeployment = "_FPDEPLOY_NOTAVAILABLE_";
			Hashtable hshParams = new Hashtable();
			hshParams.put(Handler.DB_PARAM_OPRULEID, iParentId);
			// Missing reply fields keep the defaults: op-rule type and the not-available
			// deployment key.
			if(agxmlAgentProxy.PerformAction(Handler.DB_ACTNAME_OPRULE_GETINFO, hshParams))
			{
				Vector vecValues = agxmlAgentProxy.GetFieldAsVector(Handler.DB_PARAM_OPRULETYPE);
				if( vecValues != null )
				{
					strOPRuleType = (String)vecValues.elementAt(0);
				}
				vecValues = agxmlAgentProxy.GetFieldAsVector("FPDeployment");
				if( vecValues != null )
				{
					strDeployment = (String)vecValues.elementAt(0);
				}
				// A change-approval deployment blocks assign and unassign but lets activate,
				// advertise and reassign continue.
				if( strDeployment.equals("_FPDEPLOY_CHANGEAPPROVAL_") &&
						 (   evt.getActionCommand().equals(EVENT_ASSIGN_GROUP)	||	
							 evt.getActionCommand().equals(EVENT_UNASSIGN_GROUP) ) )
				{
					OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_WARNING_"),
							WidgetLocale.Lookup("_ERRORCODE_16226_"), OptionPane.WARNING_MESSAGE);
					return ;
				}
				// A non-zero result is shown with the message key built from it and stops the
				// command.
				vecValues = agxmlAgentProxy.GetFieldAsVector(Handler.DB_PARAM_RESULT);
				if( vecValues != null )
				{
					iV64Error = (Integer)vecValues.elementAt(0);
					if (iV64Error.intValue() !=  0) 
					{
						OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_WARNING_"),
								WidgetLocale.Lookup("_ERRORCODE_" + iV64Error + "_"), OptionPane.WARNING_MESSAGE);
						return;	
					}
				}
			}

			// Software distribution rules still waiting for a package block every command here
			// except unassign.
			if( strOPRuleType.equals(Handler.OPRULETYPE_SWDIST) &&
				!evt.getActionCommand().equals(EVENT_UNASSIGN_GROUP))
			{
				hshParams = new Hashtable();
				hshParams.put(Handler.DB_PARAM_OPRULEID, iParentId);
				if(agxmlAgentProxy.PerformAction(Handler.DB_ACTNAME_OPRULE_ISOPRULEWAITINGFORPACKAGE, hshParams))
				{
					Vector vecValues = agxmlAgentProxy.GetFieldAsVector(Handler.DB_PARAM_RESULT);
					if( (vecValues != null) && (vecValues.size() > 0) &&
						((Integer)vecValues.elementAt(0)).intValue() > 0 )
					{
						OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_WARNING_"),
								WidgetLocale.Lookup("_MESSAGEBOX_OPRULEWAITINGFORPACKAGE_"), OptionPane.ERROR_MESSAGE);
						return ;
					}
				}
			}
		}
		
		// To Assign or Unassign
		String strAssignActivation = GetConsole().GetPreference("AssignActivation");
		// Both activation preferences are read before dispatch; only the semi-automatic value
		// triggers the confirmation prompts below.
		String strUnassignActivation = GetConsole().GetPreference("UnassignActivation");

        // The combo index becomes the view mode and the reload applies it through GetAssignement.
        if(evt.getActionCommand().equals(EVENT_COMBO_CHANGED))
        {
			iGrpAssignViewMode = new Integer((comboMode.getSelectedIndex()) );
			tableGroup.Reload();
		}
		else if(evt.getActionCommand().equals(EVENT_ASSIGN_GROUP))
		{
			//First we check check capability
			if(CheckCapabilitiesRights.CheckCapability(GetConsole(), strCapability) == true)
			{
				//Special Check for Inventory Filters
				if (fIsInventoryFilter)
				{
					// Inventory filters ask for confirmation first; only a NO answer cancels.
					int iRet = OptionPane.ShowConfirmDialog(GetConsole(),
											WidgetLocale.Lookup("_MESSAGEBOXTITLE_CONFIRM_"), 
											WidgetLocale.Lookup("_MESSAGEBOX_ASSIGN_INVFILTER_GROUP_"),
											OptionPane.QUESTION_MESSAGE);
					if (iRet == OptionPane.NO_OPTION)
					{
						return;
					}
				}
				//Automatic activation?
				if ( (strObjectType.equals(Handler.OBJECTTYPE_MONITOREDOBJECT)) ||
					(fIsOpRule) ||
					(fIsInventoryFilter) ||
					(fIsApplication) )
				{
					// For op rules the semi-automatic prompt is skipped when the user lacks the
					// schedule capability.
					boolean fOK = true;
					if(fIsOpRule)
					{
						//Can't assign. We have no right to perform this operation 
						fOK = CheckCapabilitiesRights.CheckCapability(GetConsole(),  strScheduleCapability);
					}
					
					// The answer is stored as SemiAutomaticActivation 1 or 0 and pushed to the
					// database, where later steps read it.
					if(fOK && strAssignActivation.equals("_DB_ACTIVATION_SEMIAUTOMATIC_"))
					{
						int iRet = 0;
						String strMessage = "";
						if ( strObjectType.equals(Handler.OBJECTTYPE_MONITOREDOBJECT)) 
						{
							strMessage = WidgetLocale.Lookup("_MESSAGEBOX_MONITOBJ_AUTOMATIC_ACTIVATION_");
						}
						else if (fIsInventoryFilter)
						{
							strMessage = WidgetLocale.Lookup("_MESSAGEBOX_INVFILTER_AUTOMATIC_ACTIVATION_");
						}
						else if(fIsApplication)
						{
							strMessage = WidgetLocale.Lookup("_MESSAGEBOX_APPLIST_AUTOMATIC_ACTIVATION_");
						}
						else
						{
							strMessage = WidgetLocale.Lookup("_MESSAGEBOX_AUTOMATIC_ACTIVATION_");
						}
						iRet = OptionPane.ShowConfirmDialog(GetConsole(),
									WidgetLocale.Lookup("_MESSAGEBOXTITLE_CONFIRM_"),
													strMessage,
													OptionPane.QUESTION_MESSAGE);
	
						if (iRet == OptionPane.YES_OPTION)
						{
							GetConsole().SetPreference("SemiAutomaticActivation","1");
						}
						else
						{
							GetConsole().SetPreference("SemiAutomaticActivation","0");
						}
						GetConsole().SendAllAdminPrefToDb();
					}
				}
				//Operation Rule
				if(fIsOpRule)					
				{					
					// The popup's SaveUserInput receives the chosen groups as hashtables carrying
					// id, name and small icon, and performs the assignments when the user
					// confirms.
					SelectObjectPopup dlgSelectDeviceGroupPopup = new SelectObjectPopup(GetConsole(), iParentId,  strObjectType, 
																					Handler.OBJECTTYPE_DEVICE, Handler.OBJECTTYPE_DEVICE_GROUP,
																					"_WINTITLE_ASSIGNDEVICEGROUP_POPUP_","_POPUP_ASSIGNDEVICEGROUP_NOTE_",
																					strRelation,SelectBasePopup.SELECT_GROUP, false)
					{
						public void SaveUserInput(Vector vecValues)
						{
							AgentXmlProxy agxmlAgentProxy = GetConsole().GetAgentProxy();
							String strAssignActivation = GetConsole().GetPreference("AssignActivation");
							String strSemiAutomaticActivation = GetConsole().GetPreference("SemiAutomaticActivation");

							// The dependency check runs only for non-transfer-window parents when
							// activation is automatic, or prompt with SemiAutomaticActivation set
							// to 1.
							if (!GetParentType().equals(Handler.OBJECTTYPE_TRANSFERWINDOW) &&
								(strAssignActivation.equals(Handler.DB_PARAM_ACTIVATION_AUTOMATIC) ||
								 (strAssignActivation.equals(Handler.DB_PARAM_ACTIVATION_PROMPT) &&
												strSemiAutomaticActivation.equals("1"))))
							{
								Hashtable hshOPAttrs = new Hashtable();
								boolean fCheckDep = false;
								int iRet=1;
								
	                            hshOPAttrs.put(Handler.DB_PARAM_OBJECTID, iParentId);
	                            //Test if at least one OR doesn't have its dependencies in DG
								for( int i=vecValues.size()-1; i>=0; i-- )
								{
									// The loop stops at the first group whose dependency
									// assignment is reported missing.
									Integer iGrpId = (Integer)((Hashtable) vecValues.elementAt(i)).get(Handler.DB_PARAM_OBJECTID);
		                            hshOPAttrs.put(Handler.DB_PARAM_CHILDID, iGrpId );
									hshOPAttrs.put(Handler.DB_PARAM_OBJECTTYPE, AssignedGroupCN.this.GetObjectType());
									hshOPAttrs.put(Handler.DB_PARAM_RELNAME, strRelation);
									if (agxmlAgentProxy.PerformAction(Handler.DB_ACTNAME_OPRULE_ISDEPASSIGNMISSING,hshOPAttrs))
									{
										fCheckDep = ((Boolean) agxmlAgentProxy.GetFieldAsVector(Handler.DB_PARAM_RESULT).elementAt(0)).booleanValue();
										if(fCheckDep == true)break;
									}
								}

								if(fCheckDep == true)
								{
									iRet = OptionPane.ShowConfirmCancelDialog(GetConsole(),
											WidgetLocale.Lookup("_MESSAGEBOXTITLE_QUESTION_"),
													WidgetLocale.Lookup("_MESSAGEBOX_DEPENDENTOPRULE_ACTIVATE_"), OptionPane.QUESTION_MESSAGE);
								}
								// Cancel aborts the whole assignment; any other value stores
								// AutomaticDependenciesActivation, 1 only for YES. With no missing
								// dependency iRet keeps its initial 1 and is compared the same
								// way.
								if (iRet != OptionPane.CANCEL_OPTION)
								{
								    if(iRet != OptionPane.YES_OPTION)
								    {
										GetConsole().SetPreference("AutomaticDependenciesActivation","0");
								    }
								    else
								    {
								    	GetConsole().SetPreference("AutomaticDependenciesActivation","1");
								    }
								    GetConsole().SendAllAdminPrefToDb();
								}
								else
								{
									return;
								}
							}
							Hashtable hshParams2 = new Hashtable();
							hshParams2.put(Handler.DB_PARAM_RELNAME,strRelation);
							hshParams2.put(Handler.DB_PARAM_OBJECTID, iParentId);
							// When the rule supports network install a popup asks for the mode;
							// its overridden CancelClicked sets fActionCancel, which is cleared
							// before showing and read once setVisible returns.
							boolean fRet = agxmlAgentProxy.PerformAction("V64dbCheckSupportNetworkInstall",hshParams2);
							if( fRet == true && ((Integer)agxmlAgentProxy.GetFieldAsVector(Handler.DB_PARAM_SUPPORTNETWORKINSTALL).elementAt(0)).intValue() > 0)
							{
								SelectNetworkInstallPopup dlgSelectNetworkInstallPopup = new SelectNetworkInstallPopup(GetConsole(), iParentId, Handler.OBJECTTYPE_DEVICE_GROUP, strRelation)
								{
									protected void CancelClicked()
									{
										//We put the flag at true
										AssignedGroupCN.this.fActionCancel = true;
										//Perform the resulting treatment
										super.CancelClicked();
									}
								};
								AssignedGroupCN.this.fActionCancel = false;
								dlgSelectNetworkInstallPopup.setVisible(true);
								if( AssignedGroupCN.this.fActionCancel == true )
								{
									return;
								}
							}
							int iNbProblem = 0; //To check if at list one problem occur
							int iV64Error=0;
							Vector vErrorNames = new Vector();
							Vector vErrorIcons = new Vector();
							
							// Groups are processed from last to first; each refused group is
							// counted and each failed creation keeps its name and icon for the
							// summary.
							for(int iIndex = vecValues.size()-1;iIndex>=0;iIndex--)
							{
								//Perform Assignment
								Hashtable hshRow = (Hashtable) vecValues.elementAt(iIndex);
								Integer iGroupId = (Integer)hshRow.get(Handler.DB_PARAM_OBJECTID);
								String strName = (String)hshRow.get(Handler.DB_PARAM_OBJECTNAME);
								String strIcon = (String)hshRow.get(Handler.DB_PARAM_OBJECTSMALLICON);

								//Check for rights
								fRet = ObjectTools.CheckAdminAccess(iParentId, AssignedGroupCN.this.GetObjectType(), GetConsole(),iGroupId, Handler.OBJECTTYPE_DEVICE_GROUP, Handler.CAPOPERATION_ASSIGN);
								if (fRet == true)
								{
									// Only the last non-zero error code is kept, so with several
									// failures the message reflects the last one processed.
									int iRetTmp = ObjectTools.CreateRelation(iGroupId, Handler.OBJECTTYPE_DEVICE_GROUP, AssignedGroupCN.this.GetObjectType(), iParentId, strRelation , GetConsole());
									if(iRetTmp != 0)
									{	
										iV64Error = iRetTmp;
										vErrorNames.add(strName);
										vErrorIcons.add(strIcon);
									}
								}
								else
								{
									iNbProblem++;
								}
					        }
							//Show Error Message (no rights to perform this operation)
							if(iV64Error == Handler.V64_ERROR_RULEWITHOUTSTEP)
							{
							    AssignedGroupCN.this.UserValidationPopup(WidgetLocale.Lookup("_ERRORCODE_" + Handler.V64_ERROR_RULEWITHOUTSTEP + "_"), vErrorNames, vErrorIcons);
							}
							else if(iNbProblem != 0)
							{
								OptionPane.ShowMessageDialog(GetConsole(),
										WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), 
										WidgetLocale.Lookup("_MESSAGEBOX_NOASSIGNRIGHT_"),
										OptionPane.ERROR_MESSAGE);			
							}
							else if(iV64Error != 0)
							{
							    AssignedGroupCN.this.UserValidationPopup(WidgetLocale.Lookup("_ERRORCODE_" + iV64Error + "_"), vErrorNames, vErrorIcons);
							}

							// The network install preference is reset to 0 after every completed
							// pass.
							GetConsole().SetPreference("NetworkInstallActivation","0");
							GetConsole().SendAllAdminPrefToDb();
							agxmlAgentProxy = null;
						}
					};
					dlgSelectDeviceGroupPopup.setVisible(true);
				}
				else if((strObjectType.equals(Handler.OBJECTTYPE_QUERY)))
				{
					// Queries use their own group selection popup; this class adds no save
					// handling for it.
					SelectGroupForQueryPopup dlgSelectGroupPopup = new SelectGroupForQueryPopup(GetConsole(), iParentId, strObjectType, 
					                                                                            Handler.OBJECTTYPE_DEVICE, Handler.OBJECTTYPE_DEVICE_GROUP, 
					                                                                            "_WINTITLE_ASSIGNDEVICEGROUP_POPUP_", "_POPUP_ASSIGNDEVICEGROUP_NOTE_",
					                                                                            strRelation, SelectBasePopup.SELECT_GROUP, false);
	                dlgSelectGroupPopup.setVisible(true);				
				}
				else if( (strObjectType.equals(Handler.OBJECTTYPE_MONITOREDOBJECT)) || 
						  (fIsApplication) ||
						  (fIsInventoryFilter) || (fIsPatchGroup) ||
						  (strObjectType.equals(Handler.OBJECTTYPE_LICENSEDAPPLICATIONS)))
				{
					// Monitored objects, application lists and licensed applications first check
					// license availability for their feature; a non-zero result shows a warning
					// and skips the popup.
					boolean fLicenseNotAvail = false;
					
					if(strObjectType.equals(Handler.OBJECTTYPE_MONITOREDOBJECT)  ||
					   fIsApplication ||
					   strObjectType.equals(Handler.OBJECTTYPE_LICENSEDAPPLICATIONS))
					{
						Hashtable hshLicenseParam = new Hashtable();
						String strFeature = Handler.DB_LICENSEFEATURE_OBJECTMONITORING;
						if(fIsApplication || strObjectType.equals(Handler.OBJECTTYPE_LICENSEDAPPLICATIONS))
						{
							strFeature = Handler.DB_LICENSEFEATURE_APPLICATIONMANAGEMENT;
						}
					    hshLicenseParam.put(Handler.DB_PARAM_LICENSE_FEATURENAME, strFeature);
							
						// Call to get the available licenses count
						boolean fRet = agxmlAgentProxy.PerformAction(Handler.DB_ACTNAME_GET_AVAILABLE_LICENSES_COUNT,hshLicenseParam);
						if(fRet == true)
						{
						    Vector vecValues = agxmlAgentProxy.GetFieldAsVector(Handler.DB_PARAM_RESULT);
							if( vecValues != null )
							{
								iV64Error = ((Integer)vecValues.elementAt(0)).intValue();
								if (iV64Error !=  0) 
								{
									// Show warning that license is incorrect
									OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_WARNING_"),
										WidgetLocale.Lookup("_ERRORCODE_" + iV64Error + "_"), OptionPane.WARNING_MESSAGE);
									
									fLicenseNotAvail = true;
								}
							}
						}
					}
					
					if(fLicenseNotAvail == false)
					{
						SelectObjectPopup dlgSelectGroupPopup = new SelectObjectPopup(GetConsole(), iParentId, strObjectType, 
																					  Handler.OBJECTTYPE_DEVICE, Handler.OBJECTTYPE_DEVICE_GROUP, 
																					  "_WINTITLE_ASSIGNDEVICEGROUP_POPUP_", "_POPUP_ASSIGNDEVICEGROUP_NOTE_",
																					  strRelation, SelectBasePopup.SELECT_GROUP, false)
						{
							public void SaveUserInput(Vector vecValues)
							{
								//Perform Assignment
								int iNbProblem = 0; //To check if at list one problem occur
								Vector vErrorNames = new Vector();
								Vector vErrorIcons = new Vector();
								//get objects to build string list
								//Display error message Box with the list of failed objects
								int iError = 0;
								Vector vPatchName = new Vector();
								
								for(int i=vecValues.size()-1;i>=0;i--)
								{
									boolean fRet = false;
									Hashtable hshRow = (Hashtable) vecValues.elementAt(i);
									Integer iGroupId = (Integer)hshRow.get(Handler.DB_PARAM_OBJECTID);
									String strName = (String)hshRow.get(Handler.DB_PARAM_OBJECTNAME);
									String strIcon = (String)hshRow.get(Handler.DB_PARAM_OBJECTSMALLICON);

									//Check for rights
									fRet = ObjectTools.CheckAdminAccess(iParentId, strParentType, GetConsole(), iGroupId, Handler.OBJECTTYPE_DEVICE_GROUP, Handler.CAPOPERATION_ASSIGN);
									if(fRet == true)
									{
										Hashtable hshDataReturn = new Hashtable();
										// This variant fills hshDataReturn with agent details that
										// patch groups use for their message.
										int iTmpError=ObjectTools.CreateRelation(iGroupId, Handler.OBJECTTYPE_DEVICE_GROUP, strParentType, iParentId, strRelation , null, null, GetConsole(), hshDataReturn);
										if(iTmpError!=0)
										{
											iError = iTmpError;
											vErrorNames.add(strName);
											vErrorIcons.add(strIcon);
//	Warning coming from the agent
											if(AssignedGroupCN.this.fIsPatchGroup && hshDataReturn != null && hshDataReturn.size() > 0)
											{
												Vector vErrorDetails = (Vector)hshDataReturn.get(Handler.DB_PARAM_ERRORS);
												Hashtable hshErrorDetail = (Hashtable)vErrorDetails.elementAt(0);
												
												vPatchName.add(WidgetLocale.Lookup("_MISC_PATCHGROUPALREADYASSIGNEDTO_").replaceAll("\\{PatchName\\}", (String)hshErrorDetail.get(Handler.DB_PARAM_OPRULENAME)).replaceAll("\\{PatchGroupName\\}", (String)hshErrorDetail.get(Handler.AGTMOD_PATCHMANAGER_PARAM_PATCHGROUPNAME)));
											}
										}
									}
									else
									{
										iNbProblem++;
									}
								}
								// Application-list and licensed-app errors without an application
								// take priority; otherwise rights problems, then other errors,
								// with patch names added when present.
								if( (iError == Handler.V64_ERROR_APPLISTWITHOUTAPPLICATION) )
								{
							    	AssignedGroupCN.this.UserValidationPopup(
							    		WidgetLocale.Lookup("_ERRORCODE_" + Handler.V64_ERROR_APPLISTWITHOUTAPPLICATION + "_"), 
							    		vErrorNames, vErrorIcons);
							    }
							    else if((iError == Handler.V64_ERROR_LICENSEDAPPWITHOUTAPPLICATION))
								{
							    	AssignedGroupCN.this.UserValidationPopup(
							    		WidgetLocale.Lookup("_ERRORCODE_" + Handler.V64_ERROR_LICENSEDAPPWITHOUTAPPLICATION + "_"), 
							    		vErrorNames, vErrorIcons);
								}
								else
								{
									if ( iNbProblem != 0 )
									{
										//Show Error Message (no rights to perform this operation)
										OptionPane.ShowMessageDialog(GetConsole(),
												WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), 
												WidgetLocale.Lookup("_MESSAGEBOX_NOASSIGNRIGHT_"),
												OptionPane.ERROR_MESSAGE);			
									}
									else if(iError != 0)
									{
										if (vPatchName != null && vPatchName.size() > 0)
										{
											AssignedGroupCN.this.UserValidationPopup(WidgetLocale.Lookup("_ERRORCODE_" + iError + "_"), vErrorNames, vErrorIcons, vPatchName);
										}
										else
										{
											AssignedGroupCN.this.UserValidationPopup(WidgetLocale.Lookup("_ERRORCODE_" + iError + "_"), vErrorNames, vErrorIcons);
										}
									}
								}
							}
						};
						dlgSelectGroupPopup.setVisible(true);				
					}				
				}
			}
			else
			{
				//Can't assign. We have no right to perform this operation 
				OptionPane.ShowMessageDialog(GetConsole(),
							WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), 
							WidgetLocale.Lookup("_ERRORCODE_12_"),
							OptionPane.ERROR_MESSAGE);
			}
		}//end option Assign
		else  if(evt.getActionCommand().equals(EVENT_UNASSIGN_GROUP))
		{
			//First we check check capability
			if(CheckCapabilitiesRights.CheckCapability(GetConsole(), strCapability) == true)
			{
				// Unassign stops on a processing row and, for op rules, on any row assigned
				// through a monitored object, before prompting and calling UnassignGroup.
				if(CheckIfGroupIsProcessing() == true)
				{
					return; 
				}
				
				if(fIsOpRule)
				{
					if (colSpecialCase != null)
					{
						Vector vecRows = tableGroup.GetSelectedRows();
						for(int iIndex = 0; iIndex < vecRows.size(); iIndex++)
						{
							int iRow = ((Integer)vecRows.elementAt(iIndex)).intValue();						
							if (WidgetLocale.Lookup((String)colSpecialCase.GetAt(iRow)).equals(WidgetLocale.Lookup("_Mobj_")))
							{
								OptionPane.ShowMessageDialog(GetConsole(),
										WidgetLocale.Lookup("_MESSAGEBOXTITLE_WARNING_"), 
										WidgetLocale.Lookup("_MESSAGEBOX_MONITOBJ_READONLY_"),
										OptionPane.WARNING_MESSAGE);
								return;
							}
						}
					}
				}
				
				//Automatic activation?
				if ( (fIsOpRule) || (strObjectType.equals(Handler.OBJECTTYPE_MONITOREDOBJECT)) ||
					 (fIsInventoryFilter) || (fIsApplication))
				{
					boolean fOK = true;
					
					if(fIsOpRule)
					{
						//No prompt without the schedule capability
						fOK = CheckCapabilitiesRights.CheckCapability(GetConsole(),  strScheduleCapability);
					}

					// The semi-automatic answer is stored in the same SemiAutomaticActivation
					// preference as for assign.
					if(fOK && strUnassignActivation.equals("_DB_ACTIVATION_SEMIAUTOMATIC_"))
					{
						String strMessage = "";

						int iRet = 0;
						if ( strObjectType.equals(Handler.OBJECTTYPE_MONITOREDOBJECT)) 
						{
							strMessage = WidgetLocale.Lookup("_MESSAGEBOX_MONITOBJ_AUTOMATIC_UNASSIGN_");
						}
						else if (fIsInventoryFilter)
						{
							strMessage = WidgetLocale.Lookup("_MESSAGEBOX_INVFILTER_AUTOMATIC_UNASSIGN_");
						}
						else if(fIsApplication)
						{
							strMessage = WidgetLocale.Lookup("_MESSAGEBOX_APPLIST_AUTOMATIC_ACTIVATION_");
						}
						else
						{
							strMessage = WidgetLocale.Lookup("_MESSAGEBOX_AUTOMATIC_UNASSIGN_");
						}
						iRet = OptionPane.ShowConfirmDialog(GetConsole(),
									WidgetLocale.Lookup("_MESSAGEBOXTITLE_CONFIRM_"),
													strMessage,
													OptionPane.QUESTION_MESSAGE);
						if (iRet == OptionPane.YES_OPTION)
						{
							GetConsole().SetPreference("SemiAutomaticActivation","1");
						}
						else
						{
							GetConsole().SetPreference("SemiAutomaticActivation","0");
						}
						GetConsole().SendAllAdminPrefToDb();
					}
				}
				// UnassignGroup does the per-row work and the reload.
				UnassignGroup();
			}
			else
			{
				//Can't unassign. We have no right to perform this operation 
				OptionPane.ShowMessageDialog(GetConsole(),
							WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), 
							WidgetLocale.Lookup("_ERRORCODE_12_"),
							OptionPane.ERROR_MESSAGE);
			}
		}//end Option Unassign
		else if(evt.getActionCommand().equals(EVENT_ACTIVATE_OPRULE))
		{
			//First we check check capability
			if(CheckCapabilitiesRights.CheckCapability(GetConsole(), strScheduleCapability) == false)
			{
				//Show Error Message (no rights to perform this operation)
				OptionPane.ShowMessageDialog(GetConsole(),
						WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), 
						WidgetLocale.Lookup("_ERRORCODE_12_"),
						OptionPane.ERROR_MESSAGE);
				// Activation needs the schedule capability, not the assign capability.
				return;
			}
			
			if(CheckIfGroupIsProcessing() == true)
			{
				return; 
			}
			
			Vector vecRows = tableGroup.GetSelectedRows();
			// Rows assigned through a monitored object cannot be activated from this node; one
			// such row aborts the whole command.
			if (colSpecialCase != null)
			{
				for(int iIndex = 0; iIndex < vecRows.size(); iIndex++)
				{
					int iRow = ((Integer)vecRows.elementAt(iIndex)).intValue();						
					if (WidgetLocale.Lookup((String)colSpecialCase.GetAt(iRow)).equals(WidgetLocale.Lookup("_Mobj_")))
					{
						OptionPane.ShowMessageDialog(GetConsole(),
								WidgetLocale.Lookup("_MESSAGEBOXTITLE_WARNING_"), 
								WidgetLocale.Lookup("_MESSAGEBOX_MONITOBJ_READONLY_"),
								OptionPane.WARNING_MESSAGE);
						return;
					}
				}
			}
			
			int iConfirm = OptionPane.ShowConfirmDialog(GetConsole(),
					WidgetLocale.Lookup("_MESSAGEBOXTITLE_CONFIRMATION_"), 
					WidgetLocale.Lookup("_MESSAGEBOX_OPRULEGROUP_ACTIONS_"),
					OptionPane.QUESTION_MESSAGE);
			// Only a NO answer stops; ActivateOpRule then does the per-row status changes.
			if(iConfirm == OptionPane.NO_OPTION)
			{
				return;	
			}
			
			ActivateOpRule();
		}
		//Activate Patch Group
		else if(evt.getActionCommand().equals(EVENT_ACTIVATE_PATCHGROUP))
		{
			//First we check check capability
			if(CheckCapabilitiesRights.CheckCapability(GetConsole(), strScheduleCapability) == false)
			{
				//Show Error Message (no rights to perform this operation)
				OptionPane.ShowMessageDialog(GetConsole(),
						WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), 
						WidgetLocale.Lookup("_ERRORCODE_12_"),
						OptionPane.ERROR_MESSAGE);
				return;
			}

			if(CheckIfGroupIsProcessing() == true)
			{
				return; 
			}
			
			Hashtable hshParams = new Hashtable();
			hshParams.put(Handler.DB_PARAM_PATCHGROUPID, iParentId);
			// A failed wizard check or a missing field is printed to standard output and ends the
			// command silently for the user.
			if(agxmlAgentProxy.PerformAction("V64DbPatchManagementPremiumCheckWizard",hshParams) == false)
			{
				System.out.println("***** FAILED to Check wizard");
				return;
			}
			Vector vecValues = agxmlAgentProxy.GetFieldAsVector("Count");
			if(vecValues == null)
			{
				System.out.println("***** FAILED to Check wizard");
				return;
			}
			// A zero count means the patch group is empty and nothing is activated.
			if(((Integer)vecValues.elementAt(0)).intValue() == 0)
			{
				OptionPane.ShowMessageDialog(GetConsole(),
						WidgetLocale.Lookup("_MESSAGEBOXTITLE_WARNING_"), 
						WidgetLocale.Lookup("_MESSAGEBOX_PATCHMANAGEMENTPREMIUM_PATCHGROUPEMPTY_"),
						OptionPane.ERROR_MESSAGE);
				return;
			}
			
			vecValues = agxmlAgentProxy.GetFieldAsVector(Handler.DB_PARAM_RESULT);
			if(vecValues == null)
			{
				System.out.println("***** FAILED to Check wizard");
				return;
			}
			// A true result means a wizard is running, which also blocks activation.
			if(((Boolean)vecValues.elementAt(0)).booleanValue())
			{
				OptionPane.ShowMessageDialog(GetConsole(),
						WidgetLocale.Lookup("_MESSAGEBOXTITLE_WARNING_"), 
						WidgetLocale.Lookup("_MESSAGEBOX_PATCHMANAGEMENTPREMIUM_WIZARDRUNNING_"),
						OptionPane.ERROR_MESSAGE);
				return;
			}			

				
			int iConfirm = OptionPane.ShowConfirmDialog(GetConsole(),
					WidgetLocale.Lookup("_MESSAGEBOXTITLE_CONFIRMATION_"), 
					WidgetLocale.Lookup("_MESSAGEBOX_OPRULEGROUP_ACTIONS_"),
					OptionPane.QUESTION_MESSAGE);
			if(iConfirm == OptionPane.NO_OPTION)
			{
				return;	
			}

			// ActivatePatchGroup sends the selected assignment ids and reloads.
			ActivatePatchGroup();
		}
		//Re-Assign patch Group
		else if(evt.getActionCommand().equals(EVENT_REASSIGN_PATCHGROUP))
		{
			//First we check check capability
			if(CheckCapabilitiesRights.CheckCapability(GetConsole(), strScheduleCapability) == false)
			{
				//Show Error Message (no rights to perform this operation)
				OptionPane.ShowMessageDialog(GetConsole(),
						WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), 
						WidgetLocale.Lookup("_ERRORCODE_12_"),
						OptionPane.ERROR_MESSAGE);
				return;
			}

			if(CheckIfGroupIsProcessing() == true)
			{
				return; 
			}
			
			Hashtable hshParams = new Hashtable();
			hshParams.put(Handler.DB_PARAM_PATCHGROUPID, iParentId);
			
			if(agxmlAgentProxy.PerformAction("V64DbPatchManagementPremiumCheckWizard",hshParams) == false)
			{
				System.out.println("***** FAILED to Check wizard");
				return;
			}
			
			Vector vecValues = agxmlAgentProxy.GetFieldAsVector("Count");
			if(vecValues == null)
			{
				System.out.println("***** FAILED to Check wizard");
				return;
			}
			if(((Integer)vecValues.elementAt(0)).intValue() == 0)
			{
				OptionPane.ShowMessageDialog(GetConsole(),
						WidgetLocale.Lookup("_MESSAGEBOXTITLE_WARNING_"), 
						WidgetLocale.Lookup("_MESSAGEBOX_PATCHMANAGEMENTPREMIUM_PATCHGROUPEMPTY_"),
						OptionPane.ERROR_MESSAGE);
				return;
			}
			
			vecValues = agxmlAgentProxy.GetFieldAsVector(Handler.DB_PARAM_RESULT);
			if(vecValues == null)
			{
				System.out.println("***** FAILED to Check wizard");
				return;
			}
			if(((Boolean)vecValues.elementAt(0)).booleanValue())
			{
				OptionPane.ShowMessageDialog(GetConsole(),
						WidgetLocale.Lookup("_MESSAGEBOXTITLE_WARNING_"), 
						WidgetLocale.Lookup("_MESSAGEBOX_PATCHMANAGEMENTPREMIUM_WIZARDRUNNING_"),
						OptionPane.ERROR_MESSAGE);
				return;
			}			
			
			
			// Reassign sends all selected assignment ids in one call, with no confirmation and no
			// reload afterwards.
			Vector vecRows = tableGroup.GetSelectedRows();
			Vector vecAssignIds = new Vector();
			for(int iIndex = 0; iIndex < vecRows.size(); iIndex++)
			{
				int iRow = ((Integer)vecRows.elementAt(iIndex)).intValue();						
				vecAssignIds.add(colAssignId.GetAt(iRow));
			}
			
			hshParams = new Hashtable();
			hshParams.put(Handler.DB_PARAM_ASSIGNID, vecAssignIds);
			if(agxmlAgentProxy.PerformAction("V64DbPatchManagementPremiumActivatePatchGroup",hshParams) == false)
			{
				System.out.println("***** FAILED to Send Master List");
			}
		}
		else if(evt.getActionCommand().equals(EVENT_ADVERTISE_OPRULE)||
			evt.getActionCommand().equals(EVENT_REASSIGN_OPRULE))
		{
			//First we check check capability
			if(CheckCapabilitiesRights.CheckCapability(GetConsole(), strScheduleCapability) == false)
			{
				//Show Error Message (no rights to perform this operation)
				OptionPane.ShowMessageDialog(GetConsole(),
						WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), 
						WidgetLocale.Lookup("_ERRORCODE_12_"),
						OptionPane.ERROR_MESSAGE);
				return;
			}
			
			if(CheckIfGroupIsProcessing() == true)
			{
				return; 
			}
	
			Vector vecRows = tableGroup.GetSelectedRows();
			if (colSpecialCase != null)
			{
				for(int iIndex = 0; iIndex < vecRows.size(); iIndex++)
				{
					int iRow = ((Integer)vecRows.elementAt(iIndex)).intValue();						
					if (WidgetLocale.Lookup((String)colSpecialCase.GetAt(iRow)).equals(WidgetLocale.Lookup("_Mobj_")))
					{
						OptionPane.ShowMessageDialog(GetConsole(),
								WidgetLocale.Lookup("_MESSAGEBOXTITLE_WARNING_"), 
								WidgetLocale.Lookup("_MESSAGEBOX_MONITOBJ_READONLY_"),
								OptionPane.WARNING_MESSAGE);
						return;
					}
				}
			}
			
			int iConfirm = OptionPane.ShowConfirmDialog(GetConsole(),
					WidgetLocale.Lookup("_MESSAGEBOXTITLE_CONFIRMATION_"), 
					WidgetLocale.Lookup("_MESSAGEBOX_OPRULEGROUP_ACTIONS_"),
					OptionPane.QUESTION_MESSAGE);
			if(iConfirm == OptionPane.NO_OPTION)
			{
				return;	
			}

			// Each permitted row gets advertise-waiting or reassign-waiting as its status
			// depending on the command; refused rows are counted for one message.
			for( int iIndex = vecRows.size()-1; iIndex >= 0; iIndex-- )	
			{
				Integer iRow = (Integer)vecRows.elementAt(iIndex);
				Integer iGroupID = (Integer)colGroupId.GetAt(iRow);

				if (ObjectTools.CheckAdminAccess(iParentId, strObjectType, GetConsole(), iGroupID, Handler.OBJECTTYPE_DEVICE_GROUP , Handler.CAPOPERATION_ASSIGN)== true)
				{
					Hashtable hshAttrs = new Hashtable();
				   	if(evt.getActionCommand().equals(EVENT_ADVERTISE_OPRULE))
				   	{
				   		hshAttrs.put(Handler.DB_PARAM_STATUS,Handler.STATUS_ADVERTISEWAITING);
				   	}
				   	else
				   	{
				   		hshAttrs.put(Handler.DB_PARAM_STATUS,Handler.STATUS_REASSIGNWAITING);
				   	}
					ObjectTools.SetAttributes((Integer)colAssignId.GetAt(iRow.intValue()), Handler.OBJECTTYPE_OPERULEGROUPASSIGNS , hshAttrs, GetConsole());
				}
				else
				{
					iNbProblemNoRight++;
				}
			}
			if(iNbProblemNoRight != 0)
			{
				//Show Error Message (no rights to perform this operation)
				OptionPane.ShowMessageDialog(GetConsole(),
						WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), 
						WidgetLocale.Lookup("_MESSAGEBOX_NOASSIGNRIGHT_"),
						OptionPane.ERROR_MESSAGE);			
			}
		// The reload shows the new waiting statuses.
		tableGroup.Reload();
		}
		else if((evt.getActionCommand().equals(EVENT_REASSIGN_APPLICATION)))
		{
			//First we check check capability
			if(CheckCapabilitiesRights.CheckCapability(GetConsole(), strCapability) == false)
			{
				//Show Error Message (no rights to perform this operation)
				OptionPane.ShowMessageDialog(GetConsole(),
						WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), 
						WidgetLocale.Lookup("_ERRORCODE_12_"),
						OptionPane.ERROR_MESSAGE);
				return;
			}

			Vector vecRows = tableGroup.GetSelectedRows();
			int iConfirm = OptionPane.ShowConfirmDialog(GetConsole(),
					WidgetLocale.Lookup("_MESSAGEBOXTITLE_CONFIRMATION_"), 
					WidgetLocale.Lookup("_MESSAGEBOX_OPRULEGROUP_ACTIONS_"),
					OptionPane.QUESTION_MESSAGE);
			if(iConfirm == OptionPane.NO_OPTION)
			{
				return;	
			}

			// Reassign for application lists stops at the first row whose list has no application;
			// rows after it in this reverse walk are left unchanged.
			for( int iIndex = vecRows.size()-1; iIndex >= 0; iIndex-- )	
			{
				Integer iRow = (Integer)vecRows.elementAt(iIndex);
				Hashtable hshAttrs = new Hashtable();
				Integer iGroupID = (Integer)colGroupId.GetAt(iRow);
				if (ObjectTools.CheckAdminAccess(iParentId, strObjectType, GetConsole(), iGroupID, Handler.OBJECTTYPE_DEVICE_GROUP , Handler.CAPOPERATION_ASSIGN)== true)
				{
					hshAttrs.put(Handler.DB_PARAM_STATUS,Handler.STATUS_REASSIGNWAITING);
					int iRet = ObjectTools.SetAttributes((Integer)colAssignId.GetAt(iRow.intValue()), Handler.OBJECTTYPE_APPLICATIONLISTSGROUPASSIGN , hshAttrs, GetConsole());
					if(iRet == Handler.V64_ERROR_APPLISTWITHOUTAPPLICATION) 
					{
						OptionPane.ShowMessageDialog(consoleNodeServices, WidgetLocale.Lookup("_MESSAGEBOXTITLE_INFORMATION_"),
								WidgetLocale.Lookup("_ERRORCODE_" + Handler.V64_ERROR_APPLISTWITHOUTAPPLICATION + "_"), OptionPane.INFORMATION_MESSAGE);
						break;  // Stop the for here
					}
				}
				else
				{
					iNbProblemNoRight++;
				}
			}
			if(iNbProblemNoRight != 0)
			{
				//Show Error Message (no rights to perform this operation)
				OptionPane.ShowMessageDialog(GetConsole(),
						WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), 
						WidgetLocale.Lookup("_MESSAGEBOX_NOASSIGNRIGHT_"),
						OptionPane.ERROR_MESSAGE);			
			}
			tableGroup.Reload();
		}
		else if((evt.getActionCommand().equals(EVENT_REASSIGN_MONITOBJ)))
		{
			//First we check check capability
			if(CheckCapabilitiesRights.CheckCapability(GetConsole(), strCapability) == false)
			{
				//Show Error Message (no rights to perform this operation)
				OptionPane.ShowMessageDialog(GetConsole(),
						WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), 
						WidgetLocale.Lookup("_ERRORCODE_12_"),
						OptionPane.ERROR_MESSAGE);
				return;
			}

			Vector vecRows = tableGroup.GetSelectedRows();
			int iConfirm = OptionPane.ShowConfirmDialog(GetConsole(),
					WidgetLocale.Lookup("_MESSAGEBOXTITLE_CONFIRMATION_"), 
					WidgetLocale.Lookup("_MESSAGEBOX_OPRULEGROUP_ACTIONS_"),
					OptionPane.QUESTION_MESSAGE);
			if(iConfirm == OptionPane.NO_OPTION)
			{
				return;	
			}

			for( int iIndex = vecRows.size()-1; iIndex >= 0; iIndex-- )	
			{
				Integer iRow = (Integer)vecRows.elementAt(iIndex);
				Integer iGroupID = (Integer)colGroupId.GetAt(iRow);
				if (ObjectTools.CheckAdminAccess(iParentId, strObjectType, GetConsole(), iGroupID, Handler.OBJECTTYPE_DEVICE_GROUP , Handler.CAPOPERATION_ASSIGN)== true)
				{
					Hashtable hshAttrs = new Hashtable();
					hshAttrs.put(Handler.DB_PARAM_STATUS,Handler.STATUS_REASSIGNWAITING);
					ObjectTools.SetAttributes((Integer)colAssignId.GetAt(iRow.intValue()), Handler.OBJECTTYPE_MONITOBJGROUPASSIGN , hshAttrs, GetConsole());
				}
				else
				{
					iNbProblemNoRight++;
				}
			}
			if(iNbProblemNoRight != 0)
			{
				//Show Error Message (no rights to perform this operation)
				OptionPane.ShowMessageDialog(GetConsole(),
						WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), 
						WidgetLocale.Lookup("_MESSAGEBOX_NOASSIGNRIGHT_"),
						OptionPane.ERROR_MESSAGE);			
			}
			tableGroup.Reload();
		}//end option Reassign monitored Object
		else if((evt.getActionCommand().equals(EVENT_REASSIGN_FILTER)))
		{
			//First we check check capability
			if(CheckCapabilitiesRights.CheckCapability(GetConsole(), strCapability) == false)
			{
				//Show Error Message (no rights to perform this operation)
				OptionPane.ShowMessageDialog(GetConsole(),
						WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), 
						WidgetLocale.Lookup("_ERRORCODE_12_"),
						OptionPane.ERROR_MESSAGE);
				return;
			}

			Vector vecRows = tableGroup.GetSelectedRows();
			int iConfirm = OptionPane.ShowConfirmDialog(GetConsole(),
					WidgetLocale.Lookup("_MESSAGEBOXTITLE_CONFIRMATION_"), 
					WidgetLocale.Lookup("_MESSAGEBOX_OPRULEGROUP_ACTIONS_"),
					OptionPane.QUESTION_MESSAGE);
			if(iConfirm == OptionPane.NO_OPTION)
			{
				return;	
			}

			for( int iIndex = vecRows.size()-1; iIndex >= 0; iIndex-- )	
			{
				Integer iRow = (Integer)vecRows.elementAt(iIndex);
				Integer iGroupID = (Integer)colGroupId.GetAt(iRow);
				if (ObjectTools.CheckAdminAccess(iParentId, strObjectType, GetConsole(), iGroupID, Handler.OBJECTTYPE_DEVICE_GROUP , Handler.CAPOPERATION_ASSIGN)== true)
				{
					Hashtable hshAttrs = new Hashtable();
					hshAttrs.put(Handler.DB_PARAM_STATUS,Handler.STATUS_REASSIGNWAITING);
					ObjectTools.SetAttributes((Integer)colAssignId.GetAt(iRow.intValue()), Handler.OBJECTTYPE_FILTERGROUPASSIGN , hshAttrs, GetConsole());
				}
				else
				{
					iNbProblemNoRight++;
				}
			}
			if(iNbProblemNoRight != 0)
			{
				//Show Error Message (no rights to perform this operation)
				OptionPane.ShowMessageDialog(GetConsole(),
						WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), 
						WidgetLocale.Lookup("_MESSAGEBOX_NOASSIGNRIGHT_"),
						OptionPane.ERROR_MESSAGE);			
			}
			tableGroup.Reload();
		}//end option Reassign Filter
		else if(evt.getActionCommand().equals(EVENT_ACTIVATE_FILTER))
		{
			//First we check check capability
			if(CheckCapabilitiesRights.CheckCapability(GetConsole(), strCapability) == false)
			{
				//Show Error Message (no rights to perform this operation)
				OptionPane.ShowMessageDialog(GetConsole(),
						WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), 
						WidgetLocale.Lookup("_ERRORCODE_12_"),
						OptionPane.ERROR_MESSAGE);
				return;
			}

			Vector vecRows = tableGroup.GetSelectedRows();
			// The selection is captured before the reload and its row indexes then read status
			// from the reloaded rows.
			tableGroup.Reload();
			String strStatus = "";
			for( int iIndex = vecRows.size()-1; iIndex >= 0; iIndex-- )	
			{
				Integer iRow = (Integer)vecRows.elementAt(iIndex);
				Integer iGroupID = (Integer)colGroupId.GetAt(iRow);
				strStatus = (String)colStatus.GetAt(iRow);
				if (ObjectTools.CheckAdminAccess(iParentId, strObjectType, GetConsole(), iGroupID, Handler.OBJECTTYPE_DEVICE_GROUP , Handler.CAPOPERATION_ASSIGN)== true)
				{
					Hashtable hshAttrs = new Hashtable();
					// Assign-paused becomes assign-waiting, unassign-paused becomes
					// unassigned-waiting and update-paused becomes update-waiting; any other
					// status writes an empty attribute table.
					if( strStatus.equals(WidgetLocale.Lookup(Handler.STATUS_ASSIGNPAUSED)) )
					{
						hshAttrs.put(Handler.DB_PARAM_STATUS,Handler.STATUS_ASSIGNWAITING);
					}
					else if( strStatus.equals(WidgetLocale.Lookup(Handler.STATUS_UNASSIGNPAUSED)) )
					{
						hshAttrs.put(Handler.DB_PARAM_STATUS,Handler.STATUS_UNASSIGNEDWAITING);
					}
					else if( strStatus.equals(WidgetLocale.Lookup(Handler.STATUS_UPDATEPAUSED)) )
					{
						hshAttrs.put(Handler.DB_PARAM_STATUS,Handler.STATUS_UPDATEWAITING);
					}
					ObjectTools.SetAttributes((Integer)colAssignId.GetAt(iRow.intValue()), Handler.OBJECTTYPE_FILTERGROUPASSIGN , hshAttrs, GetConsole());
				}
				else
				{
					iNbProblemNoRight++;
				}
			}
			if(iNbProblemNoRight != 0)
			{
				//Show Error Message (no rights to perform this operation)
				OptionPane.ShowMessageDialog(GetConsole(),
						WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), 
						WidgetLocale.Lookup("_MESSAGEBOX_NOASSIGNRIGHT_"),
						OptionPane.ERROR_MESSAGE);			
			}
			tableGroup.Reload();
		}//end option Activate Inventory Filter
		else if(evt.getActionCommand().equals(EVENT_ACTIVATE_MONITOBJ))
		{
			//First we check check capability
			if(CheckCapabilitiesRights.CheckCapability(GetConsole(), strCapability) == false)
			{
				//Show Error Message (no rights to perform this operation)
				OptionPane.ShowMessageDialog(GetConsole(),
						WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), 
						WidgetLocale.Lookup("_ERRORCODE_12_"),
						OptionPane.ERROR_MESSAGE);
				return;
			}

			Vector vecRows = tableGroup.GetSelectedRows();
			// Monitored objects use the same paused-to-waiting mapping as inventory filters,
			// written to their own assignment type.
			tableGroup.Reload();
			String strStatus = "";
			for( int iIndex = vecRows.size()-1; iIndex >= 0; iIndex-- )	
			{
				Integer iRow = (Integer)vecRows.elementAt(iIndex);
				Integer iGroupID = (Integer)colGroupId.GetAt(iRow);
				strStatus = (String)colStatus.GetAt(iRow);
				if (ObjectTools.CheckAdminAccess(iParentId, strObjectType, GetConsole(), iGroupID, Handler.OBJECTTYPE_DEVICE_GROUP , Handler.CAPOPERATION_ASSIGN)== true)
				{
					Hashtable hshAttrs = new Hashtable();
					if( strStatus.equals(WidgetLocale.Lookup(Handler.STATUS_ASSIGNPAUSED)) )
					{
						hshAttrs.put(Handler.DB_PARAM_STATUS,Handler.STATUS_ASSIGNWAITING);
					}
					else if( strStatus.equals(WidgetLocale.Lookup(Handler.STATUS_UNASSIGNPAUSED)) )
					{
						hshAttrs.put(Handler.DB_PARAM_STATUS,Handler.STATUS_UNASSIGNEDWAITING);
					}
					else if( strStatus.equals(WidgetLocale.Lookup(Handler.STATUS_UPDATEPAUSED)) )
					{
						hshAttrs.put(Handler.DB_PARAM_STATUS,Handler.STATUS_UPDATEWAITING);
					}
					ObjectTools.SetAttributes((Integer)colAssignId.GetAt(iRow.intValue()), Handler.OBJECTTYPE_MONITOBJGROUPASSIGN , hshAttrs, GetConsole());
				}
				else
				{
					iNbProblemNoRight++;
				}
			}
			if(iNbProblemNoRight != 0)
			{
				//Show Error Message (no rights to perform this operation)
				OptionPane.ShowMessageDialog(GetConsole(),
						WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), 
						WidgetLocale.Lookup("_MESSAGEBOX_NOASSIGNRIGHT_"),
						OptionPane.ERROR_MESSAGE);			
			}
			tableGroup.Reload();
		}//end option Activate Monitored Object
		else if(evt.getActionCommand().equals(EVENT_ACTIVATE_APPLICATION))
		{
			//First we check check capability
			if(CheckCapabilitiesRights.CheckCapability(GetConsole(), strCapability) == false)
			{
				//Show Error Message (no rights to perform this operation)
				OptionPane.ShowMessageDialog(GetConsole(),
						WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), 
						WidgetLocale.Lookup("_ERRORCODE_12_"),
						OptionPane.ERROR_MESSAGE);
				return;
			}

			Vector vecRows = tableGroup.GetSelectedRows();
			// Application lists use the same mapping and stop at the first list without an
			// application, as reassign does.
			tableGroup.Reload();
			String strStatus = "";
			for( int iIndex = vecRows.size()-1; iIndex >= 0; iIndex-- )	
			{
				Integer iRow = (Integer)vecRows.elementAt(iIndex);
				Integer iGroupID = (Integer)colGroupId.GetAt(iRow);
				strStatus = (String)colStatus.GetAt(iRow);
				if (ObjectTools.CheckAdminAccess(iParentId, strObjectType, GetConsole(), iGroupID, Handler.OBJECTTYPE_DEVICE_GROUP , Handler.CAPOPERATION_ASSIGN)== true)
				{
					Hashtable hshAttrs = new Hashtable();
					if( strStatus.equals(WidgetLocale.Lookup(Handler.STATUS_ASSIGNPAUSED)) )
					{
						hshAttrs.put(Handler.DB_PARAM_STATUS,Handler.STATUS_ASSIGNWAITING);
					}
					else if( strStatus.equals(WidgetLocale.Lookup(Handler.STATUS_UNASSIGNPAUSED)) )
					{
						hshAttrs.put(Handler.DB_PARAM_STATUS,Handler.STATUS_UNASSIGNEDWAITING);
					}
					else if( strStatus.equals(WidgetLocale.Lookup(Handler.STATUS_UPDATEPAUSED)) )
					{
						hshAttrs.put(Handler.DB_PARAM_STATUS,Handler.STATUS_UPDATEWAITING);
					}
					int iTmpError = ObjectTools.SetAttributes((Integer)colAssignId.GetAt(iRow.intValue()), Handler.OBJECTTYPE_APPLICATIONLISTSGROUPASSIGN , hshAttrs, GetConsole());
					if( iTmpError == Handler.V64_ERROR_APPLISTWITHOUTAPPLICATION )
					{
						OptionPane.ShowMessageDialog(consoleNodeServices, WidgetLocale.Lookup("_MESSAGEBOXTITLE_INFORMATION_"),
						WidgetLocale.Lookup("_ERRORCODE_" + Handler.V64_ERROR_APPLISTWITHOUTAPPLICATION + "_"), OptionPane.INFORMATION_MESSAGE);
						break;  // Stop the for here
					}
				}
				else
				{
					iNbProblemNoRight++;
				}
			}
			if(iNbProblemNoRight != 0)
			{
				//Show Error Message (no rights to perform this operation)
				OptionPane.ShowMessageDialog(GetConsole(),
						WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), 
						WidgetLocale.Lookup("_MESSAGEBOX_NOASSIGNRIGHT_"),
						OptionPane.ERROR_MESSAGE);			
			}
			tableGroup.Reload();
		}
		else if(evt.getActionCommand().equals(EVENT_CHANGESTATUS))
		{
			//First we check check capability
			if (!CheckCapabilitiesRights.CheckCapability(GetConsole(),Handler.DB_CAPABILITY_LICENSEDAPPSMANAGE))
			{
				//Show Error Message (no rights to perform this operation)
				OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), 
									WidgetLocale.Lookup("_ERRORCODE_12_"),OptionPane.ERROR_MESSAGE);
				return;
			}
			int iConfirm = OptionPane.ShowConfirmDialog(GetConsole(),
					WidgetLocale.Lookup("_MESSAGEBOXTITLE_CONFIRM_"), 
					WidgetLocale.Lookup("_MESSAGEBOX_LICENSEDAPPS_CHANGESTATUS_"),
					OptionPane.QUESTION_MESSAGE);
			if(iConfirm == OptionPane.NO_OPTION)
			{
				//No actions taken
				return;			
			}
			// Builds parallel vectors of group ids and target statuses, one entry per distinct
			// group. Example: two selected rows of the same authorized group give one id with
			// target unauthorized.
			Vector vDeviceGroupsID = new Vector();
			Vector vStatus = new Vector();
			Vector vecRows = tableGroup.GetSelectedRows();
			for( int iIndex = vecRows.size()-1; iIndex >= 0; iIndex-- )	
			{
				Integer iRow = (Integer)vecRows.elementAt(iIndex);
				Integer iDeviceGroupID = (Integer)colGroupId.GetAt(iRow);
				String strStatus = (String)colStatus.GetAt(iRow);
				if(vDeviceGroupsID.indexOf(iDeviceGroupID) == -1)
				{
					vDeviceGroupsID.add(iDeviceGroupID);
					// The target status is the opposite of the shown one: authorized becomes
					// unauthorized and anything else becomes authorized.
					if(strStatus.equals(WidgetLocale.Lookup(Handler.STATUS_AUTHORIZED)))
					{
						vStatus.add(Handler.STATUS_UNAUTHORIZED);
					}
					else
					{
						vStatus.add(Handler.STATUS_AUTHORIZED);
					}
				}
            }
			if(vDeviceGroupsID.size() > 0)
			{
				Hashtable hshParams = new Hashtable();
				
				//Check if we need to evaluate
				iConfirm = OptionPane.ShowConfirmDialog(GetConsole(),
						WidgetLocale.Lookup("_MESSAGEBOXTITLE_CONFIRM_"), 
						WidgetLocale.Lookup("_MESSAGEBOX_LICENSEDAPPS_AUTOEVALUATION_"),
						OptionPane.QUESTION_MESSAGE);
				if(iConfirm == OptionPane.YES_OPTION)
				{
					// The evaluation flag is added only when the user answers YES.
					hshParams.put("Evaluation", true);
				}
				
				hshParams.put("LicensedApplicationsID", iParentId);
				hshParams.put(Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_DEVICE_GROUP);
				hshParams.put(Handler.DB_PARAM_OBJECTID, vDeviceGroupsID);
				hshParams.put(Handler.DB_PARAM_STATUS, vStatus);
				// A failed call is printed to standard output only; the table is reloaded either
				// way.
				if(agxmlAgentProxy.PerformAction("V64DbLicensedApplicationsChangeStatus",hshParams) == false)
				{
					System.out.println("Error changing status for device groups");
				}
			}
			tableGroup.Reload();
		}//end Option Licensed Applications - Change Status
		else if(evt.getActionCommand().equals(EVENT_EVALUATE_LICENSEDAPPS))
		{
			Hashtable hshParams = new Hashtable();
			hshParams.put("LicensedApplicationsID", iParentId);
			// Evaluation is requested for the parent as a whole; selected rows play no part.
			boolean fRet = agxmlAgentProxy.PerformAction("V64DbEvaluateLicensedApplication",hshParams);
			if ( fRet == false)
			{
				System.out.println("Failed to evaluate licensed application.");
			}
		}//End option evaluate score
		else if(evt.getActionCommand().equals(EVENT_DIAGNOSTICS)) 
		{
			// Builds three parallel vectors of equal length, one entry per selected row, with the
			// op-rule assignment type and the fixed source text for each.
			Vector vecRows = tableGroup.GetSelectedRows();
			Vector vecAssignIds = new Vector();
			Vector vecObjectTypes = new Vector();
			Vector vecSources = new Vector();
			
			for( int iIndex = vecRows.size()-1; iIndex >= 0; iIndex-- )	
			{
				Integer iRow = (Integer)vecRows.elementAt(iIndex);
				Integer iGroupID = (Integer)colGroupId.GetAt(iRow);
				Integer iAssignId = (Integer)colAssignId.GetAt(iRow);
				
				// Prepare vectors for diagnostic retrieval
				vecAssignIds.add(iAssignId);
				vecObjectTypes.add(Handler.OBJECTTYPE_OPERULEGROUPASSIGNS);
				String strName = (String)colGroup.GetAt(iRow); 
				vecSources.add("Assignment");
				System.out.println(">> Request Assign diagnostic for group \"" + strName + "\" (" + iGroupID + ") " + "and OR Assign (" + iAssignId + ")");
			}
			
			// Request diagnostic for vector of OR Assignments
			new SupportToolsParamsPopup(GetConsole(), vecAssignIds, vecObjectTypes, vecSources).setVisible(true);
		}
		else
		{
		    //Call parent super method
		    super.actionPerformed(evt);
		}
		agxmlAgentProxy = null;
	}

	public void ActivatePatchGroup()
	{
		// Sends all selected assignment ids in one call and reloads; a failure is only printed to
		// standard output.
		AgentXmlProxy agxmlAgentProxy = GetConsole().GetAgentProxy();
		Vector vecRows = tableGroup.GetSelectedRows();				

		Vector vecAssignIds = new Vector();
		for(int iIndex = 0; iIndex < vecRows.size(); iIndex++)
		{
			int iRow = ((Integer)vecRows.elementAt(iIndex)).intValue();						
			vecAssignIds.add(colAssignId.GetAt(iRow));
		}
		
		Hashtable hshParams = new Hashtable();
		hshParams.put(Handler.DB_PARAM_ASSIGNID, vecAssignIds);
		if(agxmlAgentProxy.PerformAction("V64DbPatchManagementPremiumActivatePatchGroup",hshParams) == false)
		{
			System.out.println("***** FAILED to Send Master List");
		}
		tableGroup.Reload();
		agxmlAgentProxy = null;
	}

	public void ActivateOpRule()
	{
		// Checks whether any selected active row misses a dependency assignment, asks once, then
		// moves each permitted row from its paused status to the matching waiting status and, when
		// requested, activates its dependency assignments.
		AgentXmlProxy agxmlAgentProxy = GetConsole().GetAgentProxy();
		int iRet = 1;
		
		Vector vecRows = tableGroup.GetSelectedRows();
		// The selection is captured before the reload, and the loops below read the reloaded rows
		// at those indexes.
		tableGroup.Reload();
		
		Hashtable hshOPAttrs = new Hashtable();
		boolean fCheckDep = false;
		
		//Check if we have a dependence which possibly don't have an assignment
        hshOPAttrs.put(Handler.DB_PARAM_OBJECTID, iParentId);
        //Test if at least one OR has its dependencies in DG
		for( int i=vecRows.size()-1; i>=0; i-- )
		{
			int iSelRow = ((Integer)vecRows.elementAt(i)).intValue();
			String strStatus = (String)colStatus.GetAt(iSelRow);
			// Rows that are unassign-paused or shown as deactivated are skipped by the dependency
			// check; the first missing dependency found ends the loop.
			if (strStatus.compareTo(WidgetLocale.Lookup(Handler.STATUS_UNASSIGNPAUSED)) != 0 &&
				((String)colVisibleStatus.GetAt(iSelRow)).compareTo(WidgetLocale.Lookup(Handler.STATUS_DESACTIVATED)) != 0)
			{
				hshOPAttrs.put(Handler.DB_PARAM_CHILDID, (Integer)colGroupId.GetAt(iSelRow) );
				hshOPAttrs.put(Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_DEVICE_GROUP);
				hshOPAttrs.put(Handler.DB_PARAM_RELNAME, strRelation);
				if (agxmlAgentProxy.PerformAction(Handler.DB_ACTNAME_OPRULE_ISDEPASSIGNMISSING,hshOPAttrs))
				{
					fCheckDep = ((Boolean)agxmlAgentProxy.GetFieldAsVector(Handler.DB_PARAM_RESULT).elementAt(0)).booleanValue();
					if(fCheckDep == true)break;
				}
			}
		}
		if(fCheckDep == true)
		{
			iRet = OptionPane.ShowConfirmCancelDialog(GetConsole(),
							WidgetLocale.Lookup("_MESSAGEBOXTITLE_QUESTION_"),
							WidgetLocale.Lookup("_MESSAGEBOX_DEPENDENTOPRULE_ACTIVATE_"), 
							OptionPane.QUESTION_MESSAGE);
		}
		// Cancel stops before any row is changed.
		if(iRet != OptionPane.CANCEL_OPTION)
		{
			int iNbProblemNoRight = 0;
			for(int iIndex = vecRows.size()-1;iIndex>=0;iIndex--)
			{
				Integer iRow = (Integer)vecRows.elementAt(iIndex);
				Integer iGroupID = (Integer)colGroupId.GetAt(iRow);
				String strStatus = (String)colStatus.GetAt(iRow);
				
				if( ObjectTools.CheckAdminAccess(iParentId, strObjectType, GetConsole(), iGroupID, Handler.OBJECTTYPE_DEVICE_GROUP, Handler.CAPOPERATION_ASSIGN) == true )
				{
					Hashtable hshAttrs = new Hashtable();
	
					if(strStatus.equals(WidgetLocale.Lookup(Handler.STATUS_ASSIGNPAUSED)))
					{
						hshAttrs.put(Handler.DB_PARAM_STATUS,Handler.STATUS_ASSIGNWAITING);
					}
					else if(strStatus.equals(WidgetLocale.Lookup(Handler.STATUS_UNASSIGNPAUSED)))
					{
						hshAttrs.put(Handler.DB_PARAM_STATUS,Handler.STATUS_UNASSIGNEDWAITING);
						// An unassign-paused row sets iRet to 3, so dependency activation is
						// skipped for it and for every row handled after it in this loop.
						iRet = 3;
					}
					else if(strStatus.equals(WidgetLocale.Lookup(Handler.STATUS_UPDATEPAUSED)))
					{
						hshAttrs.put(Handler.DB_PARAM_STATUS,Handler.STATUS_UPDATEWAITING);
					}
					
					ObjectTools.SetAttributes((Integer)colAssignId.GetAt(iRow.intValue()), Handler.OBJECTTYPE_OPERULEGROUPASSIGNS , hshAttrs, GetConsole());
					
					//Inform the user about the result of the activation
					int iRet2 = agxmlAgentProxy.GetLatestResult();
					if( iRet2 ==  Handler.V64_ERROR_RULEALREADYACTIVE )
					{
						OptionPane.ShowMessageDialog(consoleNodeServices, 
							WidgetLocale.Lookup("_MESSAGEBOXTITLE_INFORMATION_"),
							WidgetLocale.Lookup("_MESSAGEBOX_OPRULE_RULEALREADYACTIVE_"), 
							OptionPane.INFORMATION_MESSAGE);
					}
					else if( iRet2 ==  Handler.V64_ERROR_RULEWITHOUTSTEP )
					{
						OptionPane.ShowMessageDialog(consoleNodeServices, 
							WidgetLocale.Lookup("_MESSAGEBOXTITLE_INFORMATION_"),
							WidgetLocale.Lookup("_MESSAGEBOX_OPRULE_RULEWITHOUTSTEP_"), 
							OptionPane.INFORMATION_MESSAGE);
					}
					else if( iRet2 ==  Handler.V64_ERROR_RULEWAITINGTOBESENT )
					{
						OptionPane.ShowMessageDialog(consoleNodeServices, 
							WidgetLocale.Lookup("_MESSAGEBOXTITLE_INFORMATION_"),
							WidgetLocale.Lookup("_MESSAGEBOX_OPRULE_ASSIGNMENTWAITING_"), 
							OptionPane.INFORMATION_MESSAGE);
					}
					//Activate Dependencies if wished
					if( iRet == 1 )
					{
						Hashtable hshTmp = new Hashtable();
						hshTmp.put(Handler.DB_PARAM_ASSIGNID, (Integer)colAssignId.GetAt(iRow.intValue()));
						hshTmp.put(Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_DEVICE_GROUP);
						agxmlAgentProxy.PerformAction(Handler.DB_ACTNAME_OPRULE_ACTIVATEDEPASSIGNMENT, hshTmp);
					}
				}
				else
				{
					iNbProblemNoRight++;
				}
			}
			if(iNbProblemNoRight != 0)
			{
				//Show Error Message (no rights to perform this operation)
				OptionPane.ShowMessageDialog(GetConsole(),
						WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), 
						WidgetLocale.Lookup("_MESSAGEBOX_NOASSIGNRIGHT_"),
						OptionPane.ERROR_MESSAGE);			
			}
		}
		tableGroup.Reload();
		agxmlAgentProxy = null;
	}
	
    /**
     * Return this node's parent name
     */
	public String GetEntryName()
	{
		// Uses the string form of the parent tree node, so the node must already be in the tree.
		return this.GetJTreeNode().getParent().toString();
	}
	
    /**
     * Functions to save and load GroupAssignment in agent
     */
	public Integer GetObjectId()
	{
		// Always 0; this node stands for a list of assignments, not one stored object.
		return new Integer(0);
	}
	
	public String GetObjectType()
	{
		// Only op-rule mode reports its parent type; every other mode returns null, and the
		// op-rule assign popup relies on this value.
		if(fIsOpRule)
		{
			return strObjectType;
		}
		return null;
	}

    protected String GetAssignObjectType(int iSelection)
    {
    	// Every selection in this node is assigned as a device group.
    	return Handler.OBJECTTYPE_DEVICE_GROUP;
    }


    /**
     * Return the id of the icon to display in the tree view
     */
	public String GetNodeIconId()
	{
		return "devicegrp/group.gif";
	}

    /**
     * Return the id of the icon to display in the header of this node
     */
	public  String GetHeaderIconId()
	{
		return "devicegrp/group_l.gif";
	}
	
	public  String GetHeaderPrincipalIconId()
	{
		// Patch-group nodes get their own header banner; all other types share one.
		if (strObjectType.equals(Handler.OBJECTTYPE_PATCHGROUP))
		{
			return "v360_headerPM.png";
		}
		else
		{
	    	return "RightBanner.png";
		}
	}
	
    /**
     *  This node can never be deleted, cut or copy
     */
	protected boolean CanDestroyNode()
	{
		// The node itself cannot be deleted, copied, cut or pasted into, matching the table's
		// refusals.
		return false;
	}

	protected boolean CanCopyNode()
	{
		return false;
	}

	protected boolean CanCutNode()
	{
		return false;
	}

	protected boolean CanPasteInNode()
	{
		return false;
	}
	
	//
	// Protected and private class variables
	// 
	private String strTitle = "";
	//Node variable
	protected String strCapability;
	
	/**
	 * Set only for op-rule, patch-group and package modes; it stays null otherwise.
	 */
	protected String strScheduleCapability;
	
	/**
	 * True for op rules, packages and nodes built with the patch scanning title; drives columns,
	 * icons, actions and the access checks.
	 */
	protected boolean fIsOpRule = false;
	
	private boolean fIsApplication = false;
	
	private boolean fIsInventoryFilter = false;
	
	/**
	 * Each mode flag is set at most once in FinishInitialisation and then read by the table
	 * overrides, GetAssignement and the action handlers.
	 */
	private boolean fIsPatchGroup = false;
	
	//Table Device Group Assigned
	protected DataTableSorting tableGroup;
	/**
	 * Column handles are assigned in FinishInitialisation; handles not used by the current mode
	 * stay null.
	 */
	protected DataColumn colGroup;
	protected DataColumn colCreateTime;
	//Status of the assignment
	protected DataColumn colStatus;
	/**
	 * Displays the activation text; ActivateOpRule reads it to skip deactivated rows.
	 */
	protected DataColumn colVisibleStatus;
	/**
	 * Only op-rule tables create this column; the read-only checks test it for null before use.
	 */
	private DataColumn colSpecialCase;
	protected DataColumn colSchedule;
	protected DataColumn colScheduleId;
	/**
	 * Holds assignment ids in every mode except queries, where it stays null.
	 */
	protected DataColumn colAssignId;
		
	/**
	 * Created in every mode; navigation, access checks and status changes read group ids from it.
	 */
	protected DataColumn colGroupId;	
	/**
	 * Only set in op-rule and patch modes, where rows carry a processing flag.
	 */
	protected DataColumn colProcessing;
	
	protected DataColumn colIcon;
	
	protected DataColumn colEvaluateTime;
	
	protected int iCurrentRow;
	
	protected ConsoleNodeServices consoleNodeServices;
	
	private BalloonTip balViewMode = null;
	
	private JPanel StatusPanel;
	private JComboBox comboMode;
	/**
	 * 0 shows all rows, 1 paused rows only; changed only from the combo through actionPerformed.
	 */
	protected Integer iGrpAssignViewMode = new Integer(0); //init on ALL

	/**
	 * Set by the network install popup's cancel override and read right after that popup returns.
	 */
	private boolean fActionCancel = false;

	/**
	 * Set once license count errors have been reported and cleared in NodeDeselected, so
	 * GetAssignement reports them at most once per selection.
	 */
	protected boolean fNodeSelected = false; //Operation is in progress or not

	/**
	 * Created with the node so AddFilters and GetAssignement can both write the evaluation date
	 * into it.
	 */
	private JLabel labelEvaluationStatus = new JLabel();
	/**
	 * Starts empty, so the label shows the not-evaluated text until GetAssignement stores a date.
	 */
	private String strEvaluationDate = new String();

	//Event Handler
	public static final String EVENT_ASSIGN_GROUP = "event_assign_group";
	/**
	 * These command strings link the ActionItems and the combo to the branches of actionPerformed,
	 * so each value must stay distinct.
	 */
	public static final String EVENT_UNASSIGN_GROUP = "event_unassign_group";
	public static final String EVENT_ACTIVATE_OPRULE = "event_activate_oprule";
	public static final String EVENT_ACTIVATE_MONITOBJ = "event_activate_monitobj";
	public static final String EVENT_REASSIGN_MONITOBJ = "event_reassign_monitobj";
	public static final String EVENT_ACTIVATE_APPLICATION = "event_activate_application";
	public static final String EVENT_REASSIGN_APPLICATION = "event_reassign_application";
	public static final String EVENT_ACTIVATE_FILTER = "event_activate_invfilter";
	public static final String EVENT_REASSIGN_FILTER = "event_reassign_invfilter";
	public static final String EVENT_COMBO_CHANGED = "event_combo_changed";
	
	public static final String EVENT_REASSIGN_OPRULE = "event_reassign_oprule";
	public static final String EVENT_ADVERTISE_OPRULE = "event_advertise_oprule";
	
	public static final String EVENT_ACTIVATE_PATCHGROUP = "event_activate_patchgroup";
	public static final String EVENT_REASSIGN_PATCHGROUP = "event_reassign_patchgroup";
	
	public static final String EVENT_CHANGESTATUS = "event_change_status";
	public static final String EVENT_EVALUATE_LICENSEDAPPS = "event_evaluate_licensedapps";
	
	/**
	 * Offered only to op-rule tables and only to users with the system variable manage capability.
	 */
	public static final String EVENT_DIAGNOSTICS = "event_diagnostics";

	
	
}// end AssignedGroupCN
