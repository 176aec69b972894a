package com.velrania.console.nodes;

import com.velrania.console.datatable.ConsolePaneChart;
import com.velrania.console.datatable.ConsolePaneDataTable;
import com.velrania.console.datatable.DataColumn;
import com.velrania.console.popup.LogFileEditPopup;
import com.velrania.console.popup.PopupBase;
import com.velrania.console.popup.SchedulePopup;
import com.velrania.console.popup.SelectBasePopup;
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
import com.velrania.console.utils.RemoteAccess;
import com.velrania.console.utils.ScheduleTools;
import com.velrania.console.utils.SystemVariable;
import com.velrania.console.utils.VectorWrapper;
import com.velrania.console.utils.WidgetLocale;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.ListSelectionModel;
import javax.swing.event.MouseInputAdapter;
import javax.swing.plaf.metal.MetalComboBoxUI;

/**
 * Console node listing the devices assigned to a parent object (patch group, operational rule or
 * patch scanning), with optional bar and pie charts of their status counts.
 * Commands it does not recognise go to ConsoleNodeAssign. Delete, copy, cut and paste are all
 * switched off.
 */
public class AssignedDeviceCN extends ConsoleNodeAssign implements ActionListener
{
	
	/**
	 * Raw title key, set only by the five-argument constructor and otherwise empty. It is compared
	 * with the localised patch-scanning devices name, both to hide the tree assign action and to
	 * open the schedule popup without its assign tab.
	 */
	private String strTitle="";
	/**
	 * Name key of the parent node. "_NODENAME_PATCHSCANNING_" switches the filter list, the chart
	 * slots and the chart request to scan statuses. For non-package types the view-log action also
	 * passes it to the log popup as the log name.
	 */
	protected String strParent;
	/**
	 * Id of the parent object. It goes into every agent request as the object, rule, patch group
	 * or licensed application id.
	 */
	protected Integer iParentId;
	/**
	 * Object type of the parent. It selects the relation, the capabilities, the column set, the
	 * row actions, the filter items and the help topic. It is never null after construction,
	 * because every branch calls equals on it.
	 */
	protected String strObjectType;

	// The service node used by this node
	protected ConsoleNodeServices consoleNodeServices;
	/**
	 * Gates the one-time license count check. GetData and GetValues set it the first time the
	 * agent returns error information. NodeDeselected clears it, so the check runs again on the
	 * next visit.
	 */
	protected boolean fNodeSelected=false;
    /**
     * Raw status keys, one per fetched row, kept only for patch groups. GetData replaces the
     * vector on every call, and GetRowIcon reads it with the table row index, so its order must
     * match the order of the rows.
     */
    private Vector vecPatchGroupStatusList;
	/**
	 * Relation name between the parent and its devices, chosen in FinishInitialisation. It is sent
	 * in the page request and in the dependency and network-install checks.
	 */
	protected String strRelationDevice;
	/**
	 * Capability that assign, unassign and the monitored-object, inventory-filter and application
	 * actions check before they do anything.
	 */
	protected String strCapability;
	/**
	 * Capability checked by the activate, reassign and scheduling paths. Only the operational
	 * rule, patch group and package branches set it, so it stays null for the other types.
	 */
	protected String strScheduleCapability;
	/**
	 * First value of the last-evaluation field. The text before its first '.' is formatted into
	 * labelEvaluationStatus.
	 */
	private String strEvaluationDate;
	/**
	 * Evaluation type of the last fetch. comboUsage is enabled only when this equals the
	 * application object type.
	 */
	private String strEvaluationType;
	/**
	 * Created with the field rather than in AddFilters, so GetData can update the text even when
	 * no evaluation panel was built.
	 */
	private JLabel labelEvaluationStatus = new JLabel("");
	/**
	 * True for monitored, prohibited and protected applications and for application lists. Those
	 * types sort without filter vectors and show the "assigned by" and user columns.
	 */
	private boolean fIsApplication = false;
	/**
	 * True for operational rules and for the fallback branch that covers packages. It selects the
	 * long column layout and the schedule-capability checks.
	 */
	protected boolean fIsOpRule = false;
	// Indicates if the current node is an OpRule Inventory Filter
	private boolean fIsInventoryFilter = false;
	/**
	 * True only for patch groups. It adds the wizard-size lookup, the schedule-status columns, the
	 * radio buttons and the patch-specific icons.
	 */
	private boolean fIsPatchGroup = false;
	/**
	 * True only in the fallback branch. AddChartsToPane uses it to keep packages out of the charts
	 * even though fIsOpRule is also set for them.
	 */
	private boolean fIsPackage = false;
	/**
	 * Paged table of assignments. It is built in FinishInitialisation, and every action handler
	 * reads row values through the column handles below.
	 */
	protected ConsolePaneDataTable tableDevice;
	/**
	 * Visible device-name column. It is always the first column, so it receives the first value of
	 * each line built in GetData.
	 */
	protected DataColumn colDevice;
	/**
	 * Assignment-time column. It is the last visible column for every type.
	 */
	protected DataColumn colCreateTime;
	
	// Shows when the assignment is inherited from a device group
	protected DataColumn colDeviceInheritedFromGroup;	
	/**
	 * User-name column, added only for licensed applications, right after the device name.
	 */
	protected DataColumn colUserName;
	/**
	 * Installed flag column for licensed applications. It holds the localised text of "true" or
	 * "false".
	 */
	protected DataColumn colInstalled;
	/**
	 * Compliance column for licensed applications. GetRowIcon recognises it by its localised
	 * header and picks an icon from vecGlobalStatus.
	 */
	protected DataColumn colGlobalStatus;
	protected DataColumn colApplicationUsage;
	/**
	 * Localised status text per row. The action enablers and handlers compare it with
	 * WidgetLocale.Lookup of status keys, so both sides must go through the same lookup.
	 */
	protected DataColumn colStatus;
	/**
	 * Patch-group schedule status, shown under the localised details header. GetRowIcon picks its
	 * icons by matching the localised text.
	 */
	protected DataColumn colScheduleStatus;
	protected DataColumn colAffectedCount;
	/**
	 * Schedule column of the operational-rule layout. It holds the second string from
	 * ScheduleTools.TranslateSchedule.
	 */
	protected DataColumn colSchedule;
	/**
	 * Hidden column that receives the schedule id, which GetData appends last in the
	 * operational-rule branch.
	 */
	protected DataColumn colScheduleId;
	/**
	 * "Assigned by" text for operational rules and applications, already localised. A value equal
	 * to the localised "User" disables unassign, activate, reassign and editing; one equal to the
	 * localised monitored-object label blocks scheduling and most actions.
	 */
	protected DataColumn colSpecialCase;
	/**
	 * Hidden device id per row. It is used for admin checks, remote log access, patch-group
	 * activation and the table's go-to target.
	 */
	protected DataColumn colDeviceId;
	/**
	 * Hidden assignment id per row. ChangeStatus, reassign and diagnostics write status through
	 * it, and GetRowObjectId returns it for most types.
	 */
	protected DataColumn colAssignId;
	
	// Icon column of the device table
	protected DataColumn colIcon;
	/**
	 * Hidden device-group id. It exists only for monitored objects, applications, inventory
	 * filters, patch groups and licensed applications, and for directly assigned rows it holds
	 * whatever GetData received.
	 */
	protected DataColumn colGroupID;
	/**
	 * Usage filter for licensed applications only. It stays null for every other type, so GetData
	 * checks it before enabling or disabling it.
	 */
	public JComboBox comboUsage;
	/**
	 * Filter keys kept in step with comboMode's items: index i holds the status key for item i,
	 * and index 0 holds "" for "all". Every addItem on comboMode must be paired with an add here,
	 * or the selected index will point at the wrong key.
	 */
	protected Vector vecStatusFilter;
	/**
	 * Compliance keys kept in step with comboCompliance, with "" at index 0 for no filter.
	 */
	private Vector vecComplianceFilter;
	/**
	 * Usage keys kept in step with comboUsage: "" first, then "Usage_0" to "Usage_4".
	 */
	private Vector vecUsageFilter;
	/**
	 * Index into vecStatusFilter of the last applied comboMode selection. The combo handler
	 * compares the new index with it and reloads only when they differ.
	 */
	protected Integer iStatusViewMode;
	/**
	 * Index into vecComplianceFilter. It is set only for licensed applications, and GetData reads
	 * it only for that type.
	 */
	private Integer iComplianceIndex;
	/**
	 * Index into vecUsageFilter, with the same lifetime as iComplianceIndex.
	 */
	private Integer iUsageIndex;
	/**
	 * True while a patch group shows definition-status filters; false after the schedule radio
	 * button is chosen. It changes the sort-key suffix, the number of chart slots and the chart
	 * kind.
	 */
	private boolean fPGStatus = true;

	/**
	 * Main filter combo. Its action command is event_combo_changed, and chart double-clicks select
	 * its items by label.
	 */
	public JComboBox comboMode;
	/**
	 * Compliance filter combo, created only for licensed applications.
	 */
	public JComboBox comboCompliance;


	protected JPanel StatusPanel; // Contains all the filters.
	/**
	 * Both charts are created only for non-package operational rules and for patch groups, so they
	 * stay null for every other type.
	 */
	protected ConsolePaneChart		paneBarChart,	panePieChart;

	// Popup to see all patches affecting a patch group for a specific device
	private ConsolePaneDataTable	tableAffectingPatch;
	/**
	 * Popup rebuilt on every affecting-patches request, together with its table.
	 */
	protected PopupBase AffectingPatchPopup;
	/**
	 * Turned off while a selection handler rebuilds comboMode's items, so the selection events
	 * those changes fire do not start reloads against a half-built filter list.
	 */
	protected boolean fReloadOnComboChanged = true;
    /**
     * Set by the network-install popup's cancel. SaveUserInput returns before creating any
     * relation while it is true.
     */
    private boolean fActionCancel = false;

	protected int iCurrentRow;// Used to track selected row
	

	// All the Actions related to this class
	public static final String EVENT_ASSIGN_DEVICE = "event_assign_device";
	public static final String EVENT_UNASSIGN_DEVICE = "event_unassign_device";
	public static final String EVENT_SCHEDULE_DEVICE = "event_schedule_device";
	
	public static final String EVENT_ACTIVATE_PATCHGROUP = "event_activate_patchgroup";
	public static final String EVENT_REASSIGN_PATCHGROUP = "event_reassign_patchgroup";
	public static final String EVENT_GETAFFECTINGPATCHES = "event_getaffectingpatches";	

	public static final String EVENT_ACTIVATE_MONITOBJ= "event_activate_monitobj";
	public static final String EVENT_REASSIGN_MONITOBJ = "event_reassign_monitobj";

	public static final String EVENT_ACTIVATE_APPLICATION = "event_activate_application";
	public static final String EVENT_REASSIGN_APPLICATION = "event_reassign_application";

	public static final String EVENT_ACTIVATE_OPRULE = "event_activate_oprule";
	public static final String EVENT_REASSIGN_OPRULE = "event_reassign_oprule";
	
	public static final String EVENT_ADVERTISE_OPRULE = "event_advertise_oprule";
	
	public static final String EVENT_COMBO_CHANGED = "event_combo_changed";
	public static final String EVENT_VIEW_OPERULELOG = "event_view_log";
	public static final String EVENT_VIEW_PATCHLOG = "event_view_patchlog";	
	
	// Activate or reassign an inventory filter
	public static final String EVENT_ACTIVATE_INVENTORYFILTER = "event_activate_invfilter";
	public static final String EVENT_REASSIGN_INVENTORYFILTER = "event_reassign_invfilter";	

	public static final String EVENT_CHANGESTATUS = "event_changestatus";
	public static final String EVENT_COMPLIANCE_CHANGED = "event_compliancechanged";
	public static final String EVENT_USAGE_CHANGED = "event_usagechanged";
	
	public static final String EVENT_EVALUATE_LICENSEDAPPS = "event_evaluate_licensedapps";
	
	public static final String EVENT_STATUSSELECTION = "event_statusselection";
	public static final String EVENT_SCHEDULESELECTION = "event_scheduleselection";

	public static final String EVENT_DIAGNOSTICS = "event_diagnostics";	

	/**
	 * Uses the default node name and leaves strTitle empty, so title comparisons against the
	 * patch-scanning name never match for nodes built this way.
	 */
	public AssignedDeviceCN(ConsoleNodeServices consoleServices,String inParent,Integer inParentId,String inObjectType)
	{
		super(WidgetLocale.Lookup("_NODENAME_DEVICES_"),consoleServices,false);
		consoleNodeServices=consoleServices;
		strParent=inParent;
		iParentId=inParentId;
		strObjectType=inObjectType;
	}

	/**
	 * Localises inTitle for the node name but stores the raw key in strTitle.
	 */
	public AssignedDeviceCN(ConsoleNodeServices consoleServices,String inParent,Integer inParentId,String inObjectType,String inTitle)
	{
		super(WidgetLocale.Lookup(inTitle),consoleServices,false);
		consoleNodeServices=consoleServices;
		strParent=inParent;
		iParentId=inParentId;
		strObjectType=inObjectType;
		strTitle=inTitle;
	}

	/**
	 * Does not set fNodeSelected; the first data fetch after selection does that.
	 */
	public Component NodeSelected()
	{
		return super.NodeSelected();
	}
	/**
	 * Clearing the flag makes the next GetData or GetValues call repeat the license count check.
	 */
	public void NodeDeselected()
	{
		fNodeSelected=false;
		super.NodeDeselected();
	}

	/**
	 * Picks a help topic per parent type. Application lists and any type not listed fall through
	 * to the default topic.
	 */
	public String GetOnlineHelpID()
	{
		if (strObjectType.equals(Handler.OBJECTTYPE_OPERULE))
			return "assobjs/con_devs_or";
		else if (strObjectType.equals(Handler.OBJECTTYPE_OPPKG))
			return "assobjs/con_pkg_dev";
        else if (strObjectType.equals(Handler.OBJECTTYPE_PATCHGROUP))
            return "assobjs/con_pg_dg_assdg";
        else if (strObjectType.equals(Handler.OBJECTTYPE_MONITOREDOBJECT))
            return "assobjs/con_mon_dev";
        else if (strObjectType.equals(Handler.OBJECTTYPE_MONITOREDAPPLICATION) ||
        			strObjectType.equals(Handler.OBJECTTYPE_PROHIBITEDAPPLICATION) ||
        			strObjectType.equals(Handler.OBJECTTYPE_PROTECTEDAPPLICATION))
            return "assobjs/con_assigned_devs";
        else if (strObjectType.equals(Handler.OBJECTTYPE_SWINVENTORYFILTER) ||
        		strObjectType.equals(Handler.OBJECTTYPE_HWINVENTORYFILTER))
            return "assobjs/con_invfilter_dev";
        else if (strObjectType.equals(Handler.OBJECTTYPE_LICENSEDAPPLICATIONS))
        	return "inventory/con_appmgmt_swlics_assigned_devs";
		else
			return "assobjs/con_dg_dev";
	}

    /**
     * Adds one assign entry per parent type to the tree's misc zone. Licensed applications and the
     * three application types get none here.
     */
    public Vector GetActionLayer(int inLayer)
	{
    	Vector vecActs=super.GetActionLayer(inLayer);
    	// The base class may return null, so an empty vector is created before actions are added.
    	if (vecActs==null) vecActs=new Vector();
		if (inLayer == DynamicActions.ZONE_JTREE_MISC)
		{
			// An operational rule shown as patch-scanning devices gets no tree assign action. This
			// check compares strTitle with the localised node name.
			if (strObjectType.equals(Handler.OBJECTTYPE_OPERULE) && !strTitle.equals(WidgetLocale.Lookup("_NODENAME_PATCHSCANNINGDEVICES_")))
			{
				vecActs.add(new ActionItem("_ACTION_ASSIGNDEVICE_OPRULE_","_TOOLTIP_ASSIGNDEVICE_OPRULE_","menus/link.png","event_assign_device",this,1));
			}
			else if (strObjectType.equals(Handler.OBJECTTYPE_OPPKG))
			{
					vecActs.add(new ActionItem("_ACTION_ASSIGNDEVICE_OPPKG_","_TOOLTIP_ASSIGNDEVICE_OPPKG_","menus/link.png","event_assign_device",this,1)
					{
							public void SetEnabledAccordingToSelection(ListSelectionModel selModel,int iSelectedIndex,int cItemSelected)
							{
									// The license is checked each time the selection changes, so
									// the entry follows the license state while the node is open.
									setEnabled(CheckLicensesRights.CheckLicense(AssignedDeviceCN.this.GetConsole(),Handler.DB_LICENSEFEATURE_DISTRIBUTION));
							}
					});
			}
            else if (strObjectType.equals(Handler.OBJECTTYPE_PATCHGROUP))
            {
                vecActs.add(new ActionItem("_ACTION_ASSIGNDEVICE_PATCHGROUP_","_TOOLTIP_ASSIGNDEVICE_PATCHGROUP_","menus/link.png","event_assign_device",this,1));
            }
            else if (strObjectType.equals(Handler.OBJECTTYPE_MONITOREDOBJECT))
            {
                vecActs.add(new ActionItem("_ACTION_ASSIGNDEVICE_MONITOBJ_","_TOOLTIP_ASSIGNDEVICE_MONITOBJ_","menus/link.png","event_assign_device",this,1));
            }
            else if (strObjectType.equals(Handler.OBJECTTYPE_SWINVENTORYFILTER))
            {
            	vecActs.add(new ActionItem("_ACTION_ASSIGNDEVICE_SWINVENTORYFILTER_","_TOOLTIP_ASSIGNDEVICE_SWINVENTORYFILTER_","menus/link.png","event_assign_device",this,1));
            }
            else if (strObjectType.equals(Handler.OBJECTTYPE_HWINVENTORYFILTER))
            {
            	vecActs.add(new ActionItem("_ACTION_ASSIGNDEVICE_HWINVENTORYFILTER_","_TOOLTIP_ASSIGNDEVICE_HWINVENTORYFILTER_","menus/link.png","event_assign_device",this,1));
            }
		}

	return vecActs;
	}
	
	/**
	 * Everything else in the class needs the state set here. If strObjectType matches no branch,
	 * it is treated as a package.
	 */
	public void FinishInitialisation()
	{
		// Inside the anonymous table subclass, this means the table, so the node is captured here
		// to serve as the listener for the table's actions.
		AssignedDeviceCN listener = this;
		if (strObjectType.equals(Handler.OBJECTTYPE_OPERULE))
		{
			strRelationDevice = Handler.DB_RELATION_OPRULEDEVICE;
			strCapability = Handler.DB_CAPABILITY_OPRULEASSIGN;
			strScheduleCapability = Handler.DB_CAPABILITY_OPRULESCHEDULE;
			fIsOpRule = true;
		}
		else if (strObjectType.equals(Handler.OBJECTTYPE_MONITOREDOBJECT))
		{
			strRelationDevice = Handler.DB_RELATION_MONITOBJDEVICE;
			strCapability = Handler.DB_CAPABILITY_MONITORINGASSIGN;
		}
		else if (strObjectType.equals(Handler.OBJECTTYPE_MONITOREDAPPLICATION) ||
				strObjectType.equals(Handler.OBJECTTYPE_PROHIBITEDAPPLICATION) ||
				strObjectType.equals(Handler.OBJECTTYPE_PROTECTEDAPPLICATION) ||
				strObjectType.equals(Handler.OBJECTTYPE_APPLICATIONLISTS))
		{
			strRelationDevice = Handler.DB_RELATION_APPLICATIONDEVICES;
			// The application capability is resolved by name from "<application lists
			// type>:<device type>/<assign operation>" instead of being a fixed constant.
			String operation = Handler.CAPOPERATION_ASSIGN;
			String string = Handler.OBJECTTYPE_APPLICATIONLISTS + ":" + Handler.OBJECTTYPE_DEVICE + "/" + operation;
			strCapability = GetConsole().GetCapabilityName(string);
			fIsApplication = true;
		}
		else if (strObjectType.equals(Handler.OBJECTTYPE_SWINVENTORYFILTER) || strObjectType.equals(Handler.OBJECTTYPE_HWINVENTORYFILTER))
		{
			strRelationDevice = Handler.DB_RELATION_FILTERDEVICE;
			strCapability = Handler.DB_CAPABILITY_INVENTORYFILTERASSIGN;
			fIsInventoryFilter = true;
		}
		else if (strObjectType.equals(Handler.OBJECTTYPE_PATCHGROUP))
		{
			strRelationDevice = Handler.DB_RELATION_PATCHGROUPDEVICE;
			strCapability = Handler.DB_CAPABILITY_PATCHGROUPASSIGN;
			strScheduleCapability = Handler.DB_CAPABILITY_OPRULESCHEDULE;
			fIsPatchGroup = true;
		}
		else if (strObjectType.equals(Handler.OBJECTTYPE_LICENSEDAPPLICATIONS))
		{
			strRelationDevice = Handler.DB_RELATION_LICENSEDAPPLICATIONDEVICES;
			strCapability = Handler.DB_CAPABILITY_LICENSEDAPPSASSIGN;
		}
		else
		{
			strRelationDevice = Handler.DB_RELATION_OPPKGDEVICE;
			strCapability = Handler.DB_CAPABILITY_PACKAGEASSIGN;
			strScheduleCapability = Handler.DB_CAPABILITY_OPRULESCHEDULE;
			fIsOpRule = true;
			fIsPackage = true;
		}
		// The string argument is the persistence key for the table's layout. The subclass
		// overrides fetching, row identity, icons, editing rights and the row actions.
		tableDevice = new ConsolePaneDataTable(null, GetConsole(), "PersistencyDeviceAssigned", true)
		{
			// Raw status key per fetched row, in row order. It is recreated after each successful
			// request and read by GetRowIcon.
			private Vector vecStatus;
			// Raw compliance key per row, filled only for licensed applications and read by
			// GetRowIcon for the compliance column.
			private Vector vecGlobalStatus;
			
			// Only the table misc zone gets actions; any other zone returns an empty vector. The
			// actions depend on the parent type.
			public Vector GetActionLayer(int layer)
			{
				Vector actions = new Vector();
				if (layer == DynamicActions.ZONE_TABLE_MISC)
				{
					if (strObjectType.equals(Handler.OBJECTTYPE_OPERULE))
					{
						actions.add(new ActionItem("_ACTION_UNASSIGNDEVICE_OPRULE_", "_TOOLTIP_UNASSIGNDEVICE_OPRULE_", "menus/unlink.png", "event_unassign_device", listener, 2)
						{
							// Enabled only when at least one row is selected and none is assigned
							// by "User". For example, with rows 2 and 5 selected and row 5
							// assigned by User, the loop breaks at row 5 and leaves the action
							// disabled.
							public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected)
							{
								setEnabled(false);
								Vector selectedRows = tableDevice.GetSelectedRows();
								boolean fEnable = false;
								for (int k = 0; k < selectedRows.size(); k++)
								{
									Integer rowToTest = (Integer)selectedRows.elementAt(k);
									if (((String)colSpecialCase.GetAt(rowToTest)).equals(WidgetLocale.Lookup("User")))
									{
										fEnable = false;
										break;
									}
									fEnable = true;
								}
								setEnabled(fEnable);
							}
						});
						actions.add(new ActionItem("_ACTION_ASSIGNDEVICE_OPRULE_", "_TOOLTIP_ASSIGNDEVICE_OPRULE_", "menus/link.png", "event_assign_device", listener, 1));
						actions.add(new ActionItem("_ACTION_ACTIVATE_OPRULE_", "_TOOLTIP_ACTIVATE_OPRULE_", "menus/activate.png", "event_activate_oprule", listener, 2)
						{
							// Disabled if any selected row has the impossible-sending status or is
							// assigned by "User". An empty selection also leaves it disabled.
							public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected)
							{
								setEnabled(false);
								Vector selectedRows = tableDevice.GetSelectedRows();
								boolean fEnable = false;
								for (int k = 0; k < selectedRows.size(); k++)
								{
									Integer rowToTest = (Integer)selectedRows.elementAt(k);
									String strStatus = (String)colStatus.GetAt(rowToTest);
									String strSpecialCase = (String)colSpecialCase.GetAt(rowToTest);
									if (strStatus.equals(WidgetLocale.Lookup(Handler.STATUS_IMPOSSIBLESENDING)) || strSpecialCase.equals(WidgetLocale.Lookup("User")))
									{
										fEnable = false;
										break;
									}
									fEnable = true;
								}
								setEnabled(fEnable);
							}
						});
						actions.add(new ActionItem("_ACTION_REASSIGN_OPRULE_", "_TOOLTIP_REASSIGN_OPRULE_", "menus/evaluate.png", "event_reassign_oprule", listener, 2)
						{
							// Also refuses rows that are unassigned or waiting for or sent an
							// unassignment. The first disqualifying row stops the loop.
							public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected)
							{
								setEnabled(false);
								Vector selectedRows = tableDevice.GetSelectedRows();
								boolean fEnable = false;
								for (int k = 0; k < selectedRows.size(); k++)
								{
									Integer rowToTest = (Integer)selectedRows.elementAt(k);
									String strStatus = (String)colStatus.GetAt(rowToTest);
									String strSpecialCase = (String)colSpecialCase.GetAt(rowToTest);
									if (strStatus.equals(WidgetLocale.Lookup(Handler.STATUS_IMPOSSIBLESENDING)) ||
											strStatus.equals(WidgetLocale.Lookup(Handler.STATUS_UNASSIGNEDWAITING)) ||
											strStatus.equals(WidgetLocale.Lookup(Handler.STATUS_UNASSIGNEDSENT)) ||
											strStatus.equals(WidgetLocale.Lookup(Handler.STATUS_UNASSIGNEDOK)) ||
											strSpecialCase.equals(WidgetLocale.Lookup("User")))
									{
										fEnable = false;
										break;
									}
									fEnable = true;
								}
								setEnabled(fEnable);
							}
						});
						actions.add(new ActionItem("_ACTION_ADVERTISE_OPRULE_", "_TOOLTIP_ADVERTISE_OPRULE_", "or/oprules_advertised.gif", "event_advertise_oprule", listener, 2)
						{
							// Only the impossible-sending status blocks advertising. Rows assigned
							// by User are allowed here.
							public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected)
							{
								setEnabled(false);
								Vector selectedRows = tableDevice.GetSelectedRows();
								boolean fEnable = false;
								for (int k = 0; k < selectedRows.size(); k++)
								{
									Integer rowToTest = (Integer)selectedRows.elementAt(k);
									String strStatus = (String)colStatus.GetAt(rowToTest);
									if (strStatus.equals(WidgetLocale.Lookup(Handler.STATUS_IMPOSSIBLESENDING)))
									{
										fEnable = false;
										break;
									}
									fEnable = true;
								}
								setEnabled(fEnable);
							}
						});
						actions.add(new ActionItem("_ACTION_VIEW_OPERULELOG_", "_TOOLTIP_VIEW_OPERULELOG_", "device/directaccess/editfile.gif", "event_view_log", listener, 3)
						{
							public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected)
							{
								// Only the first selected row is examined, because the log handler
								// opens the log of that row's device.
								setEnabled(false);
								Vector selectedRows = tableDevice.GetSelectedRows();
								if (selectedRows.size() > 0)
								{
									Integer rowToTest = (Integer)selectedRows.elementAt(0);
									String strStatus = (String)colStatus.GetAt(rowToTest);
									if (!strStatus.equals(WidgetLocale.Lookup(Handler.STATUS_IMPOSSIBLESENDING)))
										setEnabled(true);
								}
							}
						});
						// The capability is evaluated when the action list is built, not each time
						// the selection changes.
						if (CheckCapabilitiesRights.CheckCapability(consoleNodeServices, Handler.DB_CAPABILITY_SYSTEMVARIABLEMANAGE))
						{
							actions.add(new ActionItem("_ACTION_DIAGNOSTICS_", "_TOOLTIP_DIAGNOSTICS_", "diagnostic/diagnostic.gif", "event_diagnostics", listener, 2));
						}
					}
					else if (strObjectType.equals(Handler.OBJECTTYPE_OPPKG))
					{
						// The license is checked once when the action list is built. The enablers
						// below reuse that result on every selection change.
						boolean fLicense = CheckLicensesRights.CheckLicense(GetConsole(), Handler.DB_LICENSEFEATURE_DISTRIBUTION);
						actions.add(new ActionItem("_ACTION_UNASSIGNDEVICE_OPPKG_", "_TOOLTIP_UNASSIGNDEVICE_OPPKG_", "menus/unlink.png", "event_unassign_device", listener, 2));
						actions.add(new ActionItem("_ACTION_ASSIGNDEVICE_OPPKG_", "_TOOLTIP_ASSIGNDEVICE_OPPKG_", "menus/link.png", "event_assign_device", listener, 1)
						{
							public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected)
							{
								setEnabled(fLicense);
							}
						});
						actions.add(new ActionItem("_ACTION_ACTIVATE_OPPKG_", "_TOOLTIP_ACTIVATE_OPPKG_", "menus/activate.png", "event_activate_oprule", listener, 2)
						{
							public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected)
							{
								setEnabled(false);
								// The action needs the license and at least one selected row.
								if (fLicense && cItemSelected > 0)
									setEnabled(true);
							}
						});
						actions.add(new ActionItem("_ACTION_REASSIGN_OPPKG_", "_TOOLTIP_REASSIGN_OPPKG_", "menus/evaluate.png", "event_reassign_oprule", listener, 2)
						{
							public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected)
							{
								setEnabled(false);
								if (fLicense && cItemSelected > 0)
									setEnabled(true);
							}
						});
						actions.add(new ActionItem("_ACTION_ADVERTISE_OPPKG_", "_TOOLTIP_ADVERTISE_OPPKG_", "or/oprules_pkg_advertised.gif", "event_advertise_oprule", listener, 2)
						{
							public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected)
							{
								setEnabled(false);
								if (fLicense && cItemSelected > 0)
									setEnabled(true);
							}
						});
						actions.add(new ActionItem("_ACTION_VIEW_OPERULELOG_", "_TOOLTIP_VIEW_OPERULELOG_", "device/directaccess/editfile.gif", "event_view_log", listener, 3)
						{
							public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected)
							{
								setEnabled(false);
								Vector selectedRows = tableDevice.GetSelectedRows();
								if (selectedRows.size() > 0)
								{
									Integer rowToTest = (Integer)selectedRows.elementAt(0);
									String strStatus = (String)colStatus.GetAt(rowToTest);
									if (!strStatus.equals(WidgetLocale.Lookup(Handler.STATUS_IMPOSSIBLESENDING)))
										setEnabled(true);
								}
							}
						});
					}
					else if (strObjectType.equals(Handler.OBJECTTYPE_PATCHGROUP))
					{
						actions.add(new ActionItem("_ACTION_UNASSIGNDEVICE_PATCHGROUP_", "_TOOLTIP_UNASSIGNDEVICE_PATCHGROUP_", "menus/unlink.png", "event_unassign_device", listener, 2));
						actions.add(new ActionItem("_ACTION_ASSIGNDEVICE_PATCHGROUP_", "_TOOLTIP_ASSIGNDEVICE_PATCHGROUP_", "menus/link.png", "event_assign_device", listener, 1));
						actions.add(new ActionItem("_ACTION_ACTIVATE_PATCHGROUP_", "_TOOLTIP_ACTIVATE_PATCHGROUP_", "menus/activate.png", "event_activate_patchgroup", listener, 2));
						actions.add(new ActionItem("_ACTION_REASSIGN_PATCHGROUP_", "_TOOLTIP_REASSIGN_PATCHGROUP_", "menus/evaluate.png", "event_reassign_patchgroup", listener, 2));
						actions.add(new ActionItem("_ACTION_GETAFFECTINGPATCHES_", "_TOOLTIP_GETAFFECTINGPATCHES_", "patchmanagement/bulletin_red.gif", "event_getaffectingpatches", listener, 3));
						actions.add(new ActionItem("_ACTION_VIEW_PATCHLOG_", "_TOOLTIP_VIEW_PATCHLOG_", "device/directaccess/editfile.gif", "event_view_patchlog", listener, 3));
					}
					else if (strObjectType.equals(Handler.OBJECTTYPE_MONITOREDOBJECT))
					{
						actions.add(new ActionItem("_ACTION_UNASSIGNDEVICE_MONITOBJ_", "_TOOLTIP_UNASSIGNDEVICE_MONITOBJ_", "menus/unlink.png", "event_unassign_device", listener, 2));
						actions.add(new ActionItem("_ACTION_ASSIGNDEVICE_MONITOBJ_", "_TOOLTIP_ASSIGNDEVICE_MONITOBJ_", "menus/link.png", "event_assign_device", listener, 1));
						actions.add(new ActionItem("_ACTION_ACTIVATE_MONITOBJ_", "_TOOLTIP_ACTIVATE_MONITOBJ_", "menus/activate.png", "event_activate_monitobj", listener, 2));
						actions.add(new ActionItem("_ACTION_REASSIGN_MONITOBJ_", "_TOOLTIP_REASSIGN_MONITOBJ_", "menus/evaluate.png", "event_reassign_monitobj", listener, 2));
					}
					else if (strObjectType.equals(Handler.OBJECTTYPE_MONITOREDAPPLICATION) || strObjectType.equals(Handler.OBJECTTYPE_PROHIBITEDAPPLICATION) || strObjectType.equals(Handler.OBJECTTYPE_PROTECTEDAPPLICATION))
					{
						// Same User rule as the operational-rule unassign action: one
						// User-assigned row disables it.
						actions.add(new ActionItem("_ACTION_UNASSIGN_DEVICE_", "_TOOLTIP_UNASSIGNDEVICE_APPLICATIONLISTS_", "menus/unlink.png", "event_unassign_device", listener, 2)
						{
							public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected)
							{
								setEnabled(false);
								Vector selectedRows = tableDevice.GetSelectedRows();
								boolean fEnable = false;
								for (int k = 0; k < selectedRows.size(); k++)
								{
									Integer rowToTest = (Integer)selectedRows.elementAt(k);
									if (((String)colSpecialCase.GetAt(rowToTest)).equals(WidgetLocale.Lookup("User")))
									{
										fEnable = false;
										break;
									}
									fEnable = true;
								}
								setEnabled(fEnable);
							}
						});
						actions.add(new ActionItem("_ACTION_ASSIGN_DEVICE_", "_TOOLTIP_ASSIGNDEVICE_APPLICATIONLISTS_", "menus/link.png", "event_assign_device", listener, 1));
						actions.add(new ActionItem("_ACTION_ACTIVATE_APPLICATIONLISTS_", "_TOOLTIP_ACTIVATE_APPLICATIONLISTS_", "menus/activate.png", "event_activate_application", listener, 2));
						actions.add(new ActionItem("_ACTION_REASSIGN_APPLICATIONLISTS_", "_TOOLTIP_REASSIGN_APPLICATIONLISTS_", "menus/evaluate.png", "event_reassign_application", listener, 2));
					}
					else if (strObjectType.equals(Handler.OBJECTTYPE_LICENSEDAPPLICATIONS))
					{
						actions.add(new ActionItem("_ACTION_UNASSIGN_DEVICE_", "_TOOLTIP_UNASSIGNDEVICE_LICENSEDAPPLICATIONS_", "menus/unlink.png", "event_unassign_device", listener, 2));
						actions.add(new ActionItem("_ACTION_ASSIGN_DEVICE_", "_TOOLTIP_ASSIGNDEVICE_LICENSEDAPPLICATIONS_", "menus/link.png", "event_assign_device", listener, 1));
						actions.add(new ActionItem("_ACTION_CHANGESTATUS_", "_TOOLTIP_LICENSEDAPPLICATIONS_CHANGESTATUS_", "buttons/change_status.png", "event_changestatus", listener, 2));
						actions.add(new ActionItem("_ACTION_EVALUATESCORE_", "_TOOLTIP_EVALUATE_LICENSEDAPPS_", "menus/evaluate.png", "event_evaluate_licensedapps", listener, 2)
						{
							public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected)
							{
								// Enabled purely by capability, whatever the selection.
								setEnabled(CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_LICENSEDAPPSASSIGN));
							}
						});
					}
					else if (strObjectType.equals(Handler.OBJECTTYPE_SWINVENTORYFILTER))
					{
						actions.add(new ActionItem("_ACTION_UNASSIGNDEVICE_SWINVENTORYFILTER_", "_TOOLTIP_UNASSIGNDEVICE_SWINVENTORYFILTER_", "menus/unlink.png", "event_unassign_device", listener, 2));
						actions.add(new ActionItem("_ACTION_ASSIGNDEVICE_SWINVENTORYFILTER_", "_TOOLTIP_ASSIGNDEVICE_SWINVENTORYFILTER_", "menus/link.png", "event_assign_device", listener, 1));
						actions.add(new ActionItem("_ACTION_ACTIVATE_SWINVENTORYFILTER_", "_TOOLTIP_ACTIVATE_SWINVENTORYFILTER_", "menus/activate.png", "event_activate_invfilter", listener, 2));
						actions.add(new ActionItem("_ACTION_REASSIGN_SWINVENTORYFILTER_", "_TOOLTIP_REASSIGN_SWINVENTORYFILTER_", "menus/evaluate.png", "event_reassign_invfilter", listener, 2));
					}
					else if (strObjectType.equals(Handler.OBJECTTYPE_HWINVENTORYFILTER))
					{
						actions.add(new ActionItem("_ACTION_UNASSIGNDEVICE_HWINVENTORYFILTER_", "_TOOLTIP_UNASSIGNDEVICE_HWINVENTORYFILTER_", "menus/unlink.png", "event_unassign_device", listener, 2));
						actions.add(new ActionItem("_ACTION_ASSIGNDEVICE_HWINVENTORYFILTER_", "_TOOLTIP_ASSIGNDEVICE_HWINVENTORYFILTER_", "menus/link.png", "event_assign_device", listener, 1));
						actions.add(new ActionItem("_ACTION_ACTIVATE_HWINVENTORYFILTER_", "_TOOLTIP_ACTIVATE_HWINVENTORYFILTER_", "menus/activate.png", "event_activate_invfilter", listener, 2));
						actions.add(new ActionItem("_ACTION_REASSIGN_HWINVENTORYFILTER_", "_TOOLTIP_REASSIGN_HWINVENTORYFILTER_", "menus/evaluate.png", "event_reassign_invfilter", listener, 2));
					}
				}
				return actions;
			}
			
			// Starts from an empty table. Without the device-read capability, only the base reload
			// runs and the table stays empty.
			public void Reload()
			{
				RemoveAllRows();
				if (!CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_DEVICEREAD))
				{
					super.Reload();
					return;
				}
				// Fetches only the current page, using the paging state's base index and page
				// size.
				AddListRow(GetData(new Integer(GetCurrentBaseRowIndex()), new Integer(GetRowCountPerPage()), true));
				super.Reload();
			}
			
			// Returns one vector per assignment, with values in column order. As side effects it
			// fills the row status vectors, the total count, the evaluation label and the usage
			// combo's enabled state, and it may run the license count check.
			public Vector GetData(Integer baseRowIndex, Integer count, boolean includeObjectId)
			{
				Vector result = new Vector();
				AgentXmlProxy proxy = GetConsole().GetAgentProxy();
				// Reset before any request, so a failed fetch leaves an empty patch-group status
				// list.
				vecPatchGroupStatusList = new Vector();
				Long lRequiredSize = new Long(0L);
				// For patch groups, the wizard-info result, multiplied by 1024, decides below
				// whether "not affected" is shown as "not evaluated". For example, a result of 3
				// gives 3072, which is above zero.
				if (fIsPatchGroup)
				{
					Hashtable patchGroupWizardInfoHashtable = new Hashtable();
					patchGroupWizardInfoHashtable.put(Handler.DB_PARAM_PATCHGROUPID, iParentId);
					patchGroupWizardInfoHashtable.put(Handler.DB_PARAM_ISPATCHJOB, new Integer(0));
					if (proxy.PerformAction("V64DbPatchManagementPremiumGetWizardInfos", patchGroupWizardInfoHashtable))
					{
						Vector requiredSize = proxy.GetFieldAsVector(Handler.DB_PARAM_RESULT);
						if (requiredSize != null)
							lRequiredSize = ((Long)requiredSize.elementAt(0)).longValue() * 1024L;
					}
				}
				Hashtable hashtable = new Hashtable();
				hashtable.put(Handler.DB_PARAM_OBJECTID, iParentId);
				String strSortKey;
				// Application types sort by the column alone; no filter vectors are read for them.
				if (fIsApplication)
					strSortKey = tableDevice.GetSortingInternalName();
				else
				{
					boolean fHasFilter = false;
					// With no filter vectors (AddFilters not run, or returned early) the method
					// returns an empty page without asking the agent.
					if (vecStatusFilter == null || vecStatusFilter.size() == 0)
						return result;
					// The combo index selects the filter key; index 0 is "" and means no status
					// filter.
					String strStatus = (String)vecStatusFilter.elementAt(iStatusViewMode.intValue());
					if (strStatus.length() == 0)
						strSortKey = tableDevice.GetSortingInternalName();
					else
					{
						// The sort attribute also carries the filter as "<sort column>,<status
						// key>". For example, sorting by the device-name attribute with the paused
						// filter gives that attribute, a comma, then STATUS_ASSIGNPAUSED.
						strSortKey = tableDevice.GetSortingInternalName() + "," + strStatus;
						fHasFilter = true;
					}
					// A patch group filtered in definition-status mode appends ",1". In schedule
					// mode (fPGStatus false) no suffix is added.
					if (fIsPatchGroup && fHasFilter && fPGStatus)
						strSortKey += ",1";
					// Licensed applications always use fixed comma-separated positions: status,
					// compliance, usage. With no filters the key becomes "<col>,,," and with
					// compliant plus Usage_2 it becomes "<col>,,<compliant key>,Usage_2".
					if (!fHasFilter && strObjectType.equals(Handler.OBJECTTYPE_LICENSEDAPPLICATIONS))
						strSortKey += ",";
					if (strObjectType.equals(Handler.OBJECTTYPE_LICENSEDAPPLICATIONS))
					{
						if (vecComplianceFilter == null || vecComplianceFilter.size() == 0)
							return result;
						String strCompliance = (String)vecComplianceFilter.elementAt(iComplianceIndex.intValue());
						strSortKey += "," + strCompliance;
						if (strCompliance.length() != 0)
							fHasFilter = true;
						if (vecUsageFilter == null || vecUsageFilter.size() == 0)
							return result;
						String strUsage = (String)vecUsageFilter.elementAt(iUsageIndex.intValue());
						strSortKey += "," + strUsage;
						if (strUsage.length() != 0)
							fHasFilter = true;
					}
				}
				hashtable.put(Handler.DB_PARAM_OBJECTTYPE, strObjectType);
				hashtable.put(Handler.DB_PARAM_RELNAME, strRelationDevice);
				// The combined sort-and-filter string goes in as SortAttr, and the table's own
				// order goes in as SortOrder.
				hashtable.put("SortAttr", strSortKey);
				hashtable.put("SortOrder", GetSortingOrder());
				// Offset and Count limit the reply to one page.
				hashtable.put("Offset", baseRowIndex);
				hashtable.put("Count", count);
				if (proxy.PerformAction(Handler.DB_ACTNAME_OBJECT_GETRELATEOBJECTS, hashtable))
				{
					// Recreated only when the request succeeds; after a failure, the previous
					// vectors stay in place.
					vecStatus = new Vector();
					vecGlobalStatus = new Vector();
					Vector vTotal = proxy.GetFieldAsVector("Total");
					if (vTotal != null)
					{
						Integer total = (Integer)vTotal.elementAt(0);
						// The total count drives the pager, independently of how many rows this
						// page holds.
						tableDevice.SetTotalLineCount(total);
					}
					Vector vValueResults = proxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);
					if (vValueResults != null)
					{
						for (int k = 0; k < vValueResults.size(); k++)
						{
							Hashtable table = (Hashtable)vValueResults.elementAt(k);
							String strObjectName = (String)table.get(Handler.DB_PARAM_OBJECTNAME);
							Integer assignId = (Integer)table.get(Handler.DB_PARAM_ASSIGNID);
							Integer objectId = (Integer)table.get(Handler.DB_PARAM_OBJECTID);
							String smallIcon = (String)table.get(Handler.DB_PARAM_OBJECTSMALLICON);
							String username = (String)table.get(Handler.DB_PARAM_USERLOGIN);
							// Values are added in exactly the order FinishInitialisation adds
							// columns for this type. Changing either side alone shifts every later
							// column.
							Vector line = new Vector();
							line.add(strObjectName);
							if (strObjectType.equals(Handler.OBJECTTYPE_LICENSEDAPPLICATIONS))
								line.add((String)table.get(Handler.DB_PARAM_USERNAME));
							// The displayed status is the server status. The raw key kept for
							// icons becomes the deactivated status when the assignment is not
							// active, so an inactive assignment shows its real text but the icon
							// for its stored status.
							if (fIsOpRule)
							{
								Integer enable = (Integer)table.get(Handler.DB_PARAM_ASSIGNMENTISACTIVATE);
								String status = (String)table.get(Handler.DB_PARAM_STATUS);
								line.add(WidgetLocale.Lookup(status));
								if (enable.intValue() == 0)
									status = Handler.STATUS_DESACTIVATED;
								vecStatus.add(status);
								line.add(DateTools.FormatAs((String)table.get(Handler.DB_PARAM_LASTSTATUSUPDATE), GetConsole()));
								Integer specialcase = (Integer)table.get(Handler.DB_PARAM_SPECIALCASE);
								// Special-case codes: 1 monitored object, 5 patch group, 3 install
								// as user, 4 user kiosk, 6 user, anything else direct. Code 6
								// produces the localised "User" text that the enablers test.
								if (specialcase.intValue() == 1)
									line.add(WidgetLocale.Lookup("_Mobj_"));
								else if (specialcase.intValue() == 5)
									line.add(WidgetLocale.Lookup("_Pgrp_"));
								else if (specialcase.intValue() == 3)
									line.add(WidgetLocale.Lookup("_InstallAsUser_"));
								else if (specialcase.intValue() == 4)
									line.add(WidgetLocale.Lookup("_UserKiosk_"));
								else if (specialcase.intValue() == 6)
									line.add(WidgetLocale.Lookup("User"));
								else
									line.add(WidgetLocale.Lookup("_MISC_DIRECT_"));
								line.add(username);
								line.add((String)table.get(Handler.DB_PARAM_GROUPNAME));
								Integer enableTime = (Integer)table.get(Handler.DB_PARAM_ASSIGNMENTENABLETIME);
								Integer enableType = (Integer)table.get(Handler.DB_PARAM_ENABLETYPE);
								// A nonzero enable type with a user name shows login (type 10) or
								// logout (any other nonzero type). Otherwise a nonzero enable time
								// is translated in mode 3 and zero in mode 1.
								if (enableType.intValue() != 0 && username.length() != 0)
								{
									if (enableType.intValue() == 10)
										line.add(WidgetLocale.Lookup(Handler.DB_PARAM_ENUMASSIGNLOGIN));
									else
										line.add(WidgetLocale.Lookup(Handler.DB_PARAM_ENUMASSIGNLOGOUT));
								}
								else if (enableTime.intValue() != 0)
									line.add(ScheduleTools.TranslateAssignActivation(new Integer(3), enableTime, consoleNodeServices));
								else
									line.add(ScheduleTools.TranslateAssignActivation(new Integer(1), enableTime, consoleNodeServices));
								line.add(WidgetLocale.Lookup((String)table.get(Handler.DB_PARAM_TRANSPORTMODE)));
								Hashtable attributes = (Hashtable)table.get(Handler.DB_PARAM_OBJATTRS);
								Integer scheduleId = (Integer)table.get(Handler.DB_PARAM_SCHEDULEID);
								// The period vectors are initialised before each translation.
								// TranslateSchedule returns three strings, for the activation,
								// schedule and termination columns in that order.
								ScheduleTools.InitPeriodVectors();
								Vector schedule = ScheduleTools.TranslateSchedule(attributes, consoleNodeServices);
								line.add((String)schedule.elementAt(0));
								line.add((String)schedule.elementAt(1));
								line.add((String)schedule.elementAt(2));
								Integer errorstepnumber = (Integer)table.get(Handler.DB_PARAM_ERRORSTEPNUMBER);
								String strErrorType = (String)table.get(Handler.DB_PARAM_ERRORTYPE);
								Integer errorCode = (Integer)table.get("ErrorCode");
								String strErrorText = (String)table.get(Handler.DB_PARAM_ERRORTEXT);
								// Error type, code, step number and text are added in column
								// order. The code and step are added as integers, not as text.
								line.add(WidgetLocale.Lookup(strErrorType));
								line.add(errorCode);
								line.add(errorstepnumber);
								line.add(WidgetLocale.Lookup(strErrorText));
								String strInstallMode = "";
								Integer install = (Integer)table.get(Handler.DB_PARAM_NETWORKINSTALL);
								// 1 maps to administrative install, 2 to network install, and any
								// other value to normal install.
								switch(install.intValue())
								{
									case 1:
										strInstallMode = Handler.DB_PARAM_ADMINISTRATIVEINSTALLMODE;
										break;
									case 2:
										strInstallMode = Handler.DB_PARAM_NETWORKINSTALLMODE;
										break;
									default:
										strInstallMode = Handler.DB_PARAM_NORMALINSTALLMODE;
										break;
								}
								line.add(WidgetLocale.Lookup(strInstallMode));
								line.add(DateTools.FormatAs((String)table.get(Handler.DB_ATTRNAME_GENERAL_CREATETIME), GetConsole()));
								// Only in the operational-rule layout does the schedule id come
								// before the hidden ids, matching colScheduleId being added before
								// colDeviceId.
								if (includeObjectId)
									line.add(scheduleId);
							}
							else
							{
								String strStatus = (String)table.get(Handler.DB_PARAM_STATUS);
								if (fIsPatchGroup)
								{
									// "Not affected" is shown as "not evaluated" while the wizard
									// reports a required size above zero. The stored key changes
									// too, so the icon follows it.
									if (strStatus.equals("_STATUS_NOTAFFECTED_"))
									{
										if (lRequiredSize.longValue() > 0)
											strStatus = "_STATUS_NOTEVALUATED_";
									}
									vecPatchGroupStatusList.add(strStatus);
								}
								line.add(WidgetLocale.Lookup(strStatus));
								vecStatus.add(strStatus);
								if (strObjectType.equals(Handler.OBJECTTYPE_LICENSEDAPPLICATIONS))
								{
									Integer installed = (Integer)table.get("Installed");
									// Zero maps to the localised "false" and any other value to
									// "true".
									line.add((installed.equals(new Integer(0))) ? WidgetLocale.Lookup("false") : WidgetLocale.Lookup("true"));
									String strGlobalStatus = (String)table.get("GlobalStatus");
									line.add(WidgetLocale.Lookup(strGlobalStatus));
									vecGlobalStatus.add(strGlobalStatus);
									line.add(WidgetLocale.Lookup((String)table.get("ApplicationUsage")));
								}
								if (fIsApplication)
								{
									Integer specialCase = (Integer)table.get(Handler.DB_PARAM_SPECIALCASE);
									// Code 6 is shown as "User" and any other code as direct, the
									// same labels the operational-rule branch uses for those
									// codes.
									if (specialCase.intValue() == 6)
										line.add(WidgetLocale.Lookup("User"));
									else
										line.add(WidgetLocale.Lookup("_MISC_DIRECT_"));
									line.add(username);
								}
								// This type test must match the one that adds
								// colDeviceInheritedFromGroup in FinishInitialisation.
								if (strObjectType.equals(Handler.OBJECTTYPE_MONITOREDOBJECT) || fIsApplication || fIsInventoryFilter || fIsPatchGroup || strObjectType.equals(Handler.OBJECTTYPE_LICENSEDAPPLICATIONS))
									line.add((String)table.get(Handler.DB_PARAM_GROUPNAME));
								if (fIsInventoryFilter)
								{
									Integer enableTime = (Integer)table.get(Handler.DB_PARAM_ASSIGNMENTENABLETIME);
									if (enableTime.intValue() != 0)
										line.add(ScheduleTools.TranslateAssignActivation(new Integer(3), enableTime, consoleNodeServices));
									else
										line.add(ScheduleTools.TranslateAssignActivation(new Integer(1), enableTime, consoleNodeServices));
								}
								// The status variable is reused here for the schedule status,
								// after the row's main status has already been stored.
								if (fIsPatchGroup)
								{
									strStatus = (String)table.get(Handler.DB_PARAM_SCHEDULESTATUS);
									line.add(WidgetLocale.Lookup(strStatus));
									Integer affectedCount = (Integer)table.get(Handler.DB_PARAM_AFFECTEDCOUNT);
									line.add(affectedCount);
								}
								line.add(DateTools.FormatAs((String)table.get(Handler.DB_ATTRNAME_GENERAL_CREATETIME), GetConsole()));
							}
							// The hidden values go in the order of the hidden columns: device id,
							// assignment id, group id (for the same types as colGroupID) and icon.
							if (includeObjectId)
							{
								line.add(objectId);
								line.add(assignId);
								if (strObjectType.equals(Handler.OBJECTTYPE_MONITOREDOBJECT) || fIsApplication || fIsInventoryFilter || fIsPatchGroup || strObjectType.equals(Handler.OBJECTTYPE_LICENSEDAPPLICATIONS))
									line.add((Integer)table.get(Handler.DB_PARAM_GROUPID));
								line.add(smallIcon);
							}
							result.add(line);
						}
					}
					Vector vLastEvaluation = proxy.GetFieldAsVector(Handler.DB_PARAM_LASTEVALUATION);
					// Only the part before the first '.' is formatted, so a trailing fraction in
					// the stored value is dropped from the label.
					if (vLastEvaluation != null && vLastEvaluation.size() > 0)
					{
						strEvaluationDate = (String)vLastEvaluation.elementAt(0);
						if (strEvaluationDate != null && strEvaluationDate.length() > 0)
						{
							StringTokenizer tokenizer = new StringTokenizer(strEvaluationDate, ".");
							String strEvaluation = tokenizer.nextToken();
							labelEvaluationStatus.setText("- " + DateTools.FormatAs(strEvaluation, GetConsole(), true));
						}
					}
					Vector vEvaluationType = proxy.GetFieldAsVector("_DB_ATTR_EVALUATIONTYPE_");
					if (vEvaluationType != null && vEvaluationType.size() > 0)
					{
						strEvaluationType = (String)vEvaluationType.elementAt(0);
						// Any evaluation type other than application disables usage filtering.
						// comboUsage exists only for licensed applications.
						if (!strEvaluationType.equals("_DB_OBJECTTYPE_APPLICATION_"))
						{
							if (comboUsage != null)
								comboUsage.setEnabled(false);
						}
						else
						{
							if (comboUsage != null)
								comboUsage.setEnabled(true);
						}
					}
					if (!fNodeSelected)
					{
						// For these types the first reply after selection has its error entry
						// passed to the license count check; later fetches skip it until the node
						// is deselected.
						if (strObjectType.equals(Handler.OBJECTTYPE_MONITOREDOBJECT) || fIsApplication || fIsOpRule || strObjectType.equals(Handler.OBJECTTYPE_LICENSEDAPPLICATIONS))
						{
							fNodeSelected = true;
							Vector vErrors = proxy.GetFieldAsVector(Handler.DB_PARAM_ERRORS);
							if (vErrors != null)
								CheckLicensesRights.CheckLicenseCount((Hashtable)vErrors.elementAt(0));
						}
					}
				}
				hashtable = null;
				return result;
			}
			
			public Integer GetRowObjectId(int rowIndex)
			{
				// For these types, the parent id is the object the row stands for. All others,
				// application lists included, return the assignment id.
				if (strObjectType.equals(Handler.OBJECTTYPE_MONITOREDOBJECT) || strObjectType.equals(Handler.OBJECTTYPE_MONITOREDAPPLICATION) || strObjectType.equals(Handler.OBJECTTYPE_PROHIBITEDAPPLICATION) || strObjectType.equals(Handler.OBJECTTYPE_PROTECTEDAPPLICATION) || strObjectType.equals(Handler.OBJECTTYPE_LICENSEDAPPLICATIONS))
					return iParentId;
				return (Integer)colAssignId.GetAt(rowIndex);
			}
			
			public Integer GetRowObjectToGoId(int rowIndex)
			{
				// Navigation from a row always goes to its device.
				return (Integer)colDeviceId.GetAt(rowIndex);
			}
			
			public String GetRowObjectType(int rowIndex)
			{
				// Maps the parent type to the assignment object type that editing and the schedule
				// popup work with.
				if (strObjectType.equals(Handler.OBJECTTYPE_MONITOREDOBJECT) || strObjectType.equals(Handler.OBJECTTYPE_LICENSEDAPPLICATIONS) || fIsApplication)
					return strObjectType;
				if (fIsInventoryFilter)
					return Handler.OBJECTTYPE_FILTERDEVICEASSIGN;
				if (fIsPatchGroup)
					return Handler.OBJECTTYPE_PATCHGROUPDEVICEASSIGNS;
				return Handler.OBJECTTYPE_OPERULEDEVICEASSIGNS;
			}
			
			public String GetRowObjectName(int rowIndex)
			{
				return (String)colDevice.GetAt(rowIndex);
			}
			
			public ImageIcon GetRowIcon(int rowIndex)
			{
				// The icon name comes from the hidden icon column, filled from the small-icon
				// value in GetData.
				String strIcon = (String)colIcon.GetAt(rowIndex);
				return IconTable.LoadImageIcon(strIcon);
			}
			
			public ImageIcon GetRowIcon(int rowIndex, int colIndex)
			{
				ImageIcon icon = new ImageIcon();
				String strColumnName = GetColumnName(colIndex);
				// Column 0 always shows the device icon. Other columns are recognised by their
				// localised header text, and columns without icons return null.
				if (colIndex == 0)
					icon = GetRowIcon(rowIndex);
				else if (strColumnName.equals(WidgetLocale.Lookup("_COLNAME_STATUS_")))
				{
					if (fIsPatchGroup)
					{
						// Reads the patch-group status list by row index, which relies on the list
						// being rebuilt in row order on every fetch.
						String strStatus = (String)vecPatchGroupStatusList.elementAt(rowIndex);
						if (strStatus.equals("_STATUS_AFFECTED_"))
							icon = IconTable.LoadImageIcon("patchmanagement/critical.gif");
						else if (strStatus.equals("_STATUS_PATCHINVNOTAVAILABLE_"))
							icon = IconTable.LoadImageIcon("patchmanagement/unknown.gif");
						else if (strStatus.equals("_STATUS_NOTAFFECTED_"))
							icon = IconTable.LoadImageIcon("patchmanagement/successful.gif");
						else if (strStatus.equals("_STATUS_NOTEVALUATED_"))
							icon = IconTable.LoadImageIcon("patchmanagement/low.gif");
					}
					else if (fIsOpRule || fIsInventoryFilter || strObjectType.equals(Handler.OBJECTTYPE_MONITOREDOBJECT) || fIsApplication)
					{
						String strStatus = (String)vecStatus.elementAt(rowIndex);
						// Assign-ok and update-ok count as success only for inventory filters,
						// applications and monitored objects. For operational rules they fall
						// through to the processing icon.
						if (strStatus.equals("_STATUS_EXECUTEDOK_") || strStatus.equals("_STATUS_ENABLED_"))
							icon = IconTable.LoadImageIcon("or/status_success.gif");
						else if (strStatus.equals("_STATUS_EXECUTEFAILED_") || strStatus.equals("_STATUS_VERIFICATIONFAILED_") || strStatus.equals("_STATUS_DEPENDENCIESCHECKFAILED_") || strStatus.equals("_STATUS_NOTRECEIVED_") || strStatus.equals("_STATUS_ADVERTISENOTRECEIVED_"))
							icon = IconTable.LoadImageIcon("or/status_failure.gif");
						else if (strStatus.equals("_STATUS_ASSIGNPAUSED_") || strStatus.equals("_STATUS_UPDATEPAUSED_") || strStatus.equals("_STATUS_UNASSIGNEDPAUSED_"))
							icon = IconTable.LoadImageIcon("or/status_initial.gif");
						else if (strStatus.equals("_STATUS_ASSIGNOK_") && (fIsInventoryFilter || fIsApplication || strObjectType.equals(Handler.OBJECTTYPE_MONITOREDOBJECT)))
							icon = IconTable.LoadImageIcon("or/status_success.gif");
						else if (strStatus.equals(Handler.STATUS_UPDATEOK) && (fIsInventoryFilter || fIsApplication || strObjectType.equals(Handler.OBJECTTYPE_MONITOREDOBJECT)))
							icon = IconTable.LoadImageIcon("or/status_success.gif");
						else if (strStatus.equals(Handler.STATUS_IMPOSSIBLESENDING))
							icon = IconTable.LoadImageIcon("or/status_impossiblesending.gif");
						else
							icon = IconTable.LoadImageIcon("or/status_processing.gif");
					}
				}
				else if (strColumnName.equals(WidgetLocale.Lookup("_COLNAME_COMPLIANCESTATUS_")) && strObjectType.equals(Handler.OBJECTTYPE_LICENSEDAPPLICATIONS))
				{
					String strGlobalStatus = (String)vecGlobalStatus.elementAt(rowIndex);
					// Compliant, not compliant, conflict and not installed each have an icon; any
					// other compliance key shows the initial icon.
					if (strGlobalStatus.equals(Handler.STATUS_COMPLIANT))
						icon = IconTable.LoadImageIcon("or/status_success.gif");
					else if (strGlobalStatus.equals(Handler.STATUS_NOTCOMPLIANT))
						icon = IconTable.LoadImageIcon("or/status_failure.gif");
					else if (strGlobalStatus.equals(Handler.STATUS_CONFLICT))
						icon = IconTable.LoadImageIcon("or/status_processing.gif");
					else if (strGlobalStatus.equals(Handler.STATUS_NOTINSTALLED))
						icon = IconTable.LoadImageIcon("or/status_desactivate.gif");
					else
						icon = IconTable.LoadImageIcon("or/status_initial.gif");
				}
				else if (strColumnName.equals(WidgetLocale.Lookup("_TABNAME_DETAILS_")) && fIsPatchGroup)
				{
					Object obj = GetValueAt(rowIndex, colIndex);
					// The details cell is compared as displayed text. A null or empty cell gets no
					// icon.
					if (obj == null)
						return null;
					String strStatus = obj.toString();
					if (strStatus.equals(WidgetLocale.Lookup(Handler.STATUS_ACTIVATED)))
						icon = IconTable.LoadImageIcon("or/status_success.gif");
					else if (strStatus.equals(WidgetLocale.Lookup(Handler.STATUS_SOMEPATCHESFAILED)))
						icon = IconTable.LoadImageIcon("or/status_failure.gif");
					else if (strStatus.equals(WidgetLocale.Lookup(Handler.STATUS_DESACTIVATED)))
						icon = IconTable.LoadImageIcon("or/status_desactivate.gif");
					else if (strStatus.equals(WidgetLocale.Lookup(Handler.STATUS_ASSIGNPLANNED)) || strStatus.equals(WidgetLocale.Lookup(Handler.STATUS_INSTALLATIONPLANNED)))
						icon = IconTable.LoadImageIcon("or/status_initial.gif");
					else if (strStatus.length() == 0)
						return null;
					else
						icon = IconTable.LoadImageIcon("or/status_processing.gif");
				}
				else
					return null;
				return icon;
			}
			
			// Rows cannot be deleted here; unassigning is a separate action.
			public boolean CanDestroySelection()
			{
				return false;
			}
			
			public boolean CanSearch()
			{
				return false;
			}
			
			// Decides whether the properties (schedule) action is available. Operational rules
			// refuse any selection containing a User-assigned row and otherwise need the schedule
			// capability. Inventory filters and patch groups need the assign capability, and patch
			// groups also need a selection. Every other type returns false.
			public boolean CanEditSelection()
			{
				if (fIsOpRule)
				{
					Vector vSelectedLines = GetSelectedRows();
					if (vSelectedLines != null)
					{
						for (int i = 0; i < vSelectedLines.size(); i++)
						{
							int row = ((Integer)vSelectedLines.elementAt(i)).intValue();
							String strSpecialCase = (String)colSpecialCase.GetAt(row);
							if (strSpecialCase.equals(WidgetLocale.Lookup("User")))
								return false;
						}
					}
					return CheckCapabilitiesRights.CheckCapability(GetConsole(), strScheduleCapability);
				}
				if (fIsInventoryFilter || fIsPatchGroup)
				{
					boolean fHasRight = CheckCapabilitiesRights.CheckCapability(GetConsole(), strCapability);
					if (fIsPatchGroup && fHasRight)
					{
						Vector vSelectedLines = GetSelectedRows();
						if (vSelectedLines == null || vSelectedLines.size() == 0)
							fHasRight = false;
					}
					return fHasRight;
				}
				return false;
			}
			
			public boolean CanCutSelection()
			{
				return false;
			}
			
			public boolean CanCopySelection()
			{
				return false;
			}
			
			public boolean CanPaste()
			{
				return false;
			}
			
			public void PropertiesInvoked()
			{
				// Properties on a row open the scheduling flow below.
				TableDevicePropertiesInvoked();
			}
		};
		// Quick auto refresh reloads the table periodically through Reload.
		tableDevice.SetIsAutoRefresh(true);
		tableDevice.SetTypeOfAutoRefresh("QuickAutoRefresh");
		tableDevice.SetVisibilityOfColumnControl(true);
		colDevice = tableDevice.AddColumn(WidgetLocale.Lookup("_COLNAME_DEVICE_"), Handler.DB_PARAM_DEVICENAME);
		// The operational-rule columns, in order: status, last update, assigned by, user,
		// inherited group, assign activation, transport, activation, schedule, termination, error
		// type, code, step, text, network install, assign time. This is the order GetData adds its
		// values.
		if (fIsOpRule)
		{
			colStatus = tableDevice.AddColumn(WidgetLocale.Lookup("_COLNAME_STATUS_"), Handler.DB_PARAM_STATUS);
			tableDevice.AddColumn(WidgetLocale.Lookup("_DB_ATTR_LASTSTATUSUPDATE_"), Handler.DB_PARAM_LASTSTATUSUPDATE);
			colSpecialCase = tableDevice.AddColumn(WidgetLocale.Lookup("_COLNAME_ASSIGNEDBY_"), Handler.DB_PARAM_SPECIALCASE);
			tableDevice.AddColumn(WidgetLocale.Lookup("_COLNAME_USERNAME_"), Handler.DB_PARAM_RULEUDERID);
			colDeviceInheritedFromGroup = tableDevice.AddColumn(WidgetLocale.Lookup("_COLNAME_INHERITEDGROUP_"), Handler.DB_PARAM_GROUPNAME);
			tableDevice.AddColumn(WidgetLocale.Lookup("_COLNAME_ASSIGNACTIVATION_"), Handler.DB_PARAM_ASSIGNMENTENABLETIME);
			tableDevice.AddColumn(WidgetLocale.Lookup("_COLNAME_TRANSPORTMODE_"), Handler.DB_PARAM_TRANSPORTMODE);
			tableDevice.AddColumn(WidgetLocale.Lookup("_COLNAME_ACTIVATION_"), Handler.AGTMOD_ATTRNAME_TIMERENABLETYPE);
			colSchedule = tableDevice.AddColumn(WidgetLocale.Lookup("_COLNAME_SCHEDULE_"), "FrequencySeconds");
			tableDevice.AddColumn(WidgetLocale.Lookup("_COLNAME_TERMINATION_"), Handler.AGTMOD_ATTRNAME_TIMERDISABLECOUNT);
			tableDevice.AddColumn(WidgetLocale.Lookup("_COLNAME_ERRORTYPE_"), Handler.DB_PARAM_ERRORTYPE);
			tableDevice.AddColumn(WidgetLocale.Lookup("_COLNAME_ERRORCODE_"), "ErrorCode");
			tableDevice.AddColumn(WidgetLocale.Lookup("_COLNAME_ERRORSTEPNUMBER_"), Handler.DB_PARAM_ERRORSTEPNUMBER);
			tableDevice.AddColumn(WidgetLocale.Lookup("_COLNAME_ERRORTEXT_"), Handler.DB_PARAM_ERRORTEXT);
			tableDevice.AddColumn(WidgetLocale.Lookup("_COLNAME_NETWORKINSTALL_"), Handler.DB_PARAM_NETWORKINSTALL);
			colCreateTime = tableDevice.AddColumn(WidgetLocale.Lookup("_COLNAME_ASSIGNTIME_"), Handler.DB_PARAM_CREATETIME);
			// Hidden schedule id column, used only in this layout.
			colScheduleId = tableDevice.AddHiddenColumn("");
		}
		else
		{
			// The other types add optional columns in the same order and under the same conditions
			// as GetData's non-rule branch.
			if (strObjectType.equals(Handler.OBJECTTYPE_LICENSEDAPPLICATIONS))
				colUserName = tableDevice.AddColumn(WidgetLocale.Lookup("_COLNAME_USERNAME_"), Handler.DB_PARAM_USERNAME);
			colStatus = tableDevice.AddColumn(WidgetLocale.Lookup("_COLNAME_STATUS_"), Handler.DB_PARAM_STATUS);
			if (fIsApplication)
			{
				colSpecialCase = tableDevice.AddColumn(WidgetLocale.Lookup("_COLNAME_ASSIGNEDBY_"), Handler.DB_PARAM_SPECIALCASE);
				tableDevice.AddColumn(WidgetLocale.Lookup("_COLNAME_USERNAME_"), Handler.DB_PARAM_USERDOMAIN);
			}
			if (strObjectType.equals(Handler.OBJECTTYPE_LICENSEDAPPLICATIONS))
			{
				colInstalled = tableDevice.AddColumn(WidgetLocale.Lookup("_COLNAME_INSTALLED_"), "Installed");
				colGlobalStatus = tableDevice.AddColumn(WidgetLocale.Lookup("_COLNAME_COMPLIANCESTATUS_"), "GlobalStatus");
				colApplicationUsage = tableDevice.AddColumn(WidgetLocale.Lookup("_COLNAME_APPLICATIONUSAGE_"), "ApplicationUsage");
			}
			if (strObjectType.equals(Handler.OBJECTTYPE_MONITOREDOBJECT) || fIsApplication || fIsInventoryFilter || fIsPatchGroup || strObjectType.equals(Handler.OBJECTTYPE_LICENSEDAPPLICATIONS))
				colDeviceInheritedFromGroup = tableDevice.AddColumn(WidgetLocale.Lookup("_COLNAME_INHERITEDGROUP_"), Handler.DB_PARAM_GROUPNAME);
			if (fIsInventoryFilter)
				tableDevice.AddColumn(WidgetLocale.Lookup("_COLNAME_ASSIGNACTIVATION_"), Handler.DB_PARAM_ASSIGNMENTENABLETIME);
			if (fIsPatchGroup)
			{
				colScheduleStatus = tableDevice.AddColumn(WidgetLocale.Lookup("_TABNAME_DETAILS_"), Handler.DB_PARAM_SCHEDULESTATUS);
				colAffectedCount = tableDevice.AddColumn(WidgetLocale.Lookup("_COLNAME_AFFECTEDCOUNT_"), Handler.DB_PARAM_AFFECTEDCOUNT);
			}
			colCreateTime = tableDevice.AddColumn(WidgetLocale.Lookup("_COLNAME_ASSIGNTIME_"), Handler.DB_PARAM_CREATETIME);
		}
		// Hidden columns come after all visible ones, in the order GetData appends the trailing
		// values.
		colDeviceId = tableDevice.AddHiddenColumn("");
		colAssignId = tableDevice.AddHiddenColumn("");
		if (strObjectType.equals(Handler.OBJECTTYPE_MONITOREDOBJECT) || fIsApplication || fIsInventoryFilter || fIsPatchGroup || strObjectType.equals(Handler.OBJECTTYPE_LICENSEDAPPLICATIONS))
			colGroupID = tableDevice.AddHiddenColumn("");
		colIcon = tableDevice.AddHiddenColumn("");
		// Paging is set up once all columns exist.
		tableDevice.SetupPaging();
		// Must run before the first fetch, because GetData returns nothing while the status filter
		// vector is missing, except for application types.
		AddFilters(tableDevice);
		// The table is pane 0. The charts use 1 and 2, and a chart double-click switches back to
		// pane 0.
		AddPane(tableDevice, "_TABNAME_ASSIGNEDDEVICE_", 0);
		AddChartsToPane();
	}


  /**
   *  Schedule devices.
   *
   */
  protected void TableDevicePropertiesInvoked ()
    {
    // Licensed applications have no scheduling.
    if (strObjectType.equals(Handler.OBJECTTYPE_LICENSEDAPPLICATIONS) == true)
      return;

    Vector vecRows = tableDevice.GetSelectedRows();

    if (vecRows != null && vecRows.size() != 0)
    {
      // The first selected row's object type decides which assignment type the schedule popup
      // edits.
      int iRow = ((Integer) vecRows.elementAt(0)).intValue();
      if (tableDevice.GetRowObjectType(iRow) != null)
      {
          String strNewObjectType = tableDevice.GetRowObjectType(iRow);
          // For operational rules, one row assigned by a monitored object cancels the whole action
          // with a read-only error.
          if (fIsOpRule && colSpecialCase != null)
          {
            int iRowSelect;
            //  inhibit any monitored objects from scheduling
            for (int i=0; i<vecRows.size(); i++)
            {
              //  get the selected row
              iRowSelect = ((Integer) vecRows.elementAt(i)).intValue();

              // The stored text is looked up again before being compared with the localised
              // monitored-object label.
              if (WidgetLocale.Lookup ((String) colSpecialCase.GetAt(iRowSelect)).equals(WidgetLocale.Lookup ("_Mobj_")))
                  {
                  OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
                    WidgetLocale.Lookup ("_MESSAGEBOX_MONITOBJ_READONLY_"), JOptionPane.ERROR_MESSAGE);
                  return;
                  }
            }
          }

          //  construct vector containing selected devices ids
          Vector vecDeviceIds = new Vector ();
          //  construct vector containing selected devices names
          Vector vecDeviceNames = new Vector ();
          //  construct vector containing selected devices icons
          Vector vecDeviceIcons = new Vector ();
          Integer integerDeviceId;
          for (int i=0; i<vecRows.size(); i++)
          {
            iRow = ((Integer) vecRows.elementAt(i)).intValue();

            // The admin check uses the device id, but the popup receives GetRowObjectId, which is
            // the assignment id for rule-type rows.
            integerDeviceId = (Integer) colDeviceId.GetAt(iRow);
            //  check access to this device
            if (ObjectTools.CheckAdminAccess(new Integer(0), strObjectType, GetConsole (), integerDeviceId, Handler.OBJECTTYPE_DEVICE,
                                              Handler.CAPOPERATION_ASSIGN))
              {
                  vecDeviceIds.add(tableDevice.GetRowObjectId(iRow));
                  vecDeviceNames.add(tableDevice.GetRowObjectName(iRow));
                  vecDeviceIcons.add((String) colIcon.GetAt(iRow));
              }
            }

            // Rows that fail the admin check are left out. If none remain, an error is shown
            // instead of the popup.
            if (vecDeviceIds.size() != 0)
            {

              //  open Schedule dialog for given object
              if (strTitle.equals(WidgetLocale.Lookup("_NODENAME_PATCHSCANNINGDEVICES_")))
                {
                // Patch-scanning nodes open the popup without its assign tab.
                SchedulePopup ScheDial = new SchedulePopup (vecDeviceIds, vecDeviceNames, vecDeviceIcons, strNewObjectType, false, GetConsole ());
                ScheDial.SetTabAssign(false);
                ScheDial.setVisible(true);
                }
              else
                {
                SchedulePopup ScheDial = new SchedulePopup (vecDeviceIds, vecDeviceNames, vecDeviceIcons, strNewObjectType, false, GetConsole ());
                ScheDial.setVisible(true);
                }

              //  refresh table
              tableDevice.Reload ();
            }
            else
              OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
                WidgetLocale.Lookup ("_MESSAGEBOX_NOSCHEDULEENTRYFOUND_"), JOptionPane.ERROR_MESSAGE);
        }
      }
    }
 /**
   * Build the filter panel
	 * @param table
   */
  protected void AddFilters (ConsolePaneDataTable table)
    {
    //  do not add filter for monitored, prohibited and protected applications
    if (strObjectType.equals(Handler.OBJECTTYPE_MONITOREDAPPLICATION) ||
        strObjectType.equals(Handler.OBJECTTYPE_PROHIBITEDAPPLICATION)||
        strObjectType.equals(Handler.OBJECTTYPE_PROTECTEDAPPLICATION)
       )
          return;

		// Recreated on each call, so no stale keys remain from earlier filter lists.
		vecStatusFilter = new Vector ();
		vecComplianceFilter = new Vector ();
		vecUsageFilter = new Vector ();
    comboMode = new JComboBox();
    comboMode.setFont(DefaultFontCN);
    comboMode.setEditable(false);
      // Licensed applications keep the combo's natural width because it sits in a wider
      // multi-combo row.
      if (strObjectType.equals(Handler.OBJECTTYPE_LICENSEDAPPLICATIONS) == false)
      {
          comboMode.setPreferredSize(new Dimension (220,20));
      }

    if (fIsPatchGroup)
    	{
      comboMode.addItem (WidgetLocale.Lookup ("_MISC_STATUS_VIEWMODE_ALL_"));
      new BalloonTip (comboMode, "_MISC_VIEWMODE_PM_DEV_");
    	}
    else if (strObjectType.equals(Handler.OBJECTTYPE_LICENSEDAPPLICATIONS))
	  {
    	
		comboMode.addItem(WidgetLocale.Lookup("_MISC_COMPLIANCE_ALL_"));
	
	  }
  	else
    	comboMode.addItem (WidgetLocale.Lookup ("_MISC_ASSIGNMENT_VIEWMODE_ALL_"));
	// The "all" item at index 0 is paired with "" so GetData sends no status filter for it.
	vecStatusFilter.add ("");

    //  add mode items depending on object target type
    if (strObjectType.equals(Handler.OBJECTTYPE_OPERULE) ||
        strObjectType.equals(Handler.OBJECTTYPE_OPPKG))
      {
      //  scan status items for parent patch scanning devices
      if (strParent.equals ("_NODENAME_PATCHSCANNING_"))
      {
        //  Deferred
        comboMode.addItem (WidgetLocale.Lookup (Handler.STATUS_SCANDEFERRED));
                     	vecStatusFilter.add (Handler.STATUS_SCANDEFERRED);
        //  Pause
        comboMode.addItem (WidgetLocale.Lookup (Handler.STATUS_SCANPAUSED));
                     	vecStatusFilter.add (Handler.STATUS_SCANPAUSED);
        //  Scan completed
        comboMode.addItem(WidgetLocale.Lookup (Handler.STATUS_SCANCOMPLETED));
                     	vecStatusFilter.add (Handler.STATUS_SCANCOMPLETED);
        //  Scan requested
        comboMode.addItem(WidgetLocale.Lookup (Handler.STATUS_SCANREQUESTED));
                     	vecStatusFilter.add (Handler.STATUS_SCANREQUESTED);
        //  Scan in progress
        comboMode.addItem (WidgetLocale.Lookup(Handler.STATUS_SCANINPROGRESS));
                    	vecStatusFilter.add (Handler.STATUS_SCANINPROGRESS);
        //  Scan cancelling
        comboMode.addItem (WidgetLocale.Lookup(Handler.STATUS_SCANCANCELLING));
                     	vecStatusFilter.add (Handler.STATUS_SCANCANCELLING);
        //  Scan out of date
        comboMode.addItem (WidgetLocale.Lookup(Handler.STATUS_SCANOUTOFDATE));
                     	vecStatusFilter.add (Handler.STATUS_SCANOUTOFDATE);
        //  Scan failed
        comboMode.addItem (WidgetLocale.Lookup(Handler.STATUS_SCANFAILED));
                     	vecStatusFilter.add (Handler.STATUS_SCANFAILED);
      }
      else
      {
      //  Pause
      comboMode.addItem (WidgetLocale.Lookup(Handler.GRPCHLDSTATUS_ATTR_NBPAUSED));
                   	// The label comes from a group-status counter name, but the filter key is the
                   	// matching assignment status. The label and key differ, and only the key is
                   	// sent.
                   	vecStatusFilter.add (Handler.STATUS_ASSIGNPAUSED);
      //  Waiting
      comboMode.addItem(WidgetLocale.Lookup (Handler.GRPCHLDSTATUS_ATTR_NBWAITING));
                   	vecStatusFilter.add (Handler.STATUS_ASSIGNWAITING);
      //  Sent
      comboMode.addItem (WidgetLocale.Lookup(Handler.GRPCHLDSTATUS_ATTR_NBSENT));
                  	vecStatusFilter.add (Handler.STATUS_ASSIGNSENT);
      //  Ready
      comboMode.addItem (WidgetLocale.Lookup(Handler.GRPCHLDSTATUS_ATTR_NBREADY));
                   	vecStatusFilter.add (Handler.STATUS_CONFIGUREDOK);
      //  Success
      comboMode.addItem(WidgetLocale.Lookup(Handler.GRPCHLDSTATUS_ATTR_NBSUCCEED));
                   	vecStatusFilter.add (Handler.STATUS_EXECUTEDOK);
      //  Failed
      comboMode.addItem (WidgetLocale.Lookup(Handler.GRPCHLDSTATUS_ATTR_NBFAILED));
                   	vecStatusFilter.add (Handler.STATUS_EXECUTEFAILED);
      //  Not received
      comboMode.addItem (WidgetLocale.Lookup(Handler.GRPCHLDSTATUS_ATTR_NBNOTRECEIVED));
                     	vecStatusFilter.add (Handler.STATUS_NOTRECEIVED);
      //  Planned
      comboMode.addItem(WidgetLocale.Lookup(Handler.GRPCHLDSTATUS_ATTR_NBPLANNED));
                     	vecStatusFilter.add (Handler.STATUS_ASSIGNPLANNED);
      //  Pending
      comboMode.addItem (WidgetLocale.Lookup(Handler.GRPCHLDSTATUS_ATTR_NBASSIGNEDOK));
                     	vecStatusFilter.add (Handler.STATUS_ASSIGNOK);
      //  Sending Error
      comboMode.addItem(WidgetLocale.Lookup(Handler.GRPCHLDSTATUS_ATTR_NBOTHER));
                     	vecStatusFilter.add (Handler.STATUS_IMPOSSIBLESENDING);
          }
    }
    else if (strObjectType.equals(Handler.OBJECTTYPE_MONITOREDOBJECT))
      {
      //  Pause
      comboMode.addItem (WidgetLocale.Lookup(Handler.GRPCHLDSTATUS_ATTR_NBPAUSED));
                   	vecStatusFilter.add (Handler.STATUS_ASSIGNPAUSED);
      //  Waiting
      comboMode.addItem(WidgetLocale.Lookup (Handler.GRPCHLDSTATUS_ATTR_NBWAITING));
                   	vecStatusFilter.add (Handler.STATUS_ASSIGNWAITING);
      //  Sent
      comboMode.addItem (WidgetLocale.Lookup(Handler.GRPCHLDSTATUS_ATTR_NBSENT));
                  	vecStatusFilter.add (Handler.STATUS_ASSIGNSENT);
      //  Success
      comboMode.addItem(WidgetLocale.Lookup(Handler.GRPCHLDSTATUS_ATTR_NBSUCCEED));
                   	// For monitored objects, "success" filters on the enabled status and "failed"
                   	// on the invalid status.
                   	vecStatusFilter.add (Handler.STATUS_ENABLED);
      //  Failed
      comboMode.addItem (WidgetLocale.Lookup(Handler.GRPCHLDSTATUS_ATTR_NBFAILED));
                   	vecStatusFilter.add (Handler.STATUS_INVALID);
      //  Not received
      comboMode.addItem (WidgetLocale.Lookup(Handler.GRPCHLDSTATUS_ATTR_NBNOTRECEIVED));
                     	vecStatusFilter.add (Handler.STATUS_NOTRECEIVED);
      //  Pending
      comboMode.addItem (WidgetLocale.Lookup(Handler.GRPCHLDSTATUS_ATTR_NBASSIGNEDOK));
                     	vecStatusFilter.add (Handler.STATUS_ASSIGNOK);
      //  Sending Error
      comboMode.addItem(WidgetLocale.Lookup(Handler.GRPCHLDSTATUS_ATTR_NBOTHER));
                     	vecStatusFilter.add (Handler.STATUS_IMPOSSIBLESENDING);
      }
    else if (strObjectType.equals(Handler.OBJECTTYPE_SWINVENTORYFILTER) ||
             strObjectType.equals(Handler.OBJECTTYPE_HWINVENTORYFILTER))
      {
      //  Pause
      comboMode.addItem (WidgetLocale.Lookup(Handler.GRPCHLDSTATUS_ATTR_NBPAUSED));
                   	vecStatusFilter.add (Handler.STATUS_ASSIGNPAUSED);
      }
    else if (fIsPatchGroup)
      {
      //  Affected
      comboMode.addItem (WidgetLocale.Lookup(Handler.PATCHMANAGEMENTPREMIUM_STATUS_AFFECTED));
                   	vecStatusFilter.add (Handler.PATCHMANAGEMENTPREMIUM_STATUS_AFFECTED);
      //  Not Affected
      comboMode.addItem(WidgetLocale.Lookup (Handler.PATCHMANAGEMENTPREMIUM_STATUS_NOTAFFECTED));
                   	vecStatusFilter.add (Handler.PATCHMANAGEMENTPREMIUM_STATUS_NOTAFFECTED);
      //  Patch Not received
      comboMode.addItem (WidgetLocale.Lookup(Handler.PATCHMANAGEMENTPREMIUM_STATUS_PATCHINVNOTAVAILABLE));
                     	vecStatusFilter.add (Handler.PATCHMANAGEMENTPREMIUM_STATUS_PATCHINVNOTAVAILABLE);
      }
    else if (strObjectType.equals(Handler.OBJECTTYPE_LICENSEDAPPLICATIONS ))
    {
    	 comboMode.addItem(WidgetLocale.Lookup(Handler.STATUS_AUTHORIZED));
         vecStatusFilter.add(Handler.STATUS_AUTHORIZED);
         comboMode.addItem(WidgetLocale.Lookup(Handler.STATUS_UNAUTHORIZED));
         vecStatusFilter.add(Handler.STATUS_UNAUTHORIZED);
    	 
    }

    // The selection is set before the listener is registered, so it does not trigger a reload.
    comboMode.setSelectedIndex(0);
    iStatusViewMode = new Integer (0);
    comboMode.setActionCommand("event_combo_changed");
    comboMode.addActionListener(this);
    comboMode.setUI(new MetalComboBoxUI());
    StatusPanel = new JPanel ();
    StatusPanel.setLayout (new GridBagLayout ());
    if (fIsPatchGroup)
    	{
    		// Two exclusive radio buttons switch the patch-group filter between definition status
    		// and schedule status.
    		JRadioButton buttonDefinitionStatus = new JRadioButton(" " + WidgetLocale.Lookup("_LABEL_STATUS_FILTER_"));
    		buttonDefinitionStatus.setSelected(true);
    		buttonDefinitionStatus.setActionCommand("event_statusselection");
    		buttonDefinitionStatus.addActionListener(this);

    		JRadioButton buttonDefinitionSchedule = new JRadioButton(" " + WidgetLocale.Lookup("_LABEL_SCHEDULE_FILTER_"));
    		buttonDefinitionSchedule.setSelected(false);
    		buttonDefinitionSchedule.setActionCommand("event_scheduleselection");
    		buttonDefinitionSchedule.addActionListener(this);

    		new BalloonTip(buttonDefinitionStatus, "_LABEL_STATUS_FILTER_");
    		new BalloonTip(buttonDefinitionSchedule, "_LABEL_SCHEDULE_FILTER_");

    		ButtonGroup group = new ButtonGroup ();
    		group.add(buttonDefinitionStatus);
    		group.add(buttonDefinitionSchedule);

    		// Radio buttons stack in column 0, with the label and combo beside the first one in
    		// columns 1 and 2.
    		GridBagConstraints gridbagc = new GridBagConstraints ();
    		gridbagc.gridx = 0;
    		gridbagc.gridy = 0;
    		gridbagc.fill = GridBagConstraints.BOTH;
    		StatusPanel.add (buttonDefinitionStatus, gridbagc);
    		gridbagc.gridx = 0;
    		gridbagc.gridy = 1;
    		gridbagc.fill = GridBagConstraints.BOTH;
    		StatusPanel.add (buttonDefinitionSchedule, gridbagc);
    		
	  		JLabel labelStatus = new JLabel ();
	  		labelStatus.setText (WidgetLocale.Lookup ("_MISC_VIEWMODE_"));
	  		labelStatus.setFont (DefaultFontCN);
	  		GridBagConstraints gridbagcStatus = new GridBagConstraints ();
	  		gridbagcStatus.gridx = 1;
	  		gridbagcStatus.gridy = 0;
	  		GridBagConstraints gridbagcStatusCombo = new GridBagConstraints ();
	  		gridbagcStatusCombo.gridx = 2;
	  		gridbagcStatusCombo.gridy = 0;
	  		gridbagcStatusCombo.insets = new Insets (5, 5, 5, 5);
	  		StatusPanel.add (labelStatus, gridbagcStatus);
	  		StatusPanel.add (comboMode, gridbagcStatusCombo);
    	} 
    	else if ( strObjectType.equals(Handler.OBJECTTYPE_LICENSEDAPPLICATIONS) ) 
    	{
    		// Licensed applications get two rows: the last-evaluation line on top, and the
    		// authorisation, compliance and usage combos below it.
    		JPanel lastEvaluationPane = new JPanel ();
    		lastEvaluationPane.setLayout (new GridBagLayout ());
    	
    		JPanel		authorizationAndUsagePane = new JPanel ();
            authorizationAndUsagePane.setLayout (new GridBagLayout ());
    	
    		// Set before the listeners are added. If adding the first item to an empty combo fires
    		// an action event, the handler sees index 0 equal to the stored 0 and does nothing.
    		iComplianceIndex = new Integer (0);
    		iUsageIndex = new Integer (0);
    	
			comboCompliance = new JComboBox ();
				comboCompliance.setFont (DefaultFontCN);
				comboCompliance.setEditable (false);
				
				comboCompliance.setActionCommand("event_compliancechanged");
				comboCompliance.addActionListener(this);
				comboCompliance.setUI(new MetalComboBoxUI());
				
				comboCompliance.addItem (WidgetLocale.Lookup ("_MISC_COMPLIANCE_ALL_"));
				vecComplianceFilter.add ("");
				
			comboUsage = new JComboBox ();
				comboUsage.setFont (DefaultFontCN);
				comboUsage.setEditable (false);
				
				comboUsage.setActionCommand("event_usagechanged");
				comboUsage.addActionListener(this);
				comboUsage.setUI(new MetalComboBoxUI());
				
				comboUsage.addItem (WidgetLocale.Lookup ("_MISC_COMPLIANCE_ALL_"));
				vecUsageFilter.add ("");
				
				comboCompliance.addItem (WidgetLocale.Lookup (Handler.STATUS_COMPLIANT));
				vecComplianceFilter.add (Handler.STATUS_COMPLIANT);
				comboCompliance.addItem (WidgetLocale.Lookup (Handler.STATUS_NOTCOMPLIANT));
				vecComplianceFilter.add (Handler.STATUS_NOTCOMPLIANT);
				comboCompliance.addItem (WidgetLocale.Lookup (Handler.STATUS_CONFLICT));
				vecComplianceFilter.add (Handler.STATUS_CONFLICT);
				comboCompliance.addItem (WidgetLocale.Lookup (Handler.STATUS_NOTINSTALLED));
				vecComplianceFilter.add (Handler.STATUS_NOTINSTALLED);
				comboCompliance.addItem (WidgetLocale.Lookup (Handler.STATUS_NOTEVALUATED));
				vecComplianceFilter.add (Handler.STATUS_NOTEVALUATED);
	    	int iterations = 5;

	    	//  usage items Usage_0 .. Usage_4
	    	for (int j = 0; j < iterations; j ++)
	    	{
	    		// The usage key is used both as the lookup key for the label and as the filter
	    		// value.
	    		String strValue = "Usage_" + j;
	    		comboUsage.addItem (WidgetLocale.Lookup (strValue));
	    		vecUsageFilter.add (strValue);
	    	}

				
		comboCompliance.setSelectedIndex(0);
		comboUsage.setSelectedIndex(0);
	
		JLabel labelComplianceStatus = new JLabel ();
		labelComplianceStatus.setFont (DefaultFontCN);
		labelComplianceStatus.setText (WidgetLocale.Lookup("_MISC_AUTHORIZATIONSTATUS_"));
		GridBagConstraints gridbagcAuthorizationStatus = new GridBagConstraints ();
		gridbagcAuthorizationStatus.gridx = 0;
		gridbagcAuthorizationStatus.gridy = 0;
	
		GridBagConstraints gridbagcComplianceCombo = new GridBagConstraints ();
	
			gridbagcComplianceCombo.gridx = 1;
			gridbagcComplianceCombo.gridy = 0;
			gridbagcComplianceCombo.insets = new Insets (5, 5, 5, 5);
			authorizationAndUsagePane.add (labelComplianceStatus, gridbagcAuthorizationStatus);
			authorizationAndUsagePane.add (comboMode, gridbagcComplianceCombo);
	      
		JLabel labelComplianceStatus2 = new JLabel ();
		labelComplianceStatus2.setFont (DefaultFontCN);
		labelComplianceStatus2.setText ("  " + WidgetLocale.Lookup("_MISC_COMPLIANCESTATUS_"));
				
		gridbagcAuthorizationStatus.gridx = 2;
		gridbagcAuthorizationStatus.gridy = 0;
	
		gridbagcComplianceCombo.gridx = 3;
		gridbagcComplianceCombo.gridy = 0;
		authorizationAndUsagePane.add (labelComplianceStatus2, gridbagcAuthorizationStatus);
		authorizationAndUsagePane.add (comboCompliance, gridbagcComplianceCombo);
	      
		JLabel labelUsageStatus = new JLabel ();
		labelUsageStatus.setFont (DefaultFontCN);
		labelUsageStatus.setText ("  " + WidgetLocale.Lookup("_MISC_USAGESTATUS_"));
				
		gridbagcAuthorizationStatus.gridx = 4;
		gridbagcAuthorizationStatus.gridy = 0;
	
		gridbagcComplianceCombo.gridx = 5;
		gridbagcComplianceCombo.gridy = 0;
		authorizationAndUsagePane.add (labelUsageStatus, gridbagcAuthorizationStatus);
		authorizationAndUsagePane.add (comboUsage, gridbagcComplianceCombo);
	      
				// Bold version of the user's row font preference, for the evaluation line.
				Font fnt = new Font (consoleNodeServices.GetPreference("RowFontType"),
						   Font.PLAIN,
						   consoleNodeServices.GetPreferenceInteger("RowFontHeight")).deriveFont(Font.BOLD);
			
					JLabel labelLastEvaluationStatus = new JLabel (WidgetLocale.Lookup("_DB_ATTR_LASTEVALUATIONDATE_"));
					labelLastEvaluationStatus.setFont(fnt);
					GridBagConstraints gridbagcLastEvaluationStatus = new GridBagConstraints ();
					gridbagcLastEvaluationStatus.gridx = 0;
					gridbagcLastEvaluationStatus.gridy = 0;
					GridBagConstraints gridbagcLastEvaluationCombo = new GridBagConstraints ();
					gridbagcLastEvaluationCombo.gridx = 1;
					gridbagcLastEvaluationCombo.gridy = 0;
					gridbagcLastEvaluationCombo.insets = new Insets (5, 5, 5, 5);
			        // Shows "not evaluated" until a date is known; GetData replaces the text after
			        // each successful fetch.
			        labelEvaluationStatus.setText (WidgetLocale.Lookup("_STATUS_NOTEVALUATED_") + " - " );
			        if(strEvaluationDate != null && strEvaluationDate.length() > 0)
			        {
			            //Split according to the '.'
			            StringTokenizer st1 = new StringTokenizer(strEvaluationDate,".");
			            String EvaluationDate = st1.nextToken();
			            labelEvaluationStatus.setText ("- " + DateTools.FormatAs(EvaluationDate,GetConsole(),true));
			        }
					labelEvaluationStatus.setFont(fnt);
					lastEvaluationPane.add (labelLastEvaluationStatus, gridbagcLastEvaluationStatus);
					lastEvaluationPane.add (labelEvaluationStatus, gridbagcLastEvaluationCombo);
					
					// The constraints object is reused to place the two sub-panels one under the
					// other in column 0.
					gridbagcLastEvaluationStatus.gridx = 0;
					gridbagcLastEvaluationStatus.gridy = 0;
					StatusPanel.add(lastEvaluationPane, gridbagcLastEvaluationStatus);
					gridbagcLastEvaluationStatus.gridx = 0;
					gridbagcLastEvaluationStatus.gridy = 1;
					
					StatusPanel.add (authorizationAndUsagePane, gridbagcLastEvaluationStatus);
	    	
	    	}
    	else
    	{
	  		// Every other type gets a single label and combo row.
	  		JLabel labelStatus = new JLabel ();
	  		labelStatus.setText (WidgetLocale.Lookup ("_MISC_VIEWMODE_"));
	  		labelStatus.setFont (DefaultFontCN);
	  		GridBagConstraints gridbagcStatus = new GridBagConstraints ();
	  		gridbagcStatus.gridx = 0;
	  		gridbagcStatus.gridy = 0;
	  		GridBagConstraints gridbagcStatusCombo = new GridBagConstraints ();
	  		gridbagcStatusCombo.gridx = 1;
	  		gridbagcStatusCombo.gridy = 0;
	  		gridbagcStatusCombo.insets = new Insets (5, 5, 5, 5);
	  		StatusPanel.add (labelStatus, gridbagcStatus);
	  		StatusPanel.add (comboMode, gridbagcStatusCombo);
    	}

  	// The panel becomes the table's heading, above the rows.
  	table.SetHeadingPanel(StatusPanel);
    }

	/**
	 * Does nothing when no filter combo was built, for example for the three application types.
	 */
	public void SetViewModeBalloonTip(String pMsg)
	{
		if (comboMode != null)
		{
			new BalloonTip(comboMode, pMsg);
		}
	}
	
	protected void AddChartsToPane()
	{
		// Packages are excluded even though fIsOpRule is set for them.
		if ((fIsOpRule && !fIsPackage) || fIsPatchGroup) 
		{
			paneBarChart = new ConsolePaneChart(consoleNodeServices, "Bar Chart")
			{
				String [] labels;
				double [] values;
				protected void GetDataToDisplay()
				{
					if(fIsPatchGroup)
					{
						// The array sizes must match the slots GetValues fills: 3 for patch-group
						// status, 8 for patch-group schedule, 8 for patch scanning, 10 for
						// operational rules.
						int c = 3;
						if(!fPGStatus)
							c = 8;
						labels = new String[c];
						values = new double[c];
						GetValues(labels, values);
					}
					else
					{
						if(strParent.equals("_NODENAME_PATCHSCANNING_"))
						{
							labels = new String[8] ;
							values = new double[8] ;						
							GetValues(labels, values);
						} else
						{
							
							labels = new String[10] ;
							values = new double[10] ;						
							GetValues(labels, values);
						}
					}
				}		
				protected void DisplayData()
				{
					// The last DrawChart argument but one names the chart kind and follows the
					// same mode choice as the slot count.
					if(fIsPatchGroup)
					{
						if(fPGStatus)											
							DrawChart (labels, values, true, "PatchGroup", "");
						else
							DrawChart (labels, values, true, "PatchGroupDetails", "");
					}
					else
					{
						if(strParent.equals("_NODENAME_PATCHSCANNING_"))
							DrawChart (labels, values, true, "PatchScanning", "");
						else
							DrawChart (labels, values, true, "OpRules", "");
					}
				}						
				public Vector GetActionLayer(int line)	{return new Vector();}
			};
			paneBarChart.SetIsAutoRefresh(true);
			paneBarChart.SetTypeOfAutoRefresh("QuickAutoRefresh");
			paneBarChart.AddMouseListener (new MouseInputAdapter()
			{
				public void mouseClicked(MouseEvent e)
				{
					// We want to select the status when the user clicks to see the information about the status directly instead of just select the pane.
					if (e.getClickCount() == 2)
					{
						// A double-click selects the combo item whose label equals the clicked
						// bar's label. That fires event_combo_changed, which resets to page 0 and
						// reloads, and then the view switches to the table pane.
						String strMode = paneBarChart.CheckSelection (e);
						if (strMode != "")
						{
							comboMode.setSelectedItem (strMode);
							GetConsole().GetSelectedConsoleNode().SetSelectedPane (0);
						}
					}
				}
			}
			);
			panePieChart = new ConsolePaneChart(GetConsole(), "Pie Chart")
			{
				String [] labels;
				double [] values;
				protected void GetDataToDisplay()
				{
					if(fIsPatchGroup)
					{
						// Same sizing as the bar chart, so both charts show the same slots.
						int c = 3;
						if(!fPGStatus)
							c = 8;
						labels = new String[c];
						values = new double[c];
						GetValues(labels, values);
					}
					else
					{
						if(strParent.equals("_NODENAME_PATCHSCANNING_"))
						{
							labels = new String[8] ;
							values = new double[8] ;						
							GetValues(labels, values);
						} else
						{							
							labels = new String[10] ;
							values = new double[10] ;						
							GetValues(labels, values);
						}
					}
				}		
				protected void DisplayData()
				{
					if(fIsPatchGroup)
					{
						if(fPGStatus)											
							DrawChart (labels, values, true, "PatchGroup", "");
						else
							DrawChart (labels, values, true, "PatchGroupDetails", "");
					}
					else
					{
						if(strParent.equals("_NODENAME_PATCHSCANNING_"))
							DrawChart (labels, values, true, "PatchScanning", "");
						else
							DrawChart (labels, values, true, "OpRules", "");
					}
				}	
				public Vector GetActionLayer(int line)	{return new Vector();}
			};
			panePieChart.SetIsAutoRefresh(true);
			panePieChart.SetTypeOfAutoRefresh("QuickAutoRefresh");
			panePieChart.AddMouseListener (new MouseInputAdapter()
										{
											public void mouseClicked(MouseEvent e)
											{
												// We want to select the status when the user clicks to see the information about the status directly instead of just select the pane.
												if (e.getClickCount() == 2)
												{
													String strMode = panePieChart.CheckSelection (e);
													if (strMode != "")
													{
														comboMode.setSelectedItem (strMode);
														GetConsole().GetSelectedConsoleNode().SetSelectedPane (0);
													}
												}
											}
										}
										);
			AddPane (paneBarChart, "_TABNAME_BARCHART_", 1);
			AddPane (panePieChart, "_TABNAME_PIECHART_", 2);
		}
	}
	
	/**
	 * Fetches status counts for the parent and writes localised labels and counts into the
	 * caller's arrays. The arrays must be at least as long as the branch being filled. If the
	 * request fails or returns nothing, the arrays are left untouched.
	 */
	public void GetValues(String [] labels, double[] values)
	{
		AgentXmlProxy	xmlProxyRequest;

		xmlProxyRequest = consoleNodeServices.GetAgentProxy(true, false);
	
		Hashtable hash = new Hashtable();
		hash.put(Handler.DB_PARAM_OBJECTID, iParentId);
		if(fIsPatchGroup)
		{
			hash.put(Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_PATCHGROUP);			
			hash.put(Handler.DB_PARAM_RELNAME, Handler.DB_RELATION_PATCHGROUPCHILDSTATUS);
			// For patch groups, SortAttr carries "0" in definition-status mode and "1" in schedule
			// mode, selecting which set of counts comes back.
			hash.put("SortOrder", "1");
			if(fPGStatus)
				hash.put("SortAttr", "0");
			else
				hash.put("SortAttr", "1");
		}			
		else
		{
			if(strParent.equals("_NODENAME_PATCHSCANNING_"))
			{
				hash.put(Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_OPERULEDEVICEASSIGNS);			
				hash.put(Handler.DB_PARAM_RELNAME, Handler.DB_RELATION_PATCHSCANNINGCHILDSTATUS);
			}	
			else
			{
				hash.put(Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_OPERULEDEVICEASSIGNS);			
				hash.put(Handler.DB_PARAM_RELNAME, Handler.DB_RELATION_OPRULEGROUPCHILDSTATUS);						
			}	
		}		
		
		if (xmlProxyRequest.PerformAction(Handler.DB_ACTNAME_OBJECT_GETRELATEOBJECTS, hash))
		{
			Vector result = xmlProxyRequest.GetFieldAsVector (Handler.DB_PARAM_VALUES);
			if (result != null)
			{
				// Only the first entry is read; it maps each status or counter key to its count.
				Hashtable htData = (Hashtable)result.elementAt(0);
				
				if(fIsPatchGroup && fPGStatus)
				{
					labels[0] = WidgetLocale.Lookup(Handler.PATCHMANAGEMENTPREMIUM_STATUS_AFFECTED) ; 
					values[0] = ((Integer) (htData.get(Handler.PATCHMANAGEMENTPREMIUM_STATUS_AFFECTED))).doubleValue();
					labels[1] = WidgetLocale.Lookup(Handler.PATCHMANAGEMENTPREMIUM_STATUS_NOTAFFECTED) ; 
					values[1] = ((Integer) (htData.get(Handler.PATCHMANAGEMENTPREMIUM_STATUS_NOTAFFECTED))).doubleValue();
					labels[2] = WidgetLocale.Lookup(Handler.PATCHMANAGEMENTPREMIUM_STATUS_PATCHINVNOTAVAILABLE) ; 
					values[2] = ((Integer) (htData.get(Handler.PATCHMANAGEMENTPREMIUM_STATUS_PATCHINVNOTAVAILABLE))).doubleValue();

				}
				else if(fIsPatchGroup)
				{
					// Schedule mode fills eight slots in the same order that
					// event_scheduleselection adds the combo items.
					labels[0] = WidgetLocale.Lookup(Handler.STATUS_DESACTIVATED) ; 
					values[0] = ((Integer) (htData.get(Handler.STATUS_DESACTIVATED))).doubleValue();
					labels[1] = WidgetLocale.Lookup(Handler.STATUS_ACTIVATED) ; 
					values[1] = ((Integer) (htData.get(Handler.STATUS_ACTIVATED))).doubleValue();
					labels[2] = WidgetLocale.Lookup(Handler.STATUS_ASSIGNPLANNED) ; 
					values[2] = ((Integer) (htData.get(Handler.STATUS_ASSIGNPLANNED))).doubleValue();
					labels[3] = WidgetLocale.Lookup(Handler.STATUS_INSTALLATIONPLANNED) ; 
					values[3] = ((Integer) (htData.get(Handler.STATUS_INSTALLATIONPLANNED))).doubleValue();
					labels[4] = WidgetLocale.Lookup(Handler.STATUS_TRANSFERINPROGRESS) ; 
					values[4] = ((Integer) (htData.get(Handler.STATUS_TRANSFERINPROGRESS))).doubleValue();
					labels[5] = WidgetLocale.Lookup(Handler.STATUS_INSTALLATIONINPROGRESS) ; 
					values[5] = ((Integer) (htData.get(Handler.STATUS_INSTALLATIONINPROGRESS))).doubleValue();
					labels[6] = WidgetLocale.Lookup(Handler.STATUS_REBOOTMAYBENEEDED) ; 
					values[6] = ((Integer) (htData.get(Handler.STATUS_REBOOTMAYBENEEDED))).doubleValue();					
					labels[7] = WidgetLocale.Lookup(Handler.STATUS_SOMEPATCHESFAILED) ; 
					values[7] = ((Integer) (htData.get(Handler.STATUS_SOMEPATCHESFAILED))).doubleValue();
				}
				else
				{
					if(strParent.equals("_NODENAME_PATCHSCANNING_"))
					{
						labels[0] = WidgetLocale.Lookup(Handler.STATUS_SCANDEFERRED) ; 
						values[0] = ((Integer) (htData.get(Handler.STATUS_SCANDEFERRED))).doubleValue();
						labels[1] = WidgetLocale.Lookup(Handler.STATUS_SCANPAUSED) ; 
						values[1] = ((Integer) (htData.get(Handler.STATUS_SCANPAUSED))).doubleValue();
						labels[2] = WidgetLocale.Lookup(Handler.STATUS_SCANCOMPLETED) ; 
						values[2] = ((Integer) (htData.get(Handler.STATUS_SCANCOMPLETED))).doubleValue();
						labels[3] = WidgetLocale.Lookup(Handler.STATUS_SCANREQUESTED) ; 
						values[3] = ((Integer) (htData.get(Handler.STATUS_SCANREQUESTED))).doubleValue();
						labels[4] = WidgetLocale.Lookup(Handler.STATUS_SCANINPROGRESS) ; 
						values[4] = ((Integer) (htData.get(Handler.STATUS_SCANINPROGRESS))).doubleValue();
						labels[5] = WidgetLocale.Lookup(Handler.STATUS_SCANCANCELLING) ; 
						values[5] = ((Integer) (htData.get(Handler.STATUS_SCANCANCELLING))).doubleValue();
						labels[6] = WidgetLocale.Lookup(Handler.STATUS_SCANOUTOFDATE) ; 
						values[6] = ((Integer) (htData.get(Handler.STATUS_SCANOUTOFDATE))).doubleValue();					
						labels[7] = WidgetLocale.Lookup(Handler.STATUS_SCANFAILED) ; 
						values[7] = ((Integer) (htData.get(Handler.STATUS_SCANFAILED))).doubleValue();
					} else
					{
						// The ten rule counters are in chart order, which differs from the combo's
						// item order; labels, not positions, link a chart bar to a combo item.
						labels[0] = WidgetLocale.Lookup(Handler.GRPCHLDSTATUS_ATTR_NBPAUSED) ; 
						values[0] = ((Integer) (htData.get(Handler.GRPCHLDSTATUS_ATTR_NBPAUSED))).doubleValue();
						labels[1] = WidgetLocale.Lookup(Handler.GRPCHLDSTATUS_ATTR_NBPLANNED) ; 
						values[1] = ((Integer) (htData.get(Handler.GRPCHLDSTATUS_ATTR_NBPLANNED))).doubleValue();
						labels[2] = WidgetLocale.Lookup(Handler.GRPCHLDSTATUS_ATTR_NBWAITING) ; 
						values[2] = ((Integer) (htData.get(Handler.GRPCHLDSTATUS_ATTR_NBWAITING))).doubleValue();
						labels[3] = WidgetLocale.Lookup(Handler.GRPCHLDSTATUS_ATTR_NBSENT) ; 
						values[3] = ((Integer) (htData.get(Handler.GRPCHLDSTATUS_ATTR_NBSENT))).doubleValue();
						labels[4] = WidgetLocale.Lookup(Handler.GRPCHLDSTATUS_ATTR_NBNOTRECEIVED) ; 
						values[4] = ((Integer) (htData.get(Handler.GRPCHLDSTATUS_ATTR_NBNOTRECEIVED))).doubleValue();
						labels[5] = WidgetLocale.Lookup(Handler.GRPCHLDSTATUS_ATTR_NBREADY) ; 
						values[5] = ((Integer) (htData.get(Handler.GRPCHLDSTATUS_ATTR_NBREADY))).doubleValue();
						labels[6] = WidgetLocale.Lookup(Handler.GRPCHLDSTATUS_ATTR_NBSUCCEED) ; 
						values[6] = ((Integer) (htData.get(Handler.GRPCHLDSTATUS_ATTR_NBSUCCEED))).doubleValue();					
						labels[7] = WidgetLocale.Lookup(Handler.GRPCHLDSTATUS_ATTR_NBFAILED) ; 
						values[7] = ((Integer) (htData.get(Handler.GRPCHLDSTATUS_ATTR_NBFAILED))).doubleValue();
						labels[8] = WidgetLocale.Lookup(Handler.GRPCHLDSTATUS_ATTR_NBASSIGNEDOK) ; 
						values[8] = ((Integer) (htData.get(Handler.GRPCHLDSTATUS_ATTR_NBASSIGNEDOK))).doubleValue();
						labels[9] = WidgetLocale.Lookup(Handler.GRPCHLDSTATUS_ATTR_NBOTHER) ; 
						values[9] = ((Integer) (htData.get(Handler.GRPCHLDSTATUS_ATTR_NBOTHER))).doubleValue();
					}
				}	
				
			}
		}
		
		Vector vError = xmlProxyRequest.GetFieldAsVector (Handler.DB_PARAM_ERRORS);
		// Shares the once-per-selection license check with GetData, so whichever fetch returns
		// first triggers it.
		if (fNodeSelected==false && vError != null)
		{
			fNodeSelected = true;
			CheckLicensesRights.CheckLicenseCount ((Hashtable)vError.elementAt(0));
		}
		
		xmlProxyRequest = null;	
	}
	
	/**
	 * Needs at least one selected device row; only the first selected row is queried. The table
	 * and popup are rebuilt on every call.
	 */
	public void AffectingPatchListPopup()
	{
		tableAffectingPatch = new ConsolePaneDataTable (null, GetConsole(), "Persistency.DAPatchManagerCN.tableConfiguration", false)
		{
			public Vector GetActionLayer (int iRow)
			{
				return null;
			}
			public void Reload ()
			{
				tableAffectingPatch.RemoveAllRows();
				
				AgentXmlProxy	xmlProxyRequest =  GetConsole().GetAgentProxy();

				Vector vSelections = tableDevice.GetSelectedRows();
				// The device id of the first selected row, together with the patch group id,
				// identifies the query.
				Integer iDeviceId = (Integer) colDeviceId.GetAt((Integer) vSelections.elementAt(0));
				
				Hashtable hash = new Hashtable();
				hash.put(Handler.DB_PARAM_DEVICEID,		  		iDeviceId);
				hash.put(Handler.DB_PARAM_PATCHGROUPID,  		iParentId);
				
				if (xmlProxyRequest.PerformAction("V64DbPatchManagementPremiumGetAffectingPatches", hash))
				{
					Vector patches = xmlProxyRequest.GetFieldAsVector (Handler.DB_PARAM_VALUES);
					if (patches != null)
					{
						 for(int i = 0; i < patches.size(); i++)
						 {
							 Hashtable ht =  (Hashtable) patches.elementAt(i);
							 String name =  (String)ht.get(Handler.AGTMOD_PATCHMANAGER_PARAM_PATCHNAME);
							 String ref =  (String)ht.get(Handler.AGTMOD_PATCHMANAGER_PARAM_REFERENCE);
							 Vector row = new Vector();
							 row.add(name);
							 row.add(ref);
							 // Each patch becomes one row of name and reference, matching the two
							 // columns added below.
							 tableAffectingPatch.AddRow(row);						
						 }						
					}
				}
				super.Reload();
			}
			public void RowDoubleClicked (int iRow) 
			{	}
		};
		
		tableAffectingPatch.AddColumn(WidgetLocale.Lookup("_COLNAME_NAME_"));
		tableAffectingPatch.AddColumn(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_REFERENCE));

		AffectingPatchPopup = new PopupBase ("_POPUP_AFFECTINGPATCHES_SUBTITLE_", PopupBase.CLOSE_BUTTON, GetConsole())
		{
			public void OkClicked ()
			{
				CloseWindow();
			}
		};
			
		tableAffectingPatch.SetSelectabilityToSingleRow();
		AffectingPatchPopup.GetPanel().add(tableAffectingPatch.GetWidget());
		
		Dimension ssz = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension   msz = AffectingPatchPopup.getPreferredSize();
		// Centres the popup on screen. For example, a 1920x1080 screen and a 400x300 popup give a
		// location of (760, 390).
		AffectingPatchPopup.setLocation((int)(ssz.width/2-msz.getWidth()/2), (int)(ssz.height/2-msz.getHeight()/2));
		tableAffectingPatch.Reload();
		AffectingPatchPopup.setVisible(true);
	}

	// Delegates to the four-argument overload with its last flag set
	 protected int ChangeStatus(int iAction, String strItem, String strItemID) {
	    	// iAction is passed on as the row index.
	    	return ChangeStatus(iAction, strItem, strItemID, true);
	    }
    
    /**
     * Writes a new status on an assignment and returns the agent result code, after showing a
     * message for the known rule and application-list codes. For an inherited row being
     * unassigned, it changes the group assignment instead of the device one.
     */
    protected int ChangeStatus(int iRow, String strStatus, String strMessAndActivityAction,boolean fChangeMessAssignmentInheritedFromGroup)
    {
        int iRestult = 0;
        AgentXmlProxy agentProxy = GetConsole().GetAgentProxy();
        String strObjectnameToChange = null;
        
        // Takes the group path only for unassign, on a row with a non-empty inherited-group cell
        // whose status is not "not received", when the flag allows it, and not for monitored
        // objects or licensed applications.
        if (  !strObjectType.equals(Handler.OBJECTTYPE_MONITOREDOBJECT) && !strObjectType.equals(Handler.OBJECTTYPE_LICENSEDAPPLICATIONS) && strMessAndActivityAction.equals("event_unassign_device") && !colDeviceInheritedFromGroup.GetAt(iRow).toString().equals("") && 
             fChangeMessAssignmentInheritedFromGroup && !((String)colStatus.GetAt(iRow)).equals(WidgetLocale.Lookup(Handler.STATUS_NOTRECEIVED)))		{
            //The device is assigned via a group: change the status of the group assignment instead
                
            Hashtable htRelatedObjectParams = new Hashtable();
            htRelatedObjectParams.put(Handler.DB_PARAM_OBJECTID, iParentId);
            //Object type of the group assignment record
            String strLocalObjectType = "";
        
            // Each parent type lists its group assignments through its own group relation, and
            // strLocalObjectType names the record type to update.
            htRelatedObjectParams.put(Handler.DB_PARAM_OBJECTTYPE, strObjectType);
            if ( strObjectType.equals(Handler.OBJECTTYPE_OPERULE)){
                htRelatedObjectParams.put(Handler.DB_PARAM_RELNAME, Handler.DB_RELATION_OPRULEGROUP);
                strLocalObjectType = Handler.OBJECTTYPE_OPERULEGROUPASSIGNS;
            }else if ( strObjectType.equals(Handler.OBJECTTYPE_OPPKG)){
                htRelatedObjectParams.put(Handler.DB_PARAM_RELNAME, Handler.DB_RELATION_OPPKGGROUP);
                strLocalObjectType = Handler.OBJECTTYPE_OPERULEGROUPASSIGNS;
            }else if ( fIsApplication)
            {
                    htRelatedObjectParams.put(Handler.DB_PARAM_RELNAME, Handler.DB_RELATION_APPLICATIONGROUPS);
                    strLocalObjectType = Handler.OBJECTTYPE_APPLICATIONLISTSGROUPASSIGN;
            }else if (fIsInventoryFilter )
            {
                    htRelatedObjectParams.put(Handler.DB_PARAM_RELNAME, Handler.DB_RELATION_FILTERDEVICEGROUP);
                    strLocalObjectType = Handler.OBJECTTYPE_FILTERGROUPASSIGN;
            }
            boolean fRet = agentProxy.PerformAction(Handler.DB_ACTNAME_OBJECT_GETRELATEOBJECTS, htRelatedObjectParams);		        
            if ( fRet)
            {
                Vector assignData = agentProxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);
                if ( assignData != null)
                {
                    // Scans backwards and stops at the first group whose name equals the row's
                    // inherited-group text, so when two groups share a name the later entry wins.
                    for (int i = assignData.size()-1; i >= 0; i--)
                    {
                        //look for the related group the device was inherited from

                        Hashtable ht = (Hashtable) assignData.elementAt(i);
                        String strObjectName = (String)ht.get(Handler.DB_PARAM_OBJECTNAME);
                        if ( strObjectName.equals((String)colDeviceInheritedFromGroup.GetAt(iRow)))
                        {
                            Integer iAssignId = (Integer) ht.get(Handler.DB_PARAM_ASSIGNID);
                            Integer iObjectId = (Integer) ht.get(Handler.DB_PARAM_OBJECTID);
                            // The group must pass the admin check for assign; otherwise an error
                            // is shown and no status is written.
                            if (ObjectTools.CheckAdminAccess(iParentId,  strObjectType, GetConsole(), iObjectId, Handler.OBJECTTYPE_DEVICE_GROUP, Handler.CAPOPERATION_ASSIGN))
                            {
                                Hashtable ht2 = new Hashtable();
                                ht2.put(Handler.DB_PARAM_STATUS,strStatus);
                                ObjectTools.SetAttributes(iAssignId, strLocalObjectType, ht2, GetConsole());
                            }
                            else
                                OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_MESSAGEBOX_NOASSIGNRIGHT_"), JOptionPane.OK_OPTION);
                            break;
                        }		                
                    } //end for
                }//end if
            }//end if
            // The result reported is the proxy's latest result after this path's calls.
            iRestult = agentProxy.GetLatestResult();	            
        }
        else
        {
            Hashtable htSetAttributesParams = new Hashtable();
            htSetAttributesParams.put(Handler.DB_PARAM_STATUS,strStatus);
                
                
            // Picks the assignment record type from the flags. Licensed applications write nothing
            // and return 0. Rules, packages and patch groups all use the rule-device assignment
            // type.
            if ( strObjectType.equals(Handler.OBJECTTYPE_MONITOREDOBJECT))
                iRestult = ObjectTools.SetAttributes((Integer)colAssignId.GetAt(iRow), Handler.OBJECTTYPE_MONITOBJDEVICEASSIGN, htSetAttributesParams, GetConsole());
            else if ( fIsApplication )
                iRestult = ObjectTools.SetAttributes((Integer)colAssignId.GetAt(iRow), Handler.OBJECTTYPE_APPLICATIONLISTSDEVICEASSIGN, htSetAttributesParams, GetConsole());
            else if ( fIsInventoryFilter)
                iRestult = ObjectTools.SetAttributes((Integer)colAssignId.GetAt(iRow), Handler.OBJECTTYPE_FILTERDEVICEASSIGN, htSetAttributesParams, GetConsole());
            else if ( !strObjectType.equals(Handler.OBJECTTYPE_LICENSEDAPPLICATIONS))
                iRestult = ObjectTools.SetAttributes((Integer)colAssignId.GetAt(iRow), Handler.OBJECTTYPE_OPERULEDEVICEASSIGNS, htSetAttributesParams, GetConsole());
                
        }		
        
        // Only these codes produce a message here; any other nonzero result is just returned.
        if ( iRestult == Handler.V64_ERROR_RULEALREADYACTIVE)
            OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_INFORMATION_"), WidgetLocale.Lookup("_MESSAGEBOX_OPRULE_RULEALREADYACTIVE_"), JOptionPane.INFORMATION_MESSAGE);
        else if (iRestult == Handler.V64_ERROR_RULEWITHOUTSTEP)
            OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_INFORMATION_"), WidgetLocale.Lookup("_MESSAGEBOX_OPRULE_RULEWITHOUTSTEP_"), JOptionPane.INFORMATION_MESSAGE);
        else if (iRestult == Handler.V64_ERROR_RULEWAITINGTOBESENT)
            OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_INFORMATION_"), WidgetLocale.Lookup("_MESSAGEBOX_OPRULE_ASSIGNMENTWAITING_"), JOptionPane.INFORMATION_MESSAGE);
        else if (iRestult == Handler.V64_ERROR_APPLISTWITHOUTAPPLICATION)
            OptionPane.ShowMessageDialog(consoleNodeServices, WidgetLocale.Lookup("_MESSAGEBOXTITLE_INFORMATION_"), WidgetLocale.Lookup("_ERRORCODE_"+Handler.V64_ERROR_APPLISTWITHOUTAPPLICATION+"_"), JOptionPane.INFORMATION_MESSAGE);	
        strObjectnameToChange = null;
        return iRestult;	
    }
    
    public void actionPerformed( ActionEvent e )
    {
        AgentXmlProxy axp = GetConsole().GetAgentProxy();
        Integer iSum = new Integer(0);
        SystemVariable sysFP = null; 
        // When this system variable is non-empty, unassign is also subject to the rule checks
        // below.
        sysFP = SystemVariable.GetSysVar(Handler.DB_SYSVAR_GROUP_SECURITY, Handler.DB_SYSVAR_FPINTEGRATION);
        // For an operational-rule parent, the assign, activate, advertise and reassign actions,
        // plus unassign when the variable is set, first pass the rule-state checks below; any
        // failure stops the action.
        if( ((      e.getActionCommand().equals( "event_assign_device" )) ||
                       ((   e.getActionCommand().equals( "event_unassign_device" ))  &&  (sysFP.toString().length() != 0) )  ||
                       (   e.getActionCommand().equals( "event_activate_oprule" )) ||
                       (   e.getActionCommand().equals( "event_advertise_oprule" )) ||
                       (   e.getActionCommand().equals( "event_reassign_oprule" ))) && 
                       (strObjectType.equals(Handler.OBJECTTYPE_OPERULE)))
        {
            String strTemp = Handler.OBJECTTYPE_OPERULE;
            String strFPmode = "_FPDEPLOY_NOTAVAILABLE_";
            Hashtable ht = new Hashtable();
            ht.put(Handler.DB_PARAM_OPRULEID, iParentId);
            // Reads the rule type, its deployment setting and a result code. If the info request
            // fails, the type keeps its default, so the package-wait check below is skipped.
            if(axp.PerformAction(Handler.DB_ACTNAME_OPRULE_GETINFO, ht))
            {
                Vector vTemp = axp.GetFieldAsVector( Handler.DB_PARAM_OPRULETYPE );
                if(vTemp != null)strTemp = ( (String) vTemp.elementAt( 0 ));
                vTemp = axp.GetFieldAsVector( "FPDeployment" );
                // Under the change-approval deployment setting, assigning and unassigning are
                // refused with a warning.
                if(( vTemp != null ) && ( (String) vTemp.elementAt( 0 )).equals("_FPDEPLOY_CHANGEAPPROVAL_") && ((   e.getActionCommand().equals( "event_assign_device" ))|| (   e.getActionCommand().equals( "event_unassign_device" ))) )
                {
                    OptionPane.ShowMessageDialog( GetConsole(), WidgetLocale.Lookup( "_MESSAGEBOXTITLE_WARNING_" ), 
                        WidgetLocale.Lookup( "_ERRORCODE_16226_" ), JOptionPane.WARNING_MESSAGE );
                    return;                    
                }
                vTemp = axp.GetFieldAsVector( Handler.DB_PARAM_RESULT ) ;
                if( vTemp != null )
                {
                    Integer iTmp = (Integer) vTemp.elementAt( 0 );
                    // A nonzero result is shown as the matching error-code message and stops the
                    // action.
                    if(iTmp.intValue() != 0)
                    {
                        OptionPane.ShowMessageDialog( GetConsole(), WidgetLocale.Lookup( "_MESSAGEBOXTITLE_WARNING_" ), 
                        WidgetLocale.Lookup( "_ERRORCODE_" + iTmp + "_" ), JOptionPane.WARNING_MESSAGE );
                        return;    
                    }
                }
            }
            // A software-distribution rule still waiting for its package blocks every checked
            // action except unassign.
            if(strTemp.equals(Handler.OPRULETYPE_SWDIST) && !e.getActionCommand().equals( "event_unassign_device") )  
            {
                ht.clear();
                ht.put( Handler.DB_PARAM_OPRULEID, iParentId);
                if(axp.PerformAction(Handler.DB_ACTNAME_OPRULE_ISOPRULEWAITINGFORPACKAGE, ht))
                {
                    Vector vTemp = axp.GetFieldAsVector( Handler.DB_PARAM_RESULT ) ;
                    if( vTemp != null )
                    {
                        if( (vTemp.size() > 0) && ((Integer) vTemp.elementAt( 0 )).intValue() > 0 )
                        { 
                            OptionPane.ShowMessageDialog( GetConsole(), WidgetLocale.Lookup( "_MESSAGEBOXTITLE_WARNING_" ), 
                                                WidgetLocale.Lookup( "_MESSAGEBOX_OPRULEWAITINGFORPACKAGE_" ), JOptionPane.ERROR_MESSAGE );
                            return;
                        }
                    }
                }
            }
        }
        
        
        // Read once here for the whole handler; the assign popup re-reads them when it saves.
        String strAssignActivation = GetConsole().GetPreference("AssignActivation");
        String strUnassignActivation = GetConsole().GetPreference("UnassignActivation");
        
        if( e.getActionCommand().equals( "event_combo_changed" ) )
        {
            Integer iNewCombo = new Integer( comboMode.getSelectedIndex() );
            // Nothing happens when the index is unchanged, so re-selecting the same item does not
            // reload.
            if( iNewCombo.intValue() != iStatusViewMode.intValue() )
            {
                iStatusViewMode = iNewCombo;
                
                if( fReloadOnComboChanged )
                {
                    // A new status filter starts again from page 0. The compliance and usage
                    // handlers below keep the current page.
                    tableDevice.SetPageNumber(0);
                    tableDevice.startReloadAsync();
                }
            }
        }
        else if( e.getActionCommand().equals( "event_compliancechanged" ) )
        {
            Integer iNewCompliance = new Integer( comboCompliance.getSelectedIndex() );
            if( iNewCompliance.intValue() != iComplianceIndex.intValue() )
            {
                iComplianceIndex = iNewCompliance;
                if( fReloadOnComboChanged )
                {
                    tableDevice.startReloadAsync();
                }
            }
        } 
            else if( e.getActionCommand().equals( "event_usagechanged" ) )
        {
            Integer iNewUsage = new Integer( comboUsage.getSelectedIndex() );
            if( iNewUsage.intValue() != iUsageIndex.intValue() )
            {
                iUsageIndex = iNewUsage;
                if( fReloadOnComboChanged )
                {
                    tableDevice.startReloadAsync();
                }
            }
        }  
        else if( e.getActionCommand().equals( "event_assign_device" ) )
        {
            // The missing-right error uses error code 12 for each capability-gated action in this
            // method.
            if( !CheckCapabilitiesRights.CheckCapability( this.GetConsole(), strCapability ) )
            {
                OptionPane.ShowMessageDialog( this.GetConsole(), WidgetLocale.Lookup( "_MESSAGEBOXTITLE_ERROR_" ),
                                              WidgetLocale.Lookup( "_ERRORCODE_12_" ), JOptionPane.ERROR_MESSAGE );
                return;
            }
            else
            {
                Hashtable apphtable = new Hashtable();
                String strRelation;

                //get the "Assignment" relation to select the entity for the assignment
                if( strObjectType.equals( Handler.OBJECTTYPE_OPERULE ) )
                    strRelation = Handler.DB_RELATION_OPRULEDEVICE;
                else if( strObjectType.equals( Handler.OBJECTTYPE_MONITOREDOBJECT ) )
                    strRelation = Handler.DB_RELATION_MONITOBJDEVICE;
                else if( fIsApplication )
                    strRelation = Handler.DB_RELATION_APPLICATIONDEVICES;
                else if( strObjectType.equals( Handler.OBJECTTYPE_LICENSEDAPPLICATIONS ) )
                    strRelation = Handler.DB_RELATION_LICENSEDAPPLICATIONDEVICES;
                else if( fIsInventoryFilter )
                    strRelation = Handler.DB_RELATION_FILTERDEVICE;
                else if( fIsPatchGroup )
                    strRelation = Handler.DB_RELATION_PATCHGROUPDEVICE;
                else
                    strRelation = Handler.DB_RELATION_OPPKGDEVICE;
                
                //If Monitored object or Application list, verify that you have enough Monitored Object or Application Manager licenses available
                
                if ((strObjectType.equals( Handler.OBJECTTYPE_MONITOREDOBJECT )) || (fIsApplication))
                {
                    apphtable.clear();
                    String feature = Handler.DB_LICENSEFEATURE_OBJECTMONITORING;
                    if (fIsApplication) feature = Handler.DB_LICENSEFEATURE_APPLICATIONMANAGEMENT;
                    
                    apphtable.put(Handler.DB_PARAM_LICENSE_FEATURENAME, feature);
                    if( axp.PerformAction(Handler.DB_ACTNAME_GET_AVAILABLE_LICENSES_COUNT, apphtable))
                    {
                        Vector vecValues = axp.GetFieldAsVector( Handler.DB_PARAM_RESULT );
                        if(vecValues != null)
                        {
                            Integer temp = (Integer) vecValues.elementAt( 0);
                            if(temp.intValue() != 0)
                            {
                                OptionPane.ShowMessageDialog( GetConsole(), WidgetLocale.Lookup( "_MESSAGEBOXTITLE_WARNING_" ), 
                                WidgetLocale.Lookup( "_ERRORCODE_" + temp + "_" ), JOptionPane.WARNING_MESSAGE );
                                return;
                            }
                        }
                    }
                }
                
                //If Operational Rule or Monitored Object or Inventory Filter, check if user has rights to create/modify 
                //Operational Rule due to Assigned Device limitation
                if( fIsOpRule || strObjectType.equals( Handler.OBJECTTYPE_MONITOREDOBJECT )|| 
                    fIsInventoryFilter || fIsApplication )
                {
                    boolean fScheduleOk = true;
                    // For rules, the prompt needs the schedule capability; the other types skip
                    // that check.
                    if(fIsOpRule) //we do not check on monitored object or Inventory filter or application
                        fScheduleOk = CheckCapabilitiesRights.CheckCapability( this.GetConsole(), strScheduleCapability ); 
                    // In semi-automatic mode, the user's answer is stored as
                    // SemiAutomaticActivation and pushed to the database before the selection
                    // popup opens.
                    if( fScheduleOk && strAssignActivation.equals( "_DB_ACTIVATION_SEMIAUTOMATIC_" ) )
                    {
                        String strMessage = new String();
                        if( strObjectType.equals( Handler.OBJECTTYPE_MONITOREDOBJECT ) )
                            strMessage = WidgetLocale.Lookup( "_MESSAGEBOX_MONITOBJ_AUTOMATIC_ACTIVATION_" );
                        else if( fIsInventoryFilter)
                            strMessage = WidgetLocale.Lookup( "_MESSAGEBOX_INVFILTER_AUTOMATIC_ACTIVATION_" );
                        else if( fIsApplication)
                            strMessage = WidgetLocale.Lookup( "_MESSAGEBOX_APPLIST_AUTOMATIC_ACTIVATION_" );
                        else
                            strMessage = WidgetLocale.Lookup( "_MESSAGEBOX_AUTOMATIC_ACTIVATION_" );

                        int iChoice = OptionPane.ShowConfirmDialog( this.GetConsole(), WidgetLocale.Lookup( "_MESSAGEBOXTITLE_CONFIRM_" ),
                                                                            strMessage, JOptionPane.QUESTION_MESSAGE );

                        if( iChoice == OptionPane.YES_OPTION )
                            GetConsole().SetPreference( "SemiAutomaticActivation", "1" );
                        else
                            GetConsole().SetPreference( "SemiAutomaticActivation", "0" );

                        GetConsole().SendAllAdminPrefToDb();
                    }
                }
                
                // The popup selects devices or device groups for the parent. Licensed applications
                // get a different note text.
                new SelectObjectPopup( this.GetConsole(), iParentId,
                                        strObjectType,
                                        Handler.OBJECTTYPE_DEVICE,
                                        Handler.OBJECTTYPE_DEVICE_GROUP,
                                        "_WINTITLE_ASSIGNDEVICEOR_POPUP_",
                                        (( strObjectType.equals( Handler.OBJECTTYPE_LICENSEDAPPLICATIONS ) ) ? "_POPUP_SELECTEXISTINGDEVICE_NOTE_" : "_POPUP_DEVICEAGENT_NOTE_" ), 
                                        strRelation,
                                        SelectBasePopup.SELECT_ATOM, false )
                {
                    public void keyPressed ( KeyEvent e )
                    {
                        // Enter is not passed to the base handler; other keys are.
                        if( e.getKeyCode() != KeyEvent.VK_ENTER ){super.keyPressed(e);}
                    }
                    // Runs with the entries the user picked, each a hashtable holding an object
                    // id, name and small icon.
                    public void SaveUserInput( Vector vecValuesFields )
                    {
                        AgentXmlProxy axp = GetConsole().GetAgentProxy();
                        String strAssignActivation = GetConsole().GetPreference( "AssignActivation" );
                        String strSemiAutomaticActivation = GetConsole().GetPreference("SemiAutomaticActivation");
                        
                       
                        //need to get status of Auto activation from pref 
                        
                        if( AssignedDeviceCN.this.fIsOpRule )
                        {                                        
                            //check dependancies
                            if(( strAssignActivation.equals( Handler.DB_PARAM_ACTIVATION_AUTOMATIC ) ) || 
                               ( strAssignActivation.equals( Handler.DB_PARAM_ACTIVATION_PROMPT ) && strSemiAutomaticActivation.equals("1")))
                            {
                                    Vector vChildIds = new Vector();
                                    boolean fImpact = false;
                                    Hashtable ht = new Hashtable();
                                    int iResponse = 1;

                                    // All picked ids go into one check of whether dependent
                                    // assignments are missing for this relation.
                                    for( int idx = vecValuesFields.size()-1; idx >= 0; idx-- )
                                    {
                                        vChildIds.add( (Integer) ((Hashtable) vecValuesFields.elementAt(idx)).get( Handler.DB_PARAM_OBJECTID ));
                                    }
                                    ht.put( Handler.DB_PARAM_OBJECTID, iParentId );
                                    ht.put( Handler.DB_PARAM_CHILDID, vChildIds );
                                    ht.put( Handler.DB_PARAM_RELNAME, AssignedDeviceCN.this.strRelationDevice  );


                                    if( axp.PerformAction( Handler.DB_ACTNAME_OPRULE_ISDEPASSIGNMISSING, ht ))
                                    {
                                        Vector vecValuesFields2 = axp.GetFieldAsVector( Handler.DB_PARAM_RESULT );

                                        fImpact = ((Boolean ) vecValuesFields2.elementAt(0) ).booleanValue();
                                    }
                                    // With no impact no question is asked, and the stored
                                    // preference follows from the initial response value.
                                    if( fImpact )    
                                       iResponse = OptionPane.ShowConfirmCancelDialog( GetConsole(), WidgetLocale.Lookup( "_MESSAGEBOXTITLE_QUESTION_" ), 
                                                                                                WidgetLocale.Lookup( "_MESSAGEBOX_DEPENDENTOPRULE_ACTIVATE_" ), JOptionPane.QUESTION_MESSAGE );

                                    // Cancel abandons the whole assignment before any relation is
                                    // created.
                                    if( iResponse == OptionPane.CANCEL_OPTION )
                                        return;

                                    if( iResponse == OptionPane.YES_OPTION )
                                        GetConsole().SetPreference( "AutomaticDependenciesActivation", "1" );
                                    else
                                        GetConsole().SetPreference( "AutomaticDependenciesActivation", "0" );

                                    GetConsole().SendAllAdminPrefToDb();
                            }
                            
                            Hashtable htCheck = new Hashtable();
                            htCheck.put( Handler.DB_PARAM_RELNAME, AssignedDeviceCN.this.strRelationDevice );
                            htCheck.put( Handler.DB_PARAM_OBJECTID, iParentId );
                            // When the relation supports network install, a popup lets the user
                            // choose. Cancelling it sets fActionCancel and stops here.
                            if( axp.PerformAction( "V64dbCheckSupportNetworkInstall", htCheck) )
                            {
                                Vector vecValues = axp.GetFieldAsVector( Handler.DB_PARAM_SUPPORTNETWORKINSTALL );
                                if( ( (Integer) vecValues.elementAt( 0 )).intValue() > 0 )
                                {
                                    SelectNetworkInstallPopup netInst = new SelectNetworkInstallPopup( GetConsole(), iParentId,
                                                         Handler.OBJECTTYPE_DEVICE, AssignedDeviceCN.this.strRelationDevice ) 
                                    {
                                        protected void CancelClicked()
                                        {
                                            AssignedDeviceCN.this.fActionCancel = true;
                                            super.CancelClicked();
                                        }
                                    };
                                    netInst.setVisible( true );
                                    if( AssignedDeviceCN.this.fActionCancel )
                                        return;
                                }
                            }
                        }
                        
                        // Create a relation "Operational Rule - Devices" for every selected object of the popup
                        Vector vecErrors = new Vector();
                        Vector vecIcons = new Vector();
                        Vector vecIds = new Vector();
                        Vector vecNames = new Vector();
                        Vector vecIconsTmp = new Vector();
                        boolean fNoRight = false;
                        boolean fNoCorrectOs = false;
                        
                        // Sorts the picks into allowed ones and rejected ones, keeping rejected
                        // names and icons for the error popup.
                        for( int idx = vecValuesFields.size()-1; idx >= 0; idx-- )
                        {
                            Hashtable ht = (Hashtable) vecValuesFields.elementAt( idx );
                            Integer iDeviceId      = (Integer) ht.get( Handler.DB_PARAM_OBJECTID );
                            String strDeviceName  = (String)  ht.get( Handler.DB_PARAM_OBJECTNAME );
                            String strDeviceIcon  = (String)  ht.get( Handler.DB_PARAM_OBJECTSMALLICON );
                            
                            // Under a monitored-object parent, only devices whose icon name
                            // contains "win" are accepted; the rest are rejected as the wrong OS.
                            if(( GetParentType().equals(Handler.OBJECTTYPE_MONITOREDOBJECT)) && (!strDeviceIcon.matches(".*win.*")))
                            {
                               fNoCorrectOs = true;
                               vecErrors.add( strDeviceName );
                               vecIcons.add( strDeviceIcon );
                            }
                            else
                            {
                                // The admin check runs per device against the parent. Failures set
                                // fNoRight but do not stop the other devices.
                                if( !ObjectTools.CheckAdminAccess( iParentId, GetParentType(), 
                                                                   GetConsole(), iDeviceId, Handler.OBJECTTYPE_DEVICE, Handler.CAPOPERATION_ASSIGN ))
                                {
                                    fNoRight = true;
                                    vecErrors.add( strDeviceName );
                                    vecIcons.add( strDeviceIcon );
                                } 
                                else
                                {
                                    vecIds.add( iDeviceId );    
                                    vecNames.add( strDeviceName );
                                    vecIconsTmp.add( strDeviceIcon );
                                }
                            }
                        }

                        // Relation for the new links, chosen by parent type as in
                        // FinishInitialisation.
                        String strRelationWithDevice = new String ();
                        if( GetParentType().equals( Handler.OBJECTTYPE_OPERULE ))
                            strRelationWithDevice = Handler.DB_RELATION_OPRULEDEVICE;
                        else if( GetParentType().equals( Handler.OBJECTTYPE_MONITOREDOBJECT ))
                            strRelationWithDevice = Handler.DB_RELATION_MONITOBJDEVICE;
                        else if ( AssignedDeviceCN.this.fIsApplication )
                            strRelationWithDevice = Handler.DB_RELATION_APPLICATIONDEVICES;
                        else if ( AssignedDeviceCN.this.fIsInventoryFilter ) 
                        {
                            strRelationWithDevice = Handler.DB_RELATION_FILTERDEVICE;
                        }
                        else if( AssignedDeviceCN.this.fIsPatchGroup)
                            strRelationWithDevice = Handler.DB_RELATION_PATCHGROUPDEVICE;
                        else if( GetParentType().equals( Handler.OBJECTTYPE_LICENSEDAPPLICATIONS ))
                            strRelationWithDevice = Handler.DB_RELATION_LICENSEDAPPLICATIONDEVICES;
                        else strRelationWithDevice = Handler.DB_RELATION_OPPKGDEVICE;
                                                        
                        VectorWrapper extraInfoWrapper = new VectorWrapper();
                        // Only the allowed ids are linked. On failure, the extra info names the
                        // child ids that failed.
                        int iErrorCode = ObjectTools.CreateRelation( vecIds, Handler.OBJECTTYPE_DEVICE, GetParentType(), iParentId,
                                                                     strRelationWithDevice, extraInfoWrapper, GetConsole() );
                        
                        if( iErrorCode != 0 )
                        {
                            Hashtable extraInfo = (Hashtable) extraInfoWrapper.vector.elementAt( 0 );
                            // Several failing ids come back as a vector and are matched to names.
                            // For example, ids [10, 11, 12] with failures [11] add only device
                            // 11's name and icon to the error list.
                            if( extraInfo.get( Handler.DB_PARAM_CHILDID ) instanceof Vector )
                            {
                                Vector vChildId = (Vector) extraInfo.get( Handler.DB_PARAM_CHILDID );
                                for( int i=0 ; i < vecIds.size() ; i++ )
                                    for( int j=0 ; j < vChildId.size() ; j++ )
                                        if( ((Integer) vecIds.elementAt( i )).intValue() == 
                                            ((Integer) vChildId.elementAt( j )).intValue() )
                                        {
                                            vecErrors.add( (String) vecNames.elementAt( i ));
                                            vecIcons.add( (String) vecIconsTmp.elementAt( i )   );
                                            break;
                                        }
                            }
                            else
                            {
                                // A single failing id comes back as an integer, and its position
                                // in vecIds finds its name and icon.
                                int iIdx = vecIds.indexOf( new Integer( ((Integer) extraInfo.get( Handler.DB_PARAM_CHILDID )).intValue() ) );
                                vecErrors.add( (String) vecNames.elementAt( iIdx ));
                                vecIcons.add( (String) vecIconsTmp.elementAt( iIdx )   );
                            }
                        }
                        // One message is chosen: a known error code first, then missing rights,
                        // then any other nonzero code. A wrong-OS rejection gets a separate popup.
                        if( iErrorCode == Handler.V64_ERROR_RULEWITHOUTSTEP )
                            AssignedDeviceCN.this.UserValidationPopup(WidgetLocale.Lookup( "_ERRORCODE_" + Handler.V64_ERROR_RULEWITHOUTSTEP + "_" ), vecErrors, vecIcons  );
                        else if( iErrorCode == Handler.V64_ERROR_APPLISTWITHOUTAPPLICATION )
                            AssignedDeviceCN.this.UserValidationPopup( WidgetLocale.Lookup( "_ERRORCODE_" + Handler.V64_ERROR_APPLISTWITHOUTAPPLICATION + "_" ), vecErrors, vecIcons  );
                        else if( iErrorCode == Handler.V64_ERROR_LICENSEDAPPWITHOUTAPPLICATION )
                            AssignedDeviceCN.this.UserValidationPopup( WidgetLocale.Lookup( "_ERRORCODE_" + Handler.V64_ERROR_LICENSEDAPPWITHOUTAPPLICATION + "_" ), vecErrors, vecIcons  );
                        else if( fNoRight )
                            AssignedDeviceCN.this.UserValidationPopup( WidgetLocale.Lookup( "_MESSAGEBOX_NOASSIGNRIGHT_" ), vecErrors, vecIcons  );
                        else if( iErrorCode != 0)
                            AssignedDeviceCN.this.UserValidationPopup( WidgetLocale.Lookup( "_ERRORCODE_" + iErrorCode + "_" ), vecErrors, vecIcons  );
                        
                        if( fNoCorrectOs )
                            AssignedDeviceCN.this.UserValidationPopup( WidgetLocale.Lookup( "_MESSAGEBOX_NOCORRECTOS_" ), vecErrors, vecIcons  );
                        
                        // The network-install preference is reset to "0" after every save.
                        GetConsole().SetPreference("NetworkInstallActivation","0");
                        GetConsole().SendAllAdminPrefToDb();
                    }

                }.setVisible( true );
            }
        }
        else if( e.getActionCommand().equals( "event_unassign_device" ) )
        {
            if( !CheckCapabilitiesRights.CheckCapability( this.GetConsole(), strCapability ) )
            {
                OptionPane.ShowMessageDialog( this.GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
                                              WidgetLocale.Lookup( "_ERRORCODE_12_" ), JOptionPane.ERROR_MESSAGE );
                return;
            }
            else
            {
                // Remove the relation "Operational Rule - Package" or "Monitored Obj - Assigned Devices"
                int iRes = 0;
                int iConfirm = 1;
                Vector vSelectedRows = tableDevice.GetSelectedRows();
                // For rules, any row assigned by a monitored object stops the whole unassign with
                // a read-only warning.
                if(fIsOpRule && colSpecialCase != null)
                {
                    int iTmp;
                    for(int a=0; a< vSelectedRows.size(); a++)
                    {
                        iTmp = (Integer) vSelectedRows.elementAt( a );
                        String strTmp = (String) colSpecialCase.GetAt(iTmp);
                        String str = WidgetLocale.Lookup(strTmp);
                        if( str.equals(WidgetLocale.Lookup( "_Mobj_" ))) 
                        {
                            OptionPane.ShowMessageDialog( GetConsole(), WidgetLocale.Lookup( "_MESSAGEBOXTITLE_WARNING_" ), 
                                                        WidgetLocale.Lookup( "_MESSAGEBOX_MONITOBJ_READONLY_" ), JOptionPane.WARNING_MESSAGE );
                            return; 
                        }
                    }

                }
                
                // Looks for at least one inherited row, stopping at the first, so iRes ends as 0
                // or 1.
                for( int idx = vSelectedRows.size()-1; idx >= 0; idx-- )
                {
                    Integer iTemp = (Integer) vSelectedRows.elementAt( idx );
                    String strTemp = colDeviceInheritedFromGroup.GetAt( iTemp ).toString() ;
                    if( ! strTemp.equals( "" ) ) 
                    { 
                        iRes++; 
                        break; 
                    }
                }
                
                // Inherited rows need confirmation. With none, no question is asked and iConfirm
                // keeps its initial value of 1.
                if( iRes != 0 )
                    iConfirm = OptionPane.ShowConfirmDialog( GetConsole(),
                                                             WidgetLocale.Lookup( "_MESSAGEBOXTITLE_CONFIRM_" ),
                                                             WidgetLocale.Lookup( "_MESSAGEBOX_ASSIGNEDDEVICE_UNASSIGN_" ),
                                                             JOptionPane.QUESTION_MESSAGE );
                                                                                                    
                if( iConfirm == OptionPane.YES_OPTION)
                {
                            
                    //check if unassigning an operation rule or a monitored object or where Inventory Filter, Application list
                    //check if user has enough rights to create or modify Operation rules due to ASSIGNED DEVICE limitation
                    if( fIsOpRule || strObjectType.equals( Handler.OBJECTTYPE_MONITOREDOBJECT )|| fIsInventoryFilter || fIsApplication )
                    {
                        boolean fScheduleOk = true;
                        if(fIsOpRule)
                            fScheduleOk = CheckCapabilitiesRights.CheckCapability( this.GetConsole(), strScheduleCapability ); 
                        
                        // Uses the same SemiAutomaticActivation preference as assign, with
                        // unassign-specific message texts.
                        if( fScheduleOk && strUnassignActivation.equals( "_DB_ACTIVATION_SEMIAUTOMATIC_" ) )
                        {
                            String strMessage = new String();
                            if( strObjectType.equals( Handler.OBJECTTYPE_MONITOREDOBJECT ) )
                                strMessage = WidgetLocale.Lookup( "_MESSAGEBOX_MONITOBJ_AUTOMATIC_UNASSIGN_" );
                            else if (fIsInventoryFilter)
                                strMessage = WidgetLocale.Lookup( "_MESSAGEBOX_INVFILTER_AUTOMATIC_UNASSIGN_" );
                            else
                                strMessage = WidgetLocale.Lookup( "_MESSAGEBOX_AUTOMATIC_UNASSIGN_" );



                            int iChoice = OptionPane.ShowConfirmDialog( this.GetConsole(), WidgetLocale.Lookup( "_MESSAGEBOXTITLE_CONFIRM_" ),
                                                                            strMessage, JOptionPane.QUESTION_MESSAGE );

                            if( iChoice == OptionPane.YES_OPTION )
                                GetConsole().SetPreference( "SemiAutomaticActivation", "1" );
                            else
                                GetConsole().SetPreference( "SemiAutomaticActivation", "0" );

                            GetConsole().SendAllAdminPrefToDb();
                        }
                    }
                    
                    int iNumberOfNoRights = 0;
                    int iNotifyStatusChangeRes = 0;
                    // For patch groups, a nonzero reply from the operation check sets the notify
                    // flag. That flag later skips every group-level change and shows the
                    // processing note.
                    if (fIsPatchGroup)
                    {
                        Hashtable ht = new Hashtable();
                        ht.put( Handler.DB_PARAM_PATCHGROUPID, iParentId );
                        if( axp.PerformAction( "V64DbPatchManagementPremiumCheckOperationOnPatchGroup", ht ) )
                        {
                            Vector vTmp = axp.GetFieldAsVector( Handler.DB_PARAM_VALUES ) ;
                            if( ( (Integer) vTmp.elementAt( 0 )).intValue() != 0 )
                                iNotifyStatusChangeRes = 1;
                        }
                    }
                    Vector vGroups = new Vector();
                    
                    for( int idx = vSelectedRows.size()-1; idx >= 0; idx-- )
                    {
                        Integer iRow = (Integer) vSelectedRows.elementAt( idx );
                        
                        // Rule rows go through ChangeStatus, which redirects inherited rows to
                        // their group's assignment.
                        if( fIsOpRule ) 
                        {
                            if( iConfirm == OptionPane.YES_OPTION)
                                ChangeStatus( iRow.intValue(), Handler.STATUS_UNASSIGNPAUSED, "event_unassign_device" ,true);
                            else
                                ChangeStatus( iRow.intValue(), Handler.STATUS_UNASSIGNPAUSED, "event_unassign_device" , false);
                        }
                        else if( strObjectType.equals( Handler.OBJECTTYPE_MONITOREDOBJECT ) || 
                                 fIsApplication || fIsInventoryFilter || fIsPatchGroup )
                        {
                            // Inherited rows only record their group id once each; the groups are
                            // handled together below.
                            String strTemp = colDeviceInheritedFromGroup.GetAt( iRow ).toString() ;
                            if( ! strTemp.equals( "" ) ) 
                            {
                                //We will assign the "suspended unassignment" status to the group
                                Integer iGroupId = (Integer) colGroupID.GetAt( iRow );
                                if(vGroups.indexOf(iGroupId) == -1)
                                    vGroups.add(iGroupId);
                            }
                            else
                            {
                                Integer iDeviceId = (Integer) colDeviceId.GetAt( iRow );    
                                if( ObjectTools.CheckAdminAccess( new Integer(0), strObjectType,
                                                                  GetConsole(), iDeviceId, Handler.OBJECTTYPE_DEVICE, Handler.CAPOPERATION_ASSIGN ))
                                {
                                   // Patch groups remove direct device links outright, and each
                                   // call's return value is added to the notify count.
                                   if( fIsPatchGroup)
                                    {
                                        iNotifyStatusChangeRes +=
                                        ObjectTools.DestroyRelation( (Integer) colDeviceId.GetAt( iRow ), Handler.OBJECTTYPE_DEVICE, 
                                                                    Handler.OBJECTTYPE_PATCHGROUP, iParentId, Handler.DB_RELATION_PATCHGROUPDEVICE , GetConsole() );
                                    }
                                    else
                                    {                              
                                        Hashtable htTmp;
                                        // Set status "Suspended unassignment" to the monitored object - device relation
                                        htTmp = new Hashtable();
                                        // Other types keep the link but mark it as
                                        // unassign-paused.
                                        htTmp.put( Handler.DB_PARAM_STATUS, Handler.STATUS_UNASSIGNPAUSED );
                                        if( strObjectType.equals( Handler.OBJECTTYPE_MONITOREDOBJECT ))
                                        ObjectTools.SetAttributes( (Integer) colAssignId.GetAt( iRow ), 
                                                                    Handler.OBJECTTYPE_MONITOBJDEVICEASSIGN, htTmp, GetConsole() );
                                        else if( fIsApplication)
                                            ObjectTools.SetAttributes((Integer) colAssignId.GetAt(iRow), 
                                                                       Handler.OBJECTTYPE_APPLICATIONLISTSDEVICEASSIGN, htTmp, GetConsole());
                                        else if( fIsInventoryFilter)
                                            ObjectTools.SetAttributes( (Integer) colAssignId.GetAt( iRow ),
                                                                    Handler.OBJECTTYPE_FILTERDEVICEASSIGN, htTmp, GetConsole()) ;
                                    }
                                }
                                else { iNumberOfNoRights++; }
                            }
                        }
                        else if( strObjectType.equals( Handler.OBJECTTYPE_LICENSEDAPPLICATIONS ) )
                        {
                            String strTemp = colDeviceInheritedFromGroup.GetAt( iRow ).toString() ;
                            if( ! strTemp.equals( "" ) ) {
                                Integer iGroupId = (Integer) colGroupID.GetAt( iRow );
                                if(vGroups.indexOf(iGroupId) == -1)
                                    vGroups.add(iGroupId);
                            } else
                            {
                                Integer iDeviceId = (Integer) colDeviceId.GetAt( iRow );    
                                if( ObjectTools.CheckAdminAccess( new Integer(0), strObjectType,
                                                                  GetConsole(), iDeviceId, Handler.OBJECTTYPE_DEVICE, Handler.CAPOPERATION_ASSIGN ))
                                {
                                    // Licensed applications remove direct device links outright.
                                    ObjectTools.DestroyRelation( (Integer) colDeviceId.GetAt( iRow ), Handler.OBJECTTYPE_DEVICE, 
                                                                Handler.OBJECTTYPE_LICENSEDAPPLICATIONSDEVICEASSIGN, iParentId, 
                                                                Handler.DB_RELATION_LICENSEDAPPLICATIONDEVICES , GetConsole() );
                                }
                                else {iNumberOfNoRights++;}
                            }
                        }
                    }
                    // Group changes run only when some inherited row was seen, and only for these
                    // types; rule groups were already handled by ChangeStatus.
                    if( (vGroups.size() > 0) && (fIsPatchGroup || fIsApplication || fIsInventoryFilter ||  strObjectType.equals( Handler.OBJECTTYPE_MONITOREDOBJECT ) || strObjectType.equals( Handler.OBJECTTYPE_LICENSEDAPPLICATIONS )))
                    {
                        // Set status "Suspended unassignment" to the monitored object - group relation
                        String strRelation = new String();
                        String strAssignType = new String();
                        if(fIsApplication)
                        {
                            strRelation = Handler.DB_RELATION_APPLICATIONGROUPS;
                            strAssignType = Handler.OBJECTTYPE_APPLICATIONLISTSGROUPASSIGN;
                        }
                        else if(fIsPatchGroup)
                        {
                            strRelation = Handler.DB_RELATION_PATCHGROUPDEVICEGROUP;
                            strAssignType = Handler.OBJECTTYPE_PATCHGROUPGROUPASSIGNS;
                        }
                        else if (fIsInventoryFilter)
                        {
                            strRelation =  Handler.DB_RELATION_FILTERDEVICEGROUP;
                            strAssignType = Handler.OBJECTTYPE_FILTERGROUPASSIGN;
                        }
                        else if( strObjectType.equals( Handler.OBJECTTYPE_LICENSEDAPPLICATIONS ))
                        {
                            strRelation = Handler.DB_RELATION_LICENSEDAPPLICATIONGROUPS;
                            strAssignType = Handler.OBJECTTYPE_LICENSEDAPPLICATIONSGROUPASSIGN;
                        }
                        else
                        {
                            strRelation = Handler.DB_RELATION_MONITOBJGROUP;
                            strAssignType = Handler.OBJECTTYPE_MONITOBJGROUPASSIGN;
                        }
                        
                        Hashtable htTmp = new Hashtable();
                        htTmp.put( Handler.DB_PARAM_OBJECTID, iParentId);
                        htTmp.put( Handler.DB_PARAM_OBJECTTYPE, strObjectType);
                        htTmp.put( Handler.DB_PARAM_RELNAME, strRelation);

                        if( axp.PerformAction( Handler.DB_ACTNAME_OBJECT_GETRELATEOBJECTS, htTmp ))
                        {
                            Vector vElements = axp.GetFieldAsVector( Handler.DB_PARAM_VALUES );
                            if( vElements != null )
                                for( int idx = vElements.size()-1; idx >= 0; idx-- )
                                {
                                    Hashtable htObj = (Hashtable) vElements.elementAt( idx );
                                    Integer iTemp = (Integer) htObj.get( Handler.DB_PARAM_OBJECTID );
                                    
                                    // Each listed group assignment whose id was collected gets
                                    // handled once; the break stops after the first match.
                                    for(int j=0; j < vGroups.size(); j++)
                                        if( ((Integer) vGroups.elementAt( j )).intValue() == iTemp.intValue() )
                                        {
                                           // One earlier missing right or a nonzero patch-group
                                           // notify skips every group change.
                                           if( iNumberOfNoRights == 0 && iNotifyStatusChangeRes == 0 )
                                           {

                                                Integer iAssignId = (Integer) htObj.get( Handler.DB_PARAM_ASSIGNID );
                                                htTmp = new Hashtable();
                                                htTmp.put( Handler.DB_PARAM_STATUS, Handler.STATUS_UNASSIGNPAUSED );
                                                if( ObjectTools.CheckAdminAccess( new Integer(0), strObjectType, GetConsole(), (Integer) vGroups.elementAt( j ), Handler.OBJECTTYPE_DEVICE_GROUP , Handler.CAPOPERATION_ASSIGN))
                                                {
                                                    if( !strObjectType.equals( Handler.OBJECTTYPE_LICENSEDAPPLICATIONS ))
                                                    {
                                                        // Patch groups and licensed applications remove
                                                        // group links; the others mark the group assignment
                                                        // as unassign-paused.
                                                        if( fIsPatchGroup )
                                                        {
                                                             ObjectTools.DestroyRelation( (Integer) vGroups.elementAt( j ), Handler.OBJECTTYPE_DEVICE_GROUP, 
                                                                                         Handler.OBJECTTYPE_PATCHGROUP, iParentId, Handler.DB_RELATION_PATCHGROUPDEVICEGROUP, GetConsole());
                                                        }
                                                        else
                                                            ObjectTools.SetAttributes( iAssignId, strAssignType, htTmp, GetConsole() );
                                                        
                                                    }
                                                    else
                                                        ObjectTools.DestroyRelation( (Integer) vGroups.elementAt( j ), Handler.OBJECTTYPE_DEVICE_GROUP, 
                                                                   Handler.OBJECTTYPE_LICENSEDAPPLICATIONSGROUPASSIGN, iParentId, strRelation ,GetConsole());
                                                }
                                                else     {iNumberOfNoRights++;}           
                                           }
                                           break;
                                        }
                                }
                        }
                    }
                    
                    if( iNumberOfNoRights != 0 )
                        OptionPane.ShowMessageDialog( GetConsole(), WidgetLocale.Lookup( "_MESSAGEBOXTITLE_ERROR_" ),
                                                                WidgetLocale.Lookup( "_MESSAGEBOX_NOASSIGNRIGHT_" ), JOptionPane.ERROR_MESSAGE );
                    if( iNotifyStatusChangeRes != 0 )
                        OptionPane.ShowMessageDialog( GetConsole(), WidgetLocale.Lookup( "_MESSAGEBOXTITLE_INFORMATION_" ),
                                                                WidgetLocale.Lookup( "_NOTE_PROCESSING_" ), JOptionPane.INFORMATION_MESSAGE );
                }
                // The reload runs even when the user declined the confirmation.
                tableDevice.startReloadAsync();
            }
        }
        else if( e.getActionCommand().equals( "event_reassign_patchgroup" ) ||
                   e.getActionCommand().equals( "event_activate_patchgroup" ) )
        {
            if( !CheckCapabilitiesRights.CheckCapability( this.GetConsole(), strScheduleCapability ) )
            {
                OptionPane.ShowMessageDialog( this.GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
                                              WidgetLocale.Lookup( "_ERRORCODE_12_" ), JOptionPane.ERROR_MESSAGE );
                return;                 
            }
            else
            {
                //Verify that wizard can be executed on current patch group
                
                Hashtable ht = new Hashtable();
                ht.put( Handler.DB_PARAM_PATCHGROUPID, iParentId );
                // The wizard check must succeed before anything is sent; failures are printed and
                // the handler returns without a reload.
                if( ! axp.PerformAction( "V64DbPatchManagementPremiumCheckWizard", ht ) ) 
                {
                    System.out.println( "***** FAILED to Check wizard" );
                    return;
                }
                Vector vTmp = axp.GetFieldAsVector( "Count" ) ;
                if( vTmp == null )
                {
                    System.out.println( "***** FAILED to Check wizard" );
                    return;
                }
                // A count of zero means the patch group is empty, so there is nothing to activate.
                if( ((Integer) vTmp.elementAt(0)).intValue() == 0 )
                {
                    OptionPane.ShowMessageDialog( GetConsole(), WidgetLocale.Lookup( "_MESSAGEBOXTITLE_WARNING_" ), 
                                                    WidgetLocale.Lookup( "_MESSAGEBOX_PATCHMANAGEMENTPREMIUM_PATCHGROUPEMPTY_" ), JOptionPane.ERROR_MESSAGE );
                    return;
                }

                vTmp = axp.GetFieldAsVector( Handler.DB_PARAM_RESULT ) ;
                if( vTmp == null )
                {
                    System.out.println( "***** FAILED to Check wizard" );
                    return;
                }
                else
                {
                    // A true result means a wizard is already running, and the action is refused.
                    if( ((Boolean) vTmp.elementAt( 0 )).booleanValue() )
                    {
                        OptionPane.ShowMessageDialog( GetConsole(), WidgetLocale.Lookup( "_MESSAGEBOXTITLE_WARNING_" ), 
                                                    WidgetLocale.Lookup( "_MESSAGEBOX_PATCHMANAGEMENTPREMIUM_WIZARDRUNNING_" ), JOptionPane.ERROR_MESSAGE );
                        return;
                    }
                }

                Vector vSelectedRows = tableDevice.GetSelectedRows();
                Vector vec = new Vector();
                
     
                for( int idx = 0; idx < vSelectedRows.size(); idx++ )
                {
                    Hashtable rows = new Hashtable();
                    // Each selected row contributes its device id and group id; the agent receives
                    // them all in one request.
                    int iRow = (Integer) vSelectedRows.elementAt( idx );
                    
                    rows.put( Handler.DB_PARAM_DEVICEID, colDeviceId.GetAt(iRow) );
                    rows.put( Handler.DB_PARAM_GROUPID, colGroupID.GetAt(iRow) );
                    vec.add( rows );
                }

                
                ht.clear();
                ht.put( Handler.DB_PARAM_PATCHGROUPID, iParentId );
                ht.put( Handler.DB_PARAM_VALUES, vec );
                if( ! axp.PerformAction( "V64DbPatchManagementPremiumActivatePatchGroup", ht ) ) 
                {
                    System.out.println( "***** FAILED to Send Master List" );
                    return;
                }
                
            tableDevice.startReloadAsync();
            }
        }
        else if( e.getActionCommand().equals( "event_activate_oprule" ) ||
                   e.getActionCommand().equals( "event_advertise_oprule" ) ) 
        {
            if( !CheckCapabilitiesRights.CheckCapability( this.GetConsole(), strScheduleCapability ) )
            {
                OptionPane.ShowMessageDialog( this.GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
                                              WidgetLocale.Lookup( "_ERRORCODE_12_" ), JOptionPane.ERROR_MESSAGE );
                return;
            }
            else
            {
               boolean fImpact = false;
               int iResponse = 1; 

               Vector vSelectedRows = tableDevice.GetSelectedRows();
               // Rows assigned by a monitored object may be activated or advertised only while
               // their status is update-paused; any other status stops the action.
               if(colSpecialCase != null)
               {
                    int iTmp;
                    for(int a=0; a< vSelectedRows.size(); a++)
                    {
                        iTmp = (Integer) vSelectedRows.elementAt( a );
                        String strTmp = (String) colSpecialCase.GetAt(iTmp);
                        String str = WidgetLocale.Lookup(strTmp);
                        if( str.equals(WidgetLocale.Lookup( "_Mobj_" )) )
                          if(!((String) colStatus.GetAt( iTmp ) ).equals(WidgetLocale.Lookup( Handler.STATUS_UPDATEPAUSED)) ) 
                          {
                              OptionPane.ShowMessageDialog( GetConsole(), WidgetLocale.Lookup( "_MESSAGEBOXTITLE_WARNING_" ), 
                                                        WidgetLocale.Lookup( "_MESSAGEBOX_MONITOBJ_READONLY_" ), JOptionPane.WARNING_MESSAGE );
                            return; 
                          }
                    }

               }
               Hashtable ht = new Hashtable();
                

               // Verify for Dependant Operation or objects asssignment impact
                Vector vGroups = new Vector();
                Vector vDevices = new Vector();
               
                //create a vector of selected devices
                for( int idx = vSelectedRows.size()-1; idx >= 0; idx-- )
                    {
                        int iRow= (Integer) vSelectedRows.elementAt(idx) ;
                        String strTemp = (String)(colStatus.GetAt(iRow));
                        // Rows paused for unassignment are left out of the dependency check.
                        if(!strTemp.equals( WidgetLocale.Lookup( Handler.STATUS_UNASSIGNPAUSED)) ) 
                        {
                            strTemp = colDeviceInheritedFromGroup.GetAt( iRow ).toString() ;
                            if( ! strTemp.equals( "" ) ) 
                            {
                                vGroups.add(  (Integer) colDeviceId.GetAt(iRow) );
                            }
                            else
                            {
                                vDevices.add((Integer) colDeviceId.GetAt(iRow));
                            }
                         }
                    }
               // Inherited rows are checked first with the device-group object type. Direct rows
               // are checked only if that finds no impact.
               if(vGroups != null && vGroups.size() > 0)
               {
                            ht.put( Handler.DB_PARAM_OBJECTID, iParentId );
                            ht.put( Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_DEVICE_GROUP);
                            ht.put( Handler.DB_PARAM_CHILDID, vGroups );
                            ht.put( Handler.DB_PARAM_RELNAME, strRelationDevice  );
                            if( axp.PerformAction( Handler.DB_ACTNAME_OPRULE_ISDEPASSIGNMISSING, ht ))
                            {
                                Vector vecValuesFields2 = axp.GetFieldAsVector( Handler.DB_PARAM_RESULT );

                                fImpact = ((Boolean ) vecValuesFields2.elementAt(0) ).booleanValue();
                            }
                        }
               if(fImpact == false)
               {
                   if(vDevices != null && vDevices.size() > 0)
                   {
                            ht.clear();
                            ht.put( Handler.DB_PARAM_OBJECTID, iParentId );
                            ht.put( Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_DEVICE);
                            ht.put( Handler.DB_PARAM_CHILDID, vDevices );
                            ht.put( Handler.DB_PARAM_RELNAME, strRelationDevice  );
                            if( axp.PerformAction( Handler.DB_ACTNAME_OPRULE_ISDEPASSIGNMISSING, ht ))
                            {
                                Vector vecValuesFields2 = axp.GetFieldAsVector( Handler.DB_PARAM_RESULT );

                                fImpact = ((Boolean ) vecValuesFields2.elementAt(0) ).booleanValue();
                            }
                    }
               }
               
               if( fImpact )
               {
                   // When advertising and the system variable allows automatic activation of
                   // dependencies, the response becomes 0 without a question.
                   if( e.getActionCommand().equals( "event_advertise_oprule" ) )
                   {
                       boolean fAutomaticActivation = SystemVariable.GetSysVar(Handler.DB_SYSVAR_GROUP_OPRULE, Handler.DB_SYSVAR_OPRULE_ACTIVATEADVERTISEDRULEDEPENDENCIES).toBoolean();
                       
                       if(!fAutomaticActivation)
                           iResponse = OptionPane.ShowConfirmCancelDialog( GetConsole(),  WidgetLocale.Lookup( "_MESSAGEBOXTITLE_QUESTION_" ), 
                                                                                                WidgetLocale.Lookup( "_MESSAGEBOX_DEPENDENTOPRULE_ADVERTISE_" ), JOptionPane.QUESTION_MESSAGE );
                       else
                           iResponse = 0;
                   }
                   else
                   {
                       iResponse = OptionPane.ShowConfirmCancelDialog( GetConsole(), WidgetLocale.Lookup( "_MESSAGEBOXTITLE_QUESTION_" ), 
                                                                                                WidgetLocale.Lookup( "_MESSAGEBOX_DEPENDENTOPRULE_ACTIVATE_" ), JOptionPane.QUESTION_MESSAGE );
                   }
               }

               if( iResponse != OptionPane.CANCEL_OPTION )
               {  
                    //change status and apply rights if necessary
                    int iNumberOfNoRights = 0;
                    // Rows are processed from the last selected to the first, and each must pass
                    // the admin check or it is counted as a missing right.
                    for( int idx = vSelectedRows.size()-1; idx >= 0; idx-- )
                    {
                        Integer iRow = (Integer) vSelectedRows.elementAt(idx) ;
                        Integer iAssignId = (Integer) colAssignId.GetAt( iRow );
                        Integer iDeviceId = (Integer) colDeviceId.GetAt( iRow );    

                        if( ObjectTools.CheckAdminAccess( iParentId, strObjectType, GetConsole(), iDeviceId, Handler.OBJECTTYPE_DEVICE, Handler.CAPOPERATION_ASSIGN ))
                        {
                            
                                if( e.getActionCommand().equals( "event_advertise_oprule" ) ){
                                    ChangeStatus( iRow.intValue(), Handler.STATUS_ADVERTISEWAITING, "event_advertise_oprule" );
                                }
                                else
                                {
                                    String strStatus = (String) colStatus.GetAt( iRow );    
                                    // Paused assignments move to waiting, paused unassignments to
                                    // unassigned-waiting, and paused updates to update-waiting.
                                    // Rows in any other status keep it.
                                    if( strStatus.equals( WidgetLocale.Lookup( Handler.STATUS_ASSIGNPAUSED ) ) || strStatus.equals( WidgetLocale.Lookup( Handler.STATUS_SCANPAUSED ) ) )
                                             ChangeStatus( iRow.intValue(), Handler.STATUS_ASSIGNWAITING, "event_activate_oprule" );
                                    else if( strStatus.equals( WidgetLocale.Lookup( Handler.STATUS_UNASSIGNPAUSED ) ) )
                                    {
                                             ChangeStatus( iRow.intValue(), Handler.STATUS_UNASSIGNEDWAITING, "event_activate_oprule" );
                                             // Setting the response to 3 stops dependency
                                             // activation for this row and every row processed
                                             // after it.
                                             iResponse = 3;
                                    }
                                    else if( strStatus.equals( WidgetLocale.Lookup( Handler.STATUS_UPDATEPAUSED ) ) )
                                             ChangeStatus( iRow.intValue(), Handler.STATUS_UPDATEWAITING, "event_activate_oprule" );
                               }
                            
                            //activate depassignment if necessary
                            if(iResponse == 1 && idx < colAssignId.CountCells() )
                            {
                                Hashtable htHelp = new Hashtable();
                                htHelp.put( Handler.DB_PARAM_ASSIGNID, iAssignId);
                                htHelp.put( Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_DEVICE);
                                axp.PerformAction( Handler.DB_ACTNAME_OPRULE_ACTIVATEDEPASSIGNMENT, htHelp );
                            }
                        }  
                        else    {iNumberOfNoRights++;}
                    }
                    if(iNumberOfNoRights != 0)
                    {
                                OptionPane.ShowMessageDialog( GetConsole(), WidgetLocale.Lookup( "_MESSAGEBOXTITLE_ERROR_" ),
                                                                                                        WidgetLocale.Lookup( "_MESSAGEBOX_NOASSIGNRIGHT_" ), JOptionPane.ERROR_MESSAGE );
                    }
                }
                tableDevice.startReloadAsync();
            }
        }
        
         else if( e.getActionCommand().equals( "event_reassign_monitobj" ) )
        {
            if( !CheckCapabilitiesRights.CheckCapability( this.GetConsole(), strCapability ) )
             {
                OptionPane.ShowMessageDialog( this.GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
                                              WidgetLocale.Lookup( "_ERRORCODE_12_" ), JOptionPane.ERROR_MESSAGE );
                return;
             }
             else
             {
                Hashtable ht;
                Vector vSelectedRows = tableDevice.GetSelectedRows();
                
                if( strObjectType.equals( Handler.OBJECTTYPE_MONITOREDOBJECT ) ) 
                {
                    // Every selected row is set to reassign-waiting, whatever its status, and the
                    // current pane refreshes after each row.
                    for( int idx = vSelectedRows.size()-1; idx >= 0; idx-- )
                    {
                        Integer iRow = (Integer) vSelectedRows.elementAt(idx) ;
                        
                        ht = new Hashtable();
                        ht.put( Handler.DB_PARAM_STATUS, Handler.STATUS_REASSIGNWAITING );
                        ObjectTools.SetAttributes( (Integer) colAssignId.GetAt( iRow ), Handler.OBJECTTYPE_MONITOBJDEVICEASSIGN, ht, GetConsole() );    
                        GetConsole().RefreshCurrentlySelectedPane();
                    }   
                }
               tableDevice.startReloadAsync();
            }    
        }
     else if( e.getActionCommand().equals( "event_reassign_invfilter" ) )
        {
            if( !CheckCapabilitiesRights.CheckCapability( this.GetConsole(), strCapability ) )
             {
                OptionPane.ShowMessageDialog( this.GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
                                              WidgetLocale.Lookup( "_ERRORCODE_12_" ), JOptionPane.ERROR_MESSAGE );
                return;
             }
             else
             {
                Hashtable ht;
                Vector vSelectedRows = tableDevice.GetSelectedRows();
                
                if( fIsInventoryFilter)
                {
                    // Same per-row reassign as monitored objects, on inventory-filter assignment
                    // records.
                    for( int idx = vSelectedRows.size()-1; idx >= 0; idx-- )
                    {
                        Integer iRow = (Integer) vSelectedRows.elementAt(idx) ;
                        
                        ht = new Hashtable();
                        ht.put( Handler.DB_PARAM_STATUS, Handler.STATUS_REASSIGNWAITING );
                        ObjectTools.SetAttributes( (Integer) colAssignId.GetAt( iRow ), Handler.OBJECTTYPE_FILTERDEVICEASSIGN, ht, GetConsole() ); 
                        GetConsole().RefreshCurrentlySelectedPane();

                             
                     }   
                }
              tableDevice.startReloadAsync();
            }    
        }
         else if( e.getActionCommand().equals( "event_reassign_oprule" ) )
        {
            if( !CheckCapabilitiesRights.CheckCapability( this.GetConsole(), strScheduleCapability ) )
             {
                OptionPane.ShowMessageDialog( this.GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
                                              WidgetLocale.Lookup( "_ERRORCODE_12_" ), JOptionPane.ERROR_MESSAGE );
                return;
             }
            else
            {
                Vector vSelectedRows = tableDevice.GetSelectedRows();
               // A row assigned by a monitored object stops the whole reassign with a read-only
               // warning.
               if(colSpecialCase != null)
               {
                    int iTmp;
                    for(int a=0; a< vSelectedRows.size(); a++)
                    {
                        iTmp = (Integer) vSelectedRows.elementAt( a );
                        String strTmp = (String) colSpecialCase.GetAt(iTmp);
                        String str = WidgetLocale.Lookup(strTmp);
                        if( str.equals(WidgetLocale.Lookup( "_Mobj_" )) ) 
                        {
                            OptionPane.ShowMessageDialog( GetConsole(), WidgetLocale.Lookup( "_MESSAGEBOXTITLE_WARNING_" ), 
                                                        WidgetLocale.Lookup( "_MESSAGEBOX_MONITOBJ_READONLY_" ), JOptionPane.WARNING_MESSAGE );
                            return; 
                        }
                    }

               }
                
                
                
                int iNumberOfNoRights = 0;
                Vector vecIds = new Vector();
                Vector vecNames = new Vector();
                Vector vecIcons = new Vector();
                
                for( int idx = vSelectedRows.size()-1; idx >= 0; idx-- )
                {
                    Integer iRow = (Integer) vSelectedRows.elementAt(idx) ;
                    
                    Integer iDeviceId = (Integer) colDeviceId.GetAt( iRow );    
                    // Rows that pass the admin check are collected with their assignment id, name
                    // and icon for one batch update.
                    if( ObjectTools.CheckAdminAccess( new Integer(0), Handler.OBJECTTYPE_OPERULE, GetConsole(), iDeviceId, Handler.OBJECTTYPE_DEVICE, Handler.CAPOPERATION_ASSIGN ))
                    {
                        Integer iAssignId = (Integer) colAssignId.GetAt( iRow );
                        String strDevice = (String) colDevice.GetAt( iRow );
                        String strIcon = (String) colIcon.GetAt( iRow );
                        vecIds.add( iAssignId );
                        vecNames.add( strDevice );
                        vecIcons.add( strIcon );
                    }
                    else
                        iNumberOfNoRights++;
                }
                Hashtable ht = new Hashtable();
                ht.put( Handler.DB_PARAM_STATUS, Handler.STATUS_REASSIGNWAITING );
                // The batch overload sets reassign-waiting on all collected assignments; names and
                // icons are passed along with the ids.
                ObjectTools.SetAttributes( vecIds, vecNames, vecIcons, Handler.OBJECTTYPE_OPERULEDEVICEASSIGNS, Handler.OBJECTCLASS_BASIC, ht, GetConsole() );    
                if(iNumberOfNoRights != 0)
                {            
                    OptionPane.ShowMessageDialog( GetConsole(), WidgetLocale.Lookup( "_MESSAGEBOXTITLE_ERROR_" ),
                                                                            WidgetLocale.Lookup( "_MESSAGEBOX_NOASSIGNRIGHT_" ), JOptionPane.ERROR_MESSAGE );
                }
                tableDevice.startReloadAsync();
            }    
        }
        
        else if( e.getActionCommand().equals( "event_activate_monitobj" ) )
        {
             if( !CheckCapabilitiesRights.CheckCapability( this.GetConsole(), strCapability ) )
             {
                OptionPane.ShowMessageDialog( this.GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
                                              WidgetLocale.Lookup( "_ERRORCODE_12_" ), JOptionPane.ERROR_MESSAGE );
                return;
             }
             else
             {
                Vector vSelectedRows = tableDevice.GetSelectedRows();
                
                for( int idx = vSelectedRows.size()-1; idx >= 0; idx-- )
                {
                    Integer iRow = (Integer) vSelectedRows.elementAt(idx) ;
                    
                    String strStatus = (String) colStatus.GetAt( iRow );    
                    // Only the three paused statuses change; other rows are left as they are. No
                    // admin check is made on this path.
                    if( strStatus.equals( WidgetLocale.Lookup( Handler.STATUS_ASSIGNPAUSED ) ))
                        ChangeStatus( iRow.intValue(), Handler.STATUS_ASSIGNWAITING, "event_activate_monitobj" );
                    else if( strStatus.equals( WidgetLocale.Lookup( Handler.STATUS_UNASSIGNPAUSED ) ) )
                        ChangeStatus( iRow.intValue(), Handler.STATUS_UNASSIGNEDWAITING, "event_activate_monitobj" ); 
                    else if( strStatus.equals( WidgetLocale.Lookup( Handler.STATUS_UPDATEPAUSED ) ) )
                        ChangeStatus( iRow.intValue(), Handler.STATUS_UPDATEWAITING, "event_activate_monitobj" ); 
                    
                }   
                tableDevice.startReloadAsync();
            }    
        }
        else if( e.getActionCommand().equals( "event_activate_invfilter" ) )
        {
             if( !CheckCapabilitiesRights.CheckCapability( this.GetConsole(), strCapability ) )
             {
                OptionPane.ShowMessageDialog( this.GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
                                              WidgetLocale.Lookup( "_ERRORCODE_12_" ), JOptionPane.ERROR_MESSAGE );
                return;
             }
             else
             {
                Vector vSelectedRows = tableDevice.GetSelectedRows();
                
                for( int idx = vSelectedRows.size()-1; idx >= 0; idx-- )
                {
                    Integer iRow = (Integer) vSelectedRows.elementAt(idx) ;
                    
                    String strStatus = (String) colStatus.GetAt( iRow );    
                    if( strStatus.equals( WidgetLocale.Lookup( Handler.STATUS_ASSIGNPAUSED ) ))
                        ChangeStatus( iRow.intValue(), Handler.STATUS_ASSIGNWAITING, "event_activate_invfilter" );
                    else if( strStatus.equals( WidgetLocale.Lookup( Handler.STATUS_UNASSIGNPAUSED ) ) )
                        ChangeStatus( iRow.intValue(), Handler.STATUS_UNASSIGNEDWAITING, "event_activate_invfilter" ); 
                    else if( strStatus.equals( WidgetLocale.Lookup( Handler.STATUS_UPDATEPAUSED ) ) )
                        ChangeStatus( iRow.intValue(), Handler.STATUS_UPDATEWAITING, "event_activate_invfilter" ); 
                    
                }   
                tableDevice.startReloadAsync();
            }    
        }

        else if( e.getActionCommand().equals( "event_activate_application" ) || 
            e.getActionCommand().equals( "event_reassign_application" ) )
        {
            if( !CheckCapabilitiesRights.CheckCapability( this.GetConsole(), strCapability ) )
             {
                OptionPane.ShowMessageDialog( this.GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
                                              WidgetLocale.Lookup( "_ERRORCODE_12_" ), JOptionPane.ERROR_MESSAGE );
                return;
             }
             else
             {
                Vector vSelectedRows = tableDevice.GetSelectedRows();

                int iNumberOfNoRights = 0;
                Vector vecIds = new Vector();
                Vector vecNames = new Vector();
                Vector vecIcons = new Vector();
                int iResult = 0;
                
                for( int idx = vSelectedRows.size()-1; idx >= 0; idx-- )
                {
                    Integer iRow = (Integer) vSelectedRows.elementAt(idx) ;
                    
                    Integer iDeviceId = (Integer) colDeviceId.GetAt( iRow );    
                    // The admin check is made per row. Reassign only collects rows, while activate
                    // changes each row's status at once.
                    if( ObjectTools.CheckAdminAccess( new Integer(0), strObjectType, GetConsole(), iDeviceId, Handler.OBJECTTYPE_DEVICE, Handler.CAPOPERATION_ASSIGN ))
                    {
                        iResult = 0;
                        if( e.getActionCommand().equals( "event_reassign_application" ) )
                        {
                            Integer iAssignId = (Integer) colAssignId.GetAt( iRow );
                            String strDevice = (String) colDevice.GetAt( iRow );
                            String strIcon = (String) colIcon.GetAt( iRow );
                            vecIds.add( iAssignId );
                            vecNames.add( strDevice );
                            vecIcons.add( strIcon );
                        }
                        else
                        {
                            String strStatus = (String) colStatus.GetAt( iRow );    
                            if( strStatus.equals( WidgetLocale.Lookup( Handler.STATUS_ASSIGNPAUSED ) ))
                                iResult = ChangeStatus( iRow.intValue(), Handler.STATUS_ASSIGNWAITING, "event_activate_application" );
                            else if( strStatus.equals( WidgetLocale.Lookup( Handler.STATUS_UNASSIGNPAUSED ) ) )
                                iResult = ChangeStatus( iRow.intValue(), Handler.STATUS_UNASSIGNEDWAITING, "event_activate_application" ); 
                            else if( strStatus.equals( WidgetLocale.Lookup( Handler.STATUS_UPDATEPAUSED ) ) )
                                iResult = ChangeStatus( iRow.intValue(), Handler.STATUS_UPDATEWAITING, "event_activate_application" ); 
    
                            // Stops at the first row that reports an application list without
                            // applications; ChangeStatus has already shown that message.
                            if( iResult == Handler.V64_ERROR_APPLISTWITHOUTAPPLICATION)
                                break;
                        }
                    }
                    else
                        iNumberOfNoRights++;
                }

                // Reassign rows are updated in one batch, and the same application-list error gets
                // its own message here.
                if(  e.getActionCommand().equals( "event_reassign_application" ) && vecIds != null  && vecIds.size() > 0 ) 
                {
                    Hashtable ht = new Hashtable();
                    ht.put( Handler.DB_PARAM_STATUS, Handler.STATUS_REASSIGNWAITING );
                    int iRes = ObjectTools.SetAttributes( vecIds, vecNames, vecIcons, Handler.OBJECTTYPE_APPLICATIONLISTSDEVICEASSIGN, Handler.OBJECTCLASS_BASIC, ht, GetConsole() );    
                    if( iRes == Handler.V64_ERROR_APPLISTWITHOUTAPPLICATION)
                    {
                        OptionPane.ShowMessageDialog( consoleNodeServices, WidgetLocale.Lookup( "_MESSAGEBOXTITLE_INFORMATION_" ), 
                                                WidgetLocale.Lookup( "_ERRORCODE_" + Handler.V64_ERROR_APPLISTWITHOUTAPPLICATION + "_" ),
                                                JOptionPane.INFORMATION_MESSAGE );
                    }
                }

                if(iNumberOfNoRights != 0)
                {            
                    OptionPane.ShowMessageDialog( GetConsole(), WidgetLocale.Lookup( "_MESSAGEBOXTITLE_ERROR_" ),
                                                                            WidgetLocale.Lookup( "_MESSAGEBOX_NOASSIGNRIGHT_" ), JOptionPane.ERROR_MESSAGE );
                }
                                   
                tableDevice.startReloadAsync();
            }    
        }
                 
        else if( e.getActionCommand().equals( "event_view_log" ) )
        {
            Vector vSelectedRows = tableDevice.GetSelectedRows();
            // Opens a remote connection to the first selected row's device. A null result means no
            // connection, and an error is shown.
            AgentXmlProxy agent = RemoteAccess.CheckGUIDAndGetRemoteConnection( (Integer) colDeviceId.GetAt( (Integer) vSelectedRows.elementAt( 0 ) ), GetConsole(), Handler.DB_CAPABILITY_AGENTCONFIGBYPASSWINAUTH, 0 );

            if( agent != null )
            {
                // For packages, the log name is the first rule related to the package; if there is
                // none, nothing opens.
                if(strObjectType.equals( Handler.OBJECTTYPE_OPPKG ))
                {
                        Hashtable ht2 = new Hashtable();
                        ht2.put( Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_OPPKG );
                        ht2.put( Handler.DB_PARAM_OBJECTID, iParentId );
                        ht2.put( Handler.DB_PARAM_RELNAME, Handler.DB_RELATION_OPRULEPACKAGES );
                        if( axp.PerformAction( Handler.DB_ACTNAME_OBJECT_GETRELATEOBJECTS, ht2 ) )
                        {
                            Vector v = axp.GetFieldAsVector( Handler.DB_PARAM_VALUES );
                            if( v != null && v.size() >= 1)
                            {
                                Hashtable ht3 = (Hashtable) v.elementAt( 0 );
                                String str = (String) ht3.get( Handler.DB_PARAM_OBJECTNAME);
                                new LogFileEditPopup( GetConsole(), agent, PopupBase.CLOSE_BUTTON, str, "OperationalRules", WidgetLocale.Lookup( "_WINTITLE_LOGFILEOPRULE_POPUP_" ) ).setVisible( true );
                            }
                        }
                }
                else
                new LogFileEditPopup( GetConsole(), agent, PopupBase.CLOSE_BUTTON, strParent, "OperationalRules", WidgetLocale.Lookup( "_WINTITLE_LOGFILEOPRULE_POPUP_" ) ).setVisible( true );
            }
            else
                OptionPane.ShowMessageDialog( GetConsole(), WidgetLocale.Lookup( "_MESSAGEBOXTITLE_ERROR_" ),
                                                            WidgetLocale.Lookup( "_MESSAGEBOX_CONNECTION_IMPOSSIBLE_" ), JOptionPane.ERROR_MESSAGE );
        }
        else if( e.getActionCommand().equals("event_getaffectingpatches") )
        {
            AffectingPatchListPopup();
        }
        else if( e.getActionCommand().equals( "event_view_patchlog" ) )
        {
            Vector vSelectedRows = tableDevice.GetSelectedRows();
            AgentXmlProxy agent = RemoteAccess.CheckGUIDAndGetRemoteConnection( (Integer) colDeviceId.GetAt( (Integer) vSelectedRows.elementAt( 0 ) ), GetConsole(), Handler.DB_CAPABILITY_AGENTCONFIGBYPASSWINAUTH, 0 );

            if( agent != null )
            {
                // The patch log is named by the patch group id.
                new LogFileEditPopup( GetConsole(), agent, PopupBase.CLOSE_BUTTON, iParentId.toString(), "PatchManagementPremium", WidgetLocale.Lookup( "_WINTITLE_LOGFILEPATCH_POPUP_" ) ).setVisible( true );
            }
            else
                OptionPane.ShowMessageDialog( GetConsole(), WidgetLocale.Lookup( "_MESSAGEBOXTITLE_ERROR_" ),
                                                            WidgetLocale.Lookup( "_MESSAGEBOX_CONNECTION_IMPOSSIBLE_" ), JOptionPane.ERROR_MESSAGE );
        }
        else if( e.getActionCommand().equals( "event_changestatus" ) )
        {
            boolean fScheduleOk = true;
            if(fScheduleOk)
                   fScheduleOk = CheckCapabilitiesRights.CheckCapability( this.GetConsole(), Handler.DB_CAPABILITY_LICENSEDAPPSMANAGE ); 
                if(!fScheduleOk)
                {
                    OptionPane.ShowMessageDialog( GetConsole(), WidgetLocale.Lookup( "_MESSAGEBOXTITLE_ERROR_" ),
                                                 WidgetLocale.Lookup( "_ERRORCODE_12_" ), JOptionPane.ERROR_MESSAGE );
                    return;
                }
                        
            Vector vecDeviceIds = new Vector();
            Vector vecGroupIds = new Vector();
            Vector vecStatus = new Vector();
            
            Vector vSelectedRows = tableDevice.GetSelectedRows();
            int iConfirmation = OptionPane.ShowConfirmDialog( GetConsole(), WidgetLocale.Lookup( "_MESSAGEBOXTITLE_CONFIRM_" ),
                                                                     WidgetLocale.Lookup( "_MESSAGEBOX_LICENSEDAPPS_CHANGESTATUS_" ), JOptionPane.QUESTION_MESSAGE );

            // Declining returns at once. Any other answer besides yes leaves the vectors empty, so
            // no request is sent but the table still reloads.
            if( iConfirmation == OptionPane.NO_OPTION )
                return;

            else if( iConfirmation == OptionPane.YES_OPTION )
            {
                for( int i = vSelectedRows.size() -1; i >= 0; i-- )
                {
                    Integer iRow = (Integer) vSelectedRows.elementAt( i );
                    
                    // Direct rows send group id 0, and inherited rows send their group id.
                    int iDeviceId = ((Integer) colDeviceId.GetAt( iRow )).intValue();
                    String strOldStatus = (String) colStatus.GetAt( iRow );
                    Integer iGroupId = new Integer( 0 );
                    
                    String strTemp =  colDeviceInheritedFromGroup.GetAt( iRow ).toString() ;
                    
                    if(! strTemp.equals(""))
                        iGroupId = (Integer) colGroupID.GetAt( iRow );
                    
                    vecGroupIds.add( iGroupId );
                    vecDeviceIds.add( iDeviceId );
                    
                    // Authorized becomes unauthorized, and any other status becomes authorized.
                    if( strOldStatus.equals( WidgetLocale.Lookup( Handler.STATUS_AUTHORIZED ) ))
                    {                        
                        vecStatus.add( Handler.STATUS_UNAUTHORIZED );
                    }
                    else
                    {
                        vecStatus.add( Handler.STATUS_AUTHORIZED );
                    }
                }
            }
            if( vecDeviceIds.size() > 0 )
            {
                Hashtable ht = new Hashtable();
                ht.put( "LicensedApplicationsID", iParentId );
                ht.put( Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_DEVICE );
                ht.put( Handler.DB_PARAM_GROUPID, vecGroupIds );
                ht.put( Handler.DB_PARAM_OBJECTID, vecDeviceIds );
                ht.put( Handler.DB_PARAM_STATUS, vecStatus );
                if( !axp.PerformAction( "V64DbLicensedApplicationsChangeStatus", ht ) )
                {
                    System.out.println( "Error changing status for devices" );
                }
            }
            
            tableDevice.startReloadAsync();
                    
        }
        else if( e.getActionCommand().equals( "event_evaluate_licensedapps" ) )
        {
            AgentXmlProxy agent = GetConsole().GetAgentProxy();
            Hashtable ht = new Hashtable();
            ht.put( "LicensedApplicationsID", iParentId );
            // Asks for an evaluation of the licensed application; the table is not reloaded here.
            if( !agent.PerformAction( "V64DbEvaluateLicensedApplication", ht ) )
            {
                System.out.println( "Failed to evaluate licensed application." );
            }
        }
        else if( e.getActionCommand().equals( "event_statusselection" ) )
        {
            // Reloads are suppressed while the list is rebuilt, then one reload runs at the end
            // with the "all" item selected.
            setReloadOnComboChanged( false );
            fPGStatus = true;
            vecStatusFilter.clear();
            comboMode.removeAllItems();
            comboMode.addItem( WidgetLocale.Lookup( "_MISC_ASSIGNMENT_VIEWMODE_ALL_" ) );
            vecStatusFilter.add( "" );    
            comboMode.addItem( WidgetLocale.Lookup( Handler.PATCHMANAGEMENTPREMIUM_STATUS_AFFECTED ) );
            vecStatusFilter.add( Handler.PATCHMANAGEMENTPREMIUM_STATUS_AFFECTED );
            comboMode.addItem( WidgetLocale.Lookup( Handler.PATCHMANAGEMENTPREMIUM_STATUS_NOTAFFECTED ) );
            vecStatusFilter.add( Handler.PATCHMANAGEMENTPREMIUM_STATUS_NOTAFFECTED );
            comboMode.addItem( WidgetLocale.Lookup( Handler.PATCHMANAGEMENTPREMIUM_STATUS_PATCHINVNOTAVAILABLE ) );
            vecStatusFilter.add( Handler.PATCHMANAGEMENTPREMIUM_STATUS_PATCHINVNOTAVAILABLE );
            // Resetting both the combo and the stored index keeps GetData from reading an index
            // beyond the new, shorter list.
            comboMode.setSelectedIndex( 0 );
            iStatusViewMode = new Integer( 0 );
            setReloadOnComboChanged( true );
            tableDevice.startReloadAsync();
        }
        else if( e.getActionCommand().equals( "event_scheduleselection" ) )
        {
            setReloadOnComboChanged( false );
            // Schedule mode changes the sort key (no ",1" suffix) and the chart slots. For
            // example, choosing "activated" at index 2 sends "<column>,<activated key>".
            fPGStatus = false;
            vecStatusFilter.clear();
            comboMode.removeAllItems();
            // Patch groups get the eight schedule statuses; other types get the rule assignment
            // statuses.
            if(! fIsPatchGroup)
            {
                comboMode.addItem( WidgetLocale.Lookup( "_MISC_ASSIGNMENT_VIEWMODE_ALL_" ) );
                vecStatusFilter.add( "" );    
                comboMode.addItem( WidgetLocale.Lookup( Handler.GRPCHLDSTATUS_ATTR_NBPAUSED ) );
                vecStatusFilter.add( Handler.STATUS_ASSIGNPAUSED );
                comboMode.addItem( WidgetLocale.Lookup( Handler.GRPCHLDSTATUS_ATTR_NBWAITING ) );
                vecStatusFilter.add( Handler.STATUS_ASSIGNWAITING );
                comboMode.addItem( WidgetLocale.Lookup( Handler.GRPCHLDSTATUS_ATTR_NBSENT ) );
                vecStatusFilter.add( Handler.STATUS_ASSIGNSENT );
                comboMode.addItem( WidgetLocale.Lookup( Handler.GRPCHLDSTATUS_ATTR_NBREADY ) );
                vecStatusFilter.add( Handler.STATUS_CONFIGUREDOK );
                comboMode.addItem( WidgetLocale.Lookup( Handler.GRPCHLDSTATUS_ATTR_NBSUCCEED ) );
                vecStatusFilter.add( Handler.STATUS_EXECUTEDOK );
                comboMode.addItem( WidgetLocale.Lookup( Handler.GRPCHLDSTATUS_ATTR_NBFAILED ) );
                vecStatusFilter.add( Handler.STATUS_EXECUTEFAILED );
                comboMode.addItem( WidgetLocale.Lookup( Handler.GRPCHLDSTATUS_ATTR_NBNOTRECEIVED ) );
                vecStatusFilter.add( Handler.STATUS_NOTRECEIVED );
                comboMode.addItem( WidgetLocale.Lookup( Handler.GRPCHLDSTATUS_ATTR_NBPLANNED ) );
                vecStatusFilter.add( Handler.STATUS_ASSIGNPLANNED );
                comboMode.addItem( WidgetLocale.Lookup( Handler.GRPCHLDSTATUS_ATTR_NBASSIGNEDOK ) );
                vecStatusFilter.add( Handler.STATUS_ASSIGNOK );
                comboMode.addItem( WidgetLocale.Lookup( Handler.GRPCHLDSTATUS_ATTR_NBOTHER ) );
                vecStatusFilter.add( Handler.STATUS_IMPOSSIBLESENDING );
                comboMode.setSelectedIndex( 0 );
                iStatusViewMode = new Integer( 0 );
            }
            else
            {
                comboMode.addItem( WidgetLocale.Lookup( "_MISC_ASSIGNMENT_VIEWMODE_ALL_" ) );
                vecStatusFilter.add( "" );    
                comboMode.addItem( WidgetLocale.Lookup( Handler.STATUS_DESACTIVATED ) );
                vecStatusFilter.add( Handler.STATUS_DESACTIVATED );
                comboMode.addItem( WidgetLocale.Lookup( Handler.STATUS_ACTIVATED ) );
                vecStatusFilter.add( Handler.STATUS_ACTIVATED);
                comboMode.addItem( WidgetLocale.Lookup( Handler.STATUS_ASSIGNPLANNED ) );
                vecStatusFilter.add( Handler.STATUS_ASSIGNPLANNED);
                comboMode.addItem( WidgetLocale.Lookup( Handler.STATUS_INSTALLATIONPLANNED ) );
                vecStatusFilter.add( Handler.STATUS_INSTALLATIONPLANNED);
                comboMode.addItem( WidgetLocale.Lookup( Handler.STATUS_TRANSFERINPROGRESS ) );
                vecStatusFilter.add( Handler.STATUS_TRANSFERINPROGRESS );
                comboMode.addItem( WidgetLocale.Lookup( Handler.STATUS_INSTALLATIONINPROGRESS ) );
                vecStatusFilter.add( Handler.STATUS_INSTALLATIONINPROGRESS );
                comboMode.addItem( WidgetLocale.Lookup( Handler.STATUS_REBOOTMAYBENEEDED ) );
                vecStatusFilter.add( Handler.STATUS_REBOOTMAYBENEEDED);
                comboMode.addItem( WidgetLocale.Lookup( Handler.STATUS_SOMEPATCHESFAILED ) );
                vecStatusFilter.add( Handler.STATUS_SOMEPATCHESFAILED );
                comboMode.setSelectedIndex( 0 );
                iStatusViewMode = new Integer( 0 );
            }           
            setReloadOnComboChanged( true );
            
            tableDevice.startReloadAsync();
        }
                   
        else if( e.getActionCommand().equals( "event_diagnostics" ) )
        {
            Vector vSelectedRows = tableDevice.GetSelectedRows();

            Vector vecAssignment = new Vector();
            Vector vecObjectType = new Vector();
            Vector vecDiagnosticType = new Vector();
            Integer iDeviceId = 0;
            // Collects one diagnostic request per selected assignment. After the loop, iDeviceId
            // holds the device of the first selected row.
            for( int idx = vSelectedRows.size()-1; idx >= 0; idx-- )
            {
                Integer iRow = (Integer) vSelectedRows.elementAt( idx );
                iDeviceId = (Integer) colDeviceId.GetAt( iRow );
                vecAssignment.add( (Integer) colAssignId.GetAt( iRow ) ); 
                vecObjectType.add( Handler.OBJECTTYPE_OPERULEDEVICEASSIGNS );
                String strAssignment = (String) colDevice.GetAt( iRow );
                vecDiagnosticType.add( "Assignment" );
            }
                                      
            // A single assignment on the console's master device is diagnosed directly; anything
            // else opens the support-tools popup.
            if( ( vecAssignment.size() == 1 ) && ( GetConsole().GetMasterId().intValue() == iDeviceId.intValue() ) )
            {
                Hashtable ht = new Hashtable();
                
                ht.clear();
                ht.put( Handler.DB_PARAM_OBJECTID, (Integer) vecAssignment.elementAt(0) );
                ht.put( Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_OPERULEDEVICEASSIGNS );
                ht.put( "DiagnosticType", "Assignment" );
                if( axp.PerformAction( "V64DbRequestDiagnostic", ht ) )
                    OptionPane.ShowMessageDialog( GetConsole(), WidgetLocale.Lookup( "_MESSAGEBOXTITLE_INFORMATION_" ),
                                                    WidgetLocale.Lookup( "_MESSAGEBOX_LAUNCHDIAGNOSTIC_" ),
                                                    JOptionPane.INFORMATION_MESSAGE );
            }
            else
                new SupportToolsParamsPopup( GetConsole(), vecAssignment, vecObjectType, vecDiagnosticType ).setVisible( true );
            
        }
        else
            super.actionPerformed( e );
    }

	/**
	 * Returns the text of the parent tree node.
	 */
	@Override
	public String GetEntryName() {
		// Use the parent's description instead of our own
		return GetJTreeNode().getParent().toString();
	}	
	
	/**
	 * The node stands for no single object, so the id is 0.
	 */
	@Override
	public Integer GetObjectId() {
		return new Integer(0);
	}
	
	@Override
	public String GetObjectType() {
		return Handler.OBJECTTYPE_DEVICE;
	}
	
	@Override
	public String GetHeaderPrincipalIconId() {
		// Patch groups use a different header icon
		if (strObjectType.equals(Handler.OBJECTTYPE_PATCHGROUP)) {
			return "v360_headerPM.png";
		}else{
			return "RightBanner.png";
		}
	}
	
	/**
	 * Flag if the object can be deleted/destroyed
	 * 
	 * @return true if the current node can be destroyed otherwise false
	 */
	@Override
	protected boolean CanDestroyNode() {
		return false;
	}

	/**
	 * Flag if the object can be copied
	 * 
	 * @return true if the current node can be copied otherwise false
	 */
	@Override
	protected boolean CanCopyNode() {
		return false;
	}
	
	/**
	 * Flag if the object can be cut
	 * 
	 * @return true if the current node can be cut otherwise false
	 */
    @Override
	protected boolean CanCutNode() {
		return false;
	}

	/**
	 * Flag if we can paste the current copied object in this node
	 * 
	 * @return true if the current node can paste the object otherwise false
	 */
	@Override
	protected boolean CanPasteInNode() {
		return false;
	}	
	
	/**
	 * Set flag for whether this node should reload when the combo-box items
	 * are changed.
	 */
	public void setReloadOnComboChanged(boolean fReloadOnComboChanged) {
		// Both status and schedule selection handlers restore true after rebuilding comboMode.
		this.fReloadOnComboChanged = fReloadOnComboChanged;
	}
}
