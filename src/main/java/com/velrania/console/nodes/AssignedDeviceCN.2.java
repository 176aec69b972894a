package com.velrania.console.nodes;

import com.velrania.console.datatable.ConsolePaneDataTable;
import com.velrania.console.datatable.DataColumn;
import com.velrania.console.utils.ActionItem;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.CheckLicensesRights;
import com.velrania.console.utils.DateTools;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.ScheduleTools;
import com.velrania.console.utils.WidgetLocale;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.ListSelectionModel;

// Node listing the devices assigned to an object: its action menu, the data it loads,
// row icons and column layout.
public class AssignedDeviceCN extends ConsoleNodeAssign implements ActionListener
{
	private Vector vecPatchGroupStatusList;
	protected Integer iParentId;
	protected String strObjectType;
	protected String strRelationDevice;
	protected String strCapability;
	protected String strScheduleCapability;
	private String strEvaluationDate;
	private String strEvaluationType;
	private JLabel labelEvaluationStatus = new JLabel("");
	private boolean fIsApplication = false;
	protected boolean fIsOpRule = false;
	private boolean fIsInventoryFilter = false;
	private boolean fIsPatchGroup = false;
	private boolean fIsPackage = false;
	protected ConsolePaneDataTable tableDevice;
	protected DataColumn colDevice;
	protected DataColumn colCreateTime;
	protected DataColumn colDeviceInheritedFromGroup;
	protected DataColumn colUserName;
	protected DataColumn colInstalled;
	protected DataColumn colGlobalStatus;
	protected DataColumn colApplicationUsage;
	protected DataColumn colStatus;
	protected DataColumn colScheduleStatus;
	protected DataColumn colAffectedCount;
	protected DataColumn colSchedule;
	protected DataColumn colScheduleId;
	protected DataColumn colSpecialCase;
	protected DataColumn colDeviceId;
	protected DataColumn colAssignId;
	protected DataColumn colIcon;
	protected DataColumn colGroupID;
	public JComboBox comboUsage;
	protected Vector vecStatusFilter;
	private Vector vecComplianceFilter;
	private Vector vecUsageFilter;
	protected Integer iStatusViewMode;
	private Integer iComplianceIndex;
	private Integer iUsageIndex;
	protected ConsoleNodeServices consoleNodeServices;
	protected boolean fNodeSelected = false;
	private boolean fPGStatus = true;
	
	public void FinishInitialisation()
	{
		AssignedDeviceCN listener = this;
		// Each object type picks its relation, capability and flags. Any type not matched below is
		// treated as a package and also sets fIsOpRule, so packages share the op rule columns and
		// row layout.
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
			String operation = Handler.CAPOPERATION_ASSIGN;
			// The capability name is looked up from a key of the form "list type:device
			// type/assign".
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
		// Anonymous table that supplies the action menu, page data, row identity, icons and edit
		// rights for the assigned devices. It reads the type flags set above, so those must be set
		// before this point.
		tableDevice = new ConsolePaneDataTable(null, GetConsole(), "PersistencyDeviceAssigned", true)
		{
			private Vector vecStatus;
			private Vector vecGlobalStatus;
			
			// Only layer 9 has actions; any other layer gets an empty list. Application lists,
			// unlike the other application types, get no actions here.
			public Vector GetActionLayer(int layer)
			{
				Vector actions = new Vector();
				if (layer == 9)
				{
					if (strObjectType.equals(Handler.OBJECTTYPE_OPERULE))
					{
						actions.add(new ActionItem("_ACTION_UNASSIGNDEVICE_OPRULE_", "_TOOLTIP_UNASSIGNDEVICE_OPRULE_", "menus/unlink.png", "event_unassign_device", listener, 2)
						{
							// Enabled only for a non-empty selection in which no row was assigned
							// by a user. The comparison uses translated text because
							// colSpecialCase holds what GetData displayed.
							public void SetEnabledAccordingToSelection(ListSelectionModel selectionModel, int iFirstSeletedRow, int iLastSelectedRow)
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
							// Any row that cannot be sent or was assigned by a user disables
							// activation for the whole selection. An empty selection stays
							// disabled.
							public void SetEnabledAccordingToSelection(ListSelectionModel selectionModel, int iFirstSeletedRow, int iLastSelectedRow)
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
							// Reassignment is refused if any selected row cannot be sent, is in
							// one of the three unassigned states, or was assigned by a user.
							public void SetEnabledAccordingToSelection(ListSelectionModel selectionModel, int iFirstSeletedRow, int iLastSelectedRow)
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
							public void SetEnabledAccordingToSelection(ListSelectionModel selectionModel, int iFirstSeletedRow, int iLastSelectedRow)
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
							// Only the first selected row decides whether the log can be viewed.
							public void SetEnabledAccordingToSelection(ListSelectionModel selectionModel, int iFirstSeletedRow, int iLastSelectedRow)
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
						// Diagnostics appear only for holders of the system variable manage
						// capability. This is checked when the menu is built, not on selection.
						if (CheckCapabilitiesRights.CheckCapability(consoleNodeServices, Handler.DB_CAPABILITY_SYSTEMVARIABLEMANAGE))
						{
							actions.add(new ActionItem("_ACTION_DIAGNOSTICS_", "_TOOLTIP_DIAGNOSTICS_", "diagnostic/diagnostic.gif", "event_diagnostics", listener, 2));
						}
					}
					else if (strObjectType.equals(Handler.OBJECTTYPE_OPPKG))
					{
						// The distribution license is read once when the menu is built, and every
						// package action below reuses that value.
						boolean fLicense = CheckLicensesRights.CheckLicense(GetConsole(), Handler.DB_LICENSEFEATURE_DISTRIBUTION);
						actions.add(new ActionItem("_ACTION_UNASSIGNDEVICE_OPPKG_", "_TOOLTIP_UNASSIGNDEVICE_OPPKG_", "menus/unlink.png", "event_unassign_device", listener, 2));
						actions.add(new ActionItem("_ACTION_ASSIGNDEVICE_OPPKG_", "_TOOLTIP_ASSIGNDEVICE_OPPKG_", "menus/link.png", "event_assign_device", listener, 1)
						{
							public void SetEnabledAccordingToSelection(ListSelectionModel selectionModel, int iFirstSeletedRow, int iLastSelectedRow)
							{
								setEnabled(fLicense);
							}
						});
						actions.add(new ActionItem("_ACTION_ACTIVATE_OPPKG_", "_TOOLTIP_ACTIVATE_OPPKG_", "menus/activate.png", "event_activate_oprule", listener, 2)
						{
							public void SetEnabledAccordingToSelection(ListSelectionModel selectionModel, int iFirstSeletedRow, int iLastSelectedRow)
							{
								setEnabled(false);
								// The action needs the license and a last selected row index above
								// zero.
								if (fLicense && iLastSelectedRow > 0)
									setEnabled(true);
							}
						});
						actions.add(new ActionItem("_ACTION_REASSIGN_OPPKG_", "_TOOLTIP_REASSIGN_OPPKG_", "menus/evaluate.png", "event_reassign_oprule", listener, 2)
						{
							public void SetEnabledAccordingToSelection(ListSelectionModel selectionModel, int iFirstSeletedRow, int iLastSelectedRow)
							{
								setEnabled(false);
								if (fLicense && iLastSelectedRow > 0)
									setEnabled(true);
							}
						});
						actions.add(new ActionItem("_ACTION_ADVERTISE_OPPKG_", "_TOOLTIP_ADVERTISE_OPPKG_", "or/oprules_pkg_advertised.gif", "event_advertise_oprule", listener, 2)
						{
							public void SetEnabledAccordingToSelection(ListSelectionModel selectionModel, int iFirstSeletedRow, int iLastSelectedRow)
							{
								setEnabled(false);
								if (fLicense && iLastSelectedRow > 0)
									setEnabled(true);
							}
						});
						actions.add(new ActionItem("_ACTION_VIEW_OPERULELOG_", "_TOOLTIP_VIEW_OPERULELOG_", "device/directaccess/editfile.gif", "event_view_log", listener, 3)
						{
							public void SetEnabledAccordingToSelection(ListSelectionModel selectionModel, int iFirstSeletedRow, int iLastSelectedRow)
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
						actions.add(new ActionItem("_ACTION_UNASSIGN_DEVICE_", "_TOOLTIP_UNASSIGNDEVICE_APPLICATIONLISTS_", "menus/unlink.png", "event_unassign_device", listener, 2)
						{
							public void SetEnabledAccordingToSelection(ListSelectionModel selectionModel, int iFirstSeletedRow, int iLastSelectedRow)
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
							public void SetEnabledAccordingToSelection(ListSelectionModel selectionModel, int iFirstSeletedRow, int iLastSelectedRow)
							{
								// Enabled by the assign capability alone, whatever the selection.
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
			
			// Without the device read capability the table is left empty and no server request is
			// made. The base reload still runs in both paths.
			public void Reload()
			{
				RemoveAllRows();
				if (!CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_DEVICEREAD))
				{
					super.Reload();
					return;
				}
				AddListRow(GetData(new Integer(GetCurrentBaseRowIndex()), new Integer(GetRowCountPerPage()), true));
				super.Reload();
			}
			
			public Vector GetData(Integer baseRowIndex, Integer count, boolean includeObjectId)
			{
				Vector result = new Vector();
				AgentXmlProxy proxy = GetConsole().GetAgentProxy();
				// Reset before any request, so after a failed call the patch group status list is
				// empty while the previous rows may still be on screen.
				vecPatchGroupStatusList = new Vector();
				Long lRequiredSize = new Long(0L);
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
				if (fIsApplication)
					strSortKey = tableDevice.GetSortingInternalName();
				else
				{
					boolean fHasFilter = false;
					// Until the status filter list holds entries, no request is sent and the page
					// stays empty. Application types skip this because they never filter.
					if (vecStatusFilter == null || vecStatusFilter.size() == 0)
						return result;
					// iStatusViewMode must index into vecStatusFilter; an index outside its range
					// throws. An empty string at that position means no status filter.
					String strStatus = (String)vecStatusFilter.elementAt(iStatusViewMode.intValue());
					if (strStatus.length() == 0)
						strSortKey = tableDevice.GetSortingInternalName();
					else
					{
						// SortAttr carries the sort column followed by positional filter values,
						// separated by commas. With sort column "Name" and status "S", it becomes
						// "Name,S".
						strSortKey = tableDevice.GetSortingInternalName() + "," + strStatus;
						fHasFilter = true;
					}
					if (fIsPatchGroup && fHasFilter && fPGStatus)
						strSortKey += ",1";
					if (!fHasFilter && strObjectType.equals(Handler.OBJECTTYPE_LICENSEDAPPLICATIONS))
						strSortKey += ",";
					if (strObjectType.equals(Handler.OBJECTTYPE_LICENSEDAPPLICATIONS))
					{
						// Licensed applications also need both compliance and usage filter lists
						// filled, or the page is returned empty without a request.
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
				hashtable.put("SortAttr", strSortKey);
				hashtable.put("SortOrder", GetSortingOrder());
				// Offset and Count ask for only the current page, and Total sets the line count
				// used for paging. If Total is absent, the previous total is kept.
				hashtable.put("Offset", baseRowIndex);
				hashtable.put("Count", count);
				if (proxy.PerformAction(Handler.DB_ACTNAME_OBJECT_GETRELATEOBJECTS, hashtable))
				{
					// These vectors hold the raw status keys, one per row of the current page and
					// in row order, because GetRowIcon needs untranslated keys. They are rebuilt
					// only when the request succeeds.
					vecStatus = new Vector();
					vecGlobalStatus = new Vector();
					Vector vTotal = proxy.GetFieldAsVector("Total");
					if (vTotal != null)
					{
						Integer total = (Integer)vTotal.elementAt(0);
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
							// Each row is built in the same order the columns are added at the end
							// of FinishInitialisation, hidden ones included. Adding, removing or
							// reordering a value here without doing the same there shifts every
							// later cell into the wrong column.
							Vector line = new Vector();
							line.add(strObjectName);
							if (strObjectType.equals(Handler.OBJECTTYPE_LICENSEDAPPLICATIONS))
								line.add((String)table.get(Handler.DB_PARAM_USERNAME));
							if (fIsOpRule)
							{
								Integer enable = (Integer)table.get(Handler.DB_PARAM_ASSIGNMENTISACTIVATE);
								String status = (String)table.get(Handler.DB_PARAM_STATUS);
								line.add(WidgetLocale.Lookup(status));
								// A disabled assignment is recorded as deactivated in vecStatus,
								// while the visible cell keeps the translated server status.
								if (enable.intValue() == 0)
									status = Handler.STATUS_DESACTIVATED;
								vecStatus.add(status);
								line.add(DateTools.FormatAs((String)table.get(Handler.DB_PARAM_LASTSTATUSUPDATE), GetConsole()));
								Integer specialcase = (Integer)table.get(Handler.DB_PARAM_SPECIALCASE);
								// Special case codes map to the "assigned by" text: 1, 5, 3, 4 and
								// 6 each have their own label, and any other value shows as
								// direct. Action enabling and CanEditSelection compare against the
								// translated "User" text produced for code 6.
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
								// A nonzero enable type with a user name shows login for type 10
								// and logout for any other type. Otherwise a nonzero enable time
								// gives mode 3 and zero gives mode 1.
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
								// The period vectors are initialised before each translation. The
								// schedule result must hold at least three entries, which fill the
								// activation, schedule and termination columns.
								ScheduleTools.InitPeriodVectors();
								Vector schedule = ScheduleTools.TranslateSchedule(attributes, consoleNodeServices);
								line.add((String)schedule.elementAt(0));
								line.add((String)schedule.elementAt(1));
								line.add((String)schedule.elementAt(2));
								Integer errorstepnumber = (Integer)table.get(Handler.DB_PARAM_ERRORSTEPNUMBER);
								String strErrorType = (String)table.get(Handler.DB_PARAM_ERRORTYPE);
								Integer errorCode = (Integer)table.get("ErrorCode");
								String strErrorText = (String)table.get(Handler.DB_PARAM_ERRORTEXT);
								line.add(WidgetLocale.Lookup(strErrorType));
								line.add(errorCode);
								line.add(errorstepnumber);
								line.add(WidgetLocale.Lookup(strErrorText));
								String strInstallMode = "";
								Integer install = (Integer)table.get(Handler.DB_PARAM_NETWORKINSTALL);
								// Install mode 1 is administrative and 2 is network. Any other
								// value, including 0, is normal.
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
								// The schedule id is present only when object ids are requested.
								// It fills the hidden colScheduleId column ahead of the device id.
								if (includeObjectId)
									line.add(scheduleId);
							}
							else
							{
								String strStatus = (String)table.get(Handler.DB_PARAM_STATUS);
								if (fIsPatchGroup)
								{
									// When the wizard info reports a required size above zero,
									// not-affected is shown as not-evaluated. The raw list keeps
									// the replaced key so the status icon matches the text.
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
									line.add((installed.equals(new Integer(0))) ? WidgetLocale.Lookup("false") : WidgetLocale.Lookup("true"));
									String strGlobalStatus = (String)table.get("GlobalStatus");
									line.add(WidgetLocale.Lookup(strGlobalStatus));
									vecGlobalStatus.add(strGlobalStatus);
									line.add(WidgetLocale.Lookup((String)table.get("ApplicationUsage")));
								}
								if (fIsApplication)
								{
									Integer specialCase = (Integer)table.get(Handler.DB_PARAM_SPECIALCASE);
									if (specialCase.intValue() == 6)
										line.add(WidgetLocale.Lookup("User"));
									else
										line.add(WidgetLocale.Lookup("_MISC_DIRECT_"));
									line.add(username);
								}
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
								if (fIsPatchGroup)
								{
									strStatus = (String)table.get(Handler.DB_PARAM_SCHEDULESTATUS);
									line.add(WidgetLocale.Lookup(strStatus));
									Integer affectedCount = (Integer)table.get(Handler.DB_PARAM_AFFECTEDCOUNT);
									line.add(affectedCount);
								}
								line.add(DateTools.FormatAs((String)table.get(Handler.DB_ATTRNAME_GENERAL_CREATETIME), GetConsole()));
							}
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
					if (vLastEvaluation != null && vLastEvaluation.size() > 0)
					{
						strEvaluationDate = (String)vLastEvaluation.elementAt(0);
						if (strEvaluationDate != null && strEvaluationDate.length() > 0)
						{
							// Only the text before the first dot is formatted. For example, "A.B"
							// is shown as the formatted "A".
							StringTokenizer tokenizer = new StringTokenizer(strEvaluationDate, ".");
							String strEvaluation = tokenizer.nextToken();
							labelEvaluationStatus.setText("- " + DateTools.FormatAs(strEvaluation, GetConsole(), true));
						}
					}
					Vector vEvaluationType = proxy.GetFieldAsVector("_DB_ATTR_EVALUATIONTYPE_");
					if (vEvaluationType != null && vEvaluationType.size() > 0)
					{
						strEvaluationType = (String)vEvaluationType.elementAt(0);
						// The usage combo is usable only when the evaluation type is the
						// application object type. If the server sends no evaluation type, the
						// combo keeps its previous state.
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
					// The license count check runs once per node. It happens on the first
					// successful load of a monitored object, application, op rule, package or
					// licensed application, and only the first error table is checked.
					if (!fNodeSelected)
					{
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
			
			// Monitored objects and application types act on the parent object. The other types
			// act on the row's assignment id.
			public Integer GetRowObjectId(int rowIndex)
			{
				if (strObjectType.equals(Handler.OBJECTTYPE_MONITOREDOBJECT) || strObjectType.equals(Handler.OBJECTTYPE_MONITOREDAPPLICATION) || strObjectType.equals(Handler.OBJECTTYPE_PROHIBITEDAPPLICATION) || strObjectType.equals(Handler.OBJECTTYPE_PROTECTEDAPPLICATION) || strObjectType.equals(Handler.OBJECTTYPE_LICENSEDAPPLICATIONS))
					return iParentId;
				return (Integer)colAssignId.GetAt(rowIndex);
			}
			
			// Navigation always goes to the device in the hidden device id column.
			public Integer GetRowObjectToGoId(int rowIndex)
			{
				return (Integer)colDeviceId.GetAt(rowIndex);
			}
			
			// Inventory filters, patch groups and the op rule or package types report an
			// assignment type, so row operations target the link rather than the parent object.
			public String GetRowObjectType(int rowIndex)
			{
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
				String strIcon = (String)colIcon.GetAt(rowIndex);
				ImageIcon icon = IconTable.LoadImageIcon(strIcon);
				return icon;
			}
			
			// Columns are recognised by their translated header. Column 0 always shows the
			// device's own small icon.
			public ImageIcon GetRowIcon(int rowIndex, int colIndex)
			{
				ImageIcon icon = new ImageIcon();
				String strColumnName = GetColumnName(colIndex);
				if (colIndex == 0)
					icon = GetRowIcon(rowIndex);
				else if (strColumnName.equals(WidgetLocale.Lookup("_COLNAME_STATUS_")))
				{
					// Patch group icons come from the raw list built in GetData. Keys outside the
					// four handled ones give an empty icon.
					if (fIsPatchGroup)
					{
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
						// ASSIGNOK and UPDATEOK count as success only for inventory filters,
						// applications and monitored objects; for op rules and packages they fall
						// through to processing.
						String strStatus = (String)vecStatus.elementAt(rowIndex);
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
					// The compliance icon is taken from the raw global status. Any unlisted status
					// shows the initial icon.
					String strGlobalStatus = (String)vecGlobalStatus.elementAt(rowIndex);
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
					// The details cell is matched by its displayed translated text. An empty or
					// missing cell has no icon.
					Object obj = GetValueAt(rowIndex, colIndex);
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
			
			public boolean CanDestroySelection()
			{
				return false;
			}
			
			public boolean CanSearch()
			{
				return false;
			}
			
			public boolean CanEditSelection()
			{
				// For op rules and packages, editing is refused if any selected row was assigned
				// by a user. Otherwise it needs the schedule capability.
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
				// Inventory filters and patch groups need the assign capability. Patch groups also
				// need at least one selected row, and every other type cannot edit.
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
				TableDevicePropertiesInvoked();
			}
		};
		// The paging setup comes after all columns, hidden ones included, so it sees the final
		// layout.
		tableDevice.SetIsAutoRefresh(true);
		tableDevice.SetTypeOfAutoRefresh("QuickAutoRefresh");
		tableDevice.SetVisibilityOfColumnControl(true);
		colDevice = tableDevice.AddColumn(WidgetLocale.Lookup("_COLNAME_DEVICE_"), Handler.DB_PARAM_DEVICENAME);
		// Column order here must match the order of values in GetData. For op rules and packages
		// it is: device, status, last update, assigned by, user, group, assign activation,
		// transport, the three schedule cells, the four error cells, install mode and assign time.
		// The hidden schedule id, device id, assign id and icon columns follow.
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
			colScheduleId = tableDevice.AddHiddenColumn("");
		}
		else
		{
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
		colDeviceId = tableDevice.AddHiddenColumn("");
		colAssignId = tableDevice.AddHiddenColumn("");
		// This condition must match the one guarding the group id value in GetData. Otherwise
		// colIcon would read the group id instead of the icon path.
		if (strObjectType.equals(Handler.OBJECTTYPE_MONITOREDOBJECT) || fIsApplication || fIsInventoryFilter || fIsPatchGroup || strObjectType.equals(Handler.OBJECTTYPE_LICENSEDAPPLICATIONS))
			colGroupID = tableDevice.AddHiddenColumn("");
		colIcon = tableDevice.AddHiddenColumn("");
		tableDevice.SetupPaging();
		AddFilters(tableDevice);
		AddPane(tableDevice, "_TABNAME_ASSIGNEDDEVICE_", 0);
		AddChartsToPane();
	}
}
