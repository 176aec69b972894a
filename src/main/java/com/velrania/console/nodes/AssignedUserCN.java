/*
 * Shows, in a console tree node, the users and user groups assigned to one parent object, and lets
 * the operator assign, unassign and edit those assignments. The parent can be an operational rule,
 * a package or an application list. The constructor stores the parent id and object type.
 * FinishInitialisation must then run: it picks the relation names and capability for that object
 * type and builds the paged table, whose Reload and GetData fetch rows through the agent proxy.
 * Menu and toolbar actions reach actionPerformed by command string, which opens popups or destroys
 * relations and then reloads the table.
 */
package com.velrania.console.nodes;

import com.velrania.console.datatable.ConsolePaneDataTable;
import com.velrania.console.datatable.DataColumn;
import com.velrania.console.popup.ApplicationUserPropertiesPopup;
import com.velrania.console.popup.SchedulePopup;
import com.velrania.console.popup.SelectBasePopup;
import com.velrania.console.popup.SelectUserAssignmentPopup;
import com.velrania.console.utils.ActionItem;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.CheckLicensesRights;
import com.velrania.console.utils.DateTools;
import com.velrania.console.utils.DynamicActions;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.ObjectTools;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.ScheduleTools;
import com.velrania.console.utils.WidgetLocale;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.ListSelectionModel;

/**
 * Acts as both the tree node and the ActionListener for every ActionItem it creates, so both the
 * tree-menu and table-toolbar actions end up in actionPerformed.
 */
public class AssignedUserCN extends ConsoleNodeAssign implements
		ActionListener {
	/**
	 * Id of the object whose assignments are listed; it is sent as the object id in GetData and is
	 * the far end of every relation destroyed on unassign.
	 */
	private Integer iParentId;
	private String strObjectType;
	/**
	 * These three fields stay null until FinishInitialisation sets them from strObjectType;
	 * GetData and actionPerformed both read them.
	 */
	private String strRelationUser;
	private String strRelationUserGroup;
	private String strCapability;
	private ConsolePaneDataTable tableUser;
	private DataColumn colUser;
	/**
	 * A non-empty value in this column marks a row inherited through a user group, which changes
	 * both the properties prompt and the unassign path.
	 */
	private DataColumn colUserInheritedFromGroup;
	private DataColumn colUserId;
	private DataColumn colAssignId;
	private DataColumn colIcon;
	private DataColumn colGroupID;
	/**
	 * Command strings passed to each ActionItem and compared in actionPerformed to route the
	 * click.
	 */
	public static final String EVENT_ASSIGN_USER = "event_assign_user";
	public static final String EVENT_UNASSIGN_USER = "event_unassign_user";

	public AssignedUserCN(ConsoleNodeServices consoleNodeServices,
			String strNodeName,
			Integer iParentId, String strObjectType) {
		// The displayed node name always comes from the locale lookup, so strNodeName has no
		// effect here.
		super(WidgetLocale.Lookup("_NODENAME_USERS_"), consoleNodeServices, false);
		this.iParentId = iParentId;
		this.strObjectType = strObjectType;
	}

	@Override
	public Component NodeSelected() {
		return super.NodeSelected();
	}

	@Override
	protected boolean CanDestroyNode() {
		return false;
	}

	@Override
	public String GetOnlineHelpID() {
		// Operational rules and packages get their own help pages; any other type, application
		// lists included, gets the generic assigned-users page.
		if (strObjectType.equals(Handler.OBJECTTYPE_OPERULE))
			return "assobjs/con_usrs_or";
		else if (strObjectType.equals(Handler.OBJECTTYPE_OPPKG))
			return "assobjs/con_pkg_usr";
		else
			return "assobjs/con_assigned_users";
	}

	@Override
	public Vector GetActionLayer(int iLayer) {
		Vector vActions;
		vActions = super.GetActionLayer(iLayer);
		// The superclass may return null, so a fresh Vector is used so that items can still be
		// appended.
		if (vActions == null)
			vActions = new Vector();

		// Only the tree misc zone gets an assign action. Object types other than the three checked
		// here add nothing.
		if (iLayer == DynamicActions.ZONE_JTREE_MISC) {
			if (strObjectType.equals(Handler.OBJECTTYPE_OPERULE)) {
				vActions.add(new ActionItem("_ACTION_ASSIGNUSER_OPRULE_",
						"_TOOLTIP_ASSIGNUSER_OPRULE_", "menus/link.png",
						AssignedUserCN.EVENT_ASSIGN_USER, this,
						1));
			} else if (strObjectType.equals(Handler.OBJECTTYPE_OPPKG)) {
				vActions.add(new ActionItem("_ACTION_ASSIGNUSER_OPPKG_",
						"_TOOLTIP_ASSIGNUSER_OPPKG_", "menus/link.png",
						AssignedUserCN.EVENT_ASSIGN_USER, this,
						1) {
					// Re-evaluated on each selection change, but it ignores the selection: the
					// package assign action is enabled only when the distribution license feature
					// is present.
					@Override
					public void SetEnabledAccordingToSelection(
							ListSelectionModel selModel, int iSelectedIndex, int cItemSelected) {
						setEnabled(CheckLicensesRights.CheckLicense(AssignedUserCN.this.GetConsole(),
										Handler.DB_LICENSEFEATURE_DISTRIBUTION));
					}
				});
			} else if (strObjectType.equals(Handler.OBJECTTYPE_APPLICATIONLISTS)) {
				vActions.add(new ActionItem("_ACTION_ASSIGNUSER_OPRULE_",
						"_TOOLTIP_ASSIGNUSER_APPLIST_", "menus/link.png",
						AssignedUserCN.EVENT_ASSIGN_USER, this,
						1));
			}
		}
		return vActions;
	}

	public void FinishInitialisation() {
		// Tabellenobjekte erzeugen
		if (strObjectType.equals(Handler.OBJECTTYPE_OPERULE)) {
			strRelationUser = Handler.DB_RELNAME_OPRULEUSER;
			strRelationUserGroup = Handler.DB_RELNAME_OPRULEUSERGROUP;
			strCapability = Handler.DB_CAPABILITY_OPRULEASSIGN;
		} else if (strObjectType.equals(Handler.OBJECTTYPE_APPLICATIONLISTS)) {
			strRelationUser = Handler.DB_RELATION_APPLICATIONUSER;
			strRelationUserGroup = Handler.DB_RELATION_APPLICATIONUSERGROUP;
			strCapability = Handler.DB_CAPABILITY_APPLISTSASSIGN;
		} else {
			strRelationUser = Handler.DB_RELATION_OPPKGUSER;
			strRelationUserGroup = Handler.DB_RELATION_OPPKGUSERGROUP;
			strCapability = Handler.DB_CAPABILITY_PACKAGEASSIGN;
		}

		final ConsolePaneDataTable tableUserfinal;
		// Captured so the ActionItems inside the anonymous table send their events to this node
		// rather than to the table.
		final AssignedUserCN ownerNode = this;
		tableUser = tableUserfinal = new ConsolePaneDataTable(null,
				GetConsole(), "PersistencyDeviceAssigned", true) {

			public Vector GetActionLayer(int iLayer) {
				Vector vActions = new Vector();
				
				// Each known object type gets an unassign item followed by an assign item; other
				// zones get an empty list.
				if (iLayer == DynamicActions.ZONE_TABLE_MISC) {
					if (strObjectType.equals(Handler.OBJECTTYPE_OPERULE)) {
						vActions.add(new ActionItem(
								"_ACTION_UNASSIGNUSER_OPRULE_",
								"_TOOLTIP_UNASSIGNUSER_OPRULE_",
								"menus/unlink.png",
								AssignedUserCN.EVENT_UNASSIGN_USER, ownerNode,
								2));
						vActions.add(new ActionItem(
								"_ACTION_ASSIGNUSER_OPRULE_",
								"_TOOLTIP_ASSIGNUSER_OPRULE_",
								"menus/link.png",
								AssignedUserCN.EVENT_ASSIGN_USER, ownerNode,
								1));
					} else if (strObjectType.equals(Handler.OBJECTTYPE_OPPKG)) {
						vActions.add(new ActionItem(
								"_ACTION_UNASSIGNUSER_OPPKG_",
								"_TOOLTIP_UNASSIGNUSER_OPPKG_",
								"menus/unlink.png",
								AssignedUserCN.EVENT_UNASSIGN_USER, ownerNode,
								2));
						vActions.add(new ActionItem(
								"_ACTION_ASSIGNUSER_OPPKG_",
								"_TOOLTIP_ASSIGNUSER_OPPKG_",
								"menus/link.png",
								AssignedUserCN.EVENT_ASSIGN_USER, ownerNode,
								1) {
							@Override
							public void SetEnabledAccordingToSelection(
									ListSelectionModel selModel, int iSelectedIndex,
									int cItemSelected) {
								setEnabled(CheckLicensesRights.CheckLicense(GetConsole(),
												Handler.DB_LICENSEFEATURE_DISTRIBUTION));
							}
						});

					} else if (strObjectType.equals(Handler.OBJECTTYPE_APPLICATIONLISTS)) {
						vActions.add(new ActionItem(
								"_ACTION_UNASSIGNUSER_OPRULE_",
								"_TOOLTIP_UNASSIGNUSER_APPLIST_",
								"menus/unlink.png",
								AssignedUserCN.EVENT_UNASSIGN_USER, ownerNode,
								2));
						vActions.add(new ActionItem(
								"_ACTION_ASSIGNUSER_OPRULE_",
								"_TOOLTIP_ASSIGNUSER_APPLIST_",
								"menus/link.png",
								AssignedUserCN.EVENT_ASSIGN_USER, ownerNode,
								1));
					}
				} 
				return vActions;
			}

			@Override
			public void Reload() {
				// Rows are cleared first, so without user-read capability the table ends up empty,
				// but super.Reload still runs.
				RemoveAllRows();
				if (CheckCapabilitiesRights.CheckCapability(GetConsole(),
						Handler.DB_CAPABILITY_USERREAD)) {
					// Fetches only one page, starting at the table's current base row index.
					AddListRow(GetData(
							new Integer(GetCurrentBaseRowIndex()),
							new Integer(GetRowCountPerPage()), true));
				}
				super.Reload();
				return;
			}

			// Builds one row Vector per related user. The values are appended in the same order
			// the columns are added in FinishInitialisation: visible values first, then, when
			// bWithRowIds is set, user id, assign id, group id and icon.
			public Vector GetData(Integer iOffset, Integer iCount,
					boolean bWithRowIds) {
				Hashtable hParam;
				Vector vRowsResult = new Vector();

				AgentXmlProxy client = GetConsole().GetAgentProxy();
				hParam = new Hashtable();
				hParam.put(Handler.DB_PARAM_OBJECTID, iParentId);
				hParam.put(Handler.DB_PARAM_OBJECTTYPE, strObjectType);
				hParam.put(Handler.DB_PARAM_RELNAME, strRelationUser);
				// Sorting and the Offset and Count window are passed to the agent, so the server
				// returns an already sorted page.
				hParam.put("SortAttr", GetSortingInternalName());
				hParam.put("SortOrder", GetSortingOrder());
				hParam.put("Offset", iOffset);
				hParam.put("Count", iCount);

				if (client.PerformAction(
						Handler.DB_ACTNAME_OBJECT_GETRELATEOBJECTS, hParam)) {
					Vector vTotal = null;
					// When the agent returns Total, its first element becomes the table's total
					// line count, which the paging uses.
					vTotal = client.GetFieldAsVector("Total");
					if (vTotal != null) {
						Integer total = (Integer) vTotal.elementAt(0);
						tableUser.SetTotalLineCount(total);
					}
					Vector vUser = client
							.GetFieldAsVector(Handler.DB_PARAM_VALUES);

					if (vUser != null) {
						for (int i = 0; i < vUser.size(); i++) {
							Hashtable hUser = (Hashtable) vUser.elementAt(i);
							Vector vRowResult = new Vector();
							vRowResult.add((String) hUser
									.get(Handler.DB_PARAM_OBJECTNAME));
							vRowResult.add((String) hUser
									.get(Handler.DB_PARAM_GROUPNAME));
							// Application lists skip the seven middle values, matching the seven
							// columns FinishInitialisation leaves out for them. The result is
							// three visible values instead of ten.
							if(!strObjectType.equals(Handler.OBJECTTYPE_APPLICATIONLISTS)) {
							// A kiosk flag of 0 shows "User" plus the localized assign policy; any
							// other value shows the kiosk label and a blank policy cell.
							if (((Integer) hUser.get(Handler.DB_PARAM_USERKIOSK)).intValue() == 0) {
								 vRowResult.add(WidgetLocale.Lookup("User"));
								vRowResult.add(WidgetLocale
										.Lookup((String) hUser
												.get(Handler.DB_PARAM_USERASSIGNPOLICY)));
							} else {
								vRowResult.add(WidgetLocale
										.Lookup("_UserKiosk_"));
								vRowResult.add("");
							} 
							// Only the value 1 shows True; every other value shows False.
							vRowResult
									.add(((Integer) hUser
											.get(Handler.DB_PARAM_INSTALLASUSER))
											.intValue() == 1 ? WidgetLocale
											.Lookup("True")
											: WidgetLocale
													.Lookup("False"));
							Hashtable attr = (Hashtable)hUser.get(Handler.DB_PARAM_OBJATTRS);
							// The period tables are initialised before each translation. The first
							// three elements of the result fill the activation, schedule and
							// termination columns in that order.
							ScheduleTools.InitPeriodVectors();
							Vector vSchedule = ScheduleTools.TranslateSchedule(attr, GetConsole());
							vRowResult.add((String)vSchedule.elementAt(0));
							vRowResult.add((String)vSchedule.elementAt(1));	
							vRowResult.add((String)vSchedule.elementAt(2));
							
							String NetworkInstall = "";
							// Mode values 0, 1 and 2 map to normal, administrative and network
							// install. Any other value, for example 5, falls back to normal.
							switch ((Integer) hUser.get(Handler.DB_PARAM_NETWORKINSTALL)) {
							case 0:
								NetworkInstall =  Handler.DB_PARAM_NORMALINSTALLMODE; 
								break;
							case 1:
								NetworkInstall =  Handler.DB_PARAM_ADMINISTRATIVEINSTALLMODE; 
								break;
							case 2:
								NetworkInstall =  Handler.DB_PARAM_NETWORKINSTALLMODE; 
								break;	
							default:
								NetworkInstall =  Handler.DB_PARAM_NORMALINSTALLMODE;
								break;	 
							}							
							
							vRowResult.add(WidgetLocale.Lookup( NetworkInstall ));
							}
							vRowResult.add(DateTools
									.FormatAs((String) hUser
											.get(Handler.DB_ATTRNAME_GENERAL_CREATETIME),
											GetConsole()));

							// These ids feed the hidden columns that GetRowObjectId,
							// GetRowObjectToGoId, GetRowIcon and the unassign logic read.
							if (bWithRowIds) {
								vRowResult.add((Integer) hUser
										.get(Handler.DB_PARAM_OBJECTID));
								vRowResult.add((Integer) hUser
										.get(Handler.DB_PARAM_ASSIGNID));
								vRowResult.add((Integer) hUser
										.get(Handler.DB_PARAM_GROUPID));
								vRowResult.add((String) hUser
										.get(Handler.DB_PARAM_OBJECTSMALLICON));
							}
							vRowsResult.add(vRowResult);
						}
					}
				}
				hParam = null;
				return vRowsResult;
			}

			@Override
			public Integer GetRowObjectId(int iRow) {
				// The row's object id is the assignment id, while GetRowObjectToGoId returns the
				// user id, so editing acts on the assignment and navigation goes to the user.
				return (Integer) colAssignId.GetAt(iRow);
			}

			@Override
			public Integer GetRowObjectToGoId(int iRow) {
				return (Integer) colUserId.GetAt(iRow);	
			}

			public String GetRowObjectType(int iRow) {
				// Every row reports the operational-rule assignment type, whatever strObjectType
				// is.
				return Handler.OBJECTTYPE_OPERULEUSERASSIGNS;
			}

			@Override
			public String GetRowObjectName(int iRow) {
				return (String) colUser.GetAt(iRow);
			}

			@Override
			public ImageIcon GetRowIcon(int iRow) {
				return (IconTable.LoadImageIcon((String) colIcon
						.GetAt(iRow)));
			}

			@Override
			public boolean CanDestroySelection() {
				return false;
			}

			@Override
			public boolean CanSearch() {
				return false;
			}

			@Override
			public boolean CanEditSelection() {
				return true;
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
			public boolean CanPaste() {
				return false;
			}
			
			@Override
			public void PropertiesInvoked() {
				// selcnt counts how many selected rows are inherited from a group.
				int selcnt = 0;
				Vector vSelected = tableUser.GetSelectedRows();
				// ret keeps its initial value 1 when no selected row is inherited. The popups open
				// only if that value, or the dialog's answer, equals OptionPane.YES_OPTION.
				int ret = 1;

				for (int i = 0; i < vSelected.size(); i++) {
					Integer iRowIndex = (Integer) vSelected
							.elementAt(i);
					if (!colUserInheritedFromGroup.GetAt(
							iRowIndex).toString().equals("")) {
						selcnt++;
					}
				}

				if (selcnt != 0) {
					//Any object is inherited from groups
					ret = OptionPane.ShowConfirmDialog(
							GetConsole(),
							WidgetLocale
									.Lookup("_MESSAGEBOXTITLE_CONFIRM_"),
							WidgetLocale
									.Lookup("_MESSAGEBOX_ASSIGNEDUSER_INSTALLASUSER_"),
							OptionPane.QUESTION_MESSAGE);
				}

				if (ret == OptionPane.YES_OPTION) {
					if (vSelected != null && vSelected.size() > 0) {
						int iRow = ((Integer) vSelected.elementAt(0))
								.intValue();

						// Collects the assignment ids of all selected rows, so a single popup
						// edits them together.
						Vector vAssignIds = new Vector();
						for (int i = 0; i < vSelected.size(); i++) {
							iRow = ((Integer) vSelected.elementAt(i))
									.intValue();
							vAssignIds.add((Integer) colAssignId
									.GetAt(iRow));
						}

						// Tells SchedulePopup whether at least one selected assignment came
						// through a group.
						boolean bInheritFromUsergroup = false;
						if (selcnt != 0) {
							bInheritFromUsergroup = true;
						}

						// Application lists use their own properties popup, which receives no
						// inheritance flag.
						if (strObjectType
								.equals(Handler.OBJECTTYPE_APPLICATIONLISTS)) {
							ApplicationUserPropertiesPopup appproppop = new ApplicationUserPropertiesPopup(
									Handler.OBJECTTYPE_APPLICATIONLISTUSERASSIGN, vAssignIds,
									GetConsole());
							appproppop.setVisible(true);
						} else {
							SchedulePopup propPopup = new SchedulePopup(
									vAssignIds, Handler.OBJECTTYPE_OPERULEUSERASSIGNS, bInheritFromUsergroup,
									GetConsole());
							propPopup.setVisible(true);
						}

					}
				}
			
				// The reload runs whether or not a popup was shown.
				Reload();
			}
		};
		tableUser.SetIsAutoRefresh(true);
		tableUser.SetTypeOfAutoRefresh( "NormalAutoRefresh" );
		
		// Column order here must match the order in which GetData appends values. The visible set
		// shrinks for application lists exactly as GetData does.
		colUser = tableUser.AddColumn(WidgetLocale.Lookup("_COLNAME_NAME_"),Handler.DB_PARAM_USERNAME);
		colUserInheritedFromGroup = tableUser.AddColumn(WidgetLocale.Lookup("_COLNAME_INHERITEDGROUP_"),Handler.DB_PARAM_GROUPNAME);
		if(!strObjectType.equals(Handler.OBJECTTYPE_APPLICATIONLISTS)) {
		tableUser.AddColumn(WidgetLocale.Lookup("_COLNAME_ASSIGNEDBY_"),Handler.DB_PARAM_USERKIOSK);
		tableUser.AddColumn(WidgetLocale.Lookup("_COLNAME_ASSIGNACTIVATION_"),Handler.DB_PARAM_USERASSIGNPOLICY);
		tableUser.AddColumn(WidgetLocale.Lookup("_COLNAME_INSTALLASUSER_"),Handler.DB_PARAM_INSTALLASUSER);
		tableUser.AddColumn(WidgetLocale.Lookup("_COLNAME_ACTIVATION_"),Handler.AGTMOD_ATTRNAME_TIMERENABLETYPE);
		tableUser.AddColumn(WidgetLocale.Lookup("_COLNAME_SCHEDULE_"),"FrequencySeconds");
		tableUser.AddColumn(WidgetLocale.Lookup("_COLNAME_TERMINATION_"),Handler.AGTMOD_ATTRNAME_TIMERDISABLECOUNT);
		tableUser.AddColumn(WidgetLocale.Lookup("_COLNAME_NETWORKINSTALL_"),Handler.DB_PARAM_NETWORKINSTALL);
		}
		tableUser.AddColumn(WidgetLocale.Lookup("_COLNAME_ASSIGNTIME_"),Handler.DB_PARAM_CREATETIME);
		// Hidden columns come last, in the same order as GetData appends the ids. Swapping them
		// would make GetRowObjectId and the unassign loop read the wrong value.
		colUserId = tableUser.AddHiddenColumn("");
		colAssignId = tableUser.AddHiddenColumn("");
		colGroupID = tableUser.AddHiddenColumn("");
		colIcon = tableUser.AddHiddenColumn("");
		// Paging is set up only after every column exists.
		tableUser.SetupPaging();
		
		AddPane(tableUser, "_TABNAME_ASSIGNEDUSER_",
				0);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Both commands first check the capability chosen in FinishInitialisation; without it they
		// show error 12 and change nothing.
		if (e.getActionCommand().equals(EVENT_ASSIGN_USER)) {
			if (!CheckCapabilitiesRights.CheckCapability(GetConsole(), strCapability)) {
				OptionPane.ShowMessageDialog(
						GetConsole(),
						WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
						WidgetLocale.Lookup("_ERRORCODE_12_"),
						OptionPane.ERROR_MESSAGE);
				return;
			}
			SelectUserAssignmentPopup popup = new SelectUserAssignmentPopup(
					GetConsole(), 
					iParentId, 
					strObjectType, 
					Handler.OBJECTTYPE_USER, 
					Handler.OBJECTTYPE_USERGROUP, 
					"_WINTITLE_ASSIGNUSEROR_POPUP_", 
					"_POPUP_ASSIGNUSER_NOTE_", 
					strRelationUser, 
					SelectBasePopup.SELECT_ATOM, 
					false);
			// The table reload is started asynchronously right after the selection popup is shown.
			popup.setVisible(true);
			tableUser.startReloadAsync();
		} else if (e.getActionCommand().equals(EVENT_UNASSIGN_USER)) {
			if (!CheckCapabilitiesRights.CheckCapability(GetConsole(), strCapability)) {
				OptionPane.ShowMessageDialog(
						GetConsole(),
						WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
						WidgetLocale.Lookup("_ERRORCODE_12_"),
						OptionPane.ERROR_MESSAGE);
				return;
			}
			int selcnt = 0;
			Vector vSelected = tableUser.GetSelectedRows();
			int ret = 1;
			Integer  iRow;

			// First pass: count the selected rows that are inherited from a group, so the user can
			// be asked before any change is made.
			for (int i = vSelected.size() - 1; i >= 0; i--) {
				iRow = (Integer) vSelected.elementAt(i);

				if (!colUserInheritedFromGroup.GetAt(iRow)
						.toString().equals("")) {
					selcnt++;
				}
			}

			if (selcnt != 0) {
				ret = OptionPane.ShowConfirmDialog(
						GetConsole(),
						WidgetLocale
								.Lookup("_MESSAGEBOXTITLE_CONFIRM_"),
						WidgetLocale.Lookup("_MESSAGEBOX_ASSIGNEDUSER_UNASSIGN_"),
						OptionPane.QUESTION_MESSAGE);
			}
			if (ret == OptionPane.YES_OPTION) {
				int selerror = 0;
				for (int i = vSelected.size() - 1; i >= 0; i--) {
					iRow = (Integer) vSelected.elementAt(i);
					// For an inherited row the group's relation to the parent is destroyed, not a
					// per-user one. Two selected rows from the same group therefore trigger
					// DestroyRelation twice for that group.
					if (!colUserInheritedFromGroup.GetAt(iRow).toString().equals("")) {
						Integer iGroupId = (Integer) colGroupID
								.GetAt(iRow);
						// A row whose access check fails is counted and skipped, while the
						// remaining rows are still processed, so unassigning can partly succeed.
						if (ObjectTools.CheckAdminAccess(new Integer(0), strObjectType,
								GetConsole(),iGroupId, Handler.OBJECTTYPE_USERGROUP,
								Handler.CAPOPERATION_ASSIGN)) {
							ObjectTools.DestroyRelation(iGroupId,
									Handler.OBJECTTYPE_USERGROUP,
									strObjectType, iParentId,
									strRelationUserGroup, GetConsole());
						} else {
							selerror++;
						}
					} else {
						if (ObjectTools.CheckAdminAccess(new Integer(0), strObjectType,
								GetConsole(),
								 (Integer) colUserId.GetAt(iRow.intValue()),
								Handler.OBJECTTYPE_USER,
								Handler.CAPOPERATION_ASSIGN)) {
							ObjectTools.DestroyRelation((Integer) colUserId.GetAt(iRow.intValue()),
									Handler.OBJECTTYPE_USER, strObjectType,
									iParentId, strRelationUser, GetConsole());
						} else {
							selerror++;
						}						
					}

				}
				// One error message covers every failed row, whether one or many.
				if (selerror != 0) {
					OptionPane.ShowMessageDialog(
							GetConsole(),
							WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
							WidgetLocale.Lookup("_MESSAGEBOX_NOASSIGNRIGHT_"),
							OptionPane.ERROR_MESSAGE);
				}
			}
			// Reloads synchronously, even when the user declined the confirmation.
			tableUser.Reload();
		} else {
			// Commands other than assign and unassign fall through to the superclass.
			super.actionPerformed(e);
		}
	}

	public String GetEntryName() {
		// The entry name is the label of this node's tree parent, that is, the node of the object
		// the assignments belong to.
		return GetJTreeNode().getParent().toString();
	}

	public String GetObjectType() {
		// Reports the user type for every parent object type.
		return Handler.OBJECTTYPE_USER;
	}

	public String GetNodeIconId() {
		return "user/user_or.gif";
	}

	public String GetHeaderIconId() {
		return "user/user_or_l.gif";
	}

	@Override
	protected boolean CanCopyNode() {
		return false;
	}

	@Override
	protected boolean CanCutNode() {
		return false;
	}

	@Override
	protected boolean CanPasteInNode() {
		return false;
	}
}
